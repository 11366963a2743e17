/*
 * Activity-room HTTP endpoints under /hlsq/activity, each handing its input to
 * HlsqActivityRoomService and wrapping the result in ApiResp. Besides paged listing, edit, detail
 * and batch delete, four GET lookups return plain string lists keyed by nothing, a campus, a
 * building or a room number. The controller keeps no state beyond the injected service.
 */
package com.velvavia.zhxg.controller.hlsq;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dto.IdsDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqActivityRoomEditDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqActivityRoomPageDTO;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqActivityRoomDetailVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqActivityRoomPageVo;
import com.velvavia.zhxg.service.HlsqActivityRoomService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 活动室表 前端控制器
 */
@RestController
@RequestMapping("/hlsq/activity")
public class HlsqActivityRoomController {

    @Resource
    private HlsqActivityRoomService hlsqActivityRoomService;

    @GetMapping("/list")
    public ApiResp<List<HlsqActivityRoomPageVo>> list(HlsqActivityRoomPageDTO dto){
        // The DTO is bound from query parameters, not a JSON body, since this is a GET; the
        // MyBatis-Plus Page holds the current page's records plus the total count of all matches.
        Page<HlsqActivityRoomPageVo> page = hlsqActivityRoomService.pageList(dto);
        // Only records and total reach the client, so a caller paging through results must track
        // page number and size itself.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody HlsqActivityRoomEditDTO dto){
        // A failure inside edit propagates as an exception, so the fixed success message is sent
        // only when edit returns normally.
        hlsqActivityRoomService.edit(dto);
        return ApiResp.respOK("操作成功");
    }

    @GetMapping("/detail")
    public ApiResp<HlsqActivityRoomDetailVo> detail(@RequestParam String id){
        // id is a required query parameter, so a request without it is rejected by Spring before
        // this method runs.
        HlsqActivityRoomDetailVo vo = hlsqActivityRoomService.getDetail(id);
        // A null detail becomes a 404 response carrying a message rather than an OK response with
        // empty data.
        if(vo == null){
            return ApiResp.respCust(404, "活动室不存在");
        }
        return ApiResp.respOK(vo);
    }

    @PostMapping("/delete")
    public ApiResp<String> delete(@RequestBody IdsDTO dto){
        // A missing or empty id list is answered with 403 here, so deleteActivityRooms never
        // receives an empty batch.
        if(dto.getIds() == null || dto.getIds().isEmpty()){
            return ApiResp.respCust(403, "请选择需要删除的记录");
        }
        hlsqActivityRoomService.deleteActivityRooms(dto.getIds());
        return ApiResp.respOK("删除成功");
    }

    /**
     * 查询所有活动室名字（去重）
     */
    @GetMapping("/roomNames")
    public ApiResp<List<String>> getRoomNames(){
        List<String> roomNames = hlsqActivityRoomService.getAllDistinctRoomNames();
        return ApiResp.respOK(roomNames);
    }

    /**
     * 根据校区查询楼栋号
     */
    @GetMapping("/buildings")
    public ApiResp<List<String>> getBuildingsByCampus(@RequestParam String campus){
        // campus is required; the list is passed through as the service returns it.
        List<String> buildings = hlsqActivityRoomService.getBuildingsByCampus(campus);
        return ApiResp.respOK(buildings);
    }

    /**
     * 根据楼栋号查询活动室编号
     */
    @GetMapping("/campuses")
    public ApiResp<List<String>> getCampusesByBuilding(@RequestParam String building){
        // The list returned is whatever getRoomNumbersByBuilding yields for the building, although
        // the endpoint path and variable read as campuses.
        List<String> campuses = hlsqActivityRoomService.getRoomNumbersByBuilding(building);
        return ApiResp.respOK(campuses);
    }

    /**
     * 根据编号查询活动室名字
     */
    @GetMapping("/roomNamesByNumber")
    public ApiResp<List<String>> getRoomNamesByRoomNumber(@RequestParam String roomNumber){
        List<String> roomNames = hlsqActivityRoomService.getRoomNamesByRoomNumber(roomNumber);
        return ApiResp.respOK(roomNames);
    }
}
