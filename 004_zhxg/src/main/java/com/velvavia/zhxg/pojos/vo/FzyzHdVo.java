/*
 * Lombok @Data bean wrapping a single java.util.Date field, sj, which may be null.
 */
package com.velvavia.zhxg.pojos.vo;

import java.util.Date;

import lombok.Data;

@Data
public class FzyzHdVo {
	private Date sj;
}
