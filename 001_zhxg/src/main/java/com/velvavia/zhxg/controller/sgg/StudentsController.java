/*
 * Serves the /student endpoints: paged queries and id-based deletes for four kinds of student
 * records, the start of imports and exports, template paths, progress lookups and background data
 * sync. Imports and exports are chosen by an action string through two maps filled after
 * injection. For each request the controller builds a fresh handler bean and lets it read the
 * rows. It then registers them with CoreLogService, whose batches call back into that same
 * handler. The request returns only the process id, which clients poll through /process/detail
 * until the batches and the result file are done.
 */
package com.velvavia.zhxg.controller.sgg;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.core.pojos.vo.ProcessDetailVo;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dto.IdsDTO;
import com.velvavia.zhxg.pojos.dto.imex.ExportDealDTO;
import com.velvavia.zhxg.pojos.dto.imex.ImportDealDTO;
import com.velvavia.zhxg.pojos.dto.student.CourseScoresPageDTO;
import com.velvavia.zhxg.pojos.dto.student.PhysicalFitnessPageDTO;
import com.velvavia.zhxg.pojos.dto.student.SchoolPunishmentPageDTO;
import com.velvavia.zhxg.pojos.dto.student.profilesPageDTO;
import com.velvavia.zhxg.pojos.vo.student.CourseScoresPageVo;
import com.velvavia.zhxg.pojos.vo.student.PhysicalFitnessPageVo;
import com.velvavia.zhxg.pojos.vo.student.SchoolPunishmentPageVo;
import com.velvavia.zhxg.pojos.vo.student.profilesPageVo;
import com.velvavia.zhxg.service.DataSyncAsyncService;
import com.velvavia.zhxg.service.DataSyncService;
import com.velvavia.zhxg.service.SggCourseScoresService;
import com.velvavia.zhxg.service.SggPhysicalFitnessService;
import com.velvavia.zhxg.service.SggProfilesService;
import com.velvavia.zhxg.service.SggSchoolPunishmentService;
import com.velvavia.zhxg.service.imex.TsExportHandler;
import com.velvavia.zhxg.service.imex.TsImportHandler;
import com.velvavia.zhxg.service.imex.ex.AwardAllEx;
import com.velvavia.zhxg.service.imex.ex.AwardApprovalEx;
import com.velvavia.zhxg.service.imex.ex.CourseScoresEx;
import com.velvavia.zhxg.service.imex.ex.HonorApprovalEx;
import com.velvavia.zhxg.service.imex.ex.HonorClassEx;
import com.velvavia.zhxg.service.imex.ex.PhysicalFitnessEx;
import com.velvavia.zhxg.service.imex.ex.ProfilesEx;
import com.velvavia.zhxg.service.imex.ex.SchoolPunishmentEx;
import com.velvavia.zhxg.service.imex.im.AwardApprovalImex;
import com.velvavia.zhxg.service.imex.im.CourseScoresImex;
import com.velvavia.zhxg.service.imex.im.HonorApprovalImex;
import com.velvavia.zhxg.service.imex.im.HonorClassImex;
import com.velvavia.zhxg.service.imex.im.PhysicalFitnessImex;
import com.velvavia.zhxg.service.imex.im.ProfilesImex;
import com.velvavia.zhxg.service.imex.im.SchoolPunishmentImex;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生信息
 */
@RestController
@RequestMapping("/student")
public class StudentsController {
    @Resource
    SggProfilesService profilesService;
    @Resource
    SggPhysicalFitnessService physicalFitnessService;
    @Resource
    SggCourseScoresService courseScoresService;
    @Resource
    SggSchoolPunishmentService schoolPunishmentService;

    @Autowired
    ProfilesImex profilesImex;
    @Autowired
    PhysicalFitnessImex physicalFitnessImex;
    @Autowired
    CourseScoresImex courseScoresImex;
    @Autowired
    SchoolPunishmentImex schoolPunishmentImex;
    @Autowired
    AwardApprovalImex awardApprovalImex;
    @Autowired
    HonorApprovalImex honorApprovalImex;
    @Autowired
    HonorClassImex honorClassImex;

    @Autowired
    ProfilesEx profilesEx;
    @Autowired
    PhysicalFitnessEx physicalFitnessEx;
    @Autowired
    CourseScoresEx courseScoresEx;
    @Autowired
    SchoolPunishmentEx schoolPunishmentEx;
    @Autowired
    AwardApprovalEx awardApprovalEx;
    @Autowired
    HonorApprovalEx honorApprovalEx;
    @Autowired
    HonorClassEx honorClassEx;
    @Autowired
    AwardAllEx awardAllEx;
    @Autowired
    AutowireCapableBeanFactory beanFactory;

