/*
 * Lombok holder pairing a no value with an organ's number, id and name.
 */
package com.velvavia.zhxg.pojos.vo.manager.leader;

import lombok.Data;

@Data
public class UserOrganVo {


    private String no;
    private String organNo;
    private String organId;
    private String organName;



}
