/*
 * Holds shared string constants: user-facing Chinese error messages, module keys, bare column
 * names, and column names qualified with table aliases such as cu, cus, cut, cui and cju. The
 * qualified names only match when a query uses those same aliases.
 */
package com.velvavia.zhxg.config;

public class BaseConstants {

    /**
     * Message text meaning the information was filled in incompletely.
     */
    public static final String STRING = "信息填写不完整";

    /**
     * Message text saying the identity type was not filled in.
     */
    public static final String NOT_FILLED_TYPE = "未填写身份类型";

    /**
     * Module keys; the last three use underscores rather than hyphens, so they must be matched
     * exactly as written.
     */
    public static final String BASE_QXGL = "base-qxgl";
    public static final String BASE_SETTING = "base-setting";
    public static final String BASE_OPS = "base-ops";
    public static final String BASE_ZYGL = "base-zygl";
    public static final String BASE_ZZGJ = "base-zzgj";
    public static final String DAILY_MANAGE  = "daily_manage";
    public static final String SMARTCOLLEGE = "smartcollege";
    public static final String SYSTEM_TOOLS = "system_tools";

    public static final String ORGANIZATION = "organization";

    /**
     * Bare column name, for queries without a table alias; the alias-qualified variants below are
     * for joins.
     */
    public static final String IS_DELETED = "is_deleted";

    public static final String JOB_ID = "job_id";

    public static final String CJU_JOB_ID = "cju.job_id";

    public static final String USER_ID = "user_id";

    /**
     * Raw SQL text that limits a result to one row, so it belongs at the end of a generated
     * statement.
     */
    public static final String LIMIT_1 = "limit 1";

    /**
     * Message text saying the data could not be obtained.
     */
    public static final String ERROR_TABLE = "无法获取数据";

    /**
     * Label text meaning data whose import failed.
     */
    public static final String ERROR_DATE = "导入失败的数据";
    //core_user 的enumType
    public static final String CU_ENUM_TYPE = "cu.enum_type";
    //core_user 的is_deleted
    public static final String CU_IS_DELETED = "cu.is_deleted";
    //core_user_teacher 的is_deleted
    public static final String CUT_IS_DELETED = "cut.is_deleted";
    //core_user_info 的is_deleted
    public static final String CUI_IS_DELETED = "cui.is_deleted";

    /**
     * Birth-date column, qualified with the cui alias.
     */
    public static final String CUI_CSRQ = "cui.csrq";
    //core_user_student 的is_deleted
    public static final String CUS_IS_DELETED = "cus.is_deleted";
    //core_job_user 的is_deleted
    public static final String CJU_IS_DELETED = "cju.is_deleted";
    //core_user_student的grade
    public static final String CUS_GRADE = "cus.grade";

    /**
     * Student freeze flag, qualified with the cus alias.
     */
    public static final String CUS_IS_FREEZE = "cus.is_freeze";
    //core_user_teacher的 flag
    public static final String CUT_FLAG = "cut.flag";
    //core_user_teacher的 name
    public static final String CUT_NAME = "cut.name";
    //core_user的 id
    public static final String CU_ID = "cu.id";

    public static final String CMM_TYPE = "cmm.type";

    public static final String PARENT = "parent";

    public static final String CONTENT = "content";

    public static final String MESSAGE = "message";

    public static final String CU_TYPE_ID = "cu.type_id";

    public static final String CU_NO = "cu.no";

    public static final String COLUMN = "column";

    public static final String FIELD = "field";

    /**
     * Despite its generic name, this is qualified with the cus alias, so it only addresses the
     * student table's department number.
     */
    public static final String DEPARTMENT_NO = "cus.department_no";

    public static final String IS_TEACHER = "isTeacher";

    public static final String CU_NAME = "cu.name";

    public static final String CUS_CLASS_NO = "cus.class_no";

    public static final String CUL_TYPE = "cul.type";

    /**
     * Message text saying the staff number was entered incorrectly.
     */
    public static final String NO_NULL = "工号填写有误";

    public static final String CUS_MAJOR_NO = "cus.major_no";

    public static final String TYPE = "type";

    public static final String VALUE = "value";

    /**
     * Private constructor keeps this a constants-only holder that cannot be instantiated.
     */
    private BaseConstants(){}

}
