/*
 * Manages questionnaires, their questions, the relevancy conditions between questions, and users'
 * answer sheets through MyBatis-Plus mappers, reading only rows whose is_deleted is 0. Question
 * options and relevancy options are stored as JSON strings, and submitWenjuan checks each answer
 * against the stored questions, so an answer only counts once its question exists. Answer sheets
 * are JSON arrays of {id, type, defaultValue}; userQuestDownload parses them back into spreadsheet
 * rows in the order questions() returns, which is the same order questionPage shows. The one
 * transactional method, relevancySave, keeps a question's relevancy type and its conditions
 * consistent.
 */
package com.velvavia.zhxg.wenjuan.service;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.wenjuan.config.ImportQuestionOptionListener;
import com.velvavia.zhxg.wenjuan.mapper.CoreUserMapper;
import com.velvavia.zhxg.wenjuan.mapper.WjdcQuestionRelevancyMapper;
import com.velvavia.zhxg.wenjuan.mapper.WjdcQuestionnairesMapper;
import com.velvavia.zhxg.wenjuan.mapper.WjdcQuestionnairesQuestionMapper;
import com.velvavia.zhxg.wenjuan.mapper.WjdcUserQuestionnairesMapper;
import com.velvavia.zhxg.wenjuan.pojo.dao.CoreUser;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionRelevancy;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionnairesQuestion;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcUserQuestionnaires;
import com.velvavia.zhxg.wenjuan.pojo.dto.AnswerSheetDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.IdPageDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.ImportDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.ImportQuestionOptionDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.NameDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.QuestionnairesPageDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.RelevancyDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.RelevancySaveDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.SaveQuestionDTO;
import com.velvavia.zhxg.wenjuan.pojo.dto.SaveUserQuestionnairesDTO;
import com.velvavia.zhxg.wenjuan.pojo.vo.QuestionPageVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.RelevancyVo;
import com.velvavia.zhxg.wenjuan.pojo.vo.UserQuestionPageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.Getter;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 问卷、问题、关联和答卷
 */
@Service
public class QuestionnairesService extends ServiceImpl<WjdcQuestionnairesMapper, WjdcQuestionnaires> {
    /** 多选题: 答案存为选项名的数组, 其它题型存为一个值 */
    public static final String MULTIPLE = "1";

    @Getter
    @Resource
    WjdcQuestionnairesQuestionMapper wjdcQuestionnairesQuestionMapper;
    /**
     * This service is used for saveOrUpdate in relevancySave, while reads and the soft delete of
     * conditions go through the mapper below.
     */
    @Getter
    @Resource
    WjdcQuestionRelevancyService wjdcQuestionRelevancyService;
    @Resource
    WjdcQuestionRelevancyMapper wjdcQuestionRelevancyMapper;
    @Resource
    WjdcUserQuestionnairesMapper wjdcUserQuestionnairesMapper;
    /**
     * Used only to look up users' numbers for the download rows.
     */
    @Resource
    CoreUserMapper coreUserMapper;

    /** 当前用户创建的问卷, keyword 匹配标题 */
    public void questPage(QuestionnairesPageDTO dto, Page<WjdcQuestionnaires> page, TokenBean tokenBean) {
        // Only the caller's own non-deleted questionnaires, newest first, so a second manager sees
        // none of them.
        QueryWrapper<WjdcQuestionnaires> wrapper = new QueryWrapper<WjdcQuestionnaires>().eq("is_deleted", 0)
                .eq("user_id", tokenBean.getId()).orderByDesc("create_time");
        dto.likeColumns(wrapper, "title");
        // ServiceImpl.page runs the count and select and stores records and total in the given
        // page.
        page(page, wrapper);
    }

    /** 问卷的题目, 按排序号; keyword 匹配题目内容 */
    public void questionPage(IdPageDTO dto, Page<QuestionPageVo> page) {
        // Questions with equal sort come newest first; sort defaults to 0 on save, so unnumbered
        // questions precede those numbered 1 and up.
        QueryWrapper<WjdcQuestionnairesQuestion> wrapper = new QueryWrapper<WjdcQuestionnairesQuestion>().eq("is_deleted", 0)
                .eq("questionnaires_id", dto.getId()).orderByAsc("sort").orderByDesc("create_time");
        dto.likeColumns(wrapper, "content");
        wjdcQuestionnairesQuestionMapper.selPage(page, wrapper);
    }

