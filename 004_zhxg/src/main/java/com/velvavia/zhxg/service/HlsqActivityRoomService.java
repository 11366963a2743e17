/*
 * Manages activity room records and keeps a companion images table in step with them, where image
 * rows are tied to a room only by matching campus, building, room number and room name. Edits read
 * the old room first so its four values can locate the image rows to rewrite, creation inserts a
 * fresh image row, and batch deletion loads rooms before removing them so their image rows can be
 * found and deleted in one transaction. Paged listing converts entities to page VOs, and four
 * lookups return distinct non-blank values for a campus, building, room number and room name
 * cascade.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.HlsqActivityRoomMapper;
import com.velvavia.zhxg.mapper.HlsqImagesMapper;
import com.velvavia.zhxg.pojos.dao.HlsqActivityRoom;
import com.velvavia.zhxg.pojos.dao.HlsqImages;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqActivityRoomEditDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqActivityRoomPageDTO;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqActivityRoomDetailVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqActivityRoomPageVo;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * HlsqActivityRoomService
 *
 */
@Service
public class HlsqActivityRoomService extends ServiceImpl<HlsqActivityRoomMapper, HlsqActivityRoom> {
    /**
     * Used only for the images table; room rows go through the inherited service methods.
     */
    @Resource
    private HlsqImagesMapper hlsqImagesMapper;
    /**
     * 分页查询活动室列表
     *
     * @param dto 查询参数
     * @return 分页结果
     */
    public com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.velvavia.zhxg.pojos.vo.hlsq.HlsqActivityRoomPageVo> pageList(
            HlsqActivityRoomPageDTO dto) {
        // 构建查询条件
        com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<HlsqActivityRoom> queryWrapper =
                new com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<>();

        // 校区模糊查询
        if (cn.hutool.core.util.StrUtil.isNotBlank(dto.getCampus())) {
            // Each filter is added only when its value is non-blank, so an empty DTO lists every
            // room; campus and use unit match as substrings, the two status fields exactly.
            queryWrapper.like("campus", dto.getCampus());
        }

        // 使用单位
        if (cn.hutool.core.util.StrUtil.isNotBlank(dto.getUseUnit())) {
            queryWrapper.like("use_unit", dto.getUseUnit());
        }

        // 建设状态
        if (cn.hutool.core.util.StrUtil.isNotBlank(dto.getConstructionStatus())) {
            queryWrapper.eq("construction_status", dto.getConstructionStatus());
        }

        // 使用类别
        if (cn.hutool.core.util.StrUtil.isNotBlank(dto.getUseCategory())) {
            queryWrapper.eq("use_category", dto.getUseCategory());
        }

        // 创建时间倒序
        queryWrapper.orderByDesc("create_time");

        // 分页查询
        com.baomidou.mybatisplus.extension.plugins.pagination.Page<HlsqActivityRoom> page = dto.pageObj();
        // The returned page holds room entities and the total count; its paging figures are copied
        // onto a new VO page below because the record type differs.
        com.baomidou.mybatisplus.extension.plugins.pagination.Page<HlsqActivityRoom> activityRoomPage = 
                this.page(page, queryWrapper);

        // 转换为VO
        com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.velvavia.zhxg.pojos.vo.hlsq.HlsqActivityRoomPageVo> resultPage = new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>();
        resultPage.setCurrent(activityRoomPage.getCurrent());
        resultPage.setSize(activityRoomPage.getSize());
        resultPage.setTotal(activityRoomPage.getTotal());

        // 转换记录列表
        List<com.velvavia.zhxg.pojos.vo.hlsq.HlsqActivityRoomPageVo> voList =
                convertToPageVoList(activityRoomPage.getRecords());
        resultPage.setRecords(voList);

        return resultPage;
    }
    /**
     * 活动室编辑（保存/修改）
     */
    public void edit(HlsqActivityRoomEditDTO dto) {
        // Properties are copied by name; a non-blank id means update, and the stored row is then
        // read before updateById because the image rows can only be found by the room's previous
        // location values.
        HlsqActivityRoom activityRoom = new HlsqActivityRoom();
        cn.hutool.core.bean.BeanUtil.copyProperties(dto, activityRoom);

        // 如果id不为空，说明是编辑模式
        if (cn.hutool.core.util.StrUtil.isNotBlank(dto.getId())) {

            // 先获取旧记录（保存原始的四个字段值）
            HlsqActivityRoom oldRoom = this.getById(dto.getId());
            // 更新活动室
            this.updateById(activityRoom);
            // 更新对应的hlsq_images表中的记录
            updateHlsqImages(oldRoom, activityRoom);
        } else {
            // 保存模式
            this.save(activityRoom);
            // 保存成功后，插入一条hlsq_images记录
            HlsqImages hlsqImages = new HlsqImages();
            // The new image row holds only the four location values that later edits and deletes
            // use to find it; a room saved as campus East, building 3, room 201, name Studio gets
            // one image row with those same four values.
            hlsqImages.setCampus(activityRoom.getCampus());
            hlsqImages.setBuilding(activityRoom.getBuilding());
            hlsqImages.setRoomNumber(activityRoom.getRoomNumber());
            hlsqImages.setRoomName(activityRoom.getRoomName());
            hlsqImagesMapper.insert(hlsqImages);
        }
    }

