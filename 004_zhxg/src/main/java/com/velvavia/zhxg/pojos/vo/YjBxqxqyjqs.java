package com.velvavia.zhxg.pojos.vo;

import lombok.Data;

@Data
public class YjBxqxqyjqs {
}
