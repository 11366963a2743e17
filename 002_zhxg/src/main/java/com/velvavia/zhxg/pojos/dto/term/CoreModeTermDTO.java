/*
 * A paged request filtered by year and term.
 */
package com.velvavia.zhxg.pojos.dto.term;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper makes equals and hashCode include PageDTO's fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CoreModeTermDTO extends PageDTO {
   private String year;
   private String term;
}
