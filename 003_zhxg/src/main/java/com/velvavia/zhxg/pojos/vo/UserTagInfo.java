/*
 * Holds one user's tags as two comma-separated strings, ids and names, and turns them into a list
 * of tag items by pairing the two strings entry by entry.
 */
package com.velvavia.zhxg.pojos.vo;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.velvavia.zhxg.pojos.vo.manager.tag.UserTagListVo;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含用户 tags 信息的类
 */
@Data
public class UserTagInfo {
    private String userNo;
    private String tagIds;
    private String tagNames;

    public List<UserTagListVo> toTagList(){
        List<UserTagListVo> listVos = new ArrayList<>();
        List<String> tagIdList = StrUtil.split(tagIds, ",");
        List<String> tagNameList = StrUtil.split(tagNames, ",");
        int index = 0;
        for (String tagId: tagIdList) {
            // Ids and names are matched by position, and the id list sets the length. With tagIds
            // "1,2" and tagNames "a", the result is (1, a) and (2, null), because CollUtil.get
            // returns null past the end.
            listVos.add(new UserTagListVo(tagId, CollUtil.get(tagNameList,index)));
            index++;
        }
        return listVos;
    }
}
