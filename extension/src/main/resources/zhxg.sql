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
