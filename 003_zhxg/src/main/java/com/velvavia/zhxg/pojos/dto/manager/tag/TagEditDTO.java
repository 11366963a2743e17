package com.velvavia.zhxg.pojos.dto.manager.tag;

import lombok.Data;

@Data
public class TagEditDTO {
}
