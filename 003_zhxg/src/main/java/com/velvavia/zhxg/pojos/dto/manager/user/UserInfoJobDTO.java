/*
 * A job's user-information layout: the job id, then groups, each with a table, a sort order and
 * its columns.
 */
package com.velvavia.zhxg.pojos.dto.manager.user;

import java.util.List;

import lombok.Data;

@Data
public class UserInfoJobDTO {
    private String jobId;
    private List<ExtJson> extJson;

    /** One group of fields in a job's layout. */
    @Data
    public static class ExtJson {
        private String group;
        private String groupTable;
        private Integer sort;
        private List<ColumnList> column;

        /**
         * One column's field, label, sort, enum source and type; isShow and isEdit are strings
         * here, not Integers.
         */
        @Data
        public static class ColumnList {
            private String field;
            private String name;
            private Integer sort;
            private String sourceEnum;
            private String type;
            private String isShow;
            private String isEdit;
        }
    }
}
