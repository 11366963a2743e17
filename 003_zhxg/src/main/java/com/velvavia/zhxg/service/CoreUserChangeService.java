/*
 * Records and applies changes to a student's college, major, class and counselor. submitChange
 * runs verifyData first. Then, for each student, it copies the request into a new CoreUserChange,
 * fills it through changeMajor and changeTeacher plus the student's current organization, and
 * saves it. A counselor's submission is applied at once through renewalStudentRedis; a student's
 * stays pending and its counselor is notified. changeAudit later approves or rejects pending
 * records: approval rewrites the student detail row, moves the leader link to the new counselor
 * and updates the RedisUser. Both paths save a notice and push a message whose link comes from the
 * global config.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.service.CoreMessageService;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.message.pojos.UserChannel;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.mapper.CoreUserChangeMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserChange;
import com.velvavia.zhxg.pojos.dao.CoreUserLeader;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dto.app.ChangeAuditDTO;
import com.velvavia.zhxg.pojos.dto.app.user.ChangeOrganVo;
import com.velvavia.zhxg.pojos.dto.app.user.SubmitChangeDTO;
import com.velvavia.zhxg.pojos.vo.app.NameVo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.stereotype.Service;

/**
 * (CoreUserChange)表服务实现类
 */
@Service
@Getter
@EqualsAndHashCode(callSuper = true)
public class CoreUserChangeService extends ServiceImpl<CoreUserChangeMapper, CoreUserChange> {
    /**
     * Service接口
     */
    @Resource
    CoreUserService coreUserService;

    /**
     * 枚举类型数据层对象
     */
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;

    /**
     * 通知数据层接口
     */
    @Resource
    CoreNoticeService coreNoticeService;

    /**
     * 消息通知
     */
    @Resource
    CoreMessageService coreMessageService;

