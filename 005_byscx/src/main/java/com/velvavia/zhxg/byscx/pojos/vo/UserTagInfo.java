package com.velvavia.zhxg.byscx.pojos.vo;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.velvavia.zhxg.byscx.pojos.vo.tag.UserTagListVo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/** A user's tags as two comma-joined lists, ids and names in the same order. */
@Data
public class UserTagInfo {
    private String userNo;
    private String tagIds;
    private String tagNames;

    public List<UserTagListVo> toTagList() {
        List<UserTagListVo> list = new ArrayList<>();
        List<String> names = StrUtil.split(tagNames, ",");
        int i = 0;
        for (String tagId : StrUtil.split(tagIds, ",")) {
            list.add(new UserTagListVo(tagId, CollUtil.get(names, i++)));
        }
        return list;
    }
}
