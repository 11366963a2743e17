/*
 * Serves the app side of questionnaires, where a caller is identified only by a no string rather
 * than a token. isFill registers an unknown no as a user, so it or the uuid endpoint must run
 * before userSave or userGet, which reject an unknown no. questionPage and questionRelevancyPage
 * supply the form and its conditions, getOption narrows choices for type 3 questions, userSave
 * submits, and userGet returns a stored answer sheet. Answer rows are read straight through
 * WjdcUserQuestionnairesMapper, while questionnaires and users go through their services.
 */
package com.velvavia.zhxg.wenjuan.controller.app;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.zhxg.wenjuan.mapper.WjdcUserQuestionnairesMapper;
import com.velvavia.zhxg.wenjuan.pojo.dao.CoreUser;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionRelevancy;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnairesQuestion;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcUserQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.dto.AnswerSheetDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.IdPageDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.NameDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.SaveUserQuestionnairesDTO;
import com.velvavia.zhxg.wenjuan.pojo.vo.AppRelevancyPageVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.IsFillVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.QuestionPageVo;
import com.velvavia.zhxg.wenjuan.service.QuestionnairesService;
import com.velvavia.zhxg.wenjuan.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/questionnaires")
public class AppQuestionnairesController {
    @Autowired
    QuestionnairesService questionnairesService;
    @Autowired
    WjdcUserQuestionnairesMapper wjdcUserQuestionnairesMapper;
    @Autowired
    UserService userService;

    // 是否填报过
    @GetMapping("/is/fill")
    @TokenIgnore
    public ApiResp<IsFillVo> isFill(String no, String id) {
        // Starts as not filled; only a matching answer row found below flips it to 1.
        IsFillVo isFillVo = new IsFillVo();
        isFillVo.setIsFill(0);
        // Checked before the questionnaire lookup, so an empty no fails even when the id is valid.
        if (CharSequenceUtil.isEmpty(no)) {
            throw new ApiException("请上传唯一标识");
        }

        WjdcQuestionnaires questionnaires = questionnairesService.getById(id);
        if (questionnaires == null) {
            throw new ApiException("未找到问卷");
        }
        isFillVo.setStartTime(questionnaires.getStartTime());
        isFillVo.setEndTime(questionnaires.getEndTime());
        isFillVo.setTitle(questionnaires.getTitle());
        isFillVo.setContent(questionnaires.getContent());
        isFillVo.setPics(questionnaires.getPics());

        // An unknown no is registered on the spot with sex 2 and source mini, so this read
        // endpoint also writes; the saved user's id then drives the answer lookup.
        CoreUser user = userService.byNo(no);
        if (user == null) {
            user = new CoreUser();
            user.setNo(no);
            user.setSex(2);
            user.setSource("mini");
            userService.save(user);
        }
        // Any non-deleted answer row for this user and questionnaire counts; limit 1 keeps
        // selectOne from failing when duplicate rows exist.
        WjdcUserQuestionnaires wjdcUserQuestionnaires = wjdcUserQuestionnairesMapper.selectOne(new QueryWrapper<WjdcUserQuestionnaires>()
                .eq("is_deleted", 0)
                .eq("user_id", user.getId())
                .eq("questionnaires_id", id)
                .last("limit 1"));
        if (wjdcUserQuestionnaires != null) {
            isFillVo.setIsFill(1);
        }
        return ApiResp.respOK(isFillVo);
    }

    // 查询题目下的条件
    @GetMapping("/question/relevancy/page")
    @TokenIgnore
    public ApiResp<List<AppRelevancyPageVo>> questionRelevancyPage(@Valid IdDTO dto) {
        // 查询问卷题目列表
        List<AppRelevancyPageVo> list = new ArrayList<>();
        // Only non-deleted questions of this questionnaire; the list is used below to drop
        // relevancy groups whose question is missing from it.
        List<WjdcQuestionnairesQuestion> wjdcQuestionnairesQuestions = questionnairesService.getWjdcQuestionnairesQuestionMapper()
                .selectList(new QueryWrapper<WjdcQuestionnairesQuestion>()
                        .eq("is_deleted", 0)
                        .eq("questionnaires_id", dto.getId()));

        // 查询问卷关联列表
        List<WjdcQuestionRelevancy> wjdcQuestionRelevancyList = questionnairesService.getWjdcQuestionRelevancyService()
                .byWjId(dto.getId());
        // 将关联条件转为分组Map
        Map<String, List<WjdcQuestionRelevancy>> collect = wjdcQuestionRelevancyList.stream()
                .collect(Collectors.groupingBy(WjdcQuestionRelevancy::getQuestionId));
        // groupingBy builds a HashMap by default, so the returned groups do not follow question
        // order.
        collect.forEach((s, wjdcQuestionRelevancies) -> {
            AppRelevancyPageVo appRelevancyPageVo = new AppRelevancyPageVo();
            appRelevancyPageVo.setId(s);
            // Linear search for each group, so the cost grows with groups times questions.
            WjdcQuestionnairesQuestion questionnairesQuestion = wjdcQuestionnairesQuestions.stream()
                    .filter(wjdcQuestionnairesQuestion -> wjdcQuestionnairesQuestion.getId().equals(s))
                    .findFirst()
                    .orElse(null);
            // A group whose question id is absent from the live list is skipped, for example
            // conditions left on a deleted question.
            if (questionnairesQuestion != null) {
                appRelevancyPageVo.setType(questionnairesQuestion.getRelevancyType());
                appRelevancyPageVo.setRelevancyList(wjdcQuestionRelevancies);
                list.add(appRelevancyPageVo);
            }
        });
        return ApiResp.respOK(list);
    }

