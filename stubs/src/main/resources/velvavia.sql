-- Tables of the velvavia framework stand-in.
CREATE TABLE IF NOT EXISTS core_log_operation (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id     VARCHAR(64),
    user_name   VARCHAR(255),
    title       VARCHAR(255),
    subject     VARCHAR(255),
    uri         VARCHAR(512),
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_log_process (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    name        VARCHAR(255),
    total       INT,
    current     INT,
    success     INT,
    status      INT,
    fail_file   VARCHAR(512),
    msg         TEXT,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_config_system (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    config_key  VARCHAR(255),
    config_val  TEXT,
    config_type INT,
    remark      VARCHAR(255),
    read_only   INT,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_config_enum (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    type        VARCHAR(255),
    name        VARCHAR(255),
    ext         VARCHAR(255),
    remark      VARCHAR(255),
    sort        INT,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_job (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    name        VARCHAR(255),
    remark      VARCHAR(255),
    is_system   INT DEFAULT 1,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_job_user (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    job_id      VARCHAR(64),
    user_id     VARCHAR(64),
    ext         TEXT,
    ext1        VARCHAR(255),
    ext2        VARCHAR(255),
    ext3        VARCHAR(255),
    ext_text    TEXT,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
CREATE TABLE IF NOT EXISTS core_config_func (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    service     VARCHAR(255),
    name        VARCHAR(255),
    remark      VARCHAR(512),
    is_used     INT DEFAULT 1,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
