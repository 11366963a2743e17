/*
 * Exposes admin HTTP endpoints for questionnaires, their questions, the answer sheets users
 * submit, and the relevancy entries attached to a question. Most endpoints validate the request,
 * delegate to QuestionnairesService and wrap the result in ApiResp; paged lists return the page's
 * records together with its total. Two endpoints bypass the service for reading. They load one
 * questionnaire's submissions through the submission mapper and its non-deleted questions through
 * the service's question mapper. One of them tallies the answers per question, and the other
 * writes every submission to a spreadsheet and returns the file's HTTP path. Deletes here mark
 * isDeleted as 1 instead of removing rows, and the reads here select only rows with is_deleted =
 * 0.
 */
package com.velvavia.zhxg.wenjuan.controller.manager;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.write.style.column.SimpleColumnWidthStyleStrategy;
import com.alibaba.excel.write.style.row.SimpleRowHeightStyleStrategy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.wenjuan.config.AliExcelUtil;
import com.velvavia.zhxg.wenjuan.mapper.WjdcUserQuestionnairesMapper;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnairesQuestion;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcUserQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.dto.IdPageDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.ImportDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.QuestionnairesPageDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.RelevancySaveDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.SaveQuestionDTO;
import com.velvavia.zhxg.wenjuan.pojo.vo.CountFxVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.MapVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.QuestionPageVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.RelevancyPageVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.RelevancyVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.UserQuestionPageVo;
import com.velvavia.zhxg.wenjuan.service.QuestionnairesService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.commons.compress.utils.Lists;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/questionnaires")
public class QuestionnairesController {
    @Resource
    QuestionnairesService questionnairesService;

    @Resource
    WjdcUserQuestionnairesMapper wjdcUserQuestionnairesMapper;

