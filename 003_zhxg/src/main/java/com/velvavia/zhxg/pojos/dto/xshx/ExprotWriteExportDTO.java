/*
 * A Lombok data holder that pairs a group table and group with untyped column values.
 */
package com.velvavia.zhxg.pojos.dto.xshx;

import java.util.List;
import lombok.Data;

@Data
public class ExprotWriteExportDTO {
    private String groupTable;
    private String group;
    private List<Object> column;
}
