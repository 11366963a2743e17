/*
 * Serves the admin endpoints under /manager/organ for three record kinds: schools, the
 * organization tree and the per-level display labels. Rows are never removed; deletes set
 * is_deleted to 1, and every lookup filters on is_deleted = 0. Deleting a school or an
 * organization also soft-deletes the CoreJobUser rows whose ext1 equals that record's no, so the
 * no must be read from the loaded entity before that update. Organization work goes through the
 * organ service and job-user mapper that coreOrganLeaderService exposes, while label rows use
 * their mapper directly.
 */
package com.velvavia.zhxg.controller.manager.old;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreModeOrganLevelMapper;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganLevel;
import com.velvavia.zhxg.pojos.dao.CoreModeOrganSchool;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.AdjustOrderDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDetailsVo;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganTypeDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.UpdateParentDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.leader.OrganLeveDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.school.SchoolEditDTO;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;
import com.velvavia.zhxg.service.CoreOrganLeaderService;
import com.velvavia.zhxg.service.CoreOrganSchoolService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/manager/organ")
@RestController
public class ManagerOrganController {

    /**
     * Backs the school list, delete and edit endpoints through its paging, lookup and save
     * methods.
     */
    @Resource
    CoreOrganSchoolService coreOrganSchoolService;

    /**
     * Serves as the route to both the organization service and the job-user mapper, so it is used
     * by nearly every endpoint here.
     */
    @Resource
    CoreOrganLeaderService coreOrganLeaderService;

    /**
     * Reads and writes the label rows that name each organization level.
     */
    @Resource
    CoreModeOrganLevelMapper coreModeOrganLevelMapper;