    /**
     * 批量删除活动室（含图片表关联删除）
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteActivityRooms(List<String> ids) {
        // Null or empty id lists return before any query is issued.
        if (cn.hutool.core.collection.CollUtil.isEmpty(ids)) {
            return;
        }
        
        // 查询所有要删除的活动室信息
        List<HlsqActivityRoom> roomsToDelete = this.listByIds(ids);
        
        // 删除活动室
        this.removeByIds(ids);
        
        // 删除对应的hlsq_images表中的记录
        for (HlsqActivityRoom room : roomsToDelete) {
            // Rooms were loaded before removeByIds because afterwards their location values could
            // no longer be read; ids with no stored room are simply absent from the list, and any
            // exception rolls back room and image deletes together.
            deleteHlsqImages(room);
        }
    }

    /**
     * 根据ID查询活动室详情
     */
    public HlsqActivityRoomDetailVo getDetail(String id) {
        // Returns null rather than throwing when no room has this id.
        HlsqActivityRoom activityRoom = this.getById(id);
        if (activityRoom == null) {
            return null;
        }
        HlsqActivityRoomDetailVo vo = new HlsqActivityRoomDetailVo();
        cn.hutool.core.bean.BeanUtil.copyProperties(activityRoom, vo);
        return vo;
    }

