/*
 * Builds the list of user-info field groups for a page. The first query yields one entry per
 * distinct group table among non-deleted field rows. Each entry gets a fixed route, sort position
 * and icon, then its own columns from a second query for that group. Both the groups and the
 * columns inside each group are returned in ascending sort order.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreUserinfoFieldMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoField;
import com.velvavia.zhxg.pojos.vo.manager.user.UserInfoFieldColumnVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserInfoFieldVo;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class CoreUserinfoFieldService extends ServiceImpl<CoreUserinfoFieldMapper, CoreUserinfoField> {

    /**
     * isDatabase only narrows the per-group column query, not the group list itself, and one extra
     * query runs for every group found.
     */
    public ApiResp<List<UserInfoFieldVo>> fieldPage(Integer isDatabase) {
        // Grouping by groupTable gives one representative row per group, and the bean copy below
        // turns its title and other fields into a UserInfoFieldVo.
        LambdaQueryWrapper<CoreUserinfoField> qw = new TLambdaQueryWrapper<CoreUserinfoField>()
                .eq(CoreUserinfoField::getIsDeleted, 0)
                .groupBy(CoreUserinfoField::getGroupTable)
                .orderByDesc(CoreUserinfoField::getCreateTime);
        List<UserInfoFieldVo> records = BeanUtil.copyToList(list(qw), UserInfoFieldVo.class);
        // Next sort slot for groups without a fixed case. Known groups take 1 to 7, so unknown
        // ones follow from 8 in the order the first query returned them; for example, two unknown
        // groups get 8 and 9.
        int i = 8;
        for (UserInfoFieldVo vo : records) {
            switch (vo.getGroupTable()) {
                case "CoreUserInfo":
                    vo.setPath("/pc/index/user/info/edit");
                    vo.setSort(1);
                    break;
                case "CoreUserCommunication":
                    vo.setPath("/pc/index/user/communication/edit");
                    vo.setSort(2);
                    break;
                // No path is set here, so this group keeps whatever path the bean copy produced.
                case "CoreUserRegistrationInfo":
                    vo.setSort(3);
                    break;
                case "CoreUserEnrolInformation":
                    vo.setPath("/pc/index/user/enrol/information/edit");
                    vo.setSort(4);
                    break;
                case "StatusListVo":
                    vo.setPath("");
                    vo.setSort(5);
                    break;
                case "CoreUserFamilyInformation":
                    vo.setPath("/pc/index/user/familyInfo/edit");
                    vo.setSort(7);
                    break;
                case "UserLeaderVo":
                    vo.setPath("/pc/index/user/familyInfo/edit");
                    vo.setSort(6);
                    break;
                default:
                    vo.setPath("");
                    vo.setSort(i);
                    i++;
            }
            // The icon name is the group table itself, e.g. CoreUserInfo gives
            // /xsxxzx/upload/image/CoreUserInfo.png.
            vo.setIcon(StrUtil.format("/xsxxzx/upload/image/{}.png", vo.getGroupTable()));
            // The wrapper variable is rebuilt for each group so that only this group's columns
            // load, ordered by their stored sort.
            qw = new TLambdaQueryWrapper<CoreUserinfoField>()
                    .eqNotEmpty(CoreUserinfoField::getIsDatabase, isDatabase)
                    .eq(CoreUserinfoField::getIsDeleted, 0)
                    .eq(CoreUserinfoField::getGroupTable, vo.getGroupTable())
                    .orderByAsc(CoreUserinfoField::getSort);
            List<CoreUserinfoField> column = list(qw);
            List<UserInfoFieldColumnVo> columnList = BeanUtil.copyToList(column, UserInfoFieldColumnVo.class);
            // Name and student number are not stored as field rows, so they are added as read-only
            // columns with sort 2 and 1. The sort below places them among the stored columns by
            // those values.
            if (StrUtil.equals(vo.getGroupTable(), "CoreUserInfo")) {
                //添加姓名
                UserInfoFieldColumnVo columnName = new UserInfoFieldColumnVo();
                columnName.setField("userName");
                columnName.setName("姓名");
                columnName.setType("uneditable");
                columnName.setSort(2);
                columnName.setIsDatabase(1);
                columnList.add(columnName);

                UserInfoFieldColumnVo columnNo = new UserInfoFieldColumnVo();
                columnNo.setField("userNo");
                columnNo.setName("学号");
                columnNo.setType("uneditable");
                columnNo.setSort(1);
                columnNo.setIsDatabase(1);
                columnList.add(columnNo);
            }
            // Columns are re-sorted because the two added entries were appended at the end.
            vo.setColumn(columnList.stream().sorted(Comparator.comparing(UserInfoFieldColumnVo::getSort)).collect(Collectors.toList()));
        }
        // The final order follows the sort values assigned above, not the creation-time order of
        // the first query.
        return ApiResp.respOK(records.stream().sorted(Comparator.comparing(UserInfoFieldVo::getSort)).collect(Collectors.toList()));
    }
}
