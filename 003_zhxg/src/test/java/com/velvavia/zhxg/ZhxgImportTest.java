package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.vo.manager.myimport.ImportOrganVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * A manager's Excel import, uploaded and run as a client would, with its progress and its file of
 * rejected rows (database core_test).
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/core_test?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8")
@AutoConfigureMockMvc
class ZhxgImportTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    String token;

    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONUtil.parseObj(mvc.perform(request.header("token", token == null ? "" : token)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    static ImportOrganVo organ(String name, String type) {
        ImportOrganVo vo = new ImportOrganVo();
        vo.setName(name);
        vo.setType(type);
        vo.setIsUsed("1");
        return vo;
    }

    @Test
    void importsOrgansAndReportsRejectedRows() throws Exception {
        String r = RandomUtil.randomNumbers(8);
        jdbc.update("INSERT INTO core_user (id, no, name, is_deleted) VALUES (?, ?, '管理员', 0)", "u" + r, "A" + r);
        token = call(get("/velvavia/sso").param("platform", "web").param("uniqueId", "A" + r)).getStr("data");

        List<ImportOrganVo> rows = new ArrayList<>(Arrays.asList(organ("学院" + r, "2"), organ("部门" + r, "1"), organ("无类型" + r, null), organ("学院" + r, "2")));
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams("学院/部门", "", ExcelType.XSSF), ImportOrganVo.class, rows)) {
            workbook.write(xlsx);
        }
        String file = call(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "organ.xlsx", null, xlsx.toByteArray()))).getStr("data");
        JSONObject started = call(post("/manager/import/organ").contentType(MediaType.APPLICATION_JSON).content(JSONUtil.createObj().set("file", file).toString()));
        assertThat(started.getInt("code")).as(started.toString()).isZero();

        JSONObject process = null;
        for (int i = 0; i < 100 && (process == null || process.getInt("status") == 0); i++) {
            Thread.sleep(100);
            process = call(get("/velvavia/imex/process").param("id", started.getStr("data"))).getJSONObject("data");
        }
        assertThat(process.getInt("status")).as(process.toString()).isEqualTo(1);
        assertThat(process.getInt("success")).isEqualTo(2);
        assertThat(jdbc.queryForList("SELECT type FROM core_mode_organ WHERE level = 1 AND name IN (?, ?) ORDER BY type", Integer.class,
                "学院" + r, "部门" + r)).containsExactly(1, 2);

        ImportParams params = new ImportParams();
        params.setTitleRows(0);
        params.setHeadRows(1);
        List<ImportOrganVo> failed = ExcelImportUtil.importExcel(new File(FileUploadPath.file(process.getStr("failFile")).getAbsolutePath()), ImportOrganVo.class, params);
        assertThat(failed).extracting(ImportOrganVo::getName, ImportOrganVo::getFail)
                .containsExactly(org.assertj.core.groups.Tuple.tuple("无类型" + r, "未填写类型"),
                        org.assertj.core.groups.Tuple.tuple("学院" + r, "该学院已存在或者已经在表格中重复"));
    }
}
