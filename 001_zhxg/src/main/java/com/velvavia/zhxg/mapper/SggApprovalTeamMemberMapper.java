package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalTeamMember;

/**
 * <p>
 * 审批小组成员关联表(指定的审批人员）：定义审批流程中小组的成员 Mapper 接口
 * </p>
 */
public interface SggApprovalTeamMemberMapper extends BaseMapper<SggApprovalTeamMember> {

}