    /**
     * Inserts a question when dto.id is empty, otherwise overwrites every editable field of that
     * question; the questionnaire must exist and not be soft-deleted, else "问卷不存在" is thrown
     * before the question is read.
     */
    public void questionSaveOrUp(SaveQuestionDTO dto) {
        WjdcQuestionnaires questionnaires = getById(dto.getQuestionnairesId());
        if (questionnaires == null || questionnaires.getIsDeleted() != 0) {
            throw new ApiException("问卷不存在");
        }
        WjdcQuestionnairesQuestion question = new WjdcQuestionnairesQuestion();
        // A given id must name a live question; it is loaded so its id and base fields survive the
        // update.
        if (CharSequenceUtil.isNotEmpty(dto.getId())) {
            question = wjdcQuestionnairesQuestionMapper.selectById(dto.getId());
            if (question == null || question.getIsDeleted() != 0) {
                throw new ApiException("问题不存在，保存失败！");
            }
        }
        // questionnairesId is written on edits too, so an edit can move a question to another live
        // questionnaire.
        question.setQuestionnairesId(dto.getQuestionnairesId());
        question.setContent(dto.getContent());
        question.setType(dto.getType());
        // Stored like [{"name":"是"},{"name":"否"}]; null becomes "[]" so the column holds a
        // parsable array even for text questions.
        question.setOptions(JSON.toJSONString(dto.getOptions() == null ? new ArrayList<>() : dto.getOptions()));
        // A missing sort becomes 0, placing the question ahead of any numbered 1 or more.
        question.setSort(dto.getSort() == null ? 0 : dto.getSort());
        // A new entity has no id before insert, and a loaded one always has one, which separates
        // the two branches.
        if (question.getId() == null) {
            wjdcQuestionnairesQuestionMapper.insert(question);
        } else {
            wjdcQuestionnairesQuestionMapper.updateById(question);
        }
    }

    /**
     * 保存用户的答卷 (再次提交覆盖上次的答卷). 只留本问卷的题目, 题型以题目为准; 多选题的值为选项名数组, 其它为一个值.
     */
    public void submitWenjuan(WjdcQuestionnaires questionnaires, CoreUser user, SaveUserQuestionnairesDTO dto) {
        // Only non-deleted questions of this questionnaire are keys, so answers naming a deleted
        // question or one from another questionnaire are dropped at the lookup below; ids are
        // primary keys, so toMap meets no duplicate.
        Map<String, WjdcQuestionnairesQuestion> questions = questions(questionnaires.getId()).stream()
                .collect(Collectors.toMap(WjdcQuestionnairesQuestion::getId, Function.identity()));
        JSONArray sheet = new JSONArray();
        // A missing answer list saves an empty sheet "[]".
        for (AnswerSheetDTO answer : dto.getAnswerSheet() == null ? new ArrayList<AnswerSheetDTO>() : dto.getAnswerSheet()) {
            WjdcQuestionnairesQuestion question = questions.get(answer.getId());
            if (question == null) {
                continue;
            }
            // AnswerSheetDTO has already turned a text, a list of texts or a list of {"name"}
            // objects into a list of names, so all forms arrive here alike.
            List<String> names = answer.getDefaultValue() == null ? new ArrayList<>()
                    : answer.getDefaultValue().stream().map(NameDTO::getName).collect(Collectors.toList());
            // The type is taken from the stored question, not the client. Example: type "1" with
            // [读书, 跑步] stores the array; type "3" with [上午] stores "上午"; a non-multiple type with
            // no names stores ""; extra names on a single-value type are dropped.
            sheet.add(new JSONObject().fluentPut("id", question.getId()).fluentPut("type", question.getType())
                    .fluentPut("defaultValue", MULTIPLE.equals(question.getType()) ? names : names.isEmpty() ? "" : names.get(0)));
        }
        // One live sheet per user and questionnaire is reused, so a resubmission replaces the
        // whole sheet and answers left out the second time are lost.
        WjdcUserQuestionnaires record = wjdcUserQuestionnairesMapper.selectOne(new QueryWrapper<WjdcUserQuestionnaires>()
                .eq("is_deleted", 0).eq("user_id", user.getId()).eq("questionnaires_id", questionnaires.getId()).last("limit 1"));
        if (record == null) {
            record = new WjdcUserQuestionnaires();
            record.setUserId(user.getId());
            record.setQuestionnairesId(questionnaires.getId());
        }
        record.setAnswerSheet(sheet.toJSONString());
        // The id is null only for the record created just above.
        if (record.getId() == null) {
            wjdcUserQuestionnairesMapper.insert(record);
        } else {
            wjdcUserQuestionnairesMapper.updateById(record);
        }
    }

