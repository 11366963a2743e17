/*
 * Serves the management REST endpoints under /manager/menu-new. They cover function permissions
 * grouped by service, the binding of users and roles to jobs, job records, and module menus. Each
 * handler builds a MyBatis-Plus query or update wrapper, runs it through an injected service or
 * mapper, and wraps the result in ApiResp. Deletion is soft: rows get isDeleted set to 1, and
 * reads filter on isDeleted 0. Handlers keep no state of their own between requests; everything
 * persistent goes through the injected beans.
 */
package com.velvavia.zhxg.controller.manager.recent;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigFunc;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.service.CoreConfigService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.mapper.CoreJobRoleMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobFunc;
import com.velvavia.zhxg.pojos.dao.CoreJobRole;
import com.velvavia.zhxg.pojos.dao.CoreModeMenu;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.manager.func.CoreConfigFuncDTO;
import com.velvavia.zhxg.pojos.dto.manager.job.JobRoleSaveDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.ConfigFuncDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.MenuEditDTO;
import com.velvavia.zhxg.pojos.dto.manager.menu.MenuListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.JobUserListDTO;
import com.velvavia.zhxg.pojos.vo.manager.func.CoreConfigFuncListVo;
import com.velvavia.zhxg.pojos.vo.manager.func.CoreConfigFuncVo;
import com.velvavia.zhxg.pojos.vo.manager.user.FuncListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.JobUserListVo;
import com.velvavia.zhxg.service.CoreJobFuncService;
import com.velvavia.zhxg.service.CoreMenuService;
import com.velvavia.zhxg.service.CoreUserService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/menu-new")
public class ManagerMenuNewController {
    @Resource
    CoreMenuService coreMenuService;
    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreConfigService coreConfigService;
    @Resource
    CoreJobFuncService coreJobFuncService;
    @Resource
    CoreJobRoleMapper coreJobRoleMapper;

