package com.velvavia.zhxg.pojos.vo.exp;

import lombok.Data;

@Data
public class ExportZczzVo {
}
