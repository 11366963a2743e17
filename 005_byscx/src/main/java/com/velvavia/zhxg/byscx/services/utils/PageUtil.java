/*
 * Returns one page of an in-memory list as a subList view, treating a page number or size of zero
 * as 1.
 */
package com.velvavia.zhxg.byscx.services.utils;

import cn.hutool.core.collection.CollUtil;

import java.util.Collections;
import java.util.List;

public class PageUtil<T> {

    public List<T> startPage(List<T> list, long pageNum, long pageSize) {
        // Zero is replaced by 1 so the index maths below stays non-negative for the default case.
        pageNum = pageNum == 0 ? 1 : pageNum;
        pageSize = pageSize == 0 ? 1 : pageSize;
        if (CollUtil.isEmpty(list)) {
            return Collections.emptyList();
        }
        //判断分页
        int count = list.size(); // pageNum 页码  // pageSize 每页多少条
        long startIndex = (pageNum - 1) * pageSize; // fromIndex 开始索引
        long endIndex = pageNum * pageSize; // toIndex 结束索引
        // Example with 25 items and size 10: page 4 starts at index 30, and 31 > 25, so the result
        // is empty.
        if (startIndex + 1 > count) {
            return Collections.emptyList();
        }
        // Page 3 would end at 30, so the end is clamped to 25 and five items are returned.
        if ((pageNum * pageSize) > count) {
            endIndex = count;
        }
        return list.subList((int) startIndex, (int) endIndex);
    }
}