    /**
     * 审核用户信息变更记录
     *
     * @param dto 审核参数
     */
    public void changeAudit(ChangeAuditDTO dto) {
        // Ids with no record, and records already at status 1 (approved), are skipped. A record at
        // status 2 (rejected) is processed again.
        for (String id : dto.getIds()) {
            CoreUserChange byId = this.getById(id);
            if (ObjectUtil.isEmpty(byId) || byId.getStatus() == 1) {
                continue;
            }
            byId.setStatus(dto.getStatus());
            // The counselor check throws before updateById, so this record is not written. Records
            // handled earlier in the same loop have already been saved and notified.
            if (!StrUtil.equals(byId.getTeacherNo(), TsTokenConfig.get().getExtra())) throw new ApiException("当前账号不是" + byId.getTeacherName() + "无法审核");
            this.updateById(byId);
            //同意!
            if (dto.getStatus() == 1) {
                // Takes the newest non-frozen student row. The limit keeps getOne to a single row
                // when a user has several.
                CoreUserStudent student = coreUserService.getCoreUserStudentService().getOne(new LambdaQueryWrapper<CoreUserStudent>()
                        .eq(CoreUserStudent::getUserId, byId.getUserId())
                        .eq(CoreUserStudent::getIsFreeze, 0)
                        .orderByDesc(CoreUserStudent::getCreateTime).last("limit 1"));
                // With no active row, a new one is built for the user. saveOrUpdate then inserts
                // it, since it has no id.
                if (ObjectUtil.isEmpty(student)) {
                    student = new CoreUserStudent();
                    student.setUserId(byId.getUserId());
                    student.setIsFreeze(0);
                }
                student.setDepartmentName(byId.getNewCollegeName());
                student.setDepartmentNo(byId.getNewCollegeNo());
                student.setMajorNo(byId.getNewMajorNo());
                student.setMajorName(byId.getNewMajorName());
                student.setClassName(byId.getNewClassName());
                student.setClassNo(byId.getNewClassNo());
                //将更新的学院专业班级信息添加到用户详情中!
                coreUserService.getCoreUserStudentService().saveOrUpdate(student);


                // Both counselors are resolved by number to get their user ids. The old
                // counselor's leader link to this student is soft-deleted before a new class_fdy
                // link to the new counselor is saved.
                RedisUser redisUser = coreUserService.getRedisDataService().getUser(byId.getTeacherNo(), false);
                RedisUser oldTeacher = coreUserService.getRedisDataService().getUser(byId.getOldTeacherNo(), false);
                coreUserService.getCoreUserLeaderService().update(new LambdaUpdateWrapper<CoreUserLeader>()
                        .eq(CoreUserLeader::getUserId, oldTeacher.getId())
                        .set(CoreUserLeader::getIsDeleted, 1)
                        .eq(CoreUserLeader::getTargetId, byId.getUserId()));
                CoreUserLeader leader = new CoreUserLeader();
                leader.setUserId(redisUser.getId());
                leader.setJobId("class_fdy");
                leader.setTargetId(byId.getUserId());
                coreUserService.getCoreUserLeaderService().save(leader);

                // Mirrors the approved teacher and organization into the student's RedisUser, so
                // cached data matches the student row written above.
                RedisUser user = coreUserService.getRedisDataService().getUser(byId.getUserNo(), false);
                user.setTeacherName(byId.getTeacherName());
                user.setTeacherNo(byId.getTeacherNo());
                user.setClassNo(byId.getNewClassNo());
                user.setClassName(byId.getNewClassName());
                user.setMajorNo(byId.getNewMajorNo());
                user.setMajorName(byId.getNewMajorName());
                user.setDepartmentName(byId.getNewCollegeName());
                user.setDepartmentNo(byId.getNewCollegeNo());
                coreUserService.getRedisDataService().saveUser(user);
            }

            // Any status other than 2 is reported as approved.
            String content = "您提交的信息变更已审核" + (dto.getStatus() == 2 ? "拒绝" : "通过");
            // The notice goes to the applicant's user number, with the change record id as its
            // reference.
            coreNoticeService.saveNotice(1, "审核通知", byId.getUserNo(), content, id);

            JSONObject obj = JSONUtil.createObj();
            obj.putOpt("content", content);
            // The link is host plus context path, then the service as a query parameter. For
            // example, host "h", context path "/c" and service "s" give "h/c?service=s".
            obj.putOpt("link", StrUtil.format("{}?service={}", coreUserService.getGlobalConfig().getHost() + coreUserService.getGlobalConfig().getContextPath(), coreUserService.getGlobalConfig().getService()));
            obj.putOpt("title", "信息变更已审核");
            // Pushed on the applicant's "message" channel, in parallel with the stored notice.
            coreMessageService.send(new UserChannel(byId.getUserNo(), "message"), obj);

        }
    }

    /**
     * 校验数据
     *
     * @param dto   参数
     * @param token token
     */
    public void verifyData(SubmitChangeDTO dto, TokenBean token) {
        // Every ValidateException raised below is rethrown as an ApiException carrying the same
        // message.
        try {
            if (!dto.getIsCounselor()) {
                //普通学生
                Validator.validateNotNull(dto.getTeacherNo(), "请选择辅导员");
                // Fails if any one of the three new numbers is empty; all three are required
                // together.
                boolean b = StrUtil.isEmpty(dto.getNewCollegeNo()) || StrUtil.isEmpty(dto.getNewClassNo()) || StrUtil.isEmpty(dto.getNewMajorNo());
                Validator.validateFalse(b, "请选择检查班级专业或学院是否未填写");
                // The caller's own number comes from the token's extra field, so a student cannot
                // name themselves as counselor.
                Validator.validateNotEqual(dto.getTeacherNo(), token.getExtra(), "辅导员不能变更自己");
                Validator.validateNotEmpty(dto.getOldNo(), "需要旧辅导员编号");
                // A student may only change their own data. The student list is replaced by a
                // one-element list holding the caller's number, so submitChange loops once.
                dto.setStudentNo(CollUtil.newArrayList(token.getExtra()));
                // A not-deleted record at status 0 for this user means an earlier request is still
                // pending, and a new one is refused.
                CoreUserChange userChange = this.getOne(new LambdaQueryWrapper<CoreUserChange>().
                        eq(CoreUserChange::getIsDeleted, 0).
                        eq(CoreUserChange::getUserId, token.getId()).
                        eq(CoreUserChange::getStatus, 0).last("limit 1"));
                Validator.validateFalse(ObjectUtil.isNotEmpty(userChange) && userChange.getStatus() == 0, "已提交请等待审核");
            } else {
                // For counselors the status picks the kind of change: 1 is a counselor change and
                // 2 is a major change, as the titles in submitChange show.
                Validator.validateFalse(ObjectUtil.isEmpty(dto.getStatus()), "请选择专业调整或辅导员调整");
                Validator.validateFalse(dto.getStatus() == 1 && StrUtil.equals(dto.getTeacherNo(), token.getExtra()), "辅导员不能变更自己");
                // Each student's cached class number must differ from the requested one. This
                // check runs for both status values.
                for (String no : dto.getStudentNo()) {
                    RedisUser user = coreUserService.getRedisDataService().getUser(no, false);
                    Validator.validateFalse(StrUtil.equals(user.getClassNo(), dto.getNewClassNo()), "专业信息无变动无需更改");
                }
            }
            // Applies to both paths. For students it holds after the list is replaced above.
            Validator.validateFalse(CollUtil.isEmpty(dto.getStudentNo()), "请选择学生");
        } catch (ValidateException e) {
            throw new ApiException(e.getMessage());
        }
    }

