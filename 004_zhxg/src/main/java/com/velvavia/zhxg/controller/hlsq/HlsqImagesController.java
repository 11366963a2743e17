/*
 * Image-record endpoints under /hlsq/images built on HlsqImagesService. Listing and edit share
 * HlsqImagesDTO, detail loads the entity by id and converts it to a view object inside the
 * controller, and delete removes a batch of ids through the service's removeByIds.
 */
package com.velvavia.zhxg.controller.hlsq;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dao.HlsqImages;
import com.velvavia.zhxg.pojos.dto.IdsDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqImagesDTO;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqImagesVo;
import com.velvavia.zhxg.service.HlsqImagesService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 图片表 前端控制器
 */
@RestController
@RequestMapping("/hlsq/images")
public class HlsqImagesController {

    @Resource
    private HlsqImagesService hlsqImagesService;

    @GetMapping("/list")
    public ApiResp<List<HlsqImagesVo>> list(HlsqImagesDTO dto){
        // Query parameters fill the DTO; records and total from the Page are returned so the
        // client can page.
        Page<HlsqImagesVo> page = hlsqImagesService.pageList(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody HlsqImagesDTO dto){
        hlsqImagesService.edit(dto);
        return ApiResp.respOK("操作成功");
    }

    @GetMapping("/detail")
    public ApiResp<HlsqImagesVo> detail(@RequestParam String id){
        // getById yields null when no row has this id, which is mapped to 404 below.
        HlsqImages images = hlsqImagesService.getById(id);
        if(images == null){
            return ApiResp.respCust(404, "记录不存在");
        }
        HlsqImagesVo vo = new HlsqImagesVo();
        // Copies same-named properties from entity to view object; view properties with no
        // matching entity getter keep their default values.
        BeanUtils.copyProperties(images, vo);
        return ApiResp.respOK(vo);
    }

    @PostMapping("/delete")
    public ApiResp<String> delete(@RequestBody IdsDTO dto){
        // Null or empty ids are rejected with 403 before any delete is attempted.
        if(dto.getIds() == null || dto.getIds().isEmpty()){
            return ApiResp.respCust(403, "请选择需要删除的记录");
        }
        // The whole id list goes to the service in one call, with no per-id checks here.
        hlsqImagesService.removeByIds(dto.getIds());
        return ApiResp.respOK("删除成功");
    }
}
