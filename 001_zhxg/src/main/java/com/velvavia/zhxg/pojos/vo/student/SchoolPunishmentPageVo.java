package com.velvavia.zhxg.pojos.vo.student;

import lombok.Data;

@Data
public class SchoolPunishmentPageVo {
}
