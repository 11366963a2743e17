/*
 * Carries an uploaded import file from FileDTO with a job id and a required full-or-incremental
 * import type; equals and hashCode also compare the inherited fields.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import com.velvavia.zhxg.pojos.dto.FileDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import javax.validation.constraints.NotEmpty;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class ImportXsxxzxUserLeaderDTO extends FileDTO {

    private String jobId;

    /**
     * 导入类型：全量或者增量
     */
    @NotEmpty(message = "请选择全量或者增量")
    private String importType;
}
