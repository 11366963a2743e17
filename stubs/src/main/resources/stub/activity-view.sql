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
