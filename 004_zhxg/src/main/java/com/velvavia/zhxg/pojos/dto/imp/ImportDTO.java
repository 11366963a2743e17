/*
 * Holds the file value returned by /velvavia/file/upload, which the test posts to each
 * /manager/.../import endpoint.
 */
package com.velvavia.zhxg.pojos.dto.imp;


import lombok.Data;

@Data
public class ImportDTO {
    private String file;
}