    /**
     * 修改专业/班级等信息
     *
     * @param dto    参数
     * @param change 用户信息变更操作对象
     * @param user   Redis用户信息
     * @param token  token
     */
    public void changeMajor(SubmitChangeDTO dto, CoreUserChange change, RedisUser user, TokenBean token) {
        // Counselor submissions are stored at status 1 because they are applied immediately.
        // Student submissions are stored at status 0 and wait for changeAudit.
        if (dto.getIsCounselor()) {
            //辅导员!
            RedisUser teacher = coreUserService.getRedisDataService().getUser(token.getExtra(), false);
            change.setStatus(1);
            // For a counselor change, the new organization fields are copied from the student's
            // current data, so the record shows no organization change, only the new teacher.
            if (dto.getStatus() == 1) {
                change.setNewClassName(user.getClassName());
                change.setNewClassNo(user.getClassNo());
                change.setNewMajorName(user.getMajorName());
                change.setNewMajorNo(user.getMajorNo());
                change.setNewCollegeName(user.getDepartmentName());
                change.setNewCollegeNo(user.getDepartmentNo());
                change.setTeacherName(dto.getTeacherName());
                change.setTeacherNo(dto.getTeacherNo());
            } else if (dto.getStatus() == 2) {
                // For a major change, the submitting counselor is recorded as the teacher.
                change.setTeacherNo(teacher.getNo());
                change.setTeacherName(teacher.getName());
            }
            change.setInitiator(teacher.getName());
        } else {
            change.setStatus(0);
            change.setInitiator(user.getName());
        }
    }

    /**
     * 设置原辅导员信息
     *
     * @param nameVoList 辅导员列表
     * @param dto        参数
     * @param change     用户信息变更操作对象
     * @param token      token
     */
    public void changeTeacher(List<NameVo> nameVoList, SubmitChangeDTO dto, CoreUserChange change, TokenBean token) {

        // Counselors are keyed by their number. The caller's own number is tried first, which
        // matches when a counselor submits; then the old number from the request, which matches
        // when a student submits. If neither matches, the old-teacher fields keep whatever the
        // copy from the request set.
        if (CollUtil.isNotEmpty(nameVoList)) {
            Map<Object, NameVo> counselor = CollUtil.fieldValueMap(nameVoList, "no");
            NameVo nameVo = counselor.get(token.getExtra());
            if (ObjectUtil.isEmpty(nameVo)) nameVo = counselor.get(dto.getOldNo());
            if (ObjectUtil.isNotEmpty(nameVo)) {
                change.setOldTeacherNo(nameVo.getNo());
                change.setOldTeacherName(nameVo.getName());
            }
        } else {
            // A student with no counselors gets empty old-teacher fields.
            change.setOldTeacherNo("");
            change.setOldTeacherName("");
        }

    }

