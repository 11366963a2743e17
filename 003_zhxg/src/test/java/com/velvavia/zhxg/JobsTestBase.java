/*
 * Shared helpers for controller tests that drive the service through MockMvc and seed or check
 * rows with JdbcTemplate. Seeded numbers and names carry the per-instance suffix r, so values
 * differ between instances that share the database. signIn stores the token that call sends on
 * every request, so a subclass signs in before calling pages that need a user; signing in again
 * switches the acting user. ok, sendOk and list wrap call and fail on any non-zero code. upload,
 * importFile and rows move spreadsheets in and out through easypoi and the service's upload
 * storage.
 */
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
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.extension.service.RedisDataService;
import com.velvavia.zhxg.service.CoreUserService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Signs in and calls the core service as a client would, on its own database core_test. */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/core_test?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8")
@AutoConfigureMockMvc
abstract class JobsTestBase {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    CoreUserService coreUserService;
    @Autowired
    RedisDataService redisDataService;

    /**
     * Eight random digits, drawn anew for each instance and appended to seeded numbers and names;
     * r = 12345678 gives a teacher number of T12345678.
     */
    String r = RandomUtil.randomNumbers(8);
    /**
     * Null until signIn runs; call sends it in the token header, or sends an empty header before
     * any sign-in.
     */
    String token;

    /** A user of a new type with this flag (1 teacher, 2 student), in the database and the Redis cache; answers the id. */
    String user(String no, String name, int flag) throws InterruptedException {
        // Each call makes a fresh type with a snowflake id, so every user made here gets a type of
        // its own; the type's no is the flag as text, so flag 2 gives "2".
        String typeId = "t" + IdUtil.getSnowflakeNextIdStr();
        Date now = new Date();
        jdbc.update("INSERT INTO core_user_type (id, no, name, flag, is_used, is_deleted, create_time) VALUES (?, ?, ?, ?, 1, 0, ?)", typeId, String.valueOf(flag), "类型" + r + flag, flag, now);
        // The user id is "u" plus the number, which is also what the method answers, so callers
        // can refer to the user without a query.
        jdbc.update("INSERT INTO core_user (id, no, name, sex, type_id, enum_type, is_deleted, create_time) VALUES (?, ?, ?, 1, ?, '1', 0, ?)", "u" + no, no, name, typeId, now);
        // The cache is refreshed only after both rows exist, then polled below.
        coreUserService.saveRedis();
        // Polls the cache up to 50 times at 100 ms, about 5 s, until the cached user has an id;
        // after that the method returns anyway, without failing.
        for (int i = 0; i < 50 && redisDataService.getUser(no, true).getId() == null; i++) {
            Thread.sleep(100);
        }
        return "u" + no;
    }

    /** A JSON body of the given names and values. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = JSONUtil.createObj();
        // Reads arguments in pairs as name then value; a trailing odd argument is ignored because
        // the loop needs both i and i + 1, and a name that is not a String makes the cast throw.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.set((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    String signIn(String no) throws Exception {
        // Asks the web SSO endpoint for a token by number alone and keeps it in token for every
        // later call.
        token = call(get("/velvavia/sso").param("platform", "web").param("uniqueId", no)).getStr("data");
        return token;
    }

    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        // Sends an empty token header rather than none before sign-in, and reads the body as UTF-8
        // so Chinese messages come back intact.
        return JSONUtil.parseObj(mvc.perform(request.header("token", token == null ? "" : token))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JSONObject ok(MockHttpServletRequestBuilder request) throws Exception {
        JSONObject resp = call(request);
        // Only code 0 passes; the whole response becomes the assertion description, so a failure
        // shows the service's msg.
        assertThat(resp.getInt("code")).as(resp.toString()).isZero();
        return resp;
    }

    JSONObject send(String path, Object body) throws Exception {
        // Unlike sendOk, send leaves the code unchecked, for calls that expect an error msg.
        return call(post(path).contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body)));
    }

    JSONObject sendOk(String path, Object body) throws Exception {
        return ok(post(path).contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body)));
    }

    JSONArray list(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = get(path);
        // Query names and values come in pairs as in obj, and an odd trailing one is dropped; the
        // answer is data read as a JSON array.
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return ok(request).getJSONArray("data");
    }

    /** Uploads the rows as an Excel file (title row, header row), as the manager's page does; answers the address. */
    <T> String upload(Class<T> type, List<T> rows) throws Exception {
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        // The 导入 title fills the first row and the @Excel names the second, giving one title row
        // above one header row; the rows are copied into an ArrayList for the export call.
        try (Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams("导入", "", ExcelType.XSSF), type, new ArrayList<>(rows))) {
            workbook.write(xlsx);
        }
        // Posts the bytes as part file named rows.xlsx; the answer's data is the stored file's
        // address, which import endpoints take as their file.
        return ok(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "rows.xlsx", null, xlsx.toByteArray()))).getStr("data");
    }

    /** Runs an import through its endpoint and waits for its process; answers the finished process. */
    JSONObject importFile(String path, JSONObject body) throws Exception {
        // The import endpoint answers a process id straight away while the import goes on.
        String id = sendOk(path, body).getStr("data");
        JSONObject process = null;
        // Polls every 100 ms, up to 150 times or about 15 s, while status is 0; the first pass
        // always runs because process starts null, so process is set once the loop ends.
        for (int i = 0; i < 150 && (process == null || process.getInt("status") == 0); i++) {
            Thread.sleep(100);
            process = ok(get("/velvavia/imex/process").param("id", id)).getJSONObject("data");
        }
        // Only status 1 counts as finished; a process still at 0 after the wait fails here, with
        // its JSON shown.
        assertThat(process.getInt("status")).as(process.toString()).isEqualTo(1);
        return process;
    }

    /** The rows of an Excel file the service wrote (an export or a report of rejected rows). */
    <T> List<T> rows(String address, Class<T> type, int titleRows) throws Exception {
        // One header row is fixed; callers pass titleRows 1 for the service's exports.
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        params.setHeadRows(1);
        // The address is turned back into a local file through FileUploadPath, which works because
        // the service under test runs in the same process.
        return ExcelImportUtil.importExcel(new File(FileUploadPath.file(address).getAbsolutePath()), type, params);
    }
}