    /**
     * Builds per-question answer counts for one questionnaire. For each question it scans every
     * submitted answer sheet, which is a JSON array of answer objects, and counts each distinct
     * answer value into a list of name/value pairs. The work grows as questions × sheets × answers
     * per sheet.
     */
    @GetMapping("/count/fx")
    public ApiResp<List<CountFxVo>> countFx(@Valid IdDTO dto) {

        // Only non-deleted submissions of this questionnaire are counted; when there are none the
        // request fails instead of returning empty counts.
        List<WjdcUserQuestionnaires> wjdcUserQuestionnaires = wjdcUserQuestionnairesMapper.selectList(new QueryWrapper<WjdcUserQuestionnaires>().eq("is_deleted", 0).eq("questionnaires_id", dto.getId()).orderByDesc("create_time"));
        if (wjdcUserQuestionnaires == null || wjdcUserQuestionnaires.isEmpty()) {
            throw new ApiException("此问卷未查到提交的答卷，下载失败");
        }
        // Questions come back in sort order, newest first among equal sort values, and the result
        // list keeps that order.
        List<WjdcQuestionnairesQuestion> wjdcQuestionnairesQuestions = questionnairesService.getWjdcQuestionnairesQuestionMapper()
                .selectList(new QueryWrapper<WjdcQuestionnairesQuestion>().eq(
                        "is_deleted", 0).eq("questionnaires_id", dto.getId()).orderByAsc("sort").orderByDesc("create_time"));
        List<CountFxVo> list=new ArrayList<>();
        for (WjdcQuestionnairesQuestion wjdcQuestionnairesQuestion : wjdcQuestionnairesQuestions) {
            // Question fields are copied into the result item; its tallies are attached only after
            // every sheet has been scanned.
            CountFxVo countFxVo = BeanUtil.copyProperties(wjdcQuestionnairesQuestion, CountFxVo.class);
            List<MapVo> mapVos=new ArrayList<>();
            for (WjdcUserQuestionnaires wjdcUserQuestionnaires1 : wjdcUserQuestionnaires) {
                JSONArray jsonArray = JSON.parseArray(wjdcUserQuestionnaires1.getAnswerSheet());
                for (Object o : jsonArray) {
                    JSONObject jsonObject = (JSONObject) o;
                    MapVo mapVo=new MapVo();
                    String id = jsonObject.getString("id");
                    // An answer counts for the current question only when its id string matches;
                    // answers to other questions in the same sheet are skipped here and are
                    // counted when their own question comes round.
                    if (CharSequenceUtil.equals(id, wjdcQuestionnairesQuestion.getId())) {
                        String type = jsonObject.getString("type");
                        // Text, single-choice and date answers hold one value in defaultValue,
                        // which is counted as a whole; answers of any type other than these and
                        // the multiple-choice type add no tallies.
                        if(CharSequenceUtil.equals(type,"0") ||CharSequenceUtil.equals(type,"2") ||CharSequenceUtil.equals(type,"3")){
                            //0文本题   2:单选   3:日期
                            String defaultValue = jsonObject.getString("defaultValue");
                            boolean present = mapVos.stream().anyMatch(option -> option.getName().equals(defaultValue));
                            // A value already tallied is incremented and its entry is moved to the
                            // end of the list; a new value starts at 1. For answers A, B, A the
                            // list becomes [A:1], then [A:1, B:1], then [B:1, A:2].
                            if (present) {
                                //true:说明有该数据，没有的话false
                                List<MapVo> collect = mapVos.stream()
                                        .filter(option -> option.getName().equals(defaultValue))
                                        .peek(option -> option.setValue(option.getValue()+1))
                                        .collect(Collectors.toList());
                                List<MapVo> others=mapVos.stream().filter(option -> !option.getName().equals(defaultValue)).collect(Collectors.toList());
                                others.addAll(collect);
                                mapVos.clear();
                                mapVos.addAll(others);
                            }else{
                                mapVo.setName(defaultValue);
                                mapVo.setValue(1);
                                mapVos.add(mapVo);
                            }
                        }else if(CharSequenceUtil.equals(type,QuestionnairesService.MULTIPLE)){
                            //多选题
                            JSONArray defaultValue = jsonObject.getJSONArray("defaultValue");
                            // Multiple-choice answers hold an array of chosen values, and each one
                            // is tallied on its own, so a sheet choosing X and Y adds one to both.
                            for (Object value : defaultValue) {
                                String s=value.toString();
                                boolean present = mapVos.stream().anyMatch(option -> option.getName().equals(s));
                                if (present) {
                                    //true:说明有该数据，没有的话false
                                    List<MapVo> collect = mapVos.stream()
                                            .filter(option -> option.getName().equals(s))
                                            .peek(option -> option.setValue(option.getValue()+1))
                                            .distinct().collect(Collectors.toList());
                                    // The same reordering as the single-value branch applies:
                                    // entries left untouched come first and the incremented one
                                    // goes last.
                                    List<MapVo> others=mapVos.stream().filter(option -> !option.getName().equals(s)).collect(Collectors.toList());
                                    others.addAll(collect);
                                    mapVos.clear();
                                    mapVos.addAll(others);
                                }else{
                                    MapVo optionVo=new MapVo();
                                    optionVo.setName(s);
                                    optionVo.setValue(1);
                                    mapVos.add(optionVo);
                                }
                            }
                        }
                    }
                }
            }
            countFxVo.setMapVos(mapVos);
            list.add(countFxVo);
        }
        return ApiResp.respOK(list);
    }

