/*
 * Keeps a tree of student dynamics, where each row names its parent by id and an empty parent
 * marks a root, and links students to it through CoreUser's dynamic id. dynamicList loads both
 * tables once, traversal builds the tree top-down and getNum sums student counts bottom-up.
 * Delete, edit and paged child listing act on single rows with soft-delete flags. importDynamic
 * resolves names or slash paths from Excel rows to dynamic ids, batch-updates students, saves an
 * operation per student and exports failed rows.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.mapper.CoreUserDynamicMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamic;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamicOperation;
import com.velvavia.zhxg.pojos.dto.DynamicEditDto;
import com.velvavia.zhxg.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dto.IdPageDTO;
import com.velvavia.zhxg.pojos.vo.ImportDynamicDto;
import com.velvavia.zhxg.pojos.vo.manager.core.UserDynamicListVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 *
 * <p>
 * 学生动态 服务实现类
 * </p>
 *
 */
@Service
public class CoreUserDynamicService extends  ServiceImpl<CoreUserDynamicMapper, CoreUserDynamic> {

    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreLogService coreLogService;
    @Resource
    CoreUserDynamicOperationService coreUserDynamicOperationService;



    /**
     * Returns one entry per root, with nested children and num set to a student count, assembled
     * in memory from two full-table loads.
     */
    public List<UserDynamicListVo> dynamicList() {
        List<CoreUser> userList = coreUserService.list(
                new LambdaQueryWrapper<CoreUser>()
                        .eq(CoreUser::getIsDeleted, 0)
                        .isNotNull(CoreUser::getDynamicId)
        );
        // groupingBy rejects null keys, which the isNotNull condition keeps out.
        Map<String, List<CoreUser>> userMapGroupByDynamicId = userList.stream().collect(Collectors.groupingBy(CoreUser::getDynamicId));

        List<UserDynamicListVo> vos=new ArrayList<>();

        // Ascending creation time sets the order of roots and, since groupingBy keeps encounter
        // order, of siblings in each children list.
        List<CoreUserDynamic> dynamicList = list(
                new LambdaQueryWrapper<CoreUserDynamic>()
                        .eq(CoreUserDynamic::getIsDeleted, 0)
                        .orderByAsc(CoreUserDynamic::getCreateTime)
        );
        //有父目录的动态，按父目录分组
        Map<String, List<CoreUserDynamic>> sons=dynamicList.stream().filter(l->StrUtil.isNotEmpty(l.getParent())).collect(Collectors.groupingBy(CoreUserDynamic::getParent));
        // Only rows with an empty parent start a tree; any other row appears only when reached
        // through its parent's entry in sons.
        for (CoreUserDynamic coreUserDynamic : dynamicList) {
            //是否父目录
            if (StrUtil.isEmpty(coreUserDynamic.getParent())){
                //查找pid
                List<CoreUserDynamic> sonList = sons.getOrDefault(coreUserDynamic.getId(), new ArrayList<>());
                // A root with no children copies an empty list, and traversal then loops over
                // nothing.
                List<UserDynamicListVo> childrens = BeanUtil.copyToList(sonList, UserDynamicListVo.class);
                UserDynamicListVo userDynamicListVo = BeanUtil.copyProperties(coreUserDynamic, UserDynamicListVo.class);
                // traversal fills the children of the object passed as parent and returns that
                // same object.
                UserDynamicListVo traversal = traversal(childrens, sons,userDynamicListVo,userMapGroupByDynamicId);
                userDynamicListVo.setChildren(traversal.getChildren());
                // A root without children gets its count here; one with children gets num from
                // getNum.
                if (CollUtil.isEmpty(sonList)){
                    userDynamicListVo.setNum(userMapGroupByDynamicId.getOrDefault(coreUserDynamic.getId(), new ArrayList<>()).size());
                }
                vos.add(userDynamicListVo);
            }
        }
        // Counts are summed after the whole tree exists, since a parent's num needs all its
        // descendants; a root whose two leaves hold 3 and 2 students gets 5.
        for (UserDynamicListVo vo : vos) {
            getNum(vo);
        }
        return vos;
    }

    /**
     * Recursively replaces each node's num with the sum of its children's and returns it; a leaf
     * returns the count set in traversal, so students assigned directly to a node with children
     * are not counted.
     */
    public Integer getNum(UserDynamicListVo userDynamicListVo){
        if (CollUtil.isNotEmpty(userDynamicListVo.getChildren())){
            Integer num=0;
            for (UserDynamicListVo child : userDynamicListVo.getChildren()) {
                num=num+getNum(child);
            }
            userDynamicListVo.setNum(num);
        }
        return userDynamicListVo.getNum();
    }

