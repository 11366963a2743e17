package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcessTeam;

/**
 * <p>
 * 审批流程小组关联表（实际的审批节点）：定义审批流程的人员组成Team，如班级管理员、年级管理员、校级管理员等 Mapper 接口
 * </p>
 */
public interface SggApprovalProcessTeamMapper extends BaseMapper<SggApprovalProcessTeam> {

}