    /** 问卷的答卷: 答卷人编号和答卷; keyword 匹配编号 */
    public void userPage(IdPageDTO dto, Page<UserQuestionPageVo> page) {
        // The wrapper holds aliased columns for the mapper's joined query, so that query must
        // define q, uq and cu; deleted sheets are left out and the newest come first.
        QueryWrapper<WjdcQuestionnaires> wrapper = new QueryWrapper<WjdcQuestionnaires>()
                .eq("q.id", dto.getId()).eq("uq.is_deleted", 0).orderByDesc("uq.create_time");
        dto.likeColumns(wrapper, "cu.no");
        wjdcUserQuestionnairesMapper.userPage(page, wrapper);
    }

    /**
     * 在表头 (序号, 答卷时间, 答卷人编号, 各题目) 后为每份答卷加一行, 序号从 start 起.
     */
    public void userQuestDownload(List<List<String>> contents, List<WjdcUserQuestionnaires> answers, int start) {
        // An empty batch adds nothing and queries nothing, which also keeps answers.get(0) below
        // from failing.
        if (answers.isEmpty()) {
            return;
        }
        // Columns come from the first sheet's questionnaire, so every sheet in the batch must
        // belong to it; the caller's header must list questions in this same order.
        List<WjdcQuestionnairesQuestion> questions = questions(answers.get(0).getQuestionnairesId());
        // A set, so a user with several sheets is fetched once.
        Set<String> userIds = answers.stream().map(WjdcUserQuestionnaires::getUserId).collect(Collectors.toSet());
        // Users not found, or with a null number, give an empty cell instead of "null".
        Map<String, String> nos = coreUserMapper.selectBatchIds(userIds).stream()
                .collect(Collectors.toMap(CoreUser::getId, u -> CharSequenceUtil.nullToEmpty(u.getNo())));
        for (WjdcUserQuestionnaires answer : answers) {
            List<String> row = new ArrayList<>();
            // start is a copy: with start 1 and three sheets the rows get 1, 2 and 3, and the
            // caller must pass 4 for the next batch.
            row.add(String.valueOf(start++));
            // formatDateTime writes yyyy-MM-dd HH:mm:ss.
            row.add(DateUtil.formatDateTime(answer.getCreateTime()));
            row.add(nos.getOrDefault(answer.getUserId(), ""));
            Map<String, Object> values = new HashMap<>();
            // Every element must be a JSON object, as submitWenjuan writes them; a question listed
            // twice in one sheet keeps its later value.
            for (Object o : JSON.parseArray(answer.getAnswerSheet())) {
                JSONObject item = (JSONObject) o;
                values.put(item.getString("id"), item.get("defaultValue"));
            }
            // A question without an answer in this sheet, such as one added after it was saved,
            // gives an empty cell so columns stay aligned with the header.
            for (WjdcQuestionnairesQuestion question : questions) {
                row.add(text(values.get(question.getId())));
            }
            contents.add(row);
        }
    }

    /** 答案的文字: 数组的各项 (文字或 {"name":...}) 以逗号相连 */
    private static String text(Object value) {
        // Example: ["读书","跑步"] gives "读书,跑步" and [{"name":"a"},"b"] gives "a,b"; a plain value
        // like "满意" is printed as is and null gives "".
        if (value instanceof JSONArray) {
            return ((JSONArray) value).stream().map(v -> v instanceof JSONObject ? ((JSONObject) v).getString("name") : String.valueOf(v))
                    .collect(Collectors.joining(","));
        }
        return value == null ? "" : value.toString();
    }

