package com.velvavia.zhxg.pojos.vo.app;

import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** A change record's detail: the record and its student's number, name, college and picture. */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserChangeVo extends CoreUserChange {
    /**
     * These four fields sit beside CoreUserChange's own, and equality includes the parent's fields
     * through callSuper.
     */
    private String avatar;
    private String collegeName;
    private String name;
    private String no;
}
