/*
 * A Lombok data holder that pairs a group table name with a list of field names.
 */
package com.velvavia.zhxg.pojos.dto.xshx;

import java.util.List;
import lombok.Data;

@Data
public class XshxFieldDTO {
    private String groupTable;
    private List<String> field;
}
