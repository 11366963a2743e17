-- Stand-in for the early-warning system's table (that system is not in this repository): the
-- unread warnings per teacher that VelvaviaAppConfig.statusCount counts. A service that runs this
-- file sets velvavia.app.schema-dwarn to its own database, where the table is then created.
CREATE TABLE IF NOT EXISTS status_warn (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    teacher_no  VARCHAR(64),
    content     TEXT,
    is_read     INT DEFAULT 0,
    is_deleted  INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME
);
