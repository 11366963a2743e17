package com.velvavia.zhxg.wenjuan.pojo.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * One answer of a sheet: the question id and type and the chosen values. A value may come as a
 * text ("a"), a list of texts (["a","b"]) or a list of options ([{"name":"a"}]).
 */
@Data
public class AnswerSheetDTO {
    private String id;
    private String type;
    private List<NameDTO> defaultValue;

    /**
     * Takes Object so any JSON shape binds here: "a" gives [a], ["a","b"] gives [a, b], and null
     * gives an empty list.
     */
    public void setDefaultValue(Object value) {
        List<NameDTO> list = new ArrayList<>();
        for (Object item : value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value)) {
            Object name = item instanceof Map ? ((Map<?, ?>) item).get("name") : item;
            // Null and empty names are dropped, so [{"name":""}, "b"] keeps only b.
            if (name != null && !name.toString().isEmpty()) {
                list.add(new NameDTO(name.toString()));
            }
        }
        this.defaultValue = list;
    }
}