    /** 读取上传的 Excel (列 "选项内容"), 返回去空去重后的选项 [{"name":...}] */
    public String importQuestionOption(ImportDTO dto) {
        // The stored upload path is mapped to a local file, and a missing file fails before
        // EasyExcel opens anything.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        if (!FileUtil.exist(path)) {
            throw new ApiException("找不到导入文件");
        }
        // LinkedHashSet drops repeats while keeping first-seen order.
        Set<String> values = new LinkedHashSet<>();
        // Reads the first sheet into ImportQuestionOptionDTO rows handed to this callback; doRead
        // returns only after the whole sheet is read, so values is complete at the check below.
        EasyExcelFactory.read(path, ImportQuestionOptionDTO.class,
                new ImportQuestionOptionListener(list -> list.forEach(row -> {
                    // Blank cells are skipped and the rest trimmed before deduplication, so "甲", "
                    // 乙 ", "甲" give 甲 then 乙.
                    if (CharSequenceUtil.isNotBlank(row.getOptionValue())) {
                        values.add(row.getOptionValue().trim());
                    }
                }))).sheet().doRead();
        if (values.isEmpty()) {
            throw new ApiException("文件中没有选项内容");
        }
        // Returned in the same [{"name":...}] shape used for question options.
        return JSON.toJSONString(values.stream().map(NameDTO::new).collect(Collectors.toList()));
    }

    /** 保存题目的关联类型和关联条件 (有 id 的修改, 无 id 的新增) */
    @Transactional(rollbackFor = Exception.class)
    public void relevancySave(RelevancySaveDTO dto) {
        // An empty questionId skips the lookup and fails like an unknown or deleted question.
        WjdcQuestionnairesQuestion question = CharSequenceUtil.isEmpty(dto.getQuestionId()) ? null
                : wjdcQuestionnairesQuestionMapper.selectById(dto.getQuestionId());
        if (question == null || question.getIsDeleted() != 0) {
            throw new ApiException("问题不存在，保存失败！");
        }
        // The relevancy type is saved even when no conditions are sent; a later failure in the
        // loop rolls this back with the rest.
        question.setRelevancyType(dto.getRelevancyType());
        wjdcQuestionnairesQuestionMapper.updateById(question);
        // Conditions not named here are left as they are; only relevancyDel removes one. Example:
        // twelve items without ids add twelve rows.
        for (RelevancyDTO item : dto.getRelevancy() == null ? new ArrayList<RelevancyDTO>() : dto.getRelevancy()) {
            // An item with an id must name an existing row, else the exception undoes this whole
            // save, including rows written earlier in the loop.
            WjdcQuestionRelevancy relevancy = CharSequenceUtil.isEmpty(item.getId()) ? new WjdcQuestionRelevancy()
                    : wjdcQuestionRelevancyMapper.selectById(item.getId());
            if (relevancy == null) {
                throw new ApiException("关联条件不存在，保存失败！");
            }
            // Owner fields come from the question, so an existing condition sent here is moved
            // under this question and its questionnaire.
            relevancy.setQuestionId(question.getId());
            relevancy.setQuestionnairesId(question.getQuestionnairesId());
            relevancy.setRelevancyQuestionId(item.getRelevancyQuestionId());
            // Stored as a JSON string such as ["是"]; null becomes "[]".
            relevancy.setOptions(JSON.toJSONString(item.getOptionList() == null ? new ArrayList<>() : item.getOptionList()));
            // saveOrUpdate inserts when the id is null and updates otherwise.
            wjdcQuestionRelevancyService.saveOrUpdate(relevancy);
        }
    }

    /**
     * Soft-deletes a condition by setting is_deleted to 1, so queries filtering is_deleted = 0
     * stop returning it; an unknown id throws.
     */
    public void relevancyDel(String id) {
        WjdcQuestionRelevancy relevancy = wjdcQuestionRelevancyMapper.selectById(id);
        if (relevancy == null) {
            throw new ApiException("关联条件不存在，删除失败！");
        }
        relevancy.setIsDeleted(1);
        wjdcQuestionRelevancyMapper.updateById(relevancy);
    }

    /** 题目 (dto.id) 的关联条件, 带关联题目的内容和选项 */
    public void relevancyPage(IdPageDTO dto, Page<RelevancyVo> page) {
        // Oldest first, so newly added conditions appear at the end.
        wjdcQuestionRelevancyMapper.relevancyPage(page, new QueryWrapper<WjdcQuestionRelevancy>()
                .eq("r.is_deleted", 0).eq("r.question_id", dto.getId()).orderByAsc("r.create_time"));
    }

    /**
     * All non-deleted questions of a questionnaire, unpaged, in the order questionPage shows;
     * submitWenjuan and userQuestDownload both rely on it.
     */
    private List<WjdcQuestionnairesQuestion> questions(String questionnairesId) {
        return wjdcQuestionnairesQuestionMapper.selectList(new QueryWrapper<WjdcQuestionnairesQuestion>()
                .eq("is_deleted", 0).eq("questionnaires_id", questionnairesId).orderByAsc("sort").orderByDesc("create_time"));
    }
}
