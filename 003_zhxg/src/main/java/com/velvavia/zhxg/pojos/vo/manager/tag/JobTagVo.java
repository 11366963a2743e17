package com.velvavia.zhxg.pojos.vo.manager.tag;

import com.velvavia.zhxg.pojos.dao.CoreJobTag;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class JobTagVo extends CoreJobTag {
}
