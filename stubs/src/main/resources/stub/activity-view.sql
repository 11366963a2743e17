-- Stand-in for the school's SQL Server view VSE_DEKTHDXX (second-classroom activities), as a plain
-- table in a MariaDB database; the activity sync of the campus service reads it.
CREATE TABLE IF NOT EXISTS VSE_DEKTHDXX (
    ID                 BIGINT NOT NULL PRIMARY KEY,
    Status             VARCHAR(32),
    ActivityName       VARCHAR(255),
    Organization       VARCHAR(255),
    GuidingUnit        VARCHAR(255),
    ActivitySemester   VARCHAR(64),
    ActivityLocation   VARCHAR(255),
    OpenCampus         VARCHAR(255),
    Category           VARCHAR(255),
    ParticipantsNumber INT,
    StartTime          DATETIME
);
INSERT IGNORE INTO VSE_DEKTHDXX VALUES
    (900001, '已结束', '学习二十大精神主题宣讲', '马克思主义学院', '党委宣传部', '2025-2026-1', '报告厅', '主校区', '政治理论素养（政治素养）', 120, '2025-10-15 14:00:00'),
    (900002, '已结束', '青年志愿者社区服务', '团委', '团委', '2025-2026-1', '社区服务中心', '主校区', '志愿公益', 40, '2025-11-02 09:00:00'),
    (900003, '报名中', '心理健康月团体辅导', '心理健康中心', '学生工作部', '2025-2026-2', '心理中心', '东校区', '身心健康', 30, '2026-05-20 15:00:00');