    /**
     * Builds a two-level tree for a job: one entry per service, each holding that service's
     * functions, with isChoose set to 1 where the job already holds the function. For example, if
     * the job owns function F of service "s", then F's list entry and the "s" group are both
     * marked.
     */
    @GetMapping("/func/job")
    public ApiResp<List<CoreConfigFuncVo>> funcJob(CoreConfigFuncDTO dto) {
        // Grouping by service yields one row per service, and that row becomes a group header.
        // Only functions with isUsed 1 count when picking the headers.
        LambdaQueryWrapper<CoreConfigFunc> wrapper = new TLambdaQueryWrapper<CoreConfigFunc>()
                .eqNotEmpty(CoreConfigFunc::getService, dto.getService())
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreConfigFunc::getIsUsed,1)
                .groupBy(CoreConfigFunc::getService);
        List<CoreConfigFunc> coreConfigFuncs = coreConfigService.getFuncMapper().selectList(wrapper);
        List<CoreConfigFuncVo> coreConfigFuncVos = BeanUtil.copyToList(coreConfigFuncs, CoreConfigFuncVo.class);
        for (CoreConfigFuncVo coreConfigFunc : coreConfigFuncVos) {
            // One query per group loads every non-deleted function of that service. This query
            // does not filter on isUsed, so the inner list can include functions whose isUsed is
            // not 1.
            List<CoreConfigFunc> coreConfigFuncs1 = coreConfigService.getFuncMapper().selectList(new LambdaQueryWrapper<CoreConfigFunc>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreConfigFunc::getService, coreConfigFunc.getService()));
            List<CoreConfigFuncListVo> coreConfigFuncListVos = BeanUtil.copyToList(coreConfigFuncs1, CoreConfigFuncListVo.class);
            for (CoreConfigFuncListVo coreConfigFuncListVo : coreConfigFuncListVos) {
                LambdaQueryWrapper<CoreJobFunc> eq = new TLambdaQueryWrapper<CoreJobFunc>()
                        .eqNotEmpty(CoreJobFunc::getJobId, dto.getJobId())
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreJobFunc::getJobId, dto.getJobId())
                        .eq(CoreJobFunc::getFuncId, coreConfigFuncListVo.getId());
                // This runs one query per function per group. MyBatis-Plus getOne with a single
                // wrapper argument throws when more than one row matches, so duplicate live
                // job-function rows for the same pair make the request fail.
                CoreJobFunc one = coreJobFuncService.getOne(eq);
                if (ObjectUtil.isNotEmpty(one)) {
                    coreConfigFuncListVo.setIsChoose(1);
                }
            }
            coreConfigFunc.setFuncListVos(coreConfigFuncListVos);
        }
        // This second pass marks the group headers. It loads every live job-function row for the
        // job, then marks each group whose service equals the owned function's service.
        LambdaQueryWrapper<CoreJobFunc> eq = new TLambdaQueryWrapper<CoreJobFunc>()
                .eqNotEmpty(CoreJobFunc::getJobId, dto.getJobId())
                .eq(DaoBase::getIsDeleted, 0);
        List<CoreJobFunc> coreJobFuncs = coreJobFuncService.getBaseMapper().selectList(eq);//已拥有权限
        for (CoreJobFunc coreJobFunc : coreJobFuncs) {
            // A function id that no longer resolves returns null and is skipped. Only an existing
            // function can mark a group.
            CoreConfigFunc coreConfigFunc = coreConfigService.getFuncMapper().selectById(coreJobFunc.getFuncId());//查询权限详情
            if (ObjectUtil.isNotEmpty(coreConfigFunc)) {
                // StrUtil.equals treats two null services as equal, so a function with no service
                // marks a group that also has none.
                List<CoreConfigFuncVo> collect = coreConfigFuncVos.stream().filter(coreConfigFuncVo -> StrUtil.equals(coreConfigFuncVo.getService(), coreConfigFunc.getService())).collect(Collectors.toList());
                if (ObjectUtil.isNotEmpty(coreConfigFunc) && CollUtil.isNotEmpty(collect)) {
                    for (CoreConfigFuncVo coreConfigFuncVo : collect) {
                        coreConfigFuncVo.setIsChoose(1);
                    }
                }
            }
        }

        return ApiResp.respOK(coreConfigFuncVos);
    }

    /**
     * Lists non-deleted functions, optionally for one service. Unlike funcJob, it applies no
     * isUsed filter and no grouping.
     */
    @GetMapping("/func/list")
    public ApiResp<List<CoreConfigFunc>> funcList(String service) {
        LambdaQueryWrapper<CoreConfigFunc> eq = new TLambdaQueryWrapper<CoreConfigFunc>()
                .eqNotEmpty(CoreConfigFunc::getService, service)
                .eq(CoreConfigFunc::getIsDeleted, 0);
        return ApiResp.respOK(coreConfigService.getFuncMapper().selectList(eq));
    }


    @GetMapping("/user/func")
    public ApiResp<List<FuncListVo>> userFunc(IdDTO dto) {
        // The prefixes cu, cju, cj, cjf and ccf must match the table aliases in the mapper's
        // funcList statement. Every table in the user, job and function chain is restricted to
        // live rows, and the result is limited to the given user.
        QueryWrapper<FuncListVo> wrapper = new QueryWrapper<>();
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cju.is_deleted", 0);
        wrapper.eq("cj.is_deleted", 0);
        wrapper.eq("cjf.is_deleted",0);
        wrapper.eq("ccf.is_deleted",0);
        wrapper.eq("cju.user_id", dto.getId());

        List<FuncListVo> funcListVos = coreUserService.getBaseMapper().funcList(wrapper);
        return ApiResp.respOK(funcListVos);
    }

    /**
     * Copies the DTO into an entity and inserts it only when selectById finds no row with the
     * DTO's id. When a row exists, nothing is written and the response is still OK.
     */
    @PostMapping("/func/insert")
    public ApiResp<String> funcEdit(@RequestBody @Valid ConfigFuncDTO dto) {
        //生成实体
        CoreConfigFunc coreConfigFunc = BeanUtil.copyProperties(dto, CoreConfigFunc.class);
        CoreConfigFunc byId = coreConfigService.getFuncMapper().selectById(dto.getId());

        if (ObjectUtil.isEmpty(byId)) {
            //执行新增
            coreConfigService.getFuncMapper().insert(coreConfigFunc);
        }


        return ApiResp.respOK("");
    }

    /**
     * Returns the raw user-to-job link rows of one job, restricted to non-deleted links.
     */
    @GetMapping("/job/have/user")
    public ApiResp<List<CoreJobUser>> jobUser(@Valid IdDTO dto) {
        List<CoreJobUser> userList = coreUserService.getCoreJobUserMapper().selectList(new LambdaQueryWrapper<CoreJobUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreJobUser::getJobId, dto.getId()));
        return ApiResp.respOK(userList);
    }

    @GetMapping("/job/user/list")
    public ApiResp<List<JobUserListVo>> jobUserList(JobUserListDTO dto) {
        // Pages users bound to jobs, newest binding first by cju.id. The notIn list keeps out the
        // five named job ids, so those bindings never appear here.
        QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
                .eqNotEmpty("job_id", dto.getJobId())
                .eq("cu.is_deleted", 0)
                .eq("cju.is_deleted", 0)
                .eq("cj.is_deleted", 0)
                .notIn("cju.job_id", CollUtil.newArrayList("class_fdy",
                        "school_leader", "depart_leader", "class_bgb", "class_bzr"))
                .orderByDesc("cju.id");
        // Passes the user number and name columns to the DTO's likeColumns, which adds its search
        // conditions to the same wrapper.
        dto.likeColumns(wrapper, "cu.no", "cu.name");

        Page<JobUserListVo> page = coreUserService.getBaseMapper().jobUserList(dto.pageObj(), wrapper);
        // Returns the page's records together with the total row count for paging.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * @OrigName: jobUserSave
     * @Description: 用户绑定职位
     */
    @PostMapping("/job/user/save")
    @OperationLog(title = "用户授权", subject = "人员授权")
    public ApiResp<String> jobUserSave(@RequestBody CoreJobUser jobUser) {
        // Both a user id and a job id are required. Either being empty rejects the request before
        // any query runs.
        if (StrUtil.isEmpty(jobUser.getUserId()) || StrUtil.isEmpty(jobUser.getJobId())) {
            throw new ApiException("人员信息不完整");
        } else {
            // The userId field may carry several ids separated by commas, and each id gets its own
            // link row. For example, "u1,u2" with job "j" inserts two rows.
            List<String> split = StrUtil.split(jobUser.getUserId(), ",");
            for (String userId : split) {
                CoreJobUser user = coreUserService.getCoreJobUserMapper().selectOne(new LambdaQueryWrapper<CoreJobUser>()
                        .eq(CoreJobUser::getUserId, userId)
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreJobUser::getJobId, jobUser.getJobId())
                        .last("limit 1"));
                // An id that already has a live link to this job aborts the request with 重复添加.
                if (ObjectUtil.isNotEmpty(user)) {
                    throw new ApiException("重复添加");
                } else {
                    // The same jobUser object is reused on every pass. MyBatis-Plus writes the
                    // generated key back into the entity after insert, so the id must be cleared
                    // or the next insert would reuse the previous key.
                    jobUser.setId(null);
                    jobUser.setUserId(userId);
                    jobUser.setIsDeleted(0);
                    coreUserService.getCoreJobUserMapper().insert(jobUser);
                }
            }
        }
        return ApiResp.respOK("");
    }

    @PostMapping("/job/user/del")
    @OperationLog(title = "用户授权", subject = "人员授权删除")
    public ApiResp<String> jobUserDel(@Valid @RequestBody IdDTO dto) {
        // Soft-deletes a single link by its id. An unknown id throws 编号有误 instead of updating
        // nothing.
        CoreJobUser user = coreUserService.getCoreJobUserMapper().selectById(dto.getId());
        if (ObjectUtil.isEmpty(user)) {
            throw new ApiException("编号有误");
        }
        user.setIsDeleted(1);
        coreUserService.getCoreJobUserMapper().updateById(user);
        return ApiResp.respOK("");
    }

    @PostMapping("/job/del")
    @OperationLog(title = "职位管理", subject = "删除职位")
    public ApiResp<String> jobDel(@Valid @RequestBody IdDTO dto) {
        // Deleting a job passes three checks in order: the job must exist, it must not be a system
        // job (isSystem 1), and it must have no live user links.
        CoreJob byId = coreUserService.getCoreJobService().getById(dto.getId());
        if (ObjectUtil.isEmpty(byId)) {
            throw new ApiException("编号有误");
        }
        if (byId.getIsSystem() == 1) {
            throw new ApiException("无法删除系统原有基础职位");
        }

        Long count = coreUserService.getCoreJobUserMapper().selectCount(new LambdaQueryWrapper<CoreJobUser>()
                .eq(CoreJobUser::getJobId, dto.getId())
                .eq(DaoBase::getIsDeleted, 0));
        if (count > 0) {
            throw new ApiException("当前角色有用户关联，请检查后删除");
        }
        // The job is soft-deleted, then every link row for the job id is also marked deleted.
        byId.setIsDeleted(1);
        coreUserService.getCoreJobService().updateById(byId);
        //关联的用户一并删除
        coreUserService.getCoreJobUserMapper().update(new CoreJobUser(), new LambdaUpdateWrapper<CoreJobUser>()
                .set(DaoBase::getIsDeleted, 1)
                .eq(CoreJobUser::getJobId, dto.getId()));
        return ApiResp.respOK("");
    }

    @PostMapping("/job/edit")
    @OperationLog(title = "职位管理", subject = "编辑职位")
    public ApiResp<String> jobSave(@RequestBody CoreJob coreJob) {
        // A name is required for both create and edit.
        if (StrUtil.isEmpty(coreJob.getName())) {
            throw new ApiException("需要名字");
        }
        // New jobs are forced to isSystem 0 and isDeleted 0, while edits keep the stored flags. As
        // a result, the request body cannot change either flag through this endpoint.
        CoreJob existing = StrUtil.isEmpty(coreJob.getId()) ? null : coreUserService.getCoreJobService().getById(coreJob.getId());
        if (existing == null) {
            coreJob.setIsSystem(0);
            coreJob.setIsDeleted(0);
        } else {
            coreJob.setIsSystem(existing.getIsSystem());
            coreJob.setIsDeleted(existing.getIsDeleted());
        }
        // Names must be unique among live jobs, and an edit excludes itself from the check. For
        // example, renaming job A to "X" while live job B is already named "X" throws 名字重复.
        // Renaming A to its own name passes.
        LambdaUpdateWrapper<CoreJob> eq = new LambdaUpdateWrapper<CoreJob>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreJob::getName, coreJob.getName());
        if (StrUtil.isNotEmpty(coreJob.getId())) {
            eq.ne(DaoBase::getId, coreJob.getId());
        }
        CoreJob one = coreUserService.getCoreJobService().getOne(eq);
        if (ObjectUtil.isNotEmpty(one)) {
            throw new ApiException("名字重复");
        }
        // saveOrUpdate inserts when the id is empty or no row has that id, and updates the
        // matching row otherwise.
        coreUserService.getCoreJobService().saveOrUpdate(coreJob);
        return ApiResp.respOK("");
    }

    @PostMapping("/edit")
    @OperationLog(title = "菜单管理", subject = "编辑模块")
    public ApiResp<String> menuEdit(@Valid @RequestBody MenuEditDTO dto) {
        // Looks up a live menu by its number. A new menu is saved only when none exists, so an
        // existing menu is left unchanged.
        CoreModeMenu menu = coreMenuService.getOne(new LambdaQueryWrapper<CoreModeMenu>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreModeMenu::getNo, dto.getNo())
                .last("limit 1"));
        if (menu == null) {
            CoreModeMenu menuEntity = BeanUtil.copyProperties(dto, CoreModeMenu.class);
            // The new menu's id is set to its number, which keeps the id and the number identical.
            menuEntity.setId(menuEntity.getNo());
            coreMenuService.save(menuEntity);
        }
        return ApiResp.respOK("");
    }

    @GetMapping("/list")
    public ApiResp<List<CoreModeMenu>> menuList(MenuListDTO dto) {
        // Each supplied field from the DTO narrows the result, and the list is ordered by the sort
        // column in ascending order.
        LambdaQueryWrapper<CoreModeMenu> wrapper = new TLambdaQueryWrapper<CoreModeMenu>()
                .eqNotEmpty(CoreModeMenu::getService, dto.getService())
                .eqNotEmpty(CoreModeMenu::getLevel, dto.getLevel())
                .eqNotEmpty(CoreModeMenu::getMGroupId, dto.getMGroupId())
                .eqNotEmpty(CoreModeMenu::getParent, dto.getParent())
                .eqNotEmpty(CoreModeMenu::getIsAuth, dto.getIsAuth())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByAsc(CoreModeMenu::getSort);

        List<CoreModeMenu> list = coreMenuService.list(wrapper);

        return ApiResp.respOK(list);
    }

    @PostMapping("/del")
    @OperationLog(title = "菜单管理", subject = "删除菜单")
    public ApiResp<String> menuList(@Valid @RequestBody IdDTO dto) {
        // Soft-deletes the menu with the given id without checking that it exists. An unknown id
        // updates zero rows and still returns OK.
        LambdaUpdateWrapper<CoreModeMenu> wrapper = new LambdaUpdateWrapper<CoreModeMenu>()
                .eq(DaoBase::getId, dto.getId());
        coreMenuService.update(wrapper.set(DaoBase::getIsDeleted,1));
        return ApiResp.respOK("");
    }

    /**
     * @OrigName: jobRoleSave
     * @Description: 为职位分配角色
     */
    @PostMapping("/job/role/save")
    @OperationLog(title = "职位管理", subject = "分配角色")
    public ApiResp<String> jobRoleSave(@Valid @RequestBody JobRoleSaveDTO dto) {
        //先删除当前所有角色
        coreJobRoleMapper.update(new CoreJobRole(),new LambdaUpdateWrapper<CoreJobRole>()
                .eq(CoreJobRole::getJobId,dto.getJobId())
                .set(DaoBase::getIsDeleted,1));
        // After every existing role link of the job has been marked deleted, one fresh row is
        // inserted per role id. The old rows stay as deleted history. An empty role list leaves
        // the job with no live roles.
        dto.getRoleId().forEach(e -> {
            CoreJobRole jobRole = new CoreJobRole();
            jobRole.setJobId(dto.getJobId());
            jobRole.setRoleId(e);
            jobRole.setIsDeleted(0);
            coreJobRoleMapper.insert(jobRole);
        });
        return ApiResp.respOK("");
    }
    //职位角色列表

    @GetMapping("/job/role/list")
    @OperationLog(title = "职位管理", subject = "分配角色")
    public ApiResp<List<String>> jobRoleList(@Valid com.velvavia.core.pojos.dto.IdDTO dto){
        // This endpoint takes the core package's IdDTO, not the zhxg one used elsewhere in this
        // controller. It reads only the job's live role links.
        List<CoreJobRole> roles = coreJobRoleMapper.selectList(new LambdaQueryWrapper<CoreJobRole>()
                .eq(DaoBase::getIsDeleted,0)
                .eq(CoreJobRole::getJobId,dto.getId()));
        // CollUtil.map with ignoreNull true drops null role ids, so the result holds only the role
        // ids that are set.
        return ApiResp.respOK(CollUtil.map(roles,CoreJobRole::getRoleId,true));
    }
}