    /*
    * 父结构组装
    * */
    private UserDynamicListVo traversal(List<UserDynamicListVo> userDynamicListVos,
                                        Map<String, List<CoreUserDynamic>> sons,
                                        UserDynamicListVo parent, Map<String, List<CoreUser>> userMapGroupByDynamicId) {
        // Each child with entries in sons is recursed into as a fresh copy; each child without
        // becomes a leaf whose num is its number of assigned students, 0 if none.
        List<UserDynamicListVo> returnList=new ArrayList<>();
        for (UserDynamicListVo dynamicListVo : userDynamicListVos) {
            List<CoreUserDynamic> dynamicList1 = sons.get(dynamicListVo.getId());
            List<UserDynamicListVo> childrens=BeanUtil.copyToList(dynamicList1,UserDynamicListVo.class);
            UserDynamicListVo userDynamicListVo = BeanUtil.copyProperties(dynamicListVo, UserDynamicListVo.class);
            userDynamicListVo.setChildren(childrens);
            if (CollUtil.isNotEmpty(childrens)){
                //递归
                UserDynamicListVo traversal = traversal(childrens,sons, userDynamicListVo ,userMapGroupByDynamicId);
                returnList.add(traversal);
            }
            //无子节点，统计学生人数
            else{
                int size=0;
                List<CoreUser> coreUsers = userMapGroupByDynamicId.get(dynamicListVo.getId());
                if (CollUtil.isNotEmpty(coreUsers)){
                    size=coreUsers.size();
                }
                dynamicListVo.setNum(size);
                returnList.add(dynamicListVo);
            }
        }
        parent.setChildren(returnList);
        return parent;
    }

    /**
     * Refused when the dynamic is missing or any non-deleted student has a dynamic id among those
     * getSonDynamic returns for it.
     */
    public void delDynamic(IdDTO dto) {
        CoreUserDynamic dynamic = getById(dto.getId());
        if (ObjectUtil.isEmpty(dynamic)){
            throw new ApiException("不存在该学生动态");
        }
        List<String> sonDynamic = coreUserService.getSonDynamic(dto.getId());
        List<CoreUser> list = coreUserService.list(
                new LambdaQueryWrapper<CoreUser>()
                        .eq(CoreUser::getIsDeleted, 0)
                        .in(CoreUser::getDynamicId, sonDynamic)
        );
        if (CollUtil.isNotEmpty(list)){
            throw new ApiException("该标签下存在学生无法进行删除");
        }
        // Only this row is flagged; its child rows are not changed here.
        dynamic.setIsDeleted(1);
        updateById(dynamic);
    }

    /**
     * An empty id creates a new row; otherwise the stored row is loaded and the dto's properties
     * are copied over it before saveOrUpdate.
     */
    public void editDynamic(DynamicEditDto dto) {
        CoreUserDynamic coreUserDynamic = new CoreUserDynamic();
        if (StrUtil.isNotEmpty(dto.getId())){
            coreUserDynamic = getById(dto.getId());
            if (ObjectUtil.isEmpty(coreUserDynamic)){
                throw new ApiException("不存在该学生动态");
            }
        }
        //init
        BeanUtil.copyProperties(dto,coreUserDynamic);
        saveOrUpdate(coreUserDynamic);
    }

