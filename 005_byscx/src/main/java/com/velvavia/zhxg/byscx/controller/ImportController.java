/*
 * Exposes POST endpoints under /import that take a reference to an uploaded spreadsheet, resolve
 * it through FileUploadPath to an absolute path and delegate to the like-named ImportService
 * method, wrapping the returned string with ApiResp.respOK. The /import/import endpoint instead
 * checks that the file exists, reads its first sheet with EasyExcel into ImportDynamicDTO rows and
 * passes those rows with the caller's id. Several endpoints also pass that id from
 * TsTokenConfig.get(), and the user-leader endpoints default empty request fields before
 * delegating. Nothing is shared between requests beyond the injected service.
 */
package com.velvavia.zhxg.byscx.controller;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.builder.ExcelReaderBuilder;
import com.alibaba.excel.read.listener.ReadListener;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dto.FileDTO;
import com.velvavia.zhxg.byscx.pojos.dto.ImportDynamicDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.ImportUserLeaderDTO;
import com.velvavia.zhxg.pojos.dto.TypeFileDTO;
import com.velvavia.zhxg.byscx.services.ImportService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/import")
public class ImportController {
    /**
     * Sole collaborator: every endpoint hands its path or parsed rows to this service and returns
     * its string result.
     */
    @Resource
    ImportService importService;

    @PostMapping(value = "/import")
    public ApiResp<String> importDynamic(@RequestBody @Valid FileDTO dto) {
        // Captured first and passed to importDynamic together with the rows.
        String userId = TsTokenConfig.get().getId();
        FileUploadPath file = FileUploadPath.file(dto.getFile());

        // Fails with an ApiException before EasyExcel is asked to open a path that has no file;
        // the path-only endpoints below make no such check and leave a missing file to their
        // service method.
        if (!FileUtil.exist(file.getAbsolutePath())) {
            throw new ApiException("找不到导入文件");
        }

        // Filled by the listener; doRead runs synchronously, so the list is complete by the time
        // the service is called, and a sheet with no data rows yields an empty list that is still
        // passed on.
        List<ImportDynamicDTO> dataList = new ArrayList<>();
        // autoTrim strips surrounding whitespace from cell text, headRowNumber(2) treats the first
        // two rows as header so data mapping starts at row 3, and sheet() with no argument reads
        // the first sheet.
        EasyExcelFactory.read(file.getAbsolutePath(), ImportDynamicDTO.class, new ReadListener<ImportDynamicDTO>() {

            // Called once per data row, in sheet order, with the row already mapped onto
            // ImportDynamicDTO.
            @Override
            public void invoke(ImportDynamicDTO data, AnalysisContext context) {
                dataList.add(data);
            }

            // Nothing to finish after the last row, since the rows are consumed only after doRead
            // returns.
            @Override
            public void doAfterAllAnalysed(AnalysisContext context) {
            }
        }).autoTrim(true)
                .headRowNumber(2)
                .sheet().doRead();

        // The string from importDynamic becomes the data of the OK response.
        return ApiResp.respOK(importService.importDynamic(dataList, userId));
    }