    /**
     * Exports all non-deleted submissions of one questionnaire to a new xls file and returns that
     * file's HTTP path; with no submissions it fails like the tally endpoint.
     */
    @GetMapping("/user/download")
    public ApiResp<String> userQuestDownload(@Valid IdDTO dto) {

        List<WjdcUserQuestionnaires> wjdcUserQuestionnaires = wjdcUserQuestionnairesMapper.selectList(new QueryWrapper<WjdcUserQuestionnaires>().eq("is_deleted", 0).eq("questionnaires_id", dto.getId()).orderByDesc("create_time"));
        if (wjdcUserQuestionnaires == null || wjdcUserQuestionnaires.isEmpty()) {
            throw new ApiException("此问卷未查到提交的答卷，下载失败");
        }
        List<WjdcQuestionnairesQuestion> wjdcQuestionnairesQuestions = questionnairesService.getWjdcQuestionnairesQuestionMapper()
                .selectList(new QueryWrapper<WjdcQuestionnairesQuestion>().eq(
                        "is_deleted", 0).eq("questionnaires_id", dto.getId()).orderByAsc("sort").orderByDesc("create_time"));
        List<List<String>> contents= Lists.newArrayList();
        List<String> content= Lists.newArrayList();
        content.add("序号");
        content.add("答卷时间");
        content.add("答卷人编号");
        // The header row has three fixed columns followed by each question's content, in the same
        // order the tally endpoint uses.
        wjdcQuestionnairesQuestions.forEach(wjdcQuestionnairesQuestion -> content.add( wjdcQuestionnairesQuestion.getContent()));
        // The header is added before the service call, so it stays the first row of the sheet.
        contents.add(content);
        // naire is empty, so the sheet name is only the hyphen and the fixed suffix.
        String naire="";
        // The service receives the row list, the submissions newest first, and the value 1;
        // contents is written unchanged right after, so whatever rows it holds then make up the
        // sheet.
        questionnairesService.userQuestDownload(contents,wjdcUserQuestionnaires,1);
        // One random xls location supplies both the absolute path written to and the HTTP path
        // returned to the client.
        FileUploadPath onBusiness = FileUploadPath.random("xls");

        // Columns are 24 wide and the header row is 24 high; the null content height leaves data
        // rows at the default height.
        EasyExcelFactory.write(onBusiness.getAbsolutePath()).sheet(naire + "-答卷列表")
                .registerWriteHandler(AliExcelUtil.getCustomStyle()).registerWriteHandler(new SimpleColumnWidthStyleStrategy(24)).registerWriteHandler(new SimpleRowHeightStyleStrategy((short) 24, null))
                .doWrite(contents);
        return ApiResp.respOK(onBusiness.getHttpPath());
    }

    /**
     * Creates or updates a questionnaire. MyBatis-Plus saveOrUpdate inserts when the entity has no
     * id; otherwise it updates the matching row, or inserts if none matches.
     */
    @PostMapping("/saveOrUp")
    public ApiResp<String> saveOrUp(@RequestBody @Valid WjdcQuestionnaires wjdcQuestionnaires, TokenBean tokenBean) {
        if (CharSequenceUtil.isEmpty(wjdcQuestionnaires.getTitle())) {
            throw new ApiException("问卷标题不能为空");
        }
        // Both times must be present; only their presence is checked here.
        if (wjdcQuestionnaires.getEndTime() == null || wjdcQuestionnaires.getStartTime() == null) {
            throw new ApiException("开始结束时间不能为空");

        }
        // The owner always comes from the caller's token and overrides any userId sent in the
        // body.
        wjdcQuestionnaires.setUserId(tokenBean.getId());
        questionnairesService.saveOrUpdate(wjdcQuestionnaires);

        return ApiResp.respOK("");
    }

    /**
     * Marks the questionnaire deleted by setting isDeleted to 1 while keeping the row; an unknown
     * id fails instead of reporting success.
     */
    @PostMapping("/del")
    public ApiResp<String> del(@RequestBody @Valid IdDTO dto) {
        WjdcQuestionnaires byId = questionnairesService.getById(dto.getId());
        if (byId == null) {
            throw new ApiException("问卷不存在，删除失败！");

        }
        byId.setIsDeleted(1);
        questionnairesService.updateById(byId);
        return ApiResp.respOK("");
    }

    /**
     * The service fills objectPage using the filters in dto and the caller's token, and its
     * records and total form the response.
     */
    @GetMapping("/page")
    public ApiResp<List<WjdcQuestionnaires>> page(@Valid QuestionnairesPageDTO dto, TokenBean tokenBean) {
        Page<WjdcQuestionnaires> objectPage = dto.pageObj();
        questionnairesService.questPage(dto, objectPage,tokenBean);
        return ApiResp.respOK(objectPage.getRecords(), objectPage.getTotal());
    }