    /**
     * 刷新Redis数据
     *
     * @param dto    参数
     * @param user   学生身份
     * @param token  token
     * @param change 更新信息记录表
     * @return 内容
     */
    public String renewalStudentRedis(SubmitChangeDTO dto, RedisUser user, TokenBean token, CoreUserChange change) {
        // Returns null when the status is neither 1 nor 2.
        String content = null;
        if (dto.getStatus() == 1) {
            //修改辅导员信息
            RedisUser newTeacher = coreUserService.getRedisDataService().getUser(dto.getTeacherNo(), false);
            coreUserService.getCoreUserLeaderService().changeTeacher(token.getId(), user.getId(), newTeacher.getId());
            user.setTeacherName(dto.getTeacherName());
            user.setTeacherNo(dto.getTeacherNo());
            // The old name comes from changeTeacher, and the new name is the one copied from the
            // request.
            content = StrUtil.format("操作人：{}\n辅导员：{} -> {}", change.getInitiator(), change.getOldTeacherName(), change.getTeacherName());
        } else if (dto.getStatus() == 2) {
            //修改专业信息
            updateStudentOrgan(user, dto.getNewCollegeNo(), dto.getNewCollegeName(), dto.getNewMajorNo(), dto.getNewMajorName(), dto.getNewClassNo(), dto.getNewClassName());
            user.setDepartmentName(dto.getNewCollegeName());
            user.setDepartmentNo(dto.getNewCollegeNo());
            user.setMajorNo(dto.getNewMajorNo());
            user.setMajorName(dto.getNewMajorName());
            user.setClassNo(dto.getNewClassNo());
            user.setClassName(dto.getNewClassName());
            // The old names were taken from the user before this method changed it. The new names
            // are the request values copied into the record.
            content = StrUtil.format("操作辅导员：{}\n学院：{} -> {}\n专业：{} -> {}\n班级：{} -> {}\n",
                    change.getInitiator(),
                    change.getOldCollegeName(), change.getNewCollegeName(),
                    change.getOldMajorName(), change.getNewMajorName(),
                    change.getOldClassName(), change.getNewClassName()
            );
        }
        return content;
    }

