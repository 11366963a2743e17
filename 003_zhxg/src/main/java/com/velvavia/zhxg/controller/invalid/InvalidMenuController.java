/*
 * Serves REST endpoints under /menu and /api/menu that read and maintain function definitions,
 * menus, jobs, job-to-user grants and job-to-role grants. Deletion is soft: rows get isDeleted = 1
 * and stay in the table, and the list queries filter on isDeleted = 0. Each handler builds a
 * MyBatis-Plus wrapper and runs it through an injected service or mapper. It then wraps the result
 * in ApiResp. Failed checks are raised as ApiException. No request state is kept between calls
 * beyond the injected beans.
 */
package com.velvavia.zhxg.controller.invalid;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigFunc;
import com.velvavia.core.pojos.dao.CoreJob;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.service.CoreConfigService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.mapper.CoreJobFuncMapper;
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

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handlers share the five injected beans below and keep nothing else in fields, so each request
 * stands alone.
 */
@RestController
@RequestMapping({"/menu", "/api/menu"})
public class InvalidMenuController {

    // Reads and writes CoreModeMenu rows for the menu endpoints.
    @Resource
    CoreMenuService coreMenuService;
    // Besides its own mapper, supplies the job-user mapper and the job service that the job
    // endpoints use.
    @Resource
    CoreUserService coreUserService;
    // Used here only for its function mapper over CoreConfigFunc rows.
    @Resource
    CoreConfigService coreConfigService;
    // Reads CoreJobFunc rows, which link a job to a function.
    @Resource
    CoreJobFuncService coreJobFuncService;
    // The job-role endpoints write and read through this mapper directly.
    @Resource
    CoreJobRoleMapper coreJobRoleMapper;