    /**
     * 转换为分页VO列表
     */
    private List<HlsqActivityRoomPageVo> convertToPageVoList(List<HlsqActivityRoom> records) {
        // Null or empty input yields a new empty list, never null.
        if (cn.hutool.core.collection.CollUtil.isEmpty(records)) {
            return cn.hutool.core.collection.CollUtil.newArrayList();
        }

        return records.stream().map(activityRoom -> {
            HlsqActivityRoomPageVo vo = new HlsqActivityRoomPageVo();
            cn.hutool.core.bean.BeanUtil.copyProperties(activityRoom, vo);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * 更新对应的hlsq_images表记录
     */
    private void updateHlsqImages(HlsqActivityRoom oldRoom, HlsqActivityRoom newRoom) {
        // With no stored row for the edited id there are no old location values to match, so image
        // rows are left as they are.
        if (oldRoom == null) {
            return;
        }

        // 查询原记录
        com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper<HlsqImages> queryWrapper =
                new com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper<>();
        // All four columns must match, so image rows that differ in any one value, such as room
        // name, are not touched.
        queryWrapper.eq(HlsqImages::getCampus, oldRoom.getCampus())
                .eq(HlsqImages::getBuilding, oldRoom.getBuilding())
                .eq(HlsqImages::getRoomNumber, oldRoom.getRoomNumber())
                .eq(HlsqImages::getRoomName, oldRoom.getRoomName());

        List<HlsqImages> imagesList = hlsqImagesMapper.selectList(queryWrapper);
        if (cn.hutool.core.collection.CollUtil.isNotEmpty(imagesList)) {
            // Each matched row is rewritten with the new room's four values and saved by its own
            // id; if the location did not change, the rows are rewritten with the same values.
            for (HlsqImages images : imagesList) {
                images.setCampus(newRoom.getCampus());
                images.setBuilding(newRoom.getBuilding());
                images.setRoomNumber(newRoom.getRoomNumber());
                images.setRoomName(newRoom.getRoomName());
                hlsqImagesMapper.updateById(images);
            }
        }
    }

    /**
     * 删除对应的hlsq_images表记录
     */
    private void deleteHlsqImages(HlsqActivityRoom room) {
        if (room == null) {
            return;
        }

        // 查询并删除
        com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper<HlsqImages> queryWrapper =
                new com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper<>();
        // Uses the same four-column match as updateHlsqImages, so both find the image row written
        // on creation.
        queryWrapper.eq(HlsqImages::getCampus, room.getCampus())
                .eq(HlsqImages::getBuilding, room.getBuilding())
                .eq(HlsqImages::getRoomNumber, room.getRoomNumber())
                .eq(HlsqImages::getRoomName, room.getRoomName());

        List<HlsqImages> imagesList = hlsqImagesMapper.selectList(queryWrapper);
        if (cn.hutool.core.collection.CollUtil.isNotEmpty(imagesList)) {
            for (HlsqImages images : imagesList) {
                hlsqImagesMapper.deleteById(images.getId());
            }
        }
    }

    /**
     * 获取所有不重复的场地名称
     */
    public List<String> getAllDistinctRoomNames() {
        com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<HlsqActivityRoom> queryWrapper =
                new com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<>();
        // DISTINCT in the select list makes each returned entity carry only room_name; null and
        // empty names are excluded and the rest sorted ascending.
        queryWrapper.select("DISTINCT room_name")
                .isNotNull("room_name")
                .ne("room_name", "")
                .orderByAsc("room_name");

        // Only the name is read from each entity, since no other column was selected.
        List<HlsqActivityRoom> rooms = this.list(queryWrapper);
        return rooms.stream()
                .map(HlsqActivityRoom::getRoomName)
                .collect(Collectors.toList());
    }

    /**
     * 根据校区获取不重复的楼栋
     */
    public List<String> getBuildingsByCampus(String campus) {
        // A blank campus returns an empty list without querying, ending the cascade at its first
        // step.
        if (cn.hutool.core.util.StrUtil.isBlank(campus)) {
            return cn.hutool.core.collection.CollUtil.newArrayList();
        }
        
        com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<HlsqActivityRoom> queryWrapper =
                new com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<>();
        // Buildings are limited to the given campus; the values feed getRoomNumbersByBuilding.
        queryWrapper.select("DISTINCT building")
                .eq("campus", campus)
                .isNotNull("building")
                .ne("building", "")
                .orderByAsc("building");
        
        List<HlsqActivityRoom> rooms = this.list(queryWrapper);
        return rooms.stream()
                .map(HlsqActivityRoom::getBuilding)
                .collect(Collectors.toList());
    }

    /**
     * 根据楼栋获取不重复的房间号
     */
    public List<String> getRoomNumbersByBuilding(String building) {
        if (cn.hutool.core.util.StrUtil.isBlank(building)) {
            return cn.hutool.core.collection.CollUtil.newArrayList();
        }
        
        com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<HlsqActivityRoom> queryWrapper =
                new com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<>();
        // Filtering is by building alone, so rooms in equally named buildings of different
        // campuses are merged into one list.
        queryWrapper.select("DISTINCT room_number")
                .eq("building", building)
                .isNotNull("room_number")
                .ne("room_number", "")
                .orderByAsc("room_number");
        
        List<HlsqActivityRoom> rooms = this.list(queryWrapper);
        return rooms.stream()
                .map(HlsqActivityRoom::getRoomNumber)
                .collect(Collectors.toList());
    }

    /**
     * 根据房间号获取不重复的场地名称
     */
    public List<String> getRoomNamesByRoomNumber(String roomNumber) {
        if (cn.hutool.core.util.StrUtil.isBlank(roomNumber)) {
            return cn.hutool.core.collection.CollUtil.newArrayList();
        }
        
        com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<HlsqActivityRoom> queryWrapper =
                new com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<>();
        // Filtering is by room number alone, so equal numbers in other buildings add their names
        // too; room 101 in buildings A and B returns both rooms' names, sorted and without
        // repeats.
        queryWrapper.select("DISTINCT room_name")
                .eq("room_number", roomNumber)
                .isNotNull("room_name")
                .ne("room_name", "")
                .orderByAsc("room_name");
        
        List<HlsqActivityRoom> rooms = this.list(queryWrapper);
        return rooms.stream()
                .map(HlsqActivityRoom::getRoomName)
                .collect(Collectors.toList());
    }
}