    /**
     * Pattern for the path-only endpoints that follow: resolve the FileDTO's file to an absolute
     * path and pass just that to the matching service method; the OperationLog subject names the
     * record kind, here student economic difficulty (学生经济困难).
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/jjkn")
    @OperationLog(title = "导入", subject = "导入学生经济困难")
    public ApiResp<String> importJjkn(@RequestBody @Valid FileDTO dto) {
        // The path is resolved without checking that the file exists, so the outcome for a missing
        // file depends on importJjkn.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importJjkn(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/xlkn")
    @OperationLog(title = "导入", subject = "导入学生心理困难")
    public ApiResp<String> importXlkn(@RequestBody @Valid FileDTO dto) {
        // Psychological-difficulty records go to importXlkn; only the path is passed, no user id.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importXlkn(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/xykn")
    @OperationLog(title = "导入", subject = "导入学生学业困难")
    public ApiResp<String> importXykn(@RequestBody @Valid FileDTO dto) {
        // Academic-difficulty records (学生学业困难) follow the same path-only delegation.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importXykn(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/zjxy")
    @OperationLog(title = "导入", subject = "导入学生宗教信仰")
    public ApiResp<String> importZjxy(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importZjxy(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/xwzs")
    @OperationLog(title = "导入", subject = "导入学生校外住宿")
    public ApiResp<String> importXwzs(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importXwzs(path));
    }

    /**
     * Scholarship, stipend, innovation, competition and punishment imports each map one route to
     * one service method with the same path-only shape.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/scholarship")
    @OperationLog(title = "导入", subject = "导入奖学金数据")
    public ApiResp<String> importScholarship(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importScholarship(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/stipend")
    @OperationLog(title = "导入", subject = "导入助学金数据")
    public ApiResp<String> importStipend(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importStipend(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/innovate")
    @OperationLog(title = "导入", subject = "导入创新成果数据")
    public ApiResp<String> importInnovate(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importInnovate(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/category")
    @OperationLog(title = "导入", subject = "导入竞赛数据")
    public ApiResp<String> importCategory(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importCategory(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/punish")
    @OperationLog(title = "导入", subject = "导入处分数据")
    public ApiResp<String> importPunish(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importPunish(path));
    }

    /**
     * Family, green-channel, cadre, achievement and late-return alert imports continue the same
     * one-route-one-method shape.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/family")
    @OperationLog(title = "导入", subject = "导入家庭信息数据")
    public ApiResp<String> importFamily(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importFamily(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/lstd")
    @OperationLog(title = "导入", subject = "导入绿色通道数据")
    public ApiResp<String> importLstd(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importLstd(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/cadre")
    @OperationLog(title = "导入", subject = "导入学生干部数据")
    public ApiResp<String> importCadre(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importCadre(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/achievement")
    @OperationLog(title = "导入", subject = "导入成果档案")
    public ApiResp<String> importAchievement(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importAchievement(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/alert")
    @OperationLog(title = "导入", subject = "导入晚归告警记录")
    public ApiResp<String> importAlert(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importAlert(path));
    }

    /**
     * This and the communication, enrolment and registration endpoints also pass the caller's id
     * from TsTokenConfig.get() as a second argument; apart from /import/import, the other FileDTO
     * endpoints pass the path alone.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/base/user/info")
    @OperationLog(title = "导入", subject = "导入学生基本信息")
    public ApiResp<String> importUserBaseInfo(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        String userId = TsTokenConfig.get().getId();
        return ApiResp.respOK(importService.importUserBaseInfo(path, userId));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/communication")
    @OperationLog(title = "导入", subject = "导入通讯信息数据")
    public ApiResp<String> importCommunication(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // Communication data (通讯信息) is imported with the caller's id, as for base info.
        String userId = TsTokenConfig.get().getId();
        return ApiResp.respOK(importService.importCommunication(path, userId));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/enrol")
    @OperationLog(title = "导入", subject = "导入入学信息")
    public ApiResp<String> importEnrol(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // Enrolment import also receives the caller's id.
        String userId = TsTokenConfig.get().getId();
        return ApiResp.respOK(importService.importEnrol(path, userId));
    }

    /**
     * Evaluation, grades, hardship and honor imports return to the path-only form.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/evaluation")
    @OperationLog(title = "导入", subject = "导入综合素质测评记录")
    public ApiResp<String> importEvaluation(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importEvaluation(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/grades")
    @OperationLog(title = "导入", subject = "导入成绩信息")
    public ApiResp<String> importGrades(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importGrades(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/hard")
    @OperationLog(title = "导入", subject = "导入困难认定")
    public ApiResp<String> importHard(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importHard(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/honor")
    @OperationLog(title = "导入", subject = "导入荣誉信息数据")
    public ApiResp<String> importHonor(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importHonor(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/registration")
    @OperationLog(title = "导入", subject = "导入学籍信息数据")
    public ApiResp<String> importRegistration(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // Registration (学籍信息) is the last of the endpoints that forward the caller's id.
        String userId = TsTokenConfig.get().getId();
        return ApiResp.respOK(importService.importRegistration(path, userId));
    }

    /**
     * Special and temporary difficulty subsidy records go to separate service methods, each with
     * the path only.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/special")
    @OperationLog(title = "导入", subject = "导入专项困难补助记录")
    public ApiResp<String> importSpecialDifficulty(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importSpecialDifficulty(path));
    }

    @SuppressWarnings("all")
    @PostMapping(value = "/temp")
    @OperationLog(title = "导入", subject = "导入临时困难补助记录")
    public ApiResp<String> importTempDifficulty(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importTempDifficulty(path));
    }

    /**
     * Student status change records (学籍异动) use importVariation with the path only.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/variation")
    @OperationLog(title = "导入", subject = "导入学籍异动记录")
    public ApiResp<String> importVariation(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importVariation(path));
    }

    /**
     * Takes a TypeFileDTO instead of a FileDTO so the request also carries a type, which is
     * forwarded unchanged as the second argument of importJx.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/jx")
    @OperationLog(title = "导入", subject = "导入健行荣誉生")
    public ApiResp<String> importJx(@RequestBody @Valid TypeFileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importJx(path, dto.getType()));
    }

    /**
     * Student loan records go to importzxdk with the path only.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/zxdk")
    @OperationLog(title = "导入", subject = "导入学生助学贷款信息")
    public ApiResp<String> importzxdk(@RequestBody @Valid FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importzxdk(path));
    }

    /**
     * Removes counsellor relations (解除辅导员关系) listed in the file; the body is an
     * ImportUserLeaderDTO, whose file and jobId are forwarded to unbindUserLeaderRx.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/user/leader/secure")
    @OperationLog(title = "导入", subject = "解除辅导员关系")
    public ApiResp<String> importxsxxzxUserLeaderSecure(@Valid @RequestBody ImportUserLeaderDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // emptyToDefault turns a null or empty jobId into class_fdy, so a body without jobId is
        // processed as class_fdy; writing it back to dto keeps the getJobId() read on the next
        // call consistent.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));

        return ApiResp.respOK(importService.unbindUserLeaderRx(path, dto.getJobId()));
    }

    /**
     * Creates student-to-counsellor/head-teacher relations from the file, using the same
     * ImportUserLeaderDTO body as the unbind endpoint.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/user/leader")
    @OperationLog(title = "导入", subject = "导入学生与辅导员/班主任关系")
    public ApiResp<String> importxsxxzxUserLeader(@Valid @RequestBody ImportUserLeaderDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // Both fields default when null or empty, so a body of {file, jobId: null, importType: ""}
        // is forwarded as (path, class_fdy, zl); non-empty values pass through unchanged.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(), "class_fdy"));
        dto.setImportType(StrUtil.emptyToDefault(dto.getImportType(), "zl"));

        return ApiResp.respOK(importService.importxsxxUserLeader(path, dto.getJobId(), dto.getImportType()));
    }

    /**
     * Heart-to-heart talk records (谈心谈话) use a plain FileDTO and go to importTxth with the path
     * only.
     */
    @SuppressWarnings("all")
    @PostMapping(value = "/user/txth")
    @OperationLog(title = "导入", subject = "导入谈心谈话")
    public ApiResp<String> importxsxxzxTxth(@Valid @RequestBody FileDTO dto) {
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importTxth(path));
    }

}
