/*
 * REST endpoints for the applicant side of indicator applications under /hlsq/apply. Listing,
 * editing, detail, appeal and deletion go through HlsqIndicatorApplyService, with the caller
 * identified by the injected TokenBean. The remaining endpoints are read-only lookups served
 * straight from mapper queries: enabled colleges, a college's users, the caller's college, a
 * school-leader flag and a counsellor's colleges. Deletion is the only operation whose ownership
 * rule is enforced here rather than in the service.
 */
package com.velvavia.zhxg.controller.hlsq;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.mapper.CoreJobUserMapper;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserOrganMapper;
import com.velvavia.zhxg.pojos.dao.HlsqIndicatorApply;
import com.velvavia.zhxg.pojos.dto.IdsDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApplyAppealDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApplyEditDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorApplyPageDTO;
import com.velvavia.zhxg.extension.pojos.api.organ.OrganListVo;
import com.velvavia.zhxg.pojos.vo.UserSimpleVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApplyDetailVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorApplyListRespVo;
import com.velvavia.zhxg.pojos.vo.hlsq.UserOrganInfoVo;
import com.velvavia.zhxg.service.HlsqIndicatorApplyService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 活动申请表 前端控制器
 */
@RestController
@RequestMapping("/hlsq/apply")
public class HlsqIndicatorApplyController {

    @Resource
    private HlsqIndicatorApplyService hlsqIndicatorApplyService;
    @Resource
    private CoreModeOrganMapper coreModeOrganMapper;
    @Resource
    private CoreUserOrganMapper coreUserOrganMapper;
    @Resource
    private CoreJobUserMapper coreJobUserMapper;

    @GetMapping("/list")
    public ApiResp<HlsqIndicatorApplyListRespVo> list(HlsqIndicatorApplyPageDTO dto, TokenBean tokenBean){
        // The service builds both the page of records and the score summary for the current user;
        // this method only wraps the result.
        HlsqIndicatorApplyListRespVo respVo = hlsqIndicatorApplyService.pageListWithScoreSummary(dto, tokenBean);
        return ApiResp.respOK(respVo);
    }

    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody HlsqIndicatorApplyEditDTO dto, TokenBean tokenBean){
        hlsqIndicatorApplyService.edit(dto, tokenBean);
        return ApiResp.respOK("操作成功");
    }

    @GetMapping("/detail")
    public ApiResp<HlsqIndicatorApplyDetailVo> detail(@RequestParam String id, TokenBean tokenBean){
        HlsqIndicatorApplyDetailVo vo = hlsqIndicatorApplyService.getDetail(id, tokenBean);
        // A null result from the service is reported as code 403 with a not-found message, not as
        // an empty success.
        if(vo == null){
            return ApiResp.respCust(403, "记录不存在");
        }
        return ApiResp.respOK(vo);
    }

    @PostMapping("/delete")
    public ApiResp<String> delete(@RequestBody IdsDTO dto, TokenBean tokenBean){
        if(dto.getIds() == null || dto.getIds().isEmpty()){
            return ApiResp.respCust(403, "请选择需要删除的记录");
        }
        // 只能删除本人发起的申请
        if(hlsqIndicatorApplyService.count(new QueryWrapper<HlsqIndicatorApply>().in("id", dto.getIds())
                .and(w -> w.ne("initiator_id", tokenBean.getId()).or().isNull("initiator_id"))) > 0){
            return ApiResp.respCust(403, "只能删除本人发起的申请");
        }
        // This runs only after the ownership count came back zero.
        hlsqIndicatorApplyService.removeByIds(dto.getIds());
        return ApiResp.respOK("删除成功");
    }

    /**
     * 获取已启用的学院列表
     */
    @GetMapping("/getCollege")
    public ApiResp<List<OrganListVo>> organList(){
        return ApiResp.respOK(coreModeOrganMapper.selUsedOrganList());
    }

    /**
     * 获取对应学院的用户，可按关键字筛选
     */
    @GetMapping("/getCollegeUser")
    public ApiResp<List<UserSimpleVo>> getCollegeUser(
            @RequestParam(required = false) String collegeNo,
            @RequestParam(required = false) String keyword
    ){
        // A missing or empty college number returns an empty list without querying, so the keyword
        // alone never searches all users.
        if (collegeNo == null || collegeNo.isEmpty()) {
            return ApiResp.respOK(CollUtil.newArrayList(new UserSimpleVo[0]));
        }
        return ApiResp.respOK(coreJobUserMapper.selCollegeUserList(collegeNo, keyword));
    }

    /**
     * 获取指定用户所属的学院
     * @param tokenBean 用户信息
     * @return 用户所属学院信息
     */
    @GetMapping("/getUserOrganInfo")
    public ApiResp<UserOrganInfoVo> getUserOrganInfo(TokenBean tokenBean) {
        // 确保用户已登录
        if (tokenBean == null || StrUtil.isBlank(tokenBean.getId())) {
            // Without a user id there is nobody to look up, so the caller gets a need-login
            // response instead of an error.
            return ApiResp.respNeedLogin("用户未登录");
        }

        UserOrganInfoVo result = coreUserOrganMapper.getUserOrganInfo(tokenBean.getId());

        // No organ row for the user still yields a success response, carrying only the user id so
        // the client can tell the user has no college.
        if (result == null) {
            // 未找到时，返回仅包含用户ID的对象
            result = new UserOrganInfoVo();
            result.setUserId(tokenBean.getId());
        }

        return ApiResp.respOK(result);
    }

    /**
     * 申诉
     */
    @PostMapping("/appeal")
    public ApiResp<String> appeal(@RequestBody HlsqIndicatorApplyAppealDTO dto, TokenBean tokenBean){
        hlsqIndicatorApplyService.appeal(dto, tokenBean);
        return ApiResp.respOK("申诉成功");
    }

    @GetMapping("/isSchoolLeader")
    public ApiResp<Integer> isSchoolLeader(TokenBean tokenBean){
        // The mapper returns a count; any positive value becomes 1 and zero becomes 0.
        Integer result =(coreJobUserMapper.isSchoolLeader(tokenBean.getId()) > 0) ? 1 : 0;
        return ApiResp.respOK(result);
    }

    @GetMapping("/getFdyCollege")
    public ApiResp<List<OrganListVo>> getFdyCollege(@RequestParam String jobId, TokenBean tokenBean){
        // The requested job id and the caller's id are both passed to the mapper, so the colleges
        // returned depend on who is asking.
        return ApiResp.respOK(coreJobUserMapper.getFdyCollege(jobId, tokenBean.getId()));
    }
}
