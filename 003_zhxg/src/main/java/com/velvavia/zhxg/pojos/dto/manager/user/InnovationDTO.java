/*
 * Carries a name and a year that are shared by a list of user numbers.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import java.util.List;
import lombok.Data;

@Data
public class InnovationDTO {
    private String name;
    private List<String> userNo;
    private String year;
}
