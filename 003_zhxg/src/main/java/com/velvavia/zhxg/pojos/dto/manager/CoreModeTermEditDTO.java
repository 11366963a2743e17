package com.velvavia.zhxg.pojos.dto.manager;

import lombok.Data;

@Data
public class CoreModeTermEditDTO {
}
