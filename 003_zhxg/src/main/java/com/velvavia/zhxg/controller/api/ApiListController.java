/*
 * Serves read-only GET list endpoints under /api/list, binding query-string parameters into DTOs
 * and returning rows together with a total count where the source is paged. Five handlers delegate
 * paging to CoreUserService or sub-services reached through its getters. The school and function
 * lists build their MyBatis-Plus conditions here instead. The counselor list is the only handler
 * that enriches each row, taking department data from RedisDataService one user at a time.
 */
package com.velvavia.zhxg.controller.api;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeGrade;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.NoDTO;
import com.velvavia.zhxg.pojos.dto.manager.grade.GradeListDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.TypeListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.TeacherListDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.UserListDTO;
import com.velvavia.zhxg.pojos.vo.FdyInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;
import com.velvavia.zhxg.pojos.vo.manager.user.FuncListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.TeacherListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserListVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserTeacherVo;
import com.velvavia.zhxg.service.CoreOrganSchoolService;
import com.velvavia.zhxg.service.CoreUserLeaderService;
import com.velvavia.zhxg.service.CoreUserService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/list")
@TokenIgnore
public class ApiListController {

    @Resource
    CoreUserService coreUserService;

    @Resource
    CoreOrganSchoolService coreOrganSchoolService;

    @Resource
    CoreUserLeaderService coreUserLeaderService;

    /**
     * Used only by fdy, to read each counselor's cached user record for department number and
     * name.
     */
    @Resource
    RedisDataService redisDataService;

    /**
     * 年级列表
     */
    @GetMapping("/grade")
    public ApiResp<List<CoreModeGrade>> gradeList(GradeListDTO dto){
        Page<CoreModeGrade> page = coreUserService.getScGradeService().gradeList(dto);
        // The two-argument respOK carries the current page's rows plus the total match count, so
        // clients can paginate; the other paged handlers follow the same pattern.
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 组织列表
     */
    @GetMapping( "/organ")
    public ApiResp<List<OrganPageVo>> organList(OrganDTO dto){
        Page<OrganPageVo> pge = coreUserService.getCoreModeOrganService().organPage(dto);
        return ApiResp.respOK(pge.getRecords(),pge.getTotal());
    }

    /**
     * 教师列表
     */
    @GetMapping( "/teacher")
    public ApiResp<List<TeacherListVo>> teacherList(TeacherListDTO dto){
        Page<TeacherListVo> page = coreUserService.teacherList(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 用户列表
     */
    @GetMapping( "/student")
    public ApiResp<List<UserListVo>> userList(UserListDTO dto){
        Page<UserListVo> page = coreUserService.studentList(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 用户类型列表
     */
    @GetMapping("/type")
    public ApiResp<List<CoreUserType>> typeList(TypeListDTO dto){
        Page<CoreUserType> page = coreUserService.getCoreUserTypeService().typeList(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 学校列表
     */
    @GetMapping("/school/list")
    @TokenIgnore
    public ApiResp<List<CoreModeOrganSchool>> schoolList(NoDTO dto){
        // Conditions combine an optional school number, the soft-delete flag and name matching
        // added by dto.likeColumns, then paging comes from dto.pageObj().
        QueryWrapper<CoreModeOrganSchool> wrapper = new TQueryWrapper<CoreModeOrganSchool>()
                .eqNotEmpty("no",dto.getNo());
        // Only rows with is_deleted 0 are listed; the same flag filters every table queried in
        // these controllers.
        wrapper.eq("is_deleted",0);
        dto.likeColumns(wrapper,"name");
        Page<CoreModeOrganSchool> page = coreOrganSchoolService.page(dto.pageObj(),wrapper);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 辅导员
     */
    @GetMapping("/fdy")
    public ApiResp<List<FdyInfoVo>> fdy(PageDTO dto){

        // userTeacher takes a NoDTO, so only the keyword is copied from the incoming PageDTO; its
        // page number and size are not forwarded.
        NoDTO noDTO = new NoDTO();
        noDTO.setKeyword(dto.getKeyword());
        // A page size of -1 is the MyBatis-Plus value for an unlimited page, so every match comes
        // back in one list, and the response carries no total.
        noDTO.setPageSize(-1L);
        Page<UserTeacherVo> page = coreUserLeaderService.userTeacher(noDTO,"class_fdy");
        // copyToList maps each UserTeacherVo to a FdyInfoVo by matching property names; the organ
        // fields are filled in afterwards.
        List<FdyInfoVo> fdyInfoDTOS =  BeanUtil.copyToList(page.getRecords(),FdyInfoVo.class);

        for (FdyInfoVo fdyInfoDTO : fdyInfoDTOS) {
            // One cache lookup per counselor, keyed by user id; the department number and name
            // from that record become the row's organNo and organName.
            RedisUser user =redisDataService.getUser(fdyInfoDTO.getUserId(),false);
            fdyInfoDTO.setOrganNo(user.getDepartmentNo());
            fdyInfoDTO.setOrganName(user.getDepartmentName());
        }

        return  ApiResp.respOK(fdyInfoDTOS);
    }

    /**
     * 用户功能列表
     *
     * @param dto
     * @return
     */
    @GetMapping("/user/func")
    @TokenIgnore
    public ApiResp<List<FuncListVo>> userFunc(IdDTO dto) {
        // The aliases cu, cju, cj, cjf and ccf must match those in the mapper's funcList SQL; each
        // joined table gets a soft-delete filter, and ccf.id is matched to the requested id.
        QueryWrapper<FuncListVo> wrapper = new QueryWrapper<>();

        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cju.is_deleted", 0);
        wrapper.eq("cj.is_deleted", 0);
        wrapper.eq("cjf.is_deleted", 0);
        wrapper.eq("ccf.is_deleted", 0);
        wrapper.eq("ccf.id", dto.getId());
        // The custom funcList query on the user mapper takes the wrapper as its WHERE clause; the
        // result is returned whole, without paging.
        List<FuncListVo> funcListVos = coreUserService.getBaseMapper().funcList(wrapper);
        return ApiResp.respOK(funcListVos);
    }


}
