/*
 * Provides the app-side endpoints under /app, where a user lists years, edits and views
 * government, campus and student bonus records, and lists their own bonus history. Edit and list
 * handlers pass the id of the current token's user to the service so the work is tied to the
 * caller. Info handlers pass the whole token object with the record id, leaving access decisions
 * to the service. Request bodies and id parameters are checked with bean validation before the
 * handlers run.
 */
package com.velvavia.zhxg.controller.app;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dao.SgYear;
import com.velvavia.zhxg.pojos.dto.BonusListDTO;
import com.velvavia.zhxg.pojos.dto.campus.CampusBonusEditDTO;
import com.velvavia.zhxg.pojos.dto.government.GovernmentBonusEditDTO;
import com.velvavia.zhxg.pojos.dto.student.StudentBonusEditDTO;
import com.velvavia.zhxg.pojos.vo.BonusListVo;
import com.velvavia.zhxg.pojos.vo.campus.CampusBonusInfoVo;
import com.velvavia.zhxg.pojos.vo.government.GovernmentBonusInfoVo;
import com.velvavia.zhxg.pojos.vo.student.StudentBonusInfoVo;
import com.velvavia.zhxg.service.SgCampusTenBonusService;
import com.velvavia.zhxg.service.SgGovernmentBonusService;
import com.velvavia.zhxg.service.SgStudentBonusService;
import com.velvavia.zhxg.service.SgUserService;
import com.velvavia.zhxg.service.SgYearService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app")
public class AppController {

    /**
     * Service-layer dependencies injected by the container, one for each bonus type plus the year
     * and user services.
     */
    @Resource
    SgGovernmentBonusService governmentBonusService;
    @Resource
    SgStudentBonusService studentBonusService;
    @Resource
    SgCampusTenBonusService campusTenBonusService;
    @Resource
    SgYearService yearService;
    @Resource
    SgUserService userService;

    @GetMapping("/year/list")
    public ApiResp<List<SgYear>> yearList() {
        // Keeps only rows whose delete flag is 0 and puts the highest id first, so the newest year
        // leads the list.
        LambdaQueryWrapper<SgYear> wrapper = new LambdaQueryWrapper<SgYear>()
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getId);
        return ApiResp.respOK(yearService.list(wrapper));
    }

    @PostMapping("/government/bonus/edit")
    public ApiResp<String> governmentBonusEdit(@Valid @RequestBody GovernmentBonusEditDTO dto) {
        // The current user's id is passed with the DTO, so the service records the edit against
        // the caller rather than any id sent in the body.
        governmentBonusService.governmentBonusEdit(dto, TsTokenConfig.get().getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/government/bonus/info")
    public ApiResp<GovernmentBonusInfoVo> governmentBonusInfo(@Valid IdDTO dto) {
        // Passes the full token, not just its id, together with the requested record id.
        return ApiResp.respOK(governmentBonusService.governmentBonusInfo(TsTokenConfig.get(), dto.getId()));
    }

    @PostMapping("/campus/bonus/edit")
    public ApiResp<String> campusBonusEdit(@Valid @RequestBody CampusBonusEditDTO dto) {
        // Same pattern as the government edit: a validated body plus the caller's id.
        campusTenBonusService.campusBonusEdit(dto, TsTokenConfig.get().getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/campus/bonus/info")
    public ApiResp<CampusBonusInfoVo> campusBonusInfo(@Valid IdDTO dto) {
        return ApiResp.respOK(campusTenBonusService.campusBonusInfo(TsTokenConfig.get(), dto.getId()));
    }

    @PostMapping("/student/bonus/edit")
    public ApiResp<String> studentBonusEdit(@Valid @RequestBody StudentBonusEditDTO dto) {
        // Student edits follow the same caller-id pattern as the other bonus types.
        studentBonusService.studentBonusEdit(dto, TsTokenConfig.get().getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/student/bonus/info")
    public ApiResp<StudentBonusInfoVo> studentBonusInfo(@Valid IdDTO dto) {
        return ApiResp.respOK(studentBonusService.studentBonusInfo(TsTokenConfig.get(), dto.getId()));
    }

    @GetMapping("/bonus/record/list")
    public ApiResp<List<BonusListVo>> bonusList(BonusListDTO dto) {
        // The list is built for the current token's user id, so each caller sees only records
        // looked up under their own id.
        return ApiResp.respOK(userService.bonusList(dto, TsTokenConfig.get().getId()));
    }
}
