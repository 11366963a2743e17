/* Stand-in for the velvavia framework (no registry serves it): a page request with an optional keyword. */
package com.velvavia.core.pojos.dto;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.AbstractWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import lombok.Data;

/**
 * pageNum counts from 1; a pageSize below 0 asks for every row.
 */
@Data
public class PageDTO {
    private Long pageNum = 1L;
    private Long pageSize = 10L;
    private String keyword;

    public <T> Page<T> pageObj() {
        return new Page<>(pageNum == null ? 1L : pageNum, pageSize == null ? 10L : pageSize);
    }

    /** Narrows the wrapper to rows where any of the columns contains the keyword. */
    public <T, W extends AbstractWrapper<T, String, W>> W likeColumns(W wrapper, String... columns) {
        if (StrUtil.isNotBlank(keyword) && columns.length > 0) {
            wrapper.and(w -> {
                for (String column : columns) {
                    w.or().like(column, keyword);
                }
            });
        }
        return wrapper;
    }
}