    @PostMapping("/question/saveOrUp")
    public ApiResp<String> questionSaveOrUp(@RequestBody @Valid SaveQuestionDTO dto) {
        questionnairesService.questionSaveOrUp(dto);
        return ApiResp.respOK("");
    }
    /**
     * Marks one question deleted; afterwards it drops out of the tally and the export, which
     * select only questions with is_deleted = 0.
     */
    @PostMapping("/question/del")
    public ApiResp<String> questionDel(@RequestBody @Valid IdDTO dto) {
        WjdcQuestionnairesQuestion byId = questionnairesService.getWjdcQuestionnairesQuestionMapper().selectById(dto.getId());
        if (byId == null) {
            throw new ApiException("问题不存在，删除失败！");

        }
        byId.setIsDeleted(1);
        questionnairesService.getWjdcQuestionnairesQuestionMapper().updateById(byId);
        return ApiResp.respOK("");
    }
    /**
     * Paged question list for the id in dto; the service fills objectPage.
     */
    @GetMapping("/question/page")
    public ApiResp<List<QuestionPageVo>> questionPage(@Valid IdPageDTO dto) {
        Page<QuestionPageVo> objectPage = dto.pageObj();
        questionnairesService.questionPage(dto, objectPage);

        return ApiResp.respOK(objectPage.getRecords(), objectPage.getTotal());
    }
    /**
     * Paged list of submissions for the id in dto; the service fills objectPage.
     */
    @GetMapping("/user/page")
    public ApiResp<List<UserQuestionPageVo>> userPage(@Valid IdPageDTO dto) {
        Page<UserQuestionPageVo> objectPage = dto.pageObj();
        questionnairesService.userPage(dto, objectPage);
        return ApiResp.respOK(objectPage.getRecords(), objectPage.getTotal());
    }


    /**
     * Used only to strip the context path from uploaded file paths before import.
     */
    @Resource
    GlobalConfig globalConfig;

    @PostMapping("/import/question/option")
    public ApiResp<String> importQuestionOption(@Valid @RequestBody ImportDTO dto) {
        // The service gets the file path without the context path: with context path /ctx,
        // /ctx/upload/a.xlsx becomes /upload/a.xlsx. replace removes every occurrence, not only a
        // leading one.
        dto.setFile(dto.getFile().replace(this.globalConfig.getContextPath(), ""));
        return ApiResp.respOK(this.questionnairesService.importQuestionOption(dto));
    }
    @PostMapping("/relevancy/del")
    public ApiResp<String> relevancyDel(@Valid @RequestBody IdDTO dto) {
        this.questionnairesService.relevancyDel(dto.getId());
        return ApiResp.respOK("");
    }
    @PostMapping("/relevancy/save")
    public ApiResp<String> relevancySave(@Valid @RequestBody RelevancySaveDTO dto) {
        this.questionnairesService.relevancySave(dto);
        return ApiResp.respOK("");
    }
    /**
     * Returns every relevancy entry for the question whose id is in dto, together with that
     * question's relevancy type.
     */
    @GetMapping("/relevancy/page")
    public ApiResp<RelevancyPageVo> relevancyPage(@Valid IdPageDTO dto) {
        // The page size is forced to -1 before the page object is built; in a MyBatis-Plus Page a
        // negative size turns off the row limit, so all entries come back at once.
        dto.setPageSize(-1L);
        Page<RelevancyVo> objectPage = dto.pageObj();
        questionnairesService.relevancyPage(dto, objectPage);
        List<RelevancyVo> records = objectPage.getRecords();
        // With no entries the response data is null and the question is never loaded.
        if (records.isEmpty()) return ApiResp.respOK(null);
        for (RelevancyVo record : records) {
            // Each entry's options field is a JSON array of strings, parsed into optionList for
            // the client.
            record.setOptionList(JSON.parseArray(record.getOptions(),String.class));
        }
        // The id in dto is looked up as a question id to read its relevancy type.
        WjdcQuestionnairesQuestion byId = questionnairesService.getWjdcQuestionnairesQuestionMapper().selectById(dto.getId());
        RelevancyPageVo relevancyPageVo=new RelevancyPageVo();
        relevancyPageVo.setRelevancyType(byId.getRelevancyType());
        relevancyPageVo.setRelevancyVos(records);
        return ApiResp.respOK(relevancyPageVo);
    }
}
