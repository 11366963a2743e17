package com.velvavia.zhxg.pojos;

/** A request naming one record by id (the framework's IdDTO). */
public class IdDTO extends com.velvavia.core.pojos.dto.IdDTO {
}