    @Autowired
    CoreLogService coreLogService;

    @Resource
    DataSyncService dataSyncService;

    @Resource
    DataSyncAsyncService dataSyncAsyncService;

    /**
     * Maps an action key to its import handler; "award-all" has no import entry, so an import with
     * that action is rejected as an unknown id.
     */
    private final Map<String, TsImportHandler<?>> importHandlerMap = new HashMap<>();

    /**
     * Maps an action key to its export handler; it holds every import key plus "award-all".
     */
    private final Map<String, TsExportHandler<?>> exportHandlerMap = new HashMap<>();

    /**
     * Maps an action key to a template path; the endpoint hands back the path string, not the file
     * contents.
     */
    private final Map<String, String> templateMap = new HashMap<>();

    public StudentsController() {
        // The keys are registered here with null values, and a null value reads the same as an
        // absent key at the import lookup, so until setImportHandlers runs every action is
        // refused.
        importHandlerMap.put("profiles", null);
        importHandlerMap.put("physical", null);
        importHandlerMap.put("course", null);
        importHandlerMap.put("punishment", null);
        importHandlerMap.put("award", null);
        importHandlerMap.put("honor", null);
        importHandlerMap.put("honor-class", null);

        // Each import key has a template entry, while "award-all" has none.
        templateMap.put("profiles", "/template/im/学生信息(导入模板)3.xlsx");
        templateMap.put("physical", "/template/im/体质测试(导入模板)2.xlsx");
        templateMap.put("course", "/template/im/必修课成绩(导入模板)1.xlsx");
        templateMap.put("punishment", "/template/im/校级处分(导入模板)3.xlsx");
        templateMap.put("award", "/template/im/奖学金审核(导入模板)1.xlsx");
        templateMap.put("honor", "/template/im/荣誉称号(导入模板)1.xlsx");
        templateMap.put("honor-class", "/template/im/示范班级(导入模板)1.xlsx");
    }

    @Autowired
    public void setImportHandlers() {
        importHandlerMap.put("profiles", profilesImex);
        importHandlerMap.put("physical", physicalFitnessImex);
        importHandlerMap.put("course", courseScoresImex);
        importHandlerMap.put("punishment", schoolPunishmentImex);
        importHandlerMap.put("award", awardApprovalImex);
        importHandlerMap.put("honor", honorApprovalImex);
        importHandlerMap.put("honor-class", honorClassImex);

        exportHandlerMap.put("profiles", profilesEx);
        exportHandlerMap.put("physical", physicalFitnessEx);
        exportHandlerMap.put("course", courseScoresEx);
        exportHandlerMap.put("punishment", schoolPunishmentEx);
        exportHandlerMap.put("award", awardApprovalEx);
        exportHandlerMap.put("honor", honorApprovalEx);
        exportHandlerMap.put("honor-class", honorClassEx);
        exportHandlerMap.put("award-all", awardAllEx);
    }