    /**
     * Pages non-deleted direct children of the given id, or roots when no id is given.
     */
    public Page<CoreUserDynamic> dynamicListByParent(IdPageDTO dto) {
        LambdaQueryWrapper<CoreUserDynamic> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CoreUserDynamic::getIsDeleted,0);
        wrapper.eq(StrUtil.isNotEmpty(dto.getId()),CoreUserDynamic::getParent,dto.getId());
        if (StrUtil.isEmpty(dto.getId())){
            // and() puts the OR in parentheses so is_deleted = 0 holds for both branches; roots
            // may have a null or an empty parent.
            wrapper.and(e->{
               e.isNull(CoreUserDynamic::getParent).or()
                       .eq(CoreUserDynamic::getParent,"");
            });
        }
        return page(dto.pageObj(),wrapper);
    }

    /**
     * Returns the id of the process record CoreLogService creates; failing rows are collected for
     * a failure sheet rather than stopping the import.
     */
    public String importDynamic(List<ImportDynamicDto> dataList, String userId) {
        if (CollUtil.isEmpty(dataList)){
            throw new ApiException("excel不存在数据");
        }
        List<ImportDynamicDto> errorList=new ArrayList<>();
        List<String> nos = dataList.stream().map(ImportDynamicDto::getNo).collect(Collectors.toList());
        List<CoreUserDynamic> dynamicList = list(new LambdaQueryWrapper<CoreUserDynamic>()
                .eq(CoreUserDynamic::getIsDeleted, 0));
        List<CoreUser> updateUserList = coreUserService.list(
                new LambdaQueryWrapper<CoreUser>()
                        .eq(CoreUser::getIsDeleted, 0)
                        .in(CoreUser::getNo,nos)
        );
        // Keys are each loaded student's no, so a row whose number matches no non-deleted student
        // gets null.
        Map<Object, CoreUser> coreUserMapByNo = CollUtil.fieldValueMap(updateUserList, "no");
        List<CoreUser> needUpdateUserList=new ArrayList<>();
        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入学生动态", dataList, new ProcessImportConsumer<ImportDynamicDto>() {
            @Override
            public int accept(List<ImportDynamicDto> list) {
                for (ImportDynamicDto importDynamicDto : dataList) {
                    // Rows with the same number share one CoreUser object: a later row's dynamic
                    // overwrites the earlier one, and the object is added once per successful row.
                    CoreUser user=coreUserMapByNo.get(importDynamicDto.getNo());
                    try {
                        Validator.validateNotNull(user,"系统内不存在该学号学生");
                        // Segments resolve in turn: the first matches any dynamic by name, each
                        // later one must also have the previous segment's id as parent. "A/B"
                        // finds A, then the B under A, leaving the student with B's id.
                        if (StrUtil.contains(importDynamicDto.getDynamicName(), "/")) {
                            String[] split = importDynamicDto.getDynamicName().split("/");
                            String parent="";
                            for (String s : split) {
                                CoreUserDynamic coreUserDynamic = null;
                                if (StrUtil.isEmpty(parent)){
                                     coreUserDynamic = CollUtil.findOne(dynamicList, l ->StrUtil.equals(s, l.getName()));
                                }
                                else {
                                    String finalParent = parent;
                                    coreUserDynamic = CollUtil.findOne(dynamicList, l ->StrUtil.equals(s, l.getName())&&StrUtil.equals(finalParent,l.getParent()));
                                }
                                Validator.validateNotNull(coreUserDynamic,"学生动态填写错误");
                                parent=coreUserDynamic.getId();
                                user.setDynamicId(coreUserDynamic.getId());
                            }
                            needUpdateUserList.add(user);
                        }
                        else{
                            // Without a slash, the first dynamic with that name is taken, whatever
                            // its level.
                            CoreUserDynamic coreUserDynamic = CollUtil.findOne(dynamicList, l -> StrUtil.equals(importDynamicDto.getDynamicName(), l.getName()));
                            Validator.validateNotNull(coreUserDynamic,"学生动态填写错误");
                            user.setDynamicId(coreUserDynamic.getId());
                            needUpdateUserList.add(user);
                        }
                    }catch (ValidateException e){
                        // The row keeps the check's message and the loop moves on to the next row.
                        importDynamicDto.setError(e.getMessage());
                        errorList.add(importDynamicDto);
                    }
                }
                if (CollUtil.isNotEmpty(needUpdateUserList)){
                    coreUserService.getBaseMapper().updateBatchDynamic(needUpdateUserList);
                }
                // One operation record is saved per updated student; it records who made the
                // import.
                for (CoreUser coreUser : needUpdateUserList) {
                    CoreUserDynamicOperation operation=new CoreUserDynamicOperation();
                    operation.setUserId(userId);
                    operation.setTargetId(coreUser.getId());
                    coreUserDynamicOperationService.save(operation);
                }
                return needUpdateUserList.size();
            }

            // Reads errorList, which accept fills, so it only has content after accept runs;
            // returns an empty string when no row failed, otherwise the HTTP path of a new xlsx of
            // failed rows.
            @Override
            public String getFailFile() {
                String httpPath="";
                if (CollUtil.isNotEmpty(errorList)){
                    FileUploadPath errorExport = FileUploadPath.random("xlsx");
                    EasyExcelFactory.write(errorExport.getAbsolutePath(),ImportDynamicDto.class)
                            .sheet("导入学生动态失败数据")
                            .doWrite(errorList);
                    httpPath=errorExport.getHttpPath();
                }
                return httpPath;
            }
        });
        return coreLogProcess.getId();
    }
}
