/*
 * Starts the whole Spring Boot app at a random port and drives its /manager endpoints through
 * MockMvc with a manager token. The helpers form a chain. upload writes an Excel file with
 * EasyExcel and uploads it; importPageDelete starts an import, waitFor polls the import process
 * until it ends, then the list and delete endpoints are checked by their totals. Every request
 * except those in the token test goes through call, which adds the token header and parses the
 * JSON reply. Random digit keywords keep each run's rows apart from data left in the same
 * database.
 */
package com.velvavia.zhxg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.zhxg.pojos.dto.imp.ImportByjsxxDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportFdyRzDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportHddmDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportLczDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportSqlxUserDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportSspjDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportSxqkDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportXlhdygDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportXlhdygRecordDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportZczzDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportZkqkDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportZkqkRecordDTO;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The /manager lists of the campus service: Excel imports, pages, deletes and saves (database zaxy_test). */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/zaxy_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class ManagerJobsTest {

    @Autowired
    MockMvc mvc;

    /**
     * JUnit creates a new instance for each test method, so each test gets its own manager token
     * with a random m-prefixed nine-digit id.
     */
    final String token = new TokenBean("m" + RandomUtil.randomNumbers(9), "manager", "zaxy").toToken();

    /**
     * Sends a request with the token header and parses the body as a JSON object. The body is read
     * as UTF-8, so Chinese keywords compare correctly.
     */
    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        org.springframework.mock.web.MockHttpServletResponse r = mvc.perform(request.header("token", token)).andReturn().getResponse();
        return JSONUtil.parseObj(r.getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Serializes body with Hutool and posts it as application/json through call.
     */
    JSONObject postJ(String path, Object body) throws Exception {
        return call(post(path).contentType(MediaType.APPLICATION_JSON).content(JSONUtil.toJsonStr(body)));
    }

    /** An Excel file of the template: a title row, the head row of the DTO, then the rows. */
    String upload(Class<?> type, List<Object> rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // relativeHeadRowIndex(1) leaves the first row free. The DTO's ExcelProperty heads land on
        // row 2 and the data starts on row 3.
        EasyExcel.write(out, type).relativeHeadRowIndex(1).sheet("Sheet1").doWrite(rows);
        // The multipart part is named file and has no content type. The data string of the reply
        // is the value that the import endpoints take as file.
        return call(multipart("/velvavia/file/upload").file(new MockMultipartFile("file", "a.xlsx", null, out.toByteArray()))).getStr("data");
    }

    /**
     * Polls the import process every 200 ms, at most 100 times, which is about 20 s plus request
     * time. Status 0 means the process is still running. Any other status must be 1, or the
     * assertion fails with the whole detail as its message.
     */
    void waitFor(String processId) throws Exception {
        for (int i = 0; i < 100; i++) {
            JSONObject detail = call(get("/velvavia/imex/process").param("id", processId)).getJSONObject("data");
            if (detail.getInt("status") != 0) {
                assertThat(detail.getInt("status")).as(detail.toString()).isEqualTo(1);
                return;
            }
            Thread.sleep(200);
        }
        // All 100 polls saw status 0.
        throw new AssertionError("process " + processId + " did not end");
    }

    /** Imports two rows, finds them by the keyword, deletes one. */
    void importPageDelete(String name, String list, Class<?> type, String keyword, String... fields) throws Exception {
        // fields are name and value pairs. Each value's # becomes the row number, so 学生k# yields
        // 学生k0 and 学生k1, and BeanUtil turns each map into the DTO.
        List<Object> rows = new ArrayList<>();
        for (int r = 0; r < 2; r++) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < fields.length; i += 2) {
                row.set(fields[i], fields[i + 1].replace("#", String.valueOf(r)));
            }
            rows.add(BeanUtil.toBean(row, type));
        }
        // The import answers with a process id in data, which waitFor then polls.
        JSONObject imported = postJ("/manager/" + name + "/import", new JSONObject().set("file", upload(type, rows)));
        assertThat(imported.getStr("data")).as(name + imported).isNotEmpty();
        waitFor(imported.getStr("data"));
        // The list endpoint is /manager/{list}List. total must reach 2 because both imported rows
        // carry the keyword.
        JSONObject page = call(get("/manager/" + list + "List").param("keyword", keyword).param("pageSize", "10"));
        assertThat(page.getInt("total")).as(name + page).isGreaterThanOrEqualTo(2);
        JSONArray data = page.getJSONArray("data");
        // Deleting the first returned row must answer code 0 and lower the keyword's total by
        // exactly one.
        assertThat(postJ("/manager/" + list + "Del", new JSONObject().set("id", data.getJSONObject(0).getStr("id"))).getInt("code")).isZero();
        assertThat(call(get("/manager/" + list + "List").param("keyword", keyword)).getInt("total")).isEqualTo(page.getInt("total") - 1);
    }

    @Test
    void importsPagesAndDeletes() throws Exception {
        // k is eight random digits that make each keyword unique to this run; for example, 学生k
        // matches only this run's two rows.
        String k = RandomUtil.randomNumbers(8);
        importPageDelete("user", "sqlxUser", ImportSqlxUserDTO.class, "学生" + k, "no", k + "#", "name", "学生" + k + "#", "collegeName", "学院");
        importPageDelete("fdyrz", "floorFdyrzqk", ImportFdyRzDTO.class, "辅导员" + k, "no", k + "#", "name", "辅导员" + k + "#", "floorName", "1号楼", "rzTime", "2026/3/1");
        importPageDelete("lcz", "floorCzUser", ImportLczDTO.class, "层长" + k, "name", "层长" + k + "#", "floorName", "2号楼");
        importPageDelete("sxqk", "sxqk", ImportSxqkDTO.class, "升学" + k, "xh", k + "#", "xm", "升学" + k + "#", "byqg", "读研");
        importPageDelete("hddm", "hddm", ImportHddmDTO.class, "弹幕" + k, "content", "弹幕" + k + "#", "rd", "5");
        importPageDelete("byjsxx", "byjsxx", ImportByjsxxDTO.class, "竞赛" + k, "competitionName", "竞赛" + k + "#", "date", "2026-05-01", "location", "体育馆");
        importPageDelete("zczz", "zczz", ImportZczzDTO.class, "专家" + k, "expertName", "专家" + k + "#", "date", "2026-05-01", "location", "会议室");
        importPageDelete("xlhdyg", "xlhdyg", ImportXlhdygDTO.class, "心理" + k, "hdMc", "心理" + k + "#", "dd", "礼堂", "sj", "2026-05-01 10:00:00", "isXl", "是");
        // Here the keyword 学院k is the xy value that both rows share, while # varies only xlhdName.
        importPageDelete("xlhdyg/record", "xlhdygRecord", ImportXlhdygRecordDTO.class, "学院" + k, "xq", "东校区", "xy", "学院" + k, "sj", "2026-05-01 10:00:00", "xlhdName", "团辅#");
        importPageDelete("zkqk", "zkqk", ImportZkqkDTO.class, "资质" + k, "hdMc", "资质" + k + "#", "dd", "礼堂", "sj", "2026-05-01 10:00:00");
        // no is k without #, so both rows share it and differ only by name.
        importPageDelete("zkqk/record", "zkqkRecord", ImportZkqkRecordDTO.class, "记录" + k, "name", "记录" + k + "#", "no", k, "money", "100", "zkqkName", "资质", "sj", "2026-05-01 10:00:00");
    }

    @Test
    void savedListsAndTheEvaluationImport() throws Exception {
        String k = RandomUtil.randomNumbers(8);
        // The mzhddt row is saved directly, found exactly once by its keyword, deleted, and then
        // no longer found.
        assertThat(postJ("/manager/mzhddtSave", new JSONObject().set("title", "动态" + k).set("description", "周末活动")).getInt("code")).isZero();
        JSONObject mzhddt = call(get("/manager/mzhddtList").param("keyword", "动态" + k));
        assertThat(mzhddt.getInt("total")).isEqualTo(1);
        assertThat(postJ("/manager/mzhddtDel", new JSONObject().set("id", mzhddt.getJSONArray("data").getJSONObject(0).getStr("id")))
                .getInt("code")).isZero();
        assertThat(call(get("/manager/mzhddtList").param("keyword", "动态" + k)).getInt("total")).isZero();

        // yearTime is 20 plus k's first two digits, so k 47103928 gives 2047. The row is looked up
        // in a list of up to 1000, and deleting it must lower total by one.
        assertThat(postJ("/manager/zzqsEdit", new JSONObject().set("yearTime", "20" + k.substring(0, 2)).set("num", "88")).getInt("code")).isZero();
        JSONObject zzqs = call(get("/manager/zzqsList").param("pageSize", "1000"));
        JSONObject mine = zzqs.getJSONArray("data").toList(JSONObject.class).stream()
                .filter(o -> ("20" + k.substring(0, 2)).equals(o.getStr("yearTime"))).findFirst().orElseThrow(AssertionError::new);
        assertThat(postJ("/manager/zzqsDel", new JSONObject().set("id", mine.getStr("id"))).getInt("code")).isZero();
        assertThat(call(get("/manager/zzqsList").param("pageSize", "1000")).getInt("total")).isEqualTo(zzqs.getInt("total") - 1);

        List<Object> rows = new ArrayList<>();
        rows.add(BeanUtil.toBean(new JSONObject().set("pjNr", "评价" + k).set("rd", "3"), ImportSspjDTO.class));
        JSONObject imported = postJ("/manager/sspj/import", new JSONObject().set("file", upload(ImportSspjDTO.class, rows)));
        waitFor(imported.getStr("data"));
        // The test relies on pageSize -1 returning the newly imported row among data; the row is
        // found by its pjNr text.
        JSONArray sspj = call(get("/manager/sspjList").param("pageSize", "-1")).getJSONArray("data");
        JSONObject row = sspj.toList(JSONObject.class).stream().filter(o -> ("评价" + k).equals(o.getStr("pjNr"))).findFirst().orElseThrow(AssertionError::new);
        assertThat(postJ("/manager/sspjDel", new JSONObject().set("id", row.getStr("id"))).getInt("code")).isZero();

        // A Del request without an id is answered with code 400.
        assertThat(postJ("/manager/zzqsDel", new JSONObject()).getInt("code")).isEqualTo(400);
    }

    @Test
    void managerEndpointsNeedAToken() throws Exception {
        // This request bypasses call, so it has no token header, and the JSON body carries code
        // 401.
        String body = mvc.perform(get("/manager/zzqsList")).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        assertThat(JSONUtil.parseObj(body).getInt("code")).isEqualTo(401);
    }

    @Test
    void aCheckInRowWithAnUnreadableTimeIsNotSaved() throws Exception {
        String k = RandomUtil.randomNumbers(8);
        List<Object> rows = new ArrayList<>();
        // rzTime 下周一 is not a date. The import must still finish with status 1, yet leave no row
        // for the keyword to find.
        rows.add(BeanUtil.toBean(new JSONObject().set("no", k).set("name", "辅导员" + k).set("floorName", "1号楼").set("rzTime", "下周一"), ImportFdyRzDTO.class));
        waitFor(postJ("/manager/fdyrz/import", new JSONObject().set("file", upload(ImportFdyRzDTO.class, rows))).getStr("data"));
        assertThat(call(get("/manager/floorFdyrzqkList").param("keyword", "辅导员" + k)).getInt("total")).isZero();
    }
}
