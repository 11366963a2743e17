package com.velvavia.zhxg.pojos.dto;

/**
 * The project's name for the framework's IdDTO.
 */
public class IdDTO extends com.velvavia.core.pojos.dto.IdDTO {
}
