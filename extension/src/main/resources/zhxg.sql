-- The project's tables. Every service runs this file at start, so each statement is
-- CREATE TABLE IF NOT EXISTS and each table is defined once.

-- 006_feedback
CREATE TABLE IF NOT EXISTS feedback_label (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    name        VARCHAR(255),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS feedback_record (
    id               VARCHAR(64) NOT NULL PRIMARY KEY,
    label            VARCHAR(64),
    content          TEXT,
    images           TEXT,
    submit_user_no   VARCHAR(64),
    submit_user_name VARCHAR(255),
    status           VARCHAR(32),
    evaluate         TEXT,
    star             INT,
    is_deleted       INT DEFAULT 0,
    create_time      DATETIME,
    update_time      DATETIME
);
CREATE TABLE IF NOT EXISTS feedback_reply_record (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    record_id   VARCHAR(64),
    content     TEXT,
    images      TEXT,
    reply_user  VARCHAR(64),
    type        INT,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS feedback_user (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    no          VARCHAR(64),
    name        VARCHAR(255),
    phone       VARCHAR(32),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);

-- core
CREATE TABLE IF NOT EXISTS core_user (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    no          VARCHAR(64),
    name        VARCHAR(255),
    sex         INT,
    phone       VARCHAR(32),
    source      VARCHAR(32),
    type_id     VARCHAR(64),
    password    VARCHAR(255),
    avatar      VARCHAR(512),
    id_card     VARCHAR(64),
    enum_type   VARCHAR(32),
    dynamic_id  VARCHAR(64),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_type (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    no          VARCHAR(64),
    name        VARCHAR(255),
    flag        INT,
    is_used     INT DEFAULT 1,
    is_system   INT DEFAULT 0,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_ops (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id     VARCHAR(64),
    is_super    INT DEFAULT 0,
    password    VARCHAR(255),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_leader (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id     VARCHAR(64),
    target_id   VARCHAR(64),
    job_id      VARCHAR(64),
    type        VARCHAR(32),
    remarks     VARCHAR(512),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_dynamic (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    name        VARCHAR(255),
    parent      VARCHAR(64),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_term (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    years       VARCHAR(32),
    term        VARCHAR(32),
    code        INT,
    start_time  DATETIME,
    end_time    DATETIME,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_notice (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    type        INT,
    title       VARCHAR(255),
    user_no     VARCHAR(64),
    content     TEXT,
    is_read     INT DEFAULT 0,
    extend      VARCHAR(255),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_menu (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    service     VARCHAR(64),
    no          VARCHAR(64),
    name        VARCHAR(255),
    parent      VARCHAR(64),
    level       INT,
    user_type   INT DEFAULT 0,
    is_auth     INT DEFAULT 0,
    is_enable   INT DEFAULT 1,
    type        INT DEFAULT 0,
    icon        VARCHAR(255),
    target_url  VARCHAR(512),
    m_group_id  VARCHAR(64),
    sort        INT DEFAULT 0,
    remark      VARCHAR(512),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_roles_rx (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    service     VARCHAR(64),
    group_id    VARCHAR(64),
    menu_no     VARCHAR(64),
    actions     TEXT,
    menu_range  VARCHAR(255),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_roles (
    id           VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id      VARCHAR(64),
    menu_role_id VARCHAR(64),
    organ_no     VARCHAR(64),
    organ_range  VARCHAR(255),
    is_deleted   INT DEFAULT 0,
    create_time  DATETIME,
    update_time  DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_punish (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `punish_type` VARCHAR(255),
    `punish_level` VARCHAR(255),
    `punish_date` VARCHAR(255),
    `school_year` VARCHAR(255),
    `semester` VARCHAR(255),
    `wjrq` VARCHAR(255),
    `cfrq` VARCHAR(255),
    `wjqk` VARCHAR(255),
    `cfmcm` VARCHAR(255),
    `cfwh` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_scholarship (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `xn` VARCHAR(255),
    `zxjmc` VARCHAR(255),
    `zxjje` VARCHAR(255),
    `hjny` VARCHAR(255),
    `level` VARCHAR(255),
    `semester` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_student (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    `grade` VARCHAR(255),
    `campus_no` VARCHAR(255),
    `campus_name` VARCHAR(255),
    `department_no` VARCHAR(255),
    `department_name` VARCHAR(255),
    `major_no` VARCHAR(255),
    `major_name` VARCHAR(255),
    `class_no` VARCHAR(255),
    `class_name` VARCHAR(255),
    `dorm` VARCHAR(255),
    `is_freeze` INT,
    `is_triune` VARCHAR(255),
    `is_gat` VARCHAR(255),
    `is_jxrys` VARCHAR(255),
    `integrity` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_organ (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `no` VARCHAR(255),
    `name` VARCHAR(255),
    `level` INT,
    `parent` VARCHAR(255),
    `type` INT,
    `is_used` INT,
    `sort` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_grades (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `school_year` VARCHAR(255),
    `status` VARCHAR(255),
    `semester` VARCHAR(255),
    `course_name` VARCHAR(255),
    `exam_scores` VARCHAR(255),
    `credits` VARCHAR(255),
    `jd` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_organ (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `organ_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `id_card` VARCHAR(255),
    `certificate_type` VARCHAR(255),
    `csrq` VARCHAR(255),
    `nationality` VARCHAR(255),
    `zzmm` VARCHAR(255),
    `rdsj` VARCHAR(255),
    `rdzzsj` VARCHAR(255),
    `is_effective` INT,
    `religion` VARCHAR(255),
    `jg` VARCHAR(255),
    `gj` VARCHAR(255),
    `account_bank` VARCHAR(255),
    `account_card` VARCHAR(255),
    `hobby` VARCHAR(255),
    `pinyin_name` VARCHAR(255),
    `english_name` VARCHAR(255),
    `old_name` VARCHAR(255),
    `xy_difficulty` VARCHAR(255),
    `jj_difficulty` VARCHAR(255),
    `xl_difficulty` VARCHAR(255),
    `is_xwzs` VARCHAR(255),
    `is_ssmz` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_communication (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `dorm` VARCHAR(255),
    `phone` VARCHAR(255),
    `weixin_id` VARCHAR(255),
    `qq_id` VARCHAR(255),
    `home_address` VARCHAR(255),
    `school_address` VARCHAR(255),
    `emergency_contact` VARCHAR(255),
    `emergency_contact_phone` VARCHAR(255),
    `emergency_contact_relationship` VARCHAR(255),
    `email` VARCHAR(255),
    `spare_phone` VARCHAR(255),
    `ding_talk_phone` VARCHAR(255),
    `weibo` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_enrol_information (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    `enroll_batch` VARCHAR(255),
    `candidate_number` VARCHAR(255),
    `enroll_major` VARCHAR(255),
    `enroll_province` VARCHAR(255),
    `enrol_date` VARCHAR(255),
    `jdcz` VARCHAR(255),
    `syd` VARCHAR(255),
    `province` VARCHAR(255),
    `city` VARCHAR(255),
    `area` VARCHAR(255),
    `rxzp` VARCHAR(255),
    `zx_contact_name` VARCHAR(255),
    `zx_contact_phone` VARCHAR(255),
    `hkszd` VARCHAR(255),
    `gkzf` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_registration_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `school_system` VARCHAR(255),
    `xj_stutus` VARCHAR(255),
    `graduate_date` VARCHAR(255),
    `is_register` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_change (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `old_class_name` VARCHAR(255),
    `old_major_name` VARCHAR(255),
    `old_college_name` VARCHAR(255),
    `old_teacher_no` VARCHAR(255),
    `old_teacher_name` VARCHAR(255),
    `user_no` VARCHAR(255),
    `user_id` VARCHAR(255),
    `user_name` VARCHAR(255),
    `teacher_no` VARCHAR(255),
    `teacher_name` VARCHAR(255),
    `new_class_name` VARCHAR(255),
    `new_major_name` VARCHAR(255),
    `new_college_name` VARCHAR(255),
    `new_class_no` VARCHAR(255),
    `new_major_no` VARCHAR(255),
    `new_college_no` VARCHAR(255),
    `status` INT,
    `initiator` VARCHAR(255),
    `old_enum_type` VARCHAR(255),
    `enum_type` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_status_data (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `religion` VARCHAR(255),
    `xy_difficulty` VARCHAR(255),
    `jj_difficulty` VARCHAR(255),
    `xl_difficulty` VARCHAR(255),
    `is_xwzs` VARCHAR(255),
    `is_ssmz` VARCHAR(255),
    `dynamic` VARCHAR(255),
    `address` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_work (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    `work_address` VARCHAR(255),
    `work_phone` VARCHAR(255),
    `introduce` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_userinfo_job (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `job_id` VARCHAR(255),
    `ext_json` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_userinfo_field (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `field` VARCHAR(255),
    `group_table` VARCHAR(255),
    `type` VARCHAR(255),
    `source_enum` VARCHAR(255),
    `is_database` INT,
    `sort` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_tag (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `tag_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_tag (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `remark` TEXT,
    `sort` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_job_tag (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `job_id` VARCHAR(255),
    `tag_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_job_func (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `job_id` VARCHAR(255),
    `func_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_job_menu (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `job_id` VARCHAR(255),
    `menu_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_job_role (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `job_id` VARCHAR(255),
    `role_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_roles (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `service` VARCHAR(255),
    `remark` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_grade (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `no` VARCHAR(255),
    `name` VARCHAR(255),
    `sort` INT,
    `is_used` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_organ_school (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `no` VARCHAR(255),
    `name` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_mode_organ_level (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `level` INT,
    `no` VARCHAR(255),
    `name` VARCHAR(255),
    `explain` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_area_province (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `code` VARCHAR(255),
    `name` VARCHAR(255),
    `pinyin` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_area_city (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `code` VARCHAR(255),
    `name` VARCHAR(255),
    `pinyin` VARCHAR(255),
    `parent` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_area_district (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `code` VARCHAR(255),
    `name` VARCHAR(255),
    `pinyin` VARCHAR(255),
    `parent` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_dynamic_operation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `target_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_old_data (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `table_name` VARCHAR(255),
    `data` TEXT,
    `operator_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_achievement_archives (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_alert (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_borrowing_records (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `mark` VARCHAR(255),
    `title` VARCHAR(255),
    `bar_code` VARCHAR(255),
    `index_number` VARCHAR(255),
    `user_no` VARCHAR(255),
    `repaid_time` VARCHAR(255),
    `borrowing_date` VARCHAR(255),
    `semester` VARCHAR(255),
    `school_year` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_cadre (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `school_year` VARCHAR(255),
    `student_cadres` VARCHAR(255),
    `level` VARCHAR(255),
    `semester` VARCHAR(255),
    `jx` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_competition_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `school_year` VARCHAR(255),
    `semester` VARCHAR(255),
    `competition_name` VARCHAR(255),
    `type` VARCHAR(255),
    `level` VARCHAR(255),
    `prize_awarded` VARCHAR(255),
    `awards_type` VARCHAR(255),
    `is_groups` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_consume (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `czlx` VARCHAR(255),
    `rqsj` VARCHAR(255),
    `sbmc` VARCHAR(255),
    `money` VARCHAR(255),
    `ye` VARCHAR(255),
    `semester` VARCHAR(255),
    `school_year` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_evaluation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `basis_score` VARCHAR(255),
    `develop_score` VARCHAR(255),
    `major_rank` VARCHAR(255),
    `school_year` VARCHAR(255),
    `semester` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_family_information (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    `name` VARCHAR(255),
    `relationship` VARCHAR(255),
    `phone` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_green_channel (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_hard (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `level` VARCHAR(255),
    `school_year` VARCHAR(255),
    `semester` VARCHAR(255),
    `zdbzrq` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_honor (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_innovate_achievement (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `school_year` VARCHAR(255),
    `semester` VARCHAR(255),
    `achievement_type` VARCHAR(255),
    `classification` VARCHAR(255),
    `place` VARCHAR(255),
    `topic` VARCHAR(255),
    `level` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_loan (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `school_year` VARCHAR(255),
    `semester` VARCHAR(255),
    `zxdkje` VARCHAR(255),
    `dklx` VARCHAR(255),
    `dkyh` VARCHAR(255),
    `zxdksj` VARCHAR(255),
    `kkzje` VARCHAR(255),
    `kxfje` VARCHAR(255),
    `kzsfje` VARCHAR(255),
    `thyk` VARCHAR(255),
    `thyh` VARCHAR(255),
    `thyhkh` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_results_lstd (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_school_variation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `school_year` VARCHAR(255),
    `semester` VARCHAR(255),
    `now_college` VARCHAR(255),
    `now_major` VARCHAR(255),
    `now_class` VARCHAR(255),
    `old_college` VARCHAR(255),
    `old_major` VARCHAR(255),
    `old_class` VARCHAR(255),
    `type` VARCHAR(255),
    `variation_time` VARCHAR(255),
    `variation_reason` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_special_difficulty (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_stipend (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_no` VARCHAR(255),
    `xn` VARCHAR(255),
    `name` VARCHAR(255),
    `zxjjb` VARCHAR(255),
    `hjny` VARCHAR(255),
    `zzze` VARCHAR(255),
    `pkdj` VARCHAR(255),
    `semester` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_temp_difficulty (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `user_no` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_manager (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);

-- 007_wenjuan
CREATE TABLE IF NOT EXISTS wjdc_questionnaires (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    title       VARCHAR(255),
    content     TEXT,
    pics        TEXT,
    start_time  DATETIME,
    end_time    DATETIME,
    submit_tips VARCHAR(1000),
    user_id     VARCHAR(64),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS wjdc_questionnaires_question (
    id                VARCHAR(64) NOT NULL PRIMARY KEY,
    questionnaires_id VARCHAR(64),
    content           VARCHAR(1000),
    type              VARCHAR(16),
    `options`         TEXT,
    sort              INT DEFAULT 0,
    relevancy_type    VARCHAR(16),
    is_deleted        INT DEFAULT 0,
    create_time       DATETIME,
    update_time       DATETIME
);
CREATE TABLE IF NOT EXISTS wjdc_question_relevancy (
    id                    VARCHAR(64) NOT NULL PRIMARY KEY,
    question_id           VARCHAR(64),
    relevancy_question_id VARCHAR(64),
    `options`             TEXT,
    questionnaires_id     VARCHAR(64),
    is_deleted            INT DEFAULT 0,
    create_time           DATETIME,
    update_time           DATETIME
);
CREATE TABLE IF NOT EXISTS wjdc_user_questionnaires (
    id                VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id           VARCHAR(64),
    questionnaires_id VARCHAR(64),
    answer_sheet      LONGTEXT,
    is_deleted        INT DEFAULT 0,
    create_time       DATETIME,
    update_time       DATETIME
);

-- 001_zhxg
CREATE TABLE IF NOT EXISTS sg_campus_ten_bonus (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `evaluation_ranking` VARCHAR(255),
    `achievement_ranking` VARCHAR(255),
    `achievement` TEXT,
    `work_experience` TEXT,
    `specific_story` TEXT,
    `user_id` VARCHAR(255),
    `year_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sg_government_bonus (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `year_id` VARCHAR(255),
    `user_id` VARCHAR(255),
    `achievement_ranking` VARCHAR(255),
    `required_course` VARCHAR(255),
    `pass_course` VARCHAR(255),
    `is_synthesis` INT,
    `ranking` VARCHAR(255),
    `argument` TEXT,
    `type` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sg_government_bonus_prize_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `prize_id` VARCHAR(255),
    `date` VARCHAR(255),
    `name` VARCHAR(255),
    `company` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sg_student_bonus (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `physical_education` VARCHAR(255),
    `morality` VARCHAR(255),
    `synthesis` VARCHAR(255),
    `argument` TEXT,
    `user_id` VARCHAR(255),
    `year_id` VARCHAR(255),
    `type` INT,
    `average_grade` VARCHAR(255),
    `species` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sg_student_bonus_course (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `user_id` VARCHAR(255),
    `prize_id` VARCHAR(255),
    `course_name` VARCHAR(255),
    `credit` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sg_user (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `no` VARCHAR(255),
    `name` VARCHAR(255),
    `sex` VARCHAR(255),
    `enrollment_time` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sg_year (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `year` VARCHAR(255),
    `start_time` DATETIME,
    `end_time` DATETIME,
    `remark` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_approval_instance (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `system_audit` INT,
    `system_audit_time` VARCHAR(255),
    `node_no` INT,
    `fdy_audit_person` VARCHAR(255),
    `fdy_audit` INT,
    `fdy_audit_time` VARCHAR(255),
    `fdy_audit_opinion` TEXT,
    `college_audit_person` VARCHAR(255),
    `college_audit` INT,
    `college_audit_time` VARCHAR(255),
    `college_audit_opinion` TEXT,
    `audit_rule_json` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_approval_process (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `table_type` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_approval_process_team (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `process_id` VARCHAR(255),
    `team_id` VARCHAR(255),
    `node` INT,
    `sort` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_approval_team (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `count` BIGINT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_approval_team_member (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `team_id` VARCHAR(255),
    `no` VARCHAR(255),
    `name` VARCHAR(255),
    `department_no` VARCHAR(255),
    `department_name` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_award_approval (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `no` VARCHAR(255),
    `sex` INT,
    `department_no` VARCHAR(255),
    `department_name` VARCHAR(255),
    `class_no` VARCHAR(255),
    `class_name` VARCHAR(255),
    `campus_no` VARCHAR(255),
    `campus_name` VARCHAR(255),
    `major_no` VARCHAR(255),
    `major_name` VARCHAR(255),
    `enrollment_year` VARCHAR(255),
    `year` VARCHAR(255),
    `year_id` VARCHAR(255),
    `comprehensive_score` DECIMAL(12,2),
    `gpa` DECIMAL(12,2),
    `comprehensive_score_ranking` INT,
    `gpa_ranking` INT,
    `spf_score_level` VARCHAR(255),
    `award_name` VARCHAR(255),
    `honor_config_id` VARCHAR(255),
    `system_audit` INT,
    `manual_audit` INT,
    `audit_opinion` TEXT,
    `instance_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_config_rule (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_course_scores (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `student_id` VARCHAR(255),
    `no` VARCHAR(255),
    `course` VARCHAR(255),
    `credits` DECIMAL(12,2),
    `grade_level` VARCHAR(255),
    `score_numeric` DECIMAL(12,2),
    `final_score` DECIMAL(12,2),
    `jd` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_enrollment_year (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `year` VARCHAR(255),
    `start_date` DATETIME,
    `end_date` DATETIME,
    `sort` INT,
    `remark` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_honor_approval (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `no` VARCHAR(255),
    `sex` INT,
    `department_no` VARCHAR(255),
    `department_name` VARCHAR(255),
    `class_no` VARCHAR(255),
    `class_name` VARCHAR(255),
    `campus_no` VARCHAR(255),
    `campus_name` VARCHAR(255),
    `major_no` VARCHAR(255),
    `major_name` VARCHAR(255),
    `enrollment_year` VARCHAR(255),
    `year` VARCHAR(255),
    `year_id` VARCHAR(255),
    `honor_name` VARCHAR(255),
    `honor_config_id` VARCHAR(255),
    `comprehensive_score` DECIMAL(12,2),
    `gpa` DECIMAL(12,2),
    `comprehensive_score_ranking` INT,
    `gpa_ranking` INT,
    `spf_score_level` VARCHAR(255),
    `system_audit` INT,
    `manual_audit` INT,
    `audit_opinion` TEXT,
    `instance_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_honor_class (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `department_no` VARCHAR(255),
    `department_name` VARCHAR(255),
    `class_no` VARCHAR(255),
    `class_name` VARCHAR(255),
    `campus_no` VARCHAR(255),
    `campus_name` VARCHAR(255),
    `major_no` VARCHAR(255),
    `major_name` VARCHAR(255),
    `enrollment_year` VARCHAR(255),
    `year` VARCHAR(255),
    `year_id` VARCHAR(255),
    `fdy` VARCHAR(255),
    `fdy_no` VARCHAR(255),
    `student_count` INT,
    `system_audit` INT,
    `manual_audit` INT,
    `audit_opinion` TEXT,
    `instance_id` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_honor_config (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `sort` INT,
    `remark` TEXT,
    `is_open` INT,
    `has_punishment` INT,
    `is_fail_physical` INT,
    `is_fail_course` INT,
    `comprehensive_score` DECIMAL(12,2),
    `gpa` DECIMAL(12,2),
    `additional` TEXT,
    `is_need_other` INT,
    `rules` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_honor_config_condition (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `rule_id` VARCHAR(255),
    `parent_id` VARCHAR(255),
    `name` VARCHAR(255),
    `group_no` INT,
    `sort` INT,
    `is_use` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_honor_config_count (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `honor_config_id` VARCHAR(255),
    `organ_no` VARCHAR(255),
    `table_id` VARCHAR(255),
    `table_type` INT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_honor_config_rule (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `sort` INT,
    `is_open` INT,
    `remark` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_physical_fitness (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `student_name` VARCHAR(255),
    `student_no` VARCHAR(255),
    `sex` INT,
    `department_no` VARCHAR(255),
    `department_name` VARCHAR(255),
    `class_no` VARCHAR(255),
    `class_name` VARCHAR(255),
    `enrollment_year` VARCHAR(255),
    `year` VARCHAR(255),
    `year_id` VARCHAR(255),
    `remark` TEXT,
    `score` DECIMAL(12,2),
    `grade_level` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_profiles (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `no` VARCHAR(255),
    `sex` INT,
    `department_no` VARCHAR(255),
    `department_name` VARCHAR(255),
    `class_no` VARCHAR(255),
    `class_name` VARCHAR(255),
    `campus_no` VARCHAR(255),
    `campus_name` VARCHAR(255),
    `major_no` VARCHAR(255),
    `major_name` VARCHAR(255),
    `enrollment_year` VARCHAR(255),
    `year` VARCHAR(255),
    `year_id` VARCHAR(255),
    `comprehensive_score` DECIMAL(12,2),
    `gpa` DECIMAL(12,2),
    `comprehensive_score_ranking` INT,
    `gpa_ranking` INT,
    `is_class_leader` INT,
    `class_leader_level` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sgg_school_punishment (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `no` VARCHAR(255),
    `sex` INT,
    `enrollment_year` VARCHAR(255),
    `year` VARCHAR(255),
    `year_id` VARCHAR(255),
    `department_no` VARCHAR(255),
    `department_name` VARCHAR(255),
    `class_no` VARCHAR(255),
    `class_name` VARCHAR(255),
    `cfwh` VARCHAR(255),
    `punishment_type` VARCHAR(255),
    `punishment_reason` TEXT,
    `punishment_time` VARCHAR(255),
    `revoke_time` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
-- 004_zhxg
CREATE TABLE IF NOT EXISTS hlsq_activity_room (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `campus` VARCHAR(255),
    `building` VARCHAR(255),
    `room_number` VARCHAR(255),
    `use_unit` VARCHAR(255),
    `room_name` VARCHAR(255),
    `room_area` DECIMAL(12,2),
    `construction_status` VARCHAR(255),
    `use_category` VARCHAR(255),
    `activity_name` VARCHAR(255),
    `equipment` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS hlsq_images (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `campus` VARCHAR(255),
    `building` VARCHAR(255),
    `room_number` VARCHAR(255),
    `room_name` VARCHAR(255),
    `activity_name` VARCHAR(255),
    `url` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS hlsq_indicator (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255) NOT NULL,
    `level` VARCHAR(255),
    `parent_id` VARCHAR(255),
    `sort` INT,
    `scoring_standards` TEXT,
    `max_score` VARCHAR(255),
    `score` VARCHAR(255),
    `is_allow` INT,
    `remark` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS hlsq_indicator_apply (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `title` VARCHAR(255),
    `college` VARCHAR(255),
    `college_no` VARCHAR(255),
    `first_indicator` VARCHAR(255),
    `second_indicator` VARCHAR(255),
    `third_indicator` VARCHAR(255),
    `picture` TEXT,
    `link` TEXT,
    `apply_person` VARCHAR(255),
    `apply_person_id` VARCHAR(255),
    `status` INT,
    `score` INT,
    `all_approver` VARCHAR(255),
    `approver` VARCHAR(255),
    `approver_id` VARCHAR(255),
    `approval_unit` VARCHAR(255),
    `approval_time` VARCHAR(255),
    `apply_time` VARCHAR(255),
    `initiator` VARCHAR(255),
    `initiator_id` VARCHAR(255),
    `remark` TEXT,
    `appeal_reason` TEXT,
    `appeal_result` VARCHAR(255),
    `reject_reason` TEXT,
    `appeal_score` VARCHAR(255),
    `appeal_time` VARCHAR(255),
    `appeal_person` VARCHAR(255),
    `appeal_person_id` VARCHAR(255),
    `appeal_approval_time` VARCHAR(255),
    `appeal_approval_person` VARCHAR(255),
    `appeal_approval_person_id` VARCHAR(255),
    `approval_remark` TEXT,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);

-- 005_byscx
CREATE TABLE IF NOT EXISTS core_user_txth (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    school_year VARCHAR(64),
    semester VARCHAR(64),
    place_name VARCHAR(255),
    chat_time DATETIME,
    user_no VARCHAR(64),
    user_name VARCHAR(255),
    teacher_no VARCHAR(64),
    teacher_name VARCHAR(255),
    chart_content TEXT,
    chat_remark TEXT,
    event_type VARCHAR(64),
    chat_status VARCHAR(64),
    chat_type VARCHAR(64),
    photo_url VARCHAR(512),
    is_appraise TINYINT,
    patriarch VARCHAR(255),
    is_display TINYINT(1),
    user_id VARCHAR(64),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_user_category (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_no VARCHAR(64),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
-- 004_zhxg: the campus dashboards' tables
CREATE TABLE IF NOT EXISTS dyyz_interactive_meme (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `content` TEXT,
    `rd` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS dyyz_lzcmd (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `floor_name` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS fzyz_sxqk (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `xh` VARCHAR(255),
    `xm` VARCHAR(255),
    `xy` VARCHAR(255),
    `zy` VARCHAR(255),
    `byqg` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS fzyz_xlhdyg (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `hd_mc` VARCHAR(255),
    `dd` VARCHAR(255),
    `sj` DATETIME,
    `is_xl` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS fzyz_xlhdyg_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `no` VARCHAR(255),
    `xq` VARCHAR(255),
    `xy` VARCHAR(255),
    `sj` DATETIME,
    `xlhd_name` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS fzyz_zgsspj (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `pj_nr` VARCHAR(255),
    `rd` INT
);
CREATE TABLE IF NOT EXISTS fzyz_zkqk (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `hd_mc` VARCHAR(255),
    `dd` VARCHAR(255),
    `sj` DATETIME
);
CREATE TABLE IF NOT EXISTS fzyz_zkqk_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `name` VARCHAR(255),
    `no` VARCHAR(255),
    `money` VARCHAR(255),
    `zkqk_name` VARCHAR(255),
    `sj` DATETIME
);
CREATE TABLE IF NOT EXISTS fzyz_zzqs (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `year_time` VARCHAR(255),
    `num` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS sy_floor_fdyrzqk (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `no` VARCHAR(255),
    `name` VARCHAR(255),
    `floor_name` VARCHAR(255),
    `rz_time` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS sy_sqlx_user (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `no` VARCHAR(255),
    `name` VARCHAR(255),
    `xq_name` VARCHAR(255),
    `college_name` VARCHAR(255),
    `major_name` VARCHAR(255),
    `class_name` VARCHAR(255),
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS whyz_mzhddt (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `title` VARCHAR(255),
    `description` TEXT,
    `date` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS xxyz_byjsxx (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `competition_name` VARCHAR(255),
    `date` VARCHAR(255),
    `location` VARCHAR(255),
    `introduction` VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS xxyz_zczz (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `expert_name` VARCHAR(255),
    `date` VARCHAR(255),
    `location` VARCHAR(255),
    `introduction` VARCHAR(255)
);
-- 004_zhxg: employment site and activities
CREATE TABLE IF NOT EXISTS jy_campus_job (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `jid` VARCHAR(255),
    `title` VARCHAR(255),
    `companyid` VARCHAR(255),
    `company_name` VARCHAR(255),
    `address` VARCHAR(255),
    `starttime` DATETIME,
    `endtime` DATETIME,
    `updatetime` DATETIME,
    UNIQUE KEY uk_jy_campus_job (jid)
);
CREATE TABLE IF NOT EXISTS jy_company_info (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `companyid` VARCHAR(255),
    `company_name` VARCHAR(255),
    `email` VARCHAR(255),
    `city` VARCHAR(255),
    `d_industry` VARCHAR(255),
    `d_nature` VARCHAR(255),
    `d_scale` VARCHAR(255),
    `dateline` DATETIME,
    `updatetime` DATETIME,
    `address` VARCHAR(255),
    `zipcode` VARCHAR(255),
    `website` VARCHAR(255),
    `linkman` TEXT,
    `contact` VARCHAR(255),
    `corporation` VARCHAR(255),
    `telephone` VARCHAR(255),
    `register_fund` VARCHAR(255),
    `organization_code_text` TEXT,
    `fax` VARCHAR(255),
    `social_credit_code` VARCHAR(255),
    `source_name` VARCHAR(255),
    `source_url` VARCHAR(255),
    UNIQUE KEY uk_jy_company_info (companyid)
);
CREATE TABLE IF NOT EXISTS jy_fair_job (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `jid` VARCHAR(255),
    `title` VARCHAR(255),
    `type` VARCHAR(255),
    `starttime` DATETIME,
    `endtime` VARCHAR(255),
    `address` VARCHAR(255),
    `large_sponsor` VARCHAR(255),
    `large_undertake` VARCHAR(255),
    `is_largefairs` VARCHAR(255),
    `dateline` DATETIME,
    `updatetime` DATETIME,
    `source_name` VARCHAR(255),
    `source_url` VARCHAR(255),
    UNIQUE KEY uk_jy_fair_job (jid)
);
CREATE TABLE IF NOT EXISTS jy_info_job (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `jobid` VARCHAR(255),
    `companyid` VARCHAR(255),
    `company_name` VARCHAR(255),
    `job_name` VARCHAR(255),
    `email` VARCHAR(255),
    `num` INT,
    `d_salary` VARCHAR(255),
    `city` VARCHAR(255),
    `d_skill` VARCHAR(255),
    `d_education` VARCHAR(255),
    `major` VARCHAR(255),
    `dateline` DATETIME,
    `validtime` DATETIME,
    `updatetime` DATETIME,
    `source_name` VARCHAR(255),
    `source_url` VARCHAR(255),
    UNIQUE KEY uk_jy_info_job (jobid)
);
CREATE TABLE IF NOT EXISTS jy_jinfo_info (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `sid` VARCHAR(255),
    `realname` VARCHAR(255),
    `universityname` VARCHAR(255),
    `byqxfl` VARCHAR(255),
    `verify` VARCHAR(255),
    `nverify` VARCHAR(255),
    `dwmc` VARCHAR(255),
    `zzjgdm` VARCHAR(255),
    `dwszd` VARCHAR(255),
    `dwszd_1` VARCHAR(255),
    `dwszd_2` VARCHAR(255),
    `dwszd_3` VARCHAR(255),
    `dwxz` VARCHAR(255),
    `gzzwlb` VARCHAR(255),
    `jylb` VARCHAR(255),
    `jyzk` VARCHAR(255),
    `dwlxr` VARCHAR(255),
    `lxrdh` VARCHAR(255),
    `lxrsj` VARCHAR(255),
    `lxryx` VARCHAR(255),
    `lxrcz` VARCHAR(255),
    `dwdz` VARCHAR(255),
    `dwyb` VARCHAR(255),
    `bdzbh` VARCHAR(255),
    `dwhy` VARCHAR(255),
    `bdzqflb` VARCHAR(255),
    `bdzqssj` DATETIME,
    `dazjdwmc` VARCHAR(255),
    `dazjdwdz` VARCHAR(255),
    `dazjdwjsr` VARCHAR(255),
    `dazjdwdh` VARCHAR(255),
    `qwdwszd` VARCHAR(255),
    `qwdwszd_1` VARCHAR(255),
    `qwdwszd_2` VARCHAR(255),
    `qwdwszd_3` VARCHAR(255),
    `jyzmcl` VARCHAR(255),
    `recall` VARCHAR(255),
    `recall_reason` TEXT,
    `dateline` DATETIME,
    UNIQUE KEY uk_jy_jinfo_info (sid)
);
CREATE TABLE IF NOT EXISTS jy_largefairs_job (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `jid` VARCHAR(255),
    `title` VARCHAR(255),
    `companyid` VARCHAR(255),
    `companyname` VARCHAR(255),
    `stand_email` VARCHAR(255),
    `stand_contcat` VARCHAR(255),
    `updatetime` DATETIME,
    `source_name` VARCHAR(255),
    `source_url` VARCHAR(255),
    UNIQUE KEY uk_jy_largefairs_job (jid, companyid)
);
CREATE TABLE IF NOT EXISTS jy_lecture_activity (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `activity_id` VARCHAR(255),
    `title` VARCHAR(255),
    `talker` VARCHAR(255),
    `undertake` VARCHAR(255),
    `begin_time` DATETIME,
    `hours` VARCHAR(255),
    `starttime` DATETIME,
    `endtime` DATETIME,
    `address` VARCHAR(255),
    `dateline` DATETIME,
    `updatetime` DATETIME,
    UNIQUE KEY uk_jy_lecture_activity (activity_id)
);
CREATE TABLE IF NOT EXISTS jy_sinfo_info (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `universitycode` VARCHAR(255),
    `universityname` VARCHAR(255),
    `sid` VARCHAR(255),
    `realname` VARCHAR(255),
    `gender` VARCHAR(255),
    `csrq` VARCHAR(255),
    `nation` VARCHAR(255),
    `politics_status` VARCHAR(255),
    `sfzh` VARCHAR(255),
    `grade` VARCHAR(255),
    `education` VARCHAR(255),
    `xynx` VARCHAR(255),
    `admission_date` VARCHAR(255),
    `graduate_date` VARCHAR(255),
    `enroll_cate` VARCHAR(255),
    `training_mode` VARCHAR(255),
    `directional_comp` VARCHAR(255),
    `majorcode` VARCHAR(255),
    `zyfx` VARCHAR(255),
    `major1` VARCHAR(255),
    `department1` VARCHAR(255),
    `class1` VARCHAR(255),
    `sfzz` VARCHAR(255),
    `verify` VARCHAR(255),
    `nverify` INT,
    `knslb` VARCHAR(255),
    `sfslb` VARCHAR(255),
    `email` VARCHAR(255),
    `mobile` VARCHAR(255),
    `tel` VARCHAR(255),
    `qq` VARCHAR(255),
    `address` VARCHAR(255),
    `zipcode` VARCHAR(255),
    `city_countryside` VARCHAR(255),
    `hkqwxx` VARCHAR(255),
    `ksh` VARCHAR(255),
    `xl` VARCHAR(255),
    `student_in` VARCHAR(255),
    `student_in_1` VARCHAR(255),
    `student_in_2` VARCHAR(255),
    `student_in_3` VARCHAR(255),
    `independent` VARCHAR(255),
    `reason` TEXT,
    `bynf` VARCHAR(255),
    `value` VARCHAR(255),
    `dateline` DATETIME,
    UNIQUE KEY uk_jy_sinfo_info (sid)
);
CREATE TABLE IF NOT EXISTS jy_student_user (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `sid` VARCHAR(255),
    `realname` VARCHAR(255),
    `universityname` VARCHAR(255),
    `department` VARCHAR(255),
    `major` VARCHAR(255),
    `mobile` VARCHAR(255),
    `updatetime` DATETIME,
    UNIQUE KEY uk_jy_student_user (sid)
);
CREATE TABLE IF NOT EXISTS jy_teachin_raw (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `tid` VARCHAR(255),
    `title` VARCHAR(255),
    `companyid` VARCHAR(255),
    `company_name` VARCHAR(255),
    `address` VARCHAR(255),
    `starttime` DATETIME,
    `endtime` DATETIME,
    `updatetime` DATETIME,
    UNIQUE KEY uk_jy_teachin_raw (tid)
);
CREATE TABLE IF NOT EXISTS activity (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `status` VARCHAR(255),
    `activity_name` VARCHAR(255),
    `organization` VARCHAR(255),
    `guiding_unit` VARCHAR(255),
    `activity_semester` VARCHAR(255),
    `activity_location` VARCHAR(255),
    `open_campus` VARCHAR(255),
    `category` VARCHAR(255),
    `participants_number` INT,
    `start_time` DATETIME
);
CREATE TABLE IF NOT EXISTS societies (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS xxyz_fjsyzt (
    id             VARCHAR(64) NOT NULL PRIMARY KEY,
    room_name      VARCHAR(255),
    status         VARCHAR(32),
    remaining_time VARCHAR(32),
    yy_count       VARCHAR(32),
    raw_body       TEXT
);
-- the platform's data feeds that the campus dashboards are computed from
CREATE TABLE IF NOT EXISTS user_all (
    no VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    sex INT,
    type VARCHAR(64),
    xq_name VARCHAR(255),
    college_name VARCHAR(255),
    floor_name VARCHAR(255),
    dorm VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS sy_access_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    no VARCHAR(64),
    direction VARCHAR(8),
    pass_time DATETIME
);
CREATE TABLE IF NOT EXISTS sy_warn (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    no VARCHAR(64),
    name VARCHAR(255),
    xq_name VARCHAR(255),
    college_name VARCHAR(255),
    floor_name VARCHAR(255),
    type VARCHAR(64),
    content VARCHAR(512),
    is_handled INT DEFAULT 0,
    day DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_dorm_check (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    location_group VARCHAR(255),
    college_name VARCHAR(255),
    zf DECIMAL(6,2),
    check_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_talk_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    teacher_no VARCHAR(64),
    teacher_name VARCHAR(255),
    student_no VARCHAR(64),
    college_name VARCHAR(255),
    topic VARCHAR(255),
    talk_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_volunteer_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    no VARCHAR(64),
    name VARCHAR(255),
    college_name VARCHAR(255),
    hours DECIMAL(8,2),
    service_time DATETIME
);
-- what the syncs write and the dashboards read
CREATE TABLE IF NOT EXISTS sy_top_user_num (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    in_num INT,
    out_num INT,
    bks_num INT,
    yjs_num INT
);
CREATE TABLE IF NOT EXISTS sy_yjrsqs (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    day_time DATETIME,
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sy_xyrsqk (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college_name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sy_xypjfphb (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college_name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sy_sqxsczqk (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college_name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sy_gxyhdkjsycsph (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college_name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sy_sqgxkjsyqk (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS yj_gyyj (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    floor_name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sqyj_txth (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    teacher_name VARCHAR(255),
    talk_count INT,
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS yj_bxqxjxyyjrs (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college_name VARCHAR(255),
    term_id VARCHAR(64),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS xxyz_hjbd (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS xxyz_gxytxthwcpm (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college_name VARCHAR(255),
    ranking INT,
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS yj_aqyj (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    xq_name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS yj_jryjczqk (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    type VARCHAR(255),
    finish_num INT,
    wait_num INT,
    created_time DATETIME
);
CREATE TABLE IF NOT EXISTS yj_yjqs (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    day_time DATETIME,
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS yj_jrxqyjqs (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    xq_name VARCHAR(255),
    day VARCHAR(32),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS yj_bzgxyqswgwjsl (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college_name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_college_talk_completion (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    college_name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_talk_topic (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    topic VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_volunteer_star_level (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    no VARCHAR(64),
    hours DECIMAL(8,2),
    level VARCHAR(32),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_qsstj (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_sqdyxq (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_dormitory_check_result (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_floor_leader (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sqyj_bzqswgwjsl (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sqyj_anquan (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS whyz_hdkjyyqk (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS yj_bzfdyxqdxthphb (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    num DECIMAL(12,2),
    created_time DATETIME,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS dyyz_civilized_dormitory (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    `dormitory` VARCHAR(255),
    `score` VARCHAR(255),
    `created_time` DATETIME,
    is_deleted INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
