package com.velvavia.zhxg.wenjuan.pojo.dto;

public class NameDTO {

    private String name;

    /**
     * Wraps a single imported option value as a name; there is no no-arg constructor.
     */
    public NameDTO(String optionValue) {
        this.name = optionValue;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
