/*
 * Paged student filter by class, major and type, plus lists of ids and of numbers; the two lists
 * are separate fields, and either may be null.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.core.pojos.dto.PageDTO;
import lombok.EqualsAndHashCode;
import java.util.List;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = true)
public class StudentListDTO extends PageDTO {
    private String classNo;
    private List<String> idList;
    private String majorNo;
    private List<String> noList;
    private String type;
}
