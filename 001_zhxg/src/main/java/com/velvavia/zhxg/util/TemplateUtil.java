/*
 * Renders a classpath XML template with the given model into the file that FileUploadPath resolves
 * for fileName, then returns that file's HTTP path, or null if rendering fails.
 */
package com.velvavia.zhxg.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.extra.template.Template;
import cn.hutool.extra.template.TemplateConfig;
import cn.hutool.extra.template.TemplateEngine;
import cn.hutool.extra.template.engine.TemplateFactory;
import cn.hutool.log.LogFactory;

import com.velvavia.util.pojos.FileUploadPath;

import java.util.Map;

public class TemplateUtil {

    public static String createTemplate(Map<String, Object> map, String file,String fileName){
        FileUploadPath filePathBean = FileUploadPath.file(fileName);
        try {
            // 获得模板引擎
            TemplateConfig config = new TemplateConfig("static/template", TemplateConfig.ResourceMode.CLASSPATH);
            TemplateEngine engine = TemplateFactory.create(config);
            // The name in file gets ".xml" appended and is looked up under static/template on the
            // classpath.
            Template template = engine.getTemplate(file + ".xml");
            template.render(map,FileUtil.file(filePathBean.getAbsolutePath()));
        } catch (Exception e) {
            // A failure is only logged at info level and reported to the caller through the null
            // return.
            LogFactory.get().info(e);
            return null;
        }
        return  filePathBean.getHttpPath();
    }
}
