/*
 * Holds string keys as public static final constants; as compile-time constants, their values are
 * inlined into any class that uses them.
 */
package com.velvavia.zhxg.pojos.dao;

public class HLSQConstant {
    public static final String HLSQ="hlsq";
    public static final String HLSQLIST="hlsq-list";
    public static final String DAILY_MANAGE="daily_manage";

    public static final String HLSQ_index="hlsq_index";
    public static final String HLSQ_apply="hlsq_apply";
    public static final String HLSQ_approval="hlsq_approval";

    public static final String HLSQ_enum="hlsq_enum";
}
