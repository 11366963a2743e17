/*
 * Indicator endpoints mapped straight under /hlsq, so their paths are /hlsq/list, /hlsq/edit,
 * /hlsq/detail and /hlsq/delete. Each delegates to HlsqIndicatorService; unlike the other two
 * controllers, list returns an unpaged list and delete takes a single id.
 */
package com.velvavia.zhxg.controller.hlsq;

import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorEditDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorListDTO;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorDetailVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorListVo;
import com.velvavia.zhxg.service.HlsqIndicatorService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 指标表 前端控制器
 */
@RestController
@RequestMapping("/hlsq")
public class HlsqIndicatorController {

    @Resource
    private HlsqIndicatorService hlsqIndicatorService;

    @GetMapping("/list")
    public ApiResp<List<HlsqIndicatorListVo>> list(HlsqIndicatorListDTO dto){
        // The list goes back as-is, with no total count.
        List<HlsqIndicatorListVo> list = hlsqIndicatorService.getList(dto);
        return ApiResp.respOK(list);
    }

    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody HlsqIndicatorEditDTO dto){
        hlsqIndicatorService.edit(dto);
        return ApiResp.respOK("操作成功");
    }

    @GetMapping("/detail")
    public ApiResp<HlsqIndicatorDetailVo> detail(String id){
        HlsqIndicatorDetailVo vo = hlsqIndicatorService.getDetail(id);
        // A missing indicator gives 404 instead of an OK response with null data.
        if(vo == null){
            return ApiResp.respCust(404, "指标不存在");
        }
        return ApiResp.respOK(vo);
    }

    @PostMapping("/delete")
    public ApiResp<String> delete(@RequestBody IdDTO dto){
        // One id is read from the JSON body, and the fixed message follows once removeById
        // returns.
        hlsqIndicatorService.removeById(dto.getId());
        return ApiResp.respOK("删除成功");
    }
}