    /**
     * 学校管理
     */
    @GetMapping("/school/list")
    public ApiResp<List<CoreModeOrganSchool>> schoolList(PageDTO dto) {
        // Only live schools are listed, with the name column matched through the page DTO's like
        // filter; the response carries this page's records plus the total count.
        QueryWrapper<CoreModeOrganSchool> wrapper = new QueryWrapper<>();
        wrapper.eq("is_deleted", 0);
        dto.likeColumns(wrapper, "name");
        Page<CoreModeOrganSchool> page = coreOrganSchoolService.page(dto.pageObj(), wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 学校管理删除学校
     */
    @PostMapping("/school/del")
    @OperationLog(title = "学校管理", subject = "删除学校")
    public ApiResp<String> schoolDel(@Valid @RequestBody IdDTO dto) {
        CoreModeOrganSchool organSchool = coreOrganSchoolService.getById(dto.getId());
        // An unknown id fails here before any update runs.
        if (ObjectUtil.isEmpty(organSchool)) {
            throw new ApiException("编号有误");
        }
        organSchool.setIsDeleted(1);
        coreOrganSchoolService.updateById(organSchool);
        // Only job users holding the school_leader job for this school's number are detached;
        // other members keyed by the same ext1 are left as they are.
        coreOrganLeaderService.getJobUserMapper().update(null, new UpdateWrapper<CoreJobUser>()
                .eq("ext1", organSchool.getNo()).eq("job_id", "school_leader").set("is_deleted", 1));
        return ApiResp.respOK("");
    }

    /**
     * 学校管理编辑学校
     */
    @PostMapping("/school/edit")
    @OperationLog(title = "学校管理", subject = "编辑学校")
    public ApiResp<String> schoolDel(@Valid @RequestBody SchoolEditDTO dto) {
        // The same endpoint adds and edits, chosen by whether the DTO carries an id; is_deleted is
        // forced to 0 in both cases.
        CoreModeOrganSchool school = BeanUtil.copyProperties(dto, CoreModeOrganSchool.class);
        school.setIsDeleted(0);
        if (StrUtil.isEmpty(dto.getId())) {
            // 新增
            QueryWrapper<CoreModeOrganSchool> queryWrapper = new QueryWrapper<>();
            // Reads the largest number among live schools, or '000' when there are none, so the
            // next number is that value plus one.
            queryWrapper.select("ifnull(max(no),'000') as max");
            queryWrapper.eq("is_deleted", 0);
            Map<String, Object> map = coreOrganSchoolService.getMap(queryWrapper);
            // Worked example: max "007" parses to 7, plus 1 gives "8", padded below to "008";
            // "099" gives "100" with no padding; "000" gives "001". Results of four or more digits
            // are kept unpadded.
            String value = String.valueOf(NumberUtil.parseInt("001") + NumberUtil.parseInt(map.get("max").toString()));
            String no = "001";
            if (value.length() == 2) {
                no = "0" + value;
            } else if (value.length() == 1) {
                no = "00" + value;
            } else {
                no = value;
            }
            school.setNo(no);
        }
        // With an id, saveOrUpdate updates the row from the copied DTO and this method assigns no
        // new number.
        coreOrganSchoolService.saveOrUpdate(school);
        return ApiResp.respOK("");
    }

    /**
     * 组织架构列表
     */
    @GetMapping("/list")
    public ApiResp<List<OrganPageVo>> listOrgan(@Valid OrganDTO dto) {

        // Paging, filtering and the row shape are handled by the organ service's organPage.
        Page<OrganPageVo> page = coreOrganLeaderService.getCoreModeOrganService().organPage(dto);

        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 组织架构 添加编辑
     */
    @PostMapping("/update")
    @OperationLog(title = "模块管理", subject = "添加/编辑组织")
    public ApiResp<String> updateOrgan(@Valid @RequestBody OrganTypeDTO dto) {
        CoreModeOrgan organ = BeanUtil.copyProperties(dto, CoreModeOrgan.class);
        // Level and isUsed must be present even on edit; level is unboxed further down, so this
        // check also guards against a null there.
        if (ObjectUtil.isEmpty(organ.getLevel()) || ObjectUtil.isEmpty(organ.getIsUsed())) {
            throw new ApiException("字段不能为空");
        }
        // 组织名称不能重复
        QueryWrapper<CoreModeOrgan> wrapper = new QueryWrapper<>();
        wrapper.eq("is_deleted", 0);
        wrapper.eq("name", dto.getName());
        // 编辑时排除自身
        if (StrUtil.isNotEmpty(dto.getId())) {
            wrapper.ne("id", dto.getId());
        }
        wrapper.last("limit 1");
        CoreModeOrgan modeOrgan = coreOrganLeaderService.getCoreModeOrganService().getOne(wrapper);
        if (ObjectUtil.isNotEmpty(modeOrgan)) {
            throw new ApiException(dto.getName() + "已存在，请勿重复添加");
        }
        // A missing parent, such as for a top-level organization, is replaced by an empty entity,
        // so setNumber then receives a null number and a null id.
        CoreModeOrgan one = coreOrganLeaderService.getCoreModeOrganService().getOne(new LambdaQueryWrapper<CoreModeOrgan>()
                .eq(CoreModeOrgan::getIsDeleted, 0)
                .eq(CoreModeOrgan::getId, dto.getParent()).last("limit 1"));
        if (ObjectUtil.isEmpty(one)) {
            one = new CoreModeOrgan();
        }
        //编号
        if (ObjectUtil.isEmpty(organ.getId())) {
            organ.setIsUsed(1);
            organ.setNo(coreOrganLeaderService.getCoreModeOrganService().setNumber(one.getNo(), one.getId()));
            if (StrUtil.isEmpty(dto.getSort())){
                // Without a given sort, a new entry goes after the highest sort among live
                // organizations of the same level, e.g. max 4 gives 5.
                organ.setSort(coreOrganLeaderService.getCoreModeOrganService().getBaseMapper().max(new LambdaQueryWrapper<CoreModeOrgan>()
                        .eq(CoreModeOrgan::getIsDeleted, 0)
                        .eq(CoreModeOrgan::getLevel,organ.getLevel())) + 1);
            }else {
                organ.setSort(Convert.toInt(dto.getSort()));
            }
        }
        // Levels above 1 always get type 2; a level-1 record keeps the type copied from the DTO.
        if (organ.getLevel() > 1) {
            organ.setType(2);
        }
            // A level-1 organization always has its parent cleared, whatever parent the request
            // sent.
            if (dto.getLevel() == 1){
                //一级组织没有父级
            organ.setParent("");
        }
        coreOrganLeaderService.getCoreModeOrganService().saveOrUpdate(organ);
        return ApiResp.respOK("");
    }

    /**
     * 删除部门
     */
    @PostMapping("/del")
    @OperationLog(title = "模块管理", subject = "删除组织")
    public ApiResp<String> delOrgan(@Valid @RequestBody IdDTO dto) {
        // Counts live children, meaning rows whose parent is this id; any child blocks the delete.
        long count = coreOrganLeaderService.getCoreModeOrganService().count(new LambdaQueryWrapper<CoreModeOrgan>()
                .eq(CoreModeOrgan::getIsDeleted, 0).eq(CoreModeOrgan::getParent, dto.getId()));
        CoreModeOrgan organ = coreOrganLeaderService.getCoreModeOrganService().getById(dto.getId());
        if (ObjectUtil.isEmpty(organ)) {
            throw new ApiException("编号有误");
        }
        if (count > 0) {
            // The message names the level-1 case as a college with majors and every other level as
            // a major with classes.
            throw new ApiException(organ.getLevel() == 1 ? "该学院下面存在专业无法删除" : "该专业下面存在班级无法删除");
        }
        organ.setIsDeleted(1);
        coreOrganLeaderService.getCoreModeOrganService().updateById(organ);
        //退出关联组织内成员
        coreOrganLeaderService.getJobUserMapper().update(null, new LambdaUpdateWrapper<CoreJobUser>().eq(CoreJobUser::getExt1, organ.getNo()).ne(CoreJobUser::getJobId, "school_leader").set(CoreJobUser::getIsDeleted, 1));
        return ApiResp.respOK("");
    }

    /**
     * 部门禁用  启用
     */
    @PostMapping("/status")
    @OperationLog(title = "模块管理", subject = "禁用/启用组织")
    public ApiResp<String> statusOrgan(@Valid @RequestBody IdDTO dto) {
        CoreModeOrgan byId = coreOrganLeaderService.getCoreModeOrganService().getById(dto.getId());
        if (ObjectUtil.isNotEmpty(byId)) {
            // Flips isUsed between 1 and 0: 1 - 1 = 0 and 1 - 0 = 1. An unknown id changes nothing
            // and still returns OK.
            byId.setIsUsed(1 - byId.getIsUsed());
            coreOrganLeaderService.getCoreModeOrganService().updateById(byId);
        }
        return ApiResp.respOK("");
    }

    /**
     * 上移下移
     */
    @PostMapping("/adjust/order")
    @OperationLog(title = "模块管理", subject = "上移/下移组织")
    public ApiResp<String> adjustOrder(@Valid @RequestBody AdjustOrderDTO dto) {
        // Reordering rules live in the organ service's adjustOrder.
        coreOrganLeaderService.getCoreModeOrganService().adjustOrder(dto);
        return ApiResp.respOK("");
    }

    /**
     * 更改所属父级
     */
    @PostMapping("/update/parent")
    @OperationLog(title = "模块管理", subject = "修改所属父级")
    public ApiResp<String> updateParent(@Valid @RequestBody UpdateParentDTO dto) {
        // Moving a node to another parent is done entirely by the organ service's updateParent.
        coreOrganLeaderService.getCoreModeOrganService().updateParent(dto);
        return ApiResp.respOK("");
    }

    /**
     * 部门详情
     */
    @GetMapping("/organ/details")
    public ApiResp<OrganDetailsVo> details(@Valid IdDTO dto) {
        // The detail view comes from the organ mapper's details query for this id.
        OrganDetailsVo vo = coreOrganLeaderService.getCoreModeOrganService().getBaseMapper().details(dto.getId());
        return ApiResp.respOK(vo);
    }

    /**
     * 组织架构页面显示文字 查询列表
     */
    @GetMapping("/level/list")
    public ApiResp<List<CoreModeOrganLevel>> levelList(PageDTO dto) {
        // The keyword is matched against both name and explain, and the newest labels come first.
        LambdaQueryWrapper<CoreModeOrganLevel> wrapper = new TLambdaQueryWrapper<CoreModeOrganLevel>()
                .likeColumns(dto, CoreModeOrganLevel::getName, CoreModeOrganLevel::getExplain)
                .eq(CoreModeOrganLevel::getIsDeleted, 0)
                .orderByDesc(CoreModeOrganLevel::getCreateTime);
        Page<CoreModeOrganLevel> page = coreModeOrganLevelMapper.selectPage(dto.pageObj(), wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 组织架构页面显示文字 添加编辑
     */
    @PostMapping("/level/edit")
    @OperationLog(title = "显示文字管理", subject = "添加/编辑显示文字")
    public ApiResp<String> levelEdit(@Valid @RequestBody OrganLeveDTO dto) {
        // Labels are keyed by level: the lookup uses only the level, so an edit overwrites the
        // live label for that level instead of one chosen by id.
        LambdaQueryWrapper<CoreModeOrganLevel> wrapper = new LambdaQueryWrapper<CoreModeOrganLevel>()
                .eq(CoreModeOrganLevel::getIsDeleted, 0)
                .eq(CoreModeOrganLevel::getLevel, dto.getLevel())
                .last("limit 1");
        CoreModeOrganLevel one = coreModeOrganLevelMapper.selectOne(wrapper);
        if (ObjectUtil.isEmpty(one)) {
            one = new CoreModeOrganLevel();
        }
        one.setLevel(dto.getLevel());
        one.setName(dto.getName());
        one.setExplain(dto.getExplain());
        // A row found above has an id and is updated; a freshly created one has none and is
        // inserted.
        if (StrUtil.isNotEmpty(one.getId())) {
            coreModeOrganLevelMapper.updateById(one);
        } else {
            coreModeOrganLevelMapper.insert(one);
        }
        return ApiResp.respOK("");
    }

    /**
     * 组织架构页面显示文字 删除
     */
    @PostMapping("/level/del")
    @OperationLog(title = "显示文字管理", subject = "删除显示文字")
    public ApiResp<String> levelDel(@Valid @RequestBody IdDTO dto) {
        // Only a live row with this id is marked deleted; an unknown or already deleted id updates
        // nothing and the call still returns OK.
        coreModeOrganLevelMapper.update(new CoreModeOrganLevel(), new LambdaUpdateWrapper<CoreModeOrganLevel>()
                .eq(CoreModeOrganLevel::getIsDeleted, 0)
                .eq(CoreModeOrganLevel::getId, dto.getId())
                .set(CoreModeOrganLevel::getIsDeleted, 1));
        return ApiResp.respOK("");
    }

}