    // 查询问卷题目列表
    @GetMapping("/question/page")
    @TokenIgnore
    public ApiResp<List<QuestionPageVo>> questionPage(@Valid IdPageDTO dto) {
        // The page size is forced to -1 before pageObj builds the page, overriding any size the
        // client sent.
        dto.setPageSize(-1L);
        Page<QuestionPageVo> objectPage = dto.pageObj();
        questionnairesService.questionPage(dto, objectPage);
        List<QuestionPageVo> records = objectPage.getRecords();
        // The service fills objectPage in place, and the records and total are read from it
        // afterwards.
        return ApiResp.respOK(records, objectPage.getTotal());
    }


    // 提交问卷
    @PostMapping("/user/save")
    @TokenIgnore
    public ApiResp<String> userSave(@RequestBody @Valid SaveUserQuestionnairesDTO dto) {

        WjdcQuestionnaires questionnaires = questionnairesService.getById(dto.getQuestionnairesId());
        DateTime now = DateUtil.date();
        // Both bounds are inclusive: with start 09:00 and end 18:00, a submit at 09:00 or 18:00
        // passes, while one at 08:59 or 18:01 fails. A missing questionnaire gets the same expired
        // message.
        if (questionnaires == null || questionnaires.getStartTime().after(now) || questionnaires.getEndTime().before(now)) {
            throw new ApiException("问卷已过期，无法提交");
        }
        CoreUser coreUser = userService.byNo(dto.getNo());
        // No user is created here, so the no must already exist, for example from isFill.
        if (coreUser == null) {
            throw new ApiException("未匹配到相同唯一标识，请刷新页面后重试");
        }
        questionnairesService.submitWenjuan(questionnaires, coreUser, dto);
        // The reply data is the questionnaire's submitTips text, not an id of the saved answer.
        return ApiResp.respOK(questionnaires.getSubmitTips());
    }

    // 获取可选的选项
    @GetMapping("/get/option")
    @TokenIgnore
    public ApiResp<List<String>> getOption(@Valid IdDTO dto) {
        // 根据题目查询配置，然后获取该配置下用户填报的结果，排除重复的，返回剩余的结果
        WjdcQuestionnairesQuestion byId = questionnairesService.getWjdcQuestionnairesQuestionMapper()
                .selectById(dto.getId());
        List<String> optionValues = new ArrayList<>();
        // Only questions of type "3" get filtered; every other type falls through to an empty
        // list.
        if ("3".equals(byId.getType())) {
            List<WjdcUserQuestionnaires> wjdcUserQuestionnaires = wjdcUserQuestionnairesMapper.selectList(new QueryWrapper<WjdcUserQuestionnaires>()
                    .eq("is_deleted", 0)
                    .eq("questionnaires_id", byId.getQuestionnairesId()));
            // 用户填报的内容
            for (WjdcUserQuestionnaires wjdcUserQuestionnaire : wjdcUserQuestionnaires) {
                // 解析答卷
                List<AnswerSheetDTO> answerSheetDTOS = JSON.parseArray(wjdcUserQuestionnaire.getAnswerSheet(), AnswerSheetDTO.class);
                // Answers with no selected value are skipped; otherwise only the first entry's
                // name is taken, and only when the answer id matches this question.
                for (AnswerSheetDTO answerSheetDTO : answerSheetDTOS) {
                    if (answerSheetDTO.getDefaultValue().isEmpty()) {
                        continue;
                    }
                    // 提取出选中项
                    String name = answerSheetDTO.getDefaultValue().get(0).getName();
                    String id = answerSheetDTO.getId();
                    if (StrUtil.isNotEmpty(name)) {
                        if (ObjectUtil.equals(id, byId.getId())) {
                            optionValues.add(name);
                        }
                    }
                }
            }
            // 筛选出未被选择的选项
            List<NameDTO> list = JSON.parseArray(byId.getOptions(), NameDTO.class);
            // Options are the question's JSON name list minus every name already taken in any
            // non-deleted submission. Example: options A, B and C, with two sheets that both chose
            // A, leave B and C.
            List<String> optionList = new ArrayList<>();
            // Duplicates in optionValues do not matter, because anyMatch only asks whether the
            // name appears; the cost is options times taken values.
            for (NameDTO nameDTO : list) {
                // 如果在已选,跳过
                boolean b = optionValues.stream().anyMatch(s -> ObjectUtil.equals(s, nameDTO.getName()));
                // Of the names not yet taken, options with an empty name are never offered.
                if (!b) {
                    // 如果为空，跳过
                    if (StrUtil.isNotEmpty(nameDTO.getName())) {
                        optionList.add(nameDTO.getName());
                    }
                }
            }
            return ApiResp.respOK(optionList);
        }
        return ApiResp.respOK(new ArrayList<>());
    }

    // 问卷答案回显
    @GetMapping("/user/get")
    @TokenIgnore
    public ApiResp<WjdcUserQuestionnaires> userGet(@Valid IdDTO dto, String no) {
        // Unlike isFill, this does not register an unknown no; it fails instead.
        CoreUser coreUser = userService.byNo(no);
        if (coreUser == null) {
            throw new ApiException("未匹配到相同唯一标识，请刷新页面后重试");
        }

        WjdcUserQuestionnaires wjdcUserQuestionnaires = wjdcUserQuestionnairesMapper.selectOne(new QueryWrapper<WjdcUserQuestionnaires>()
                .eq("is_deleted", 0)
                .eq("questionnaires_id", dto.getId())
                .eq("user_id", coreUser.getId())
                .last("limit 1"));
        // The data is null when this user has no non-deleted answer for the questionnaire.
        return ApiResp.respOK(wjdcUserQuestionnaires);
    }
}
