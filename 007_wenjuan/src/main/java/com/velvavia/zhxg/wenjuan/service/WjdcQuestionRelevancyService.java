/*
 * Service over question relevancy conditions, adding a lookup of every live condition in one
 * questionnaire to the standard MyBatis-Plus operations.
 */
package com.velvavia.zhxg.wenjuan.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.wenjuan.mapper.WjdcQuestionRelevancyMapper;
import com.velvavia.zhxg.wenjuan.pojo.dao.WjdcQuestionRelevancy;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 问卷问题的关联
 */
@Service
public class WjdcQuestionRelevancyService extends ServiceImpl<WjdcQuestionRelevancyMapper, WjdcQuestionRelevancy> {

    /** 问卷下的全部关联 */
    public List<WjdcQuestionRelevancy> byWjId(String questionnairesId) {
        // Oldest first, the same order relevancyPage uses for one question.
        return list(new QueryWrapper<WjdcQuestionRelevancy>().eq("is_deleted", 0)
                .eq("questionnaires_id", questionnairesId).orderByAsc("create_time"));
    }
}
