/*
 * Returns one page of an in-memory list, treating a zero page number or size as one.
 */
package com.velvavia.zhxg.utils;

import cn.hutool.core.collection.CollUtil;

import java.util.Collections;
import java.util.List;

/**
 * 手动分页模型
 * @param <T>
 */
public class PageUtil<T> {
    public List<T> startPage(List<T> list, long pageNum, long pageSize) {
        pageNum=pageNum==0?1:pageNum;
        pageSize=pageSize==0?1:pageSize;
        if (CollUtil.isEmpty(list)) {
            return Collections.emptyList();
        }
        int count = list.size();
        long fromIndex = ((pageNum - 1) * pageSize);//从第一个开始分页
        long toIndex = pageNum * pageSize;
        // For example, with 5 items and size 3, page 2 gives indexes 3 to 6, clipped to 5 below;
        // page 3 starts at 6, past the end, so it is empty.
        if (fromIndex + 1 > count) {
            return Collections.emptyList();
        }
        if (pageNum * pageSize > count) {
            toIndex = count;
        }
        return list.subList((int)fromIndex, (int) toIndex);
    }
}