    /**
     * 学生信息查询
     */
    @GetMapping("/profiles/page")
    public ApiResp<List<profilesPageVo>> profilesPage(profilesPageDTO dto) {
        // Records and total are passed separately so the client receives one page of rows together
        // with the full match count.
        Page<profilesPageVo> page = profilesService.profilesPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 学生信息删除
     */
    @PostMapping("/profiles/del")
    public ApiResp<String> profilesDel(@RequestBody @Valid IdsDTO dto) {
        // removeByIds is the MyBatis-Plus service delete by id list; the list has already passed
        // whatever constraints IdsDTO declares, via @Valid.
        profilesService.removeByIds(dto.getIds());
        return ApiResp.respOK("");
    }

    /**
     * 体质测试查询
     */
    @GetMapping("/physical/page")
    public ApiResp<List<PhysicalFitnessPageVo>> physicalFitnessPage(PhysicalFitnessPageDTO dto) {
        Page<PhysicalFitnessPageVo> page = physicalFitnessService.physicalFitnessPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 体质测试删除
     */
    @PostMapping("/physical/del")
    public ApiResp<String> physicalFitnessDel(@RequestBody @Valid IdsDTO dto) {
        physicalFitnessService.removeByIds(dto.getIds());
        return ApiResp.respOK("");
    }

    /**
     * 课程成绩查询
     */
    @GetMapping("/course/page")
    public ApiResp<List<CourseScoresPageVo>> courseScoresPage(CourseScoresPageDTO dto) {
        Page<CourseScoresPageVo> page = courseScoresService.courseScoresPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 课程成绩删除
     */
    @PostMapping("/course/del")
    public ApiResp<String> courseScoresDel(@RequestBody @Valid IdsDTO dto) {
        courseScoresService.removeByIds(dto.getIds());
        return ApiResp.respOK("");
    }

    /**
     * 校级处分查询
     */
    @GetMapping("/punishment/page")
    public ApiResp<List<SchoolPunishmentPageVo>> schoolPunishmentPage(SchoolPunishmentPageDTO dto) {
        Page<SchoolPunishmentPageVo> page = schoolPunishmentService.schoolPunishmentPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 校级处分删除
     */
    @PostMapping("/punishment/del")
    public ApiResp<String> schoolPunishmentDel(@RequestBody @Valid IdsDTO dto) {
        schoolPunishmentService.removeByIds(dto.getIds());
        return ApiResp.respOK("");
    }

    @PostMapping("/import")
    public ApiResp<String> importData(@RequestBody @Valid ImportDealDTO dto, TokenBean token) {
        // The import id is copied from the action, so the map key is the same action string the
        // client sent.
        dto.setImexId(dto.getAction());
        TsImportHandler<?> imex = importHandlerMap.get(dto.getImexId());
        if (imex == null) {
            return ApiResp.respCust(500, "导入ID不存在");
        }
        // Whatever id the bound TokenBean carried is replaced by the id from TsTokenConfig.get()
        // before the handler sees the token.
        token.setId(TsTokenConfig.get().getId());
        // Validation runs on the injected handler rather than the fresh one, and it sits outside
        // doImport's try, so an exception here is not turned into the 500 response built there.
        imex.validToken(token);
        // createBean builds a new instance of the handler's class with its dependencies injected,
        // separate from the one stored in the map.
        return doImport(dto, beanFactory.createBean(imex.getClass()), token);
    }

    @PostMapping("/export")
    public ApiResp<String> exportData(@RequestBody @Valid ExportDealDTO dto) {
        TsExportHandler<?> handler = exportHandlerMap.get(dto.getAction());
        if (handler == null) {
            return ApiResp.respCust(500, "不支持的导出类型: " + dto.getAction());
        }
        // As with imports, the mapped handler only identifies the class; the work runs on a newly
        // created bean.
        return doExport(dto, beanFactory.createBean(handler.getClass()));
    }

    @GetMapping("/template")
    public ApiResp<String> downloadTemplate(@RequestParam String action) {
        // For example, action "course" yields the "必修课成绩" template path, and an unknown action
        // yields a 500 that names the action.
        String templatePath = templateMap.get(action);
        if (templatePath == null) {
            return ApiResp.respCust(500, "不支持的模板类型: " + action);
        }
        return ApiResp.respOK(templatePath);
    }

    /**
     * 导入、导出进度信息查询
     */
    @GetMapping("/process/detail")
    @TokenIgnore
    public ApiResp<ProcessDetailVo> processPage(@Valid IdDTO dto) {
        // The id is the process id returned by the import or export endpoint.
        ProcessDetailVo processDetail = coreLogService.getProcessDetail(dto.getId());
        return ApiResp.respOK(processDetail);
    }

    /**
     * Runs one import: resolves the upload path, lets the handler read the rows, then hands them
     * to the core log service, which processes them in batches and tracks progress. Any exception
     * is logged and turned into a 500 response carrying the exception message, so callers never
     * see a thrown error. The handler is a new instance for each import, because ready keeps the
     * import's year, error rows and counts in the handler's fields until the process ends.
     */
    private ApiResp<String> doImport(ImportDealDTO dto, TsImportHandler<?> imex, TokenBean token) {
        try {
            // 以 / 开头的路径补上 static 前缀
            String filePath = dto.getFile();
            // A null file skips the path handling entirely, and ready receives the dto with a null
            // file.
            if (filePath != null) {
                if (filePath.startsWith("/")) {
                    filePath = "static" + filePath;
                }
                // Both paths are made absolute and normalized against the working directory, so
                // ".." segments are collapsed before the prefix check. For example, "/../x.xlsx"
                // or "../x.xlsx" normalizes to a path outside "static" and is rejected.
                Path staticBase = Paths.get("static").toAbsolutePath().normalize();
                // Relative input works too: "static/a.xlsx" resolves inside the base and passes
                // unchanged, while "upload/a.xlsx" resolves beside "static" and is rejected.
                Path resolved = Paths.get(filePath).toAbsolutePath().normalize();
                if (!resolved.startsWith(staticBase)) {
                    // This ApiException is caught below and returned as a 500 carrying this
                    // message.
                    throw new ApiException("文件路径不合法");
                }
                // The stored path stays relative, so the handler resolves it against the same
                // working directory used for the check above.
                dto.setFile(filePath);
            }
            // ready is where the handler reads and holds the rows; a null or empty result is
            // treated the same and rejected below.
            List<?> dataList = imex.ready(dto, token);
            if (CollUtil.isEmpty(dataList)) {
                throw new ApiException("没有数据可以导入");
            }
            // The process is keyed by the handler's own import id, and the returned record's id is
            // what the client later polls for progress.
            CoreLogProcess coreLogProcess = coreLogService.addProcess(imex.getImexId(), dataList,
                    new ProcessImportConsumer() {
                        @Override
                        public int accept(List it) {
                            // Every batch goes to this one handler instance, so the state that
                            // ready built stays available across batches.
                            return imex.batchHandler(it);
                        }

                        @Override
                        public String getFailFile() {
                            // The process reads the result file from the same handler once
                            // batching is done, so that file reflects the rows that handler
                            // processed.
                            return imex.getResultFile();
                        }
                    });
            return ApiResp.respOK(coreLogProcess.getId());
        } catch (Exception e) {
            // The message of some exceptions can be null, and then the response carries a null
            // message.
            LogFactory.get().error(e);
            return ApiResp.respCust(500, e.getMessage());
        }
    }

    /**
     * Same flow as doImport, keyed by the handler's action instead of an import id. No token is
     * passed to ready, so exports are not tied to a user here; failures become a 500 with the
     * exception message. The handler is a new instance for each export, because ready keeps its
     * results in the handler's fields until getResultFile runs on the process's thread.
     */
    private ApiResp<String> doExport(ExportDealDTO dto, TsExportHandler<?> handler) {
        try {
            // The start is logged before ready so that an export failing during data gathering
            // still leaves its action and params in the log.
            LogFactory.get().info("导出开始, action: {}, params: {}", dto.getAction(), dto.getParams());
            // A null token is passed, so the handler's ready receives no user details.
            List<?> dataList = handler.ready(dto, null);
            if (CollUtil.isEmpty(dataList)) {
                throw new ApiException("没有数据可以导出");
            }
            // The process is keyed by the handler's action, so the progress record names the
            // export type rather than an import id.
            CoreLogProcess coreLogProcess = coreLogService.addProcess(handler.getAction(), dataList,
                    new ProcessImportConsumer() {
                        @Override
                        public int accept(List it) {
                            // Batches run on the handler instance created for this request, the
                            // same one that holds the data gathered by ready.
                            return handler.batchHandler(it);
                        }

                        @Override
                        public String getFailFile() {
                            return handler.getResultFile();
                        }
                    });
            // Logging the process id ties the log line to the progress record a client later
            // polls.
            LogFactory.get().info("导出已提交, action: {}, processId: {}", dto.getAction(), coreLogProcess.getId());
            return ApiResp.respOK(coreLogProcess.getId());
        } catch (Exception e) {
            LogFactory.get().error(e);
            return ApiResp.respCust(500, e.getMessage());
        }
    }

    /**
     * 全量同步
     */
    @PostMapping("/sync")
    public ApiResp<String> syncAll() {
        // 异步执行，立即返回
        dataSyncAsyncService.syncAll();
        // The reply is sent without waiting for the sync to finish, so it confirms only that the
        // sync was started, not that it succeeded.
        return ApiResp.respOK("全量同步已启动，正在后台执行，请稍后查看结果");
    }

    /**
     * 按学年同步
     */
    @PostMapping("/sync/{schoolYear}")
    public ApiResp<String> syncBySchoolYear(@PathVariable String schoolYear) {
        // 检查是否在30分钟内已同步
        if (!dataSyncAsyncService.canSyncBySchoolYear(schoolYear)) {
            // A refusal uses status 429 and starts nothing, so the same school year can be retried
            // once the window allows it.
            return ApiResp.respCust(429, "学年 [" + schoolYear + "] 在 30 分钟内已同步过，请稍后再试");
        }
        // 异步执行，立即返回
        dataSyncAsyncService.syncBySchoolYear(schoolYear);
        // As with the full sync, the reply carries no result; it echoes the school year so the
        // client can tell which run was started.
        return ApiResp.respOK("学年 [" + schoolYear + "] 同步已启动，正在后台执行，请稍后查看结果");
    }
}
