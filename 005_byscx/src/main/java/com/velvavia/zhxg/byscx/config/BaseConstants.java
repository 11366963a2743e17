/*
 * Holds shared string constants: module keys, messages returned to users, JSON keys, and SQL
 * column names. Most column names carry a table alias prefix such as cu, cus, cut, cui, cju or
 * cul, so they only work inside queries that join tables under those exact aliases. Unqualified
 * names such as IS_DELETED and JOB_ID suit single-table wrappers.
 */
package com.velvavia.zhxg.byscx.config;

public class BaseConstants {
    /**
     * A message saying the submitted information is incomplete; the constant name does not
     * describe its content.
     */
    public final static String STRING = "信息填写不完整";
    /**
     * A message saying the identity type was not filled in.
     */
    public final static String NOT_FILLED_TYPE = "未填写身份类型";

    /**
     * Module keys; DataInitializer passes the same literal as DAILY_MANAGE when it registers its
     * menu, so changing one value without the other splits them.
     */
    public final static String BASE_QXGL = "base-qxgl";
    public final static String BASE_SETTING = "base-setting";
    public final static String BASE_OPS = "base-ops";
    public final static String BASE_ZYGL = "base-zygl";
    public final static String BASE_ZZGJ = "base-zzgj";
    public final static String DAILY_MANAGE = "daily_manage";
    public final static String SMARTCOLLEGE = "smartcollege";
    public final static String SYSTEM_TOOLS = "system_tools";
    public final static String ORGANIZATION ="organization";



    /**
     * 公用列
     */
    public static final String IS_DELETED = "is_deleted";

    public static final String JOB_ID = "job_id";

    /**
     * The same job_id column as JOB_ID, qualified with the cju alias for joined queries.
     */
    public static final String CJU_JOB_ID = "cju.job_id";

    public static final String USER_ID = "user_id";

    /**
     * A raw SQL fragment placed at the end of a query so that at most one row comes back.
     */
    public static final String LIMIT_1 = "limit 1";

    /**
     * Messages for when data cannot be fetched and for rows that failed to import.
     */
    public static final String ERROR_TABLE = "无法获取数据";

    public static final String ERROR_DATE = "导入失败的数据";


    /**
     * 枚举类型
     */
    public static final String CU_ENUM_TYPE = "cu.enum_type";

    /**
     * Soft-delete columns of the aliased tables, so each joined table can be filtered on its own
     * flag.
     */
    public static final String CU_IS_DELETED = "cu.is_deleted";
    public static final String CUT_IS_DELETED = "cut.is_deleted";
    public static final String CUI_IS_DELETED = "cui.is_deleted";
    public static final String CUI_CSRQ = "cui.csrq";
    /**
     * 学生表是否删除
     */
    public static final String CUS_IS_DELETED = "cus.is_deleted";
    public static final String CJU_IS_DELETED = "cju.is_deleted";
    /**
     * 学生表年级
     */
    public static final String CUS_GRADE = "cus.grade";
    /**
     * 是否冻结
     */
    public static final String CUS_IS_FREEZE = "cus.is_freeze";
    /**
     * 组织表的上级节点
     */
    public static final String CUT_FLAG = "cut.flag";
    /**
     * 组织名称
     */
    public static final String CUT_NAME = "cut.name";
    /**
     * 教师学生ID
     */
    public static final String CU_ID = "cu.id";

    /**
     * 组织机构 父级name
     */
    public static final String CMM_TYPE = "cmm.type";

    /**
     * 父级标识
     */
    public static final String PARENT = "parent";

    /**
     * JSON返回的 内容信息
     */
    public static final String CONTENT = "content";

    /**
     * A JSON key, used together with CONTENT when building returned payloads.
     */
    public static final String MESSAGE = "message";

    /**
     * 身份类型（教师 学生 ）
     */
    public static final String CU_TYPE_ID = "cu.type_id";
    /**
     * 编号 工号/学号
     */
    public static final String CU_NO = "cu.no";

    /**
     * 其实就是索引、占位符标识
     */
    public static final String COLUMN = "column";
    /**
     * Placeholder keys, used together with COLUMN.
     */
    public static final String FIELD = "field";
    /**
     * 系
     */
    public final static String DEPARTMENT_NO = "cus.department_no";

    /**
     * A camelCase key rather than a column name, so it is not meant for SQL.
     */
    public static final String IS_TEACHER = "isTeacher";

    /**
     * 学生名称
     */
    public final static String CU_NAME = "cu.name";

    /**
     * 班级
     */
    public final static String CUS_CLASS_NO = "cus.class_no";


    /**
     * 查询状态
     */
    public final static String CUL_TYPE = "cul.type";

    /**
     * A message saying the staff number was entered incorrectly.
     */
    public final static String NO_NULL = "工号填写有误";
    /**
     * 专业
     */
    public final static String CUS_MAJOR_NO = "cus.major_no";
    /**
     * 类型
     */
    public final static String TYPE = "type";
    /**
     * 填写值
     */
    public final static String VALUE = "value";

    /**
     * 学校管理部门权限 教务处
     */
    public final static String SCHOOL_LEADER = "school_leader";

    /**
     * 班导班
     */
    public final static String CLASS_BGB = "class_bgb";
    /**
     * 辅导员
     */
    public final static String CLASS_FDY = "class_fdy";
    /**
     * 班主任
     */
    public final static String CLASS_BZR = "class_bzr";
    /**
     * 院级 department_leader
     */
    public final static String DEPART_LEADER = "depart_leader";

    /**
     * The private constructor blocks instances; the class is only a holder for constants.
     */
    private BaseConstants() {
    }

}
