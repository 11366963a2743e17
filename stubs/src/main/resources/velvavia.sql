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
