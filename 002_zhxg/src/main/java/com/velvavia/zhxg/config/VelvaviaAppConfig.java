/*
 * Counts a teacher's unread, non-deleted rows in the status_warn table of the configurable dwarn
 * schema, using a plain JDBC query on the injected DataSource.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.db.DbUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.zhxg.pojos.vo.sync.StatusWarnCountVo;

import java.sql.SQLException;

import javax.annotation.Resource;
import javax.sql.DataSource;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Binds velvavia.app.* properties. schemaDwarn can be overridden and defaults to the dwarn schema
 * name.
 */
@Configuration
@ConfigurationProperties(prefix = "velvavia.app")
@Data
public class VelvaviaAppConfig {


    @Resource
    DataSource dataSource;

    private String schemaDwarn = "com_velvavia_zhxg_dwarn";



    public StatusWarnCountVo statusCount(String teacherNo ){
        StatusWarnCountVo statusWarnCountVo = new StatusWarnCountVo();
        // Starts at 0, so a failed query still returns a zero count rather than null.
        statusWarnCountVo.setNum(0);
        try {

            // The schema name is formatted into the SQL inside backticks, while teacherNo is bound
            // as a parameter. A count query without GROUP BY yields exactly one row, so get(0)
            // always has a row to read.
            statusWarnCountVo = DbUtil.use(dataSource)
                    .query(StrUtil.format("select count(1) as num from `{}`.status_warn where teacher_no = ? and is_read=0 and is_deleted = 0" , this.getSchemaDwarn())
                    , StatusWarnCountVo.class, teacherNo)
                    .get(0);
        }catch (SQLException ex){
            // SQL errors are only logged, and the method still returns the object holding the
            // default of 0.
            LogFactory.get().info(ex);
        }
        return statusWarnCountVo;

    }

}
