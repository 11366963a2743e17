package com.velvavia.zhxg.pojos.dto.manager.grade;

import lombok.Data;

@Data
public class EditGradeDTO {
}
