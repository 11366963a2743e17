package com.velvavia.zhxg.wenjuan.pojo.dto;

public class NameDTO {

    private String name;

    public NameDTO() {
    }

    /**
     * Wraps a single imported option value as a name.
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
