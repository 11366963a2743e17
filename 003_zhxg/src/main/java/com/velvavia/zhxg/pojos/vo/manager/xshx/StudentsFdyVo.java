/*
 * Holds one student's counsellor record as plain strings, with accessors generated by Lombok.
 */
package com.velvavia.zhxg.pojos.vo.manager.xshx;

import lombok.Data;

@Data
public class StudentsFdyVo {
    private String id;
    private String userId;
    private String userNo;
    private String bzr;
    private String fdyDuty;
    private String fdyJx;
    private String fdyGrade;
}