    /**
     * 提交信息变更
     *
     * @param dto 参数
     */
    public void submitChange(SubmitChangeDTO dto) {

        TokenBean token = TsTokenConfig.get();
        // 校验调动
        verifyData(dto, token);
        for (String no : dto.getStudentNo()) {
            RedisUser user = coreUserService.getRedisDataService().getUser(no, true);
            // The student's current counselors, used by changeTeacher to find the old counselor.
            List<NameVo> nameVoList = coreUserService.
                    getCoreUserLeaderService().
                    getBaseMapper().
                    getCounselor(user.getId());
            // The request's matching fields become the record's defaults. The helpers and the
            // lines below then override them.
            CoreUserChange change = BeanUtil.copyProperties(dto, CoreUserChange.class);
            // 修改专业信息!
            changeMajor(dto, change, user, token);
            // 修改辅导员信息
            changeTeacher(nameVoList, dto, change, token);
            change.setUserName(user.getName());
            change.setUserId(user.getId());
            change.setUserNo(user.getNo());
            // Old names are captured here, before renewalStudentRedis changes the same user
            // object.
            change.setOldCollegeName(user.getDepartmentName());
            change.setOldMajorName(user.getMajorName());
            change.setOldClassName(user.getClassName());
            // The enum name is stored as both the old and the new value.
            CoreConfigEnum coreConfigEnum = coreConfigEnumMapper.selectById(user.getEnumType());
            if (ObjectUtil.isNotEmpty(coreConfigEnum)) {
                change.setEnumType(coreConfigEnum.getName());
                change.setOldEnumType(coreConfigEnum.getName());
            }
            // Saved before any notice so that change.getId() is set and can serve as the notice
            // reference.
            this.save(change);

            if (dto.getIsCounselor()) {
                //辅导员直接修改数据!
                String content = renewalStudentRedis(dto, user, token, change);
                // Persists the fields that renewalStudentRedis changed on this user.
                coreUserService.getRedisDataService().saveUser(user);
                String title = dto.getStatus() == 2 ? "调整专业" : "调整辅导员";
                //写操作通知!
                coreNoticeService.saveNotice(1, title, user.getNo(), content, change.getId());

                JSONObject obj = JSONUtil.createObj();
                obj.putOpt("content", content);
                obj.putOpt("link", StrUtil.format("{}?service={}", coreUserService.getGlobalConfig().getHost() + coreUserService.getGlobalConfig().getContextPath(), coreUserService.getGlobalConfig().getService()));
                obj.putOpt("title", title);
                coreMessageService.send(new UserChannel(user.getNo(), "message"), obj);
            } else {
                //普通学生
                String content = StrUtil.format("申请人：" + change.getInitiator() + "\n"
                                + (!StrUtil.equals(change.getOldClassName(), change.getNewClassName()) ? "学院：" + change.getOldCollegeName() + " -> " + change.getNewCollegeName()
                                + "\n专业：" + change.getOldMajorName() + " -> " + change.getNewMajorName()
                                + "\n班级：" + change.getOldClassName() + " -> " + change.getNewClassName() + "\n" : "")
                                + (!StrUtil.equals(change.getOldTeacherName(), change.getTeacherName()) ? "辅导员：" + change.getOldTeacherName() + " -> " + change.getTeacherName() : "")
                        , new Object[0]);
                String title = change.getUserName() + "变更信息申请";
                // The notice and message go to the chosen counselor. changeAudit later requires
                // the auditor's number to equal this teacher number.
                coreNoticeService.saveNotice(1, title, change.getTeacherNo(), content, change.getId());
                JSONObject obj = JSONUtil.createObj();
                obj.putOpt("content", content);
                obj.putOpt("link", StrUtil.format("{}?service={}", coreUserService.getGlobalConfig().getHost() + coreUserService.getGlobalConfig().getContextPath(), coreUserService.getGlobalConfig().getService()));
                obj.putOpt("title", title);
                coreMessageService.send(new UserChannel(change.getTeacherNo(), "message"), obj);
            }


        }

    }

    /**
     * 更新信息!
     *
     * @param user           学生身份
     * @param newCollegeNo   新学院编号
     * @param newCollegeName 新学院名称
     * @param newMajorNo     新专业编号
     * @param newMajorName   新专业名称
     * @param newClassNo     新班级编号
     * @param newClassName   新班级名称
     */
    public void updateStudentOrgan(RedisUser user, String newCollegeNo, String newCollegeName, String newMajorNo, String newMajorName, String newClassNo, String newClassName) {
        // There is no limit, so every non-frozen row of the user is updated, not only the newest.
        // Columns are named as strings, so renaming an entity field will not update them here.
        coreUserService.getCoreUserStudentService().update(new UpdateWrapper<CoreUserStudent>().
                //等值条件
                eq("user_id", user.getId()).
                orderByDesc("create_time").
                eq("is_freeze", 0).
                set("department_no", newCollegeNo).
                set("department_name", newCollegeName).
                set("major_no", newMajorNo).
                set("major_name", newMajorName).
                set("class_no", newClassNo).
                set("update_time", DateUtil.date()).
                set("class_name", newClassName));
    }


    /**
     * 部门信息基本数据
     *
     * @param name 班级名称
     * @return 信息
     */
    public ChangeOrganVo changeOrgan(String name) {
        // The conditions use the table aliases cmo, major and college, which the mapper's
        // changeOrgan query must define. With no ordering, the limit returns an arbitrary match
        // when several classes share the name.
        QueryWrapper<ChangeOrganVo> wrapper = new TQueryWrapper<ChangeOrganVo>()
                .eq("cmo.is_deleted", 0)
                .eq("cmo.name", name)
                .eq("major.is_deleted", 0)
                .eq("college.is_deleted", 0)
                .eq("cmo.level", 3)
                .last("limit 1");
        return this.getBaseMapper().changeOrgan(wrapper);
    }
}