    /**
     * 查询员工职位分配的功能列表
     *
     * @param dto service 服务服务;jobId 职位id
     * @return 赋予权限的菜单
     */
    @GetMapping("/func/job")
    public ApiResp<List<CoreConfigFuncVo>> funcJob(CoreConfigFuncDTO dto) {
        // Builds the top level of a two-level tree. Grouping by service collapses the enabled
        // (isUsed = 1), non-deleted functions into one row per service, and each row becomes a
        // group node.
        LambdaQueryWrapper<CoreConfigFunc> queryWrapper1 = new TLambdaQueryWrapper<CoreConfigFunc>()
                .eqNotEmpty(CoreConfigFunc::getService, dto.getService())
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreConfigFunc::getIsUsed, 1)
                .groupBy(CoreConfigFunc::getService);
        List<CoreConfigFunc> coreConfigFuncs = coreConfigService.getFuncMapper().selectList(queryWrapper1);
        // Copies into VOs so each group can carry a child list and an isChoose flag.
        List<CoreConfigFuncVo> coreConfigFuncVos = BeanUtil.copyToList(coreConfigFuncs, CoreConfigFuncVo.class);
        for (CoreConfigFuncVo coreConfigFunc : coreConfigFuncVos) {
            // Children of a group are every non-deleted function of the same service. The isUsed
            // filter applied to the groups is not applied here, so disabled functions still appear
            // as children.
            List<CoreConfigFunc> coreConfigFuncs1 = coreConfigService.getFuncMapper().selectList(new LambdaQueryWrapper<CoreConfigFunc>()
                    .eq(DaoBase::getIsDeleted, 0)//状态
                    .eq(CoreConfigFunc::getService, coreConfigFunc.getService())
            );
            List<CoreConfigFuncListVo> coreConfigFuncListVos = BeanUtil.copyToList(coreConfigFuncs1, CoreConfigFuncListVo.class);
            for (CoreConfigFuncListVo coreConfigFuncListVo : coreConfigFuncListVos) {
                // Looks for a live grant of this child function to the requested job. A match
                // marks the child as chosen, and a miss leaves isChoose at its copied value.
                LambdaQueryWrapper<CoreJobFunc> wrapper = new TLambdaQueryWrapper<CoreJobFunc>()
                        .eqNotEmpty(CoreJobFunc::getJobId, dto.getJobId())
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreJobFunc::getJobId, dto.getJobId())
                        .eq(CoreJobFunc::getFuncId, coreConfigFuncListVo.getId());
                // IService.getOne throws when the wrapper matches more than one row, so two live
                // grants of one function to one job make this request fail.
                CoreJobFunc one = coreJobFuncService.getOne(wrapper);
                if (ObjectUtil.isNotEmpty(one)) {
                    coreConfigFuncListVo.setIsChoose(1);
                }
            }
            // Attaches the children only after all of their flags are set.
            coreConfigFunc.setFuncListVos(coreConfigFuncListVos);
        }

        // This second pass marks whole groups. Each live grant of the job is resolved to its
        // function, and every group whose service equals that function's service gets isChoose =
        // 1. Example: one granted function of service "student" flags the "student" group, even
        // though its other children stay unchosen.
        LambdaQueryWrapper<CoreJobFunc> wrapper = new TLambdaQueryWrapper<CoreJobFunc>()
                .eqNotEmpty(CoreJobFunc::getJobId, dto.getJobId())
                .eq(DaoBase::getIsDeleted, 0);
        List<CoreJobFunc> coreJobFuncs = coreJobFuncService.getBaseMapper().selectList(wrapper);
        for (CoreJobFunc coreJobFunc : coreJobFuncs) {
            // Grants that point at a function id with no row are skipped.
            CoreConfigFunc coreConfigFunc = coreConfigService.getFuncMapper().selectById(coreJobFunc.getFuncId());
            if (ObjectUtil.isNotEmpty(coreConfigFunc)) {
                // StrUtil.equals compares null-safely, so a group and a function that both have a
                // null service still match.
                List<CoreConfigFuncVo> collect = coreConfigFuncVos.stream().filter(service -> StrUtil.equals(service.getService(), coreConfigFunc.getService())).collect(Collectors.toList());
                if (ObjectUtil.isNotEmpty(coreConfigFunc) && CollUtil.isNotEmpty(collect)) {
                    for (CoreConfigFuncVo coreConfigFuncVo : collect) {
                        coreConfigFuncVo.setIsChoose(1);
                    }
                }
            }
        }
        // Returns the groups with their children. Both levels carry isChoose flags set by the two
        // passes above.
        return ApiResp.respOK(coreConfigFuncVos);
    }


    /**
     * 功能列表查询
     */
    @GetMapping("/func/list")
    public ApiResp<List<CoreConfigFunc>> funcList(String service) {
        // Returns raw entities rather than VOs and excludes soft-deleted rows; unlike funcJob, it
        // applies no isUsed filter.
        LambdaQueryWrapper<CoreConfigFunc> wrapper = new TLambdaQueryWrapper<CoreConfigFunc>()
                .eqNotEmpty(CoreConfigFunc::getService, service)
                .eq(DaoBase::getIsDeleted, 0);
        return ApiResp.respOK(coreConfigService.getFuncMapper().selectList(wrapper));
    }

    /**
     * 查询员工方法的权限列表
     *
     * @param dto userId 用户id
     */
    @GetMapping("/user/func")
    public ApiResp<List<FuncListVo>> userFunc(IdDTO dto) {
        // The cu, cju, cj, cjf and ccf prefixes refer to table aliases in the funcList mapper SQL.
        // Requiring each alias to be live means a deleted job, grant or function hides the row.
        QueryWrapper<FuncListVo> wrapper = new QueryWrapper<>();
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cju.is_deleted", 0);
        wrapper.eq("cj.is_deleted", 0);
        wrapper.eq("cjf.is_deleted", 0);
        wrapper.eq("ccf.is_deleted", 0);
        // The user id is read from IdDTO.id, so callers pass the user id in the id field.
        wrapper.eq("cju.user_id", dto.getId());
        List<FuncListVo> funcListVos = coreUserService.getBaseMapper().funcList(wrapper);
        return ApiResp.respOK(funcListVos);
    }


    /**
     * 添加功能，已存在时不做修改
     *
     * @param dto 入参
     * @return 新增结果
     */
    @PostMapping("/func/insert")
    public ApiResp<String> funcEdit(@RequestBody @Valid ConfigFuncDTO dto) {
        // The whole DTO is copied, including its id. The existence check below therefore looks up
        // the same id that would be inserted.
        CoreConfigFunc coreConfigFunc = BeanUtil.copyProperties(dto, CoreConfigFunc.class);
        CoreConfigFunc coreConfigFunc1 = coreConfigService.getFuncMapper().selectById(dto.getId());
        // Inserts only when no row has this id. An existing function is left unchanged, and the
        // call reports success either way.
        if (ObjectUtil.isEmpty(coreConfigFunc1)) {
            coreConfigService.getFuncMapper().insert(coreConfigFunc);
        }
        return ApiResp.respOK("");
    }

    /**
     * 查询职位下已分配的员工
     *
     * @return 已分配的员工职位记录
     */
    @GetMapping("/job/have/user")
    public ApiResp<List<CoreJobUser>> jobUser(@Valid IdDTO dto) {
        // Returns the raw job-user link rows for the job id, not user details.
        List<CoreJobUser> userList = coreUserService.getCoreJobUserMapper().selectList(new LambdaQueryWrapper<CoreJobUser>()
                .eq(DaoBase::getIsDeleted, 0)//状态
                .eq(CoreJobUser::getJobId, dto.getId()));
        return ApiResp.respOK(userList);
    }

    /**
     * 员工职位分配列表
     *
     * @param dto jobId 职位id;page 页码;pageSize 分页显示条数;like 对姓名和学号的模糊查询
     * @return 分页结果
     */
    @GetMapping("/job/user/list")
    public ApiResp<List<JobUserListVo>> jobUserList(JobUserListDTO dto) {
        //内置职位在员工授权列表中不可见
        QueryWrapper<CoreUser> wrapper = new TQueryWrapper<CoreUser>()
                .eqNotEmpty("job_id", dto.getJobId())
                .eq("cu.is_deleted", 0)
                .eq("cju.is_deleted", 0)
                .eq("cj.is_deleted", 0)
                .notIn("cju.job_id", CollUtil.newArrayList("class_fdy", "school_leader", "depart_leader", "class_bgb", "class_bzr"))
                .orderByDesc("cju.id");
        // Adds the request's fuzzy-match text on the cu.no and cu.name columns to the same
        // wrapper.
        dto.likeColumns(wrapper, "cu.no", "cu.name");
        // Paging comes from dto.pageObj(). The response carries this page's records together with
        // the total match count.
        Page<JobUserListVo> page = coreUserService.getBaseMapper().jobUserList(dto.pageObj(), wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 保存人员授权
     *
     * @param jobUser userId 逗号分隔的用户id;jobId 职位id
     */
    @PostMapping("/job/user/save")
    @OperationLog(title = "用户授权", subject = "人员授权")
    public ApiResp<String> jobUserSave(@RequestBody CoreJobUser jobUser) {
        // Both fields are required. userId may hold several ids separated by commas.
        if (StrUtil.isEmpty(jobUser.getUserId()) || StrUtil.isEmpty(jobUser.getJobId())) {
            throw new ApiException("人员信息不完整");
        }
        // Example: "u1,u2" gives two passes, each checking and inserting one grant of the same
        // job.
        List<String> split = StrUtil.split(jobUser.getUserId(), ",");
        for (String userId : split) {
            // A live grant of the same user to the same job aborts the request with 重复添加. Ids
            // earlier in the list have already been inserted by the time that exception is thrown.
            CoreJobUser user = coreUserService.getCoreJobUserMapper().selectOne(new LambdaQueryWrapper<CoreJobUser>()
                    .eq(CoreJobUser::getUserId, userId)
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(CoreJobUser::getJobId, jobUser.getJobId())
                    .last("limit 1"));
            if (ObjectUtil.isNotEmpty(user)) {
                throw new ApiException("重复添加");
            }
            // The same entity object is reused for every id. Clearing id makes each insert create
            // a new row instead of carrying the id generated by the previous insert.
            jobUser.setId(null);
            jobUser.setUserId(userId);
            coreUserService.getCoreJobUserMapper().insert(jobUser);
        }
        return ApiResp.respOK("");
    }

    /**
     * 删除人员授权
     *
     * @param dto 授权id
     * @return 删除结果
     */
    @PostMapping("/job/user/del")
    @OperationLog(title = "用户授权", subject = "人员授权删除")
    public ApiResp<String> jobUserDel(@Valid @RequestBody IdDTO dto) {
        // selectById does not check isDeleted, so deleting an already deleted grant finds the row
        // and succeeds again.
        CoreJobUser user = coreUserService.getCoreJobUserMapper().selectById(dto.getId());
        if (ObjectUtil.isEmpty(user)) {
            throw new ApiException("编号有误");
        }
        // Soft delete: the row stays, but the live-row queries no longer return it.
        user.setIsDeleted(1);
        coreUserService.getCoreJobUserMapper().updateById(user);

        return ApiResp.respOK("");
    }

    /**
     * 删除职位
     *
     * @param dto 职位id
     * @return 删除结果
     */
    @PostMapping("/job/del")
    @OperationLog(title = "职位管理", subject = "删除职位")
    public ApiResp<String> jobDel(@Valid @RequestBody IdDTO dto) {
        // The checks run in order: the id must exist, the job must not be a system job, and no
        // live grant may reference it. Only then is anything written.
        CoreJob byId = coreUserService.getCoreJobService().getById(dto.getId());
        if (ObjectUtil.isEmpty(byId)) {
            throw new ApiException("编号有误");
        }
        // System jobs, those with isSystem equal to 1, are never deletable through this endpoint.
        if (byId.getIsSystem() == 1) {
            throw new ApiException("无法删除系统原有基础职位");
        }
        // Only live grants block deletion. Grants already flagged as deleted do not count.
        Long count = coreUserService.getCoreJobUserMapper().selectCount(new LambdaQueryWrapper<CoreJobUser>()
                .eq(CoreJobUser::getJobId, dto.getId())
                .eq(DaoBase::getIsDeleted, 0)
        );
        if (count > 0) {
            throw new ApiException("当前角色有用户关联，请检查后删除");
        }
        // The job is soft-deleted first, and then every CoreJobUser row for it is flagged deleted.
        // The empty CoreJobUser passed to update contributes no columns, so only the wrapper's set
        // clause changes data.
        byId.setIsDeleted(1);
        coreUserService.getCoreJobService().updateById(byId);

        //删除该职位的所有人员授权
        coreUserService.getCoreJobUserMapper().update(new CoreJobUser(), new LambdaUpdateWrapper<CoreJobUser>()
                .set(DaoBase::getIsDeleted, 1)
                .eq(CoreJobUser::getJobId, dto.getId()));
        return ApiResp.respOK("");
    }

    /**
     * 编辑职位
     *
     * @param coreJob 职位信息，无id时新增
     * @return 编辑结果
     */
    @PostMapping("/job/edit")
    @OperationLog(title = "职位管理", subject = "编辑职位")
    public ApiResp<String> jobSave(@RequestBody CoreJob coreJob) {
        // A name is required for both create and edit.
        if (StrUtil.isEmpty(coreJob.getName())) {
            throw new ApiException("需要名字");
        }
        // A blank id means a new job, which is never a system job. For edits, isSystem is passed
        // through from the request.
        if (StrUtil.isEmpty(coreJob.getId())) {
            coreJob.setIsSystem(0);
        }

        // This wrapper is used only for its where conditions. It searches for another live job
        // with the same name. When editing, ne on the id excludes the job itself. Example: saving
        // job A under its current name matches nothing and passes.
        LambdaUpdateWrapper<CoreJob> wrapper = new LambdaUpdateWrapper<CoreJob>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreJob::getName, coreJob.getName());
        if (StrUtil.isNotEmpty(coreJob.getId())) {
            wrapper.ne(DaoBase::getId, coreJob.getId());
        }
        // getOne also throws if several live jobs already share this name.
        CoreJob one = coreUserService.getCoreJobService().getOne(wrapper);
        if (ObjectUtil.isNotEmpty(one)) {
            throw new ApiException("名字重复");
        }
        // saveOrUpdate inserts or updates depending on the id, which was checked above.
        coreUserService.getCoreJobService().saveOrUpdate(coreJob);
        return ApiResp.respOK("");
    }

    // Creates a menu only when no live menu has the same no. An existing menu is not changed, and
    // the response is the same either way.
    @PostMapping("/edit")
    @TokenIgnore
    @OperationLog(title = "菜单管理", subject = "编辑模块")
    public ApiResp<String> menuEdit(@Valid @RequestBody MenuEditDTO dto) {
        CoreModeMenu menu = coreMenuService.getOne(new LambdaQueryWrapper<CoreModeMenu>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreModeMenu::getNo, dto.getNo())
                .last("limit 1"));
        if (menu == null) {
            CoreModeMenu organ = BeanUtil.copyProperties(dto, CoreModeMenu.class);
            // The primary key is taken from no, which ties a menu's id to its number.
            organ.setId(organ.getNo());
            coreMenuService.save(organ);
        }
        return ApiResp.respOK("");
    }

    /**
     * 菜单列表
     *
     * @return 查询结果
     */
    @GetMapping("/list")
    public ApiResp<List<CoreModeMenu>> menuList(MenuListDTO dto) {
        // Each filter comes from the request, only live menus are returned, and the list is sorted
        // by sort ascending.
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

    // Soft-deletes the menu with this id whatever its current state. The update's result is not
    // checked, so an unknown id still returns success.
    @PostMapping("/del")
    @OperationLog(title = "菜单管理", subject = "删除菜单")
    public ApiResp<String> menuList(@Valid @RequestBody IdDTO dto) {
        coreMenuService.update(new LambdaUpdateWrapper<CoreModeMenu>()
                .eq(DaoBase::getId, dto.getId())
                .set(DaoBase::getIsDeleted, 1));
        return ApiResp.respOK("");
    }

    /**
     * 保存分配角色
     *
     * @param dto jobId:职位id;roleId:角色id列表
     * @return 分配结果
     */
    @PostMapping("/job/role/save")
    @OperationLog(title = "职位管理", subject = "分配角色")
    public ApiResp<String> jobRoleSave(@Valid @RequestBody JobRoleSaveDTO dto) {
        // 1.删除当前职位所拥有的角色
        coreJobRoleMapper.update(new CoreJobRole(), new LambdaUpdateWrapper<CoreJobRole>()
                .eq(CoreJobRole::getJobId, dto.getJobId())
                .set(DaoBase::getIsDeleted, 1));

        // 2.分配授权的角色
        dto.getRoleId().forEach(e -> {
            // Each role id becomes a new row. Earlier rows for the job were flagged deleted above
            // rather than reused, so every save adds fresh rows, and an empty list leaves the job
            // with no live roles.
            CoreJobRole jobRole = new CoreJobRole();
            jobRole.setJobId(dto.getJobId());
            jobRole.setRoleId(e);
            // isDeleted is set explicitly so the new link counts as live in jobRoleList.
            jobRole.setIsDeleted(0);
            coreJobRoleMapper.insert(jobRole);
        });
        // 3.返回成功响应
        return ApiResp.respOK("");
    }

    /**
     * 查询当前职位绑定的所有角色Id列表
     *
     * @param dto id: 要查询的职位Id
     * @return 角色id列表
     */
    @GetMapping("/job/role/list")
    @OperationLog(title = "职位管理", subject = "分配角色")
    public ApiResp<List<String>> jobRoleList(@Valid com.velvavia.core.pojos.dto.IdDTO dto) {
        // Reads the live role links for the job. This endpoint takes the IdDTO from the core
        // package, not the local one used elsewhere in this controller.
        List<CoreJobRole> roles = coreJobRoleMapper.selectList(new LambdaQueryWrapper<CoreJobRole>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreJobRole::getJobId, dto.getId()));
        // With ignoreNull set to true, CollUtil.map drops null role ids from the returned list.
        return ApiResp.respOK(CollUtil.map(roles, CoreJobRole::getRoleId, true));
    }

}
