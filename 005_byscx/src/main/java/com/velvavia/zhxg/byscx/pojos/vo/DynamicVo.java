package com.velvavia.zhxg.byscx.pojos.vo;

import java.util.List;
import lombok.Data;

@Data
public class DynamicVo {
    private String value;
    private String label;
    private List<DynamicVo> children;
}
