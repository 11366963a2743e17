/*
 * Spring REST endpoints under /manager/import that load spreadsheet data for users, organisations,
 * relationships and student records. Every handler follows one path: it reads the file reference
 * from the JSON body, resolves it through FileUploadPath.file to an absolute server path, passes
 * that path and any extra parameters to the matching ImportService method, and wraps the returned
 * string in ApiResp.respOK. The only state is the injected service, so each request is handled
 * independently and no call order between endpoints is needed. Several relationship endpoints
 * default an empty jobId to "class_fdy", and some also pass the caller's id from the token
 * context.
 */
package com.velvavia.zhxg.controller.manager.old;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.pojos.dto.FileDTO;
import com.velvavia.zhxg.pojos.dto.TypeFileDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.ImportAvatarDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.ImportLeaderDTO;
import com.velvavia.zhxg.pojos.dto.manager.user.ImportUserLeaderDTO;
import com.velvavia.zhxg.service.ImportService;

import java.io.IOException;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/import")
public class ManagerImportController {

    @Resource
    ImportService importService;

    /**
     * 导入民族、政治面貌、头像信息
     */
    @PostMapping(value = "/user/enum")
    public ApiResp<String> importUserEnum(@Valid @RequestBody FileDTO dto) {
        // The service receives only the absolute path string of the resolved file, not its
        // contents, so the file must be readable at that location when the service opens it. The
        // result string from importUserEnum is returned unchanged as the response payload.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importUserEnum(path));
    }

    /**
     * 导入职务中需要内置人员
     */
    @PostMapping("/job/user")
    public ApiResp<String> importJobUser(@Valid @RequestBody FileDTO dto) {
        // Same path resolution as the other handlers. The whole result of importJobUser becomes
        // the data of an OK response, so the service's return text is what the client sees.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importJobUser(path));
    }

    /**
     * 导入用户信息
     */
    @PostMapping(value = "/user/info")
    public ApiResp<String> importUserInfo(@Valid @RequestBody FileDTO dto) {
        // Forwards to importUserInfo with just the path. Like the two handlers above, this one has
        // no @OperationLog, so its calls are not recorded by that mechanism.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importUserInfo(path));
    }

    /**
     * 导入用户头像
     */
    @PostMapping(value = "/avatar")
    public ApiResp<String> importAvatar(@Valid @RequestBody ImportAvatarDTO dto) {
        // ImportAvatarDTO carries both the file and a type, and the type is forwarded unchanged as
        // the second argument to importAvatar.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importAvatar(path, dto.getType()));
    }

    /**
     * 部门/学院导入
     */
    @PostMapping("/organ")
    @OperationLog(title = "导入",subject = "导入部门/学院")
    public ApiResp<String> importOrgan(@Valid @RequestBody FileDTO dto) {
        // Organisation import takes only the path. The @OperationLog subject on this method
        // identifies the entry as a department or college import.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importOrgan(path));
    }

    /**
     * 专业导入
     */
    @PostMapping("/organ/major")
    @OperationLog(title = "导入", subject = "导入专业")
    public ApiResp<String> importMajor(@Valid @RequestBody FileDTO dto) throws IOException {
        // The declared IOException is not caught here, so any such exception from importMajor
        // leaves the method and is handled outside this controller.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importMajor(path));
    }

    /**
     * 全部机构导入
     */
    @PostMapping("/organ/all")
    @OperationLog(title = "导入", subject = "导入全部组织架构")
    public ApiResp<String> importAll(@Valid @RequestBody FileDTO dto) {
        // Forwards the path to importAll, which is logged as a full organisation-structure import.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importAll(path));
    }

    /**
     * 用户导入
     */
    @PostMapping("/user")
    @OperationLog(title = "导入", subject = "导入用户")
    public ApiResp<String> importUser(@Valid @RequestBody FileDTO dto) {
        // Forwards to importUser, with no extra parameters beyond the resolved path.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importUser(path));
    }

    /**
     * 教师导入
     */
    @PostMapping("/teacher")
    @OperationLog(title = "导入", subject = "导入教师")
    public ApiResp<String> importTeacher(@Valid @RequestBody FileDTO dto) {
        // Forwards to importTeacher. The request body is validated with @Valid before this line
        // runs.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importTeacher(path));
    }

    /**
     * 其他单位导入
     */
    @PostMapping("/other")
    @OperationLog(title = "导入", subject = "导入其他人员")
    public ApiResp<String> importOther(@Valid @RequestBody FileDTO dto) {
        // Forwards to importOther with the resolved path only.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importOther(path));
    }

    /**
     * 班级导入
     */
    @PostMapping("/class")
    @OperationLog(title = "导入", subject = "导入班级")
    public ApiResp<String> importClass(@Valid @RequestBody FileDTO dto) throws IOException {
        // As with importMajor, an IOException from importClass propagates out of this method
        // instead of being turned into a response here.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importClass(path));
    }

    /**
     * 共享负责人导入
     */
    @PostMapping("/leader")
    @OperationLog(title = "导入", subject = "导入负责人")
    public ApiResp<String> importLeader(@Valid @RequestBody ImportLeaderDTO dto) {
        // The jobId from ImportLeaderDTO is forwarded as it arrives, with no default applied,
        // unlike the user-leader handlers below. The service method called is importInstructor.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importInstructor(path, dto.getJobId()));
    }

    /**
     * 学生与辅导员/班主任关系导入
     */
    @PostMapping("/user/leader")
    @OperationLog(title = "导入", subject = "导入学生关系")
    public ApiResp<String> importUserLeader(@Valid @RequestBody ImportUserLeaderDTO dto) {
        // The path is resolved before the jobId default is applied; the two steps do not depend on
        // each other.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // emptyToDefault replaces only null or "" with "class_fdy". For example, a body without
        // jobId sends "class_fdy" to the service, while " " or "abc" is passed through unchanged
        // because blank text is not treated as empty.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(),"class_fdy"));
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importUserLeader(path,dto.getJobId()));
    }

    /**
     * 学生与辅导员/班主任关系导入
     */
    @PostMapping("/xsxxzx/user/leader")
    @OperationLog(title = "导入", subject = "导入学生与辅导员/班主任关系")
    public ApiResp<String> importxsxxzxUserLeader(@Valid @RequestBody ImportUserLeaderDTO dto) {
        // Same path resolution. The two defaults below are applied to the DTO itself, so the
        // getters read back the defaulted values.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // An empty or missing jobId becomes "class_fdy", the same rule as the other relationship
        // imports.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(),"class_fdy"));
        // An empty or missing importType becomes "zl". For example, {file, jobId:""} reaches
        // importxsxxUserLeader as (path, "class_fdy", "zl"), and an explicit importType is kept.
        dto.setImportType(StrUtil.emptyToDefault(dto.getImportType(),"zl"));
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importxsxxUserLeader(path, dto.getJobId(), dto.getImportType()));
    }

    /**
     * 学生关系导入(按照组织导入)
     */
    @PostMapping("/user/leader/organ")
    @OperationLog(title = "导入", subject = "导入学生关系(按照组织导入)")
    public ApiResp<String> importUserLeaderOrgan(@Valid @RequestBody ImportUserLeaderDTO dto) {
        // Hutool's validateNotNull throws a ValidateException carrying this message when type is
        // null. Because it runs first, a request without an organisation type fails before the
        // path is resolved or the service is called.
        Validator.validateNotNull(dto.getType(),"请选择导入的组织类型");
        // Path resolution happens only after the type check has passed.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // The jobId default of "class_fdy" applies here too. The non-null type is then passed as
        // the third argument to importUserLeaderOrgan.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(),"class_fdy"));
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importUserLeaderOrgan(path, dto.getJobId(), dto.getType()));
    }

    /**
     * 导入辅导员
     */
    @PostMapping("/fdy")
    @OperationLog(title = "导入", subject = "导入辅导员")
    public ApiResp<String> importFdy(@RequestBody ImportUserLeaderDTO dto) {
        // The body here is not annotated with @Valid, so bean-validation constraints on
        // ImportUserLeaderDTO are not checked for this endpoint. Only the jobId default is
        // applied, and it runs before path resolution.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(),"class_fdy"));
        // The path is resolved from the DTO's file after the default is set. The order does not
        // matter because the two values are independent.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importFdy(path, dto.getJobId()));
    }

    /**
     * 用户信息变更导入
     */
    @PostMapping(value = "/user/change")
    @OperationLog(title = "导入", subject = "导入用户信息变更")
    public ApiResp<String> importUserChange(@Valid @RequestBody FileDTO dto) {
        // Forwards to importUserChange with the path only.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // 开始读取Excel文件
        return ApiResp.respOK(importService.importUserChange(path));
    }

    /**
     * 导入奖学金数据
     */
    @PostMapping("/scholarship")
    @OperationLog(title = "导入", subject = "导入奖学金数据")
    public ApiResp<String> importScholarship(@RequestBody @Valid FileDTO dto) {
        // From here on, handlers keep the path in a final local. The flow is the same: resolve the
        // file, then delegate and wrap the result.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importScholarship(path));
    }

    /**
     * 导入处分数据
     */
    @PostMapping("/punish")
    @OperationLog(title = "导入", subject = "导入处分数据")
    public ApiResp<String> importPunish(@RequestBody @Valid FileDTO dto) {
        // Forwards to importPunish.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importPunish(path));
    }

    /**
     * 导入助学金数据
     */
    @PostMapping("/stipend")
    @OperationLog(title = "导入", subject = "导入助学金数据")
    public ApiResp<String> importStipend(@RequestBody @Valid FileDTO dto) {
        // Forwards to importStipend.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importStipend(path));
    }

    /**
     * 导入创新成果数据
     */
    @PostMapping("/innovate")
    @OperationLog(title = "导入", subject = "导入创新成果数据")
    public ApiResp<String> importInnovate(@RequestBody @Valid FileDTO dto) {
        // Forwards to importInnovate.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importInnovate(path));
    }

    /**
     * 导入竞赛数据
     */
    @PostMapping("/category")
    @OperationLog(title = "导入", subject = "导入竞赛数据")
    public ApiResp<String> importCategory(@RequestBody @Valid FileDTO dto) {
        // Forwards to importCategory. The route is /category, and the log subject describes
        // competition data.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importCategory(path));
    }

    /**
     * 导入绿色通道数据
     */
    @PostMapping("/lstd")
    @OperationLog(title = "导入", subject = "导入绿色通道数据")
    public ApiResp<String> importLstd(@RequestBody @Valid FileDTO dto) {
        // Forwards to importLstd.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importLstd(path));
    }

    /**
     * 导入学生干部数据
     */
    @PostMapping("/cadre")
    @OperationLog(title = "导入", subject = "导入学生干部数据")
    public ApiResp<String> importCadre(@RequestBody @Valid FileDTO dto) {
        // Forwards to importCadre.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importCadre(path));
    }

    /**
     * 导入家庭信息数据
     */
    @PostMapping("/family")
    @OperationLog(title = "导入", subject = "导入家庭信息数据")
    public ApiResp<String> importFamily(@RequestBody @Valid FileDTO dto) {
        // Forwards to importFamily.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importFamily(path));
    }

    /**
     * 导入晚归告警记录
     */
    @PostMapping("/alert")
    @OperationLog(title = "导入", subject = "导入晚归告警记录")
    public ApiResp<String> importAlert(@RequestBody @Valid FileDTO dto) {
        // Forwards to importAlert.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importAlert(path));
    }

    /**
     * 导入入学信息
     */
    @PostMapping("/enrol")
    @OperationLog(title = "导入", subject = "导入入学信息")
    public ApiResp<String> importEnrol(@RequestBody @Valid FileDTO dto) {
        // This handler also passes the caller's identity; see the next line.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // TsTokenConfig.get() supplies the token context of the current request, and its id is
        // passed to importEnrol as the second argument alongside the path.
        final String userId = TsTokenConfig.get().getId();
        return ApiResp.respOK(importService.importEnrol(path, userId));
    }

    /**
     * 导入成果档案
     */
    @PostMapping("/achievement")
    @OperationLog(title = "导入", subject = "导入成果档案")
    public ApiResp<String> importAchievement(@RequestBody @Valid FileDTO dto) {
        // Forwards to importAchievement.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importAchievement(path));
    }

    /**
     * 导入成绩信息
     */
    @PostMapping("/grades")
    @OperationLog(title = "导入", subject = "导入成绩信息")
    public ApiResp<String> importGrades(@RequestBody @Valid FileDTO dto) {
        // Forwards to importGrades.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importGrades(path));
    }

    /**
     * 导入通讯信息数据
     */
    @PostMapping("/communication")
    @OperationLog(title = "导入", subject = "导入通讯信息数据")
    public ApiResp<String> importCommunication(@RequestBody @Valid FileDTO dto) {
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // Like importEnrol, this handler reads the current caller's id from the token context and
        // passes it with the path to importCommunication.
        final String userId = TsTokenConfig.get().getId();
        return ApiResp.respOK(importService.importCommunication(path, userId));
    }

    /**
     * 导入综合素质测评记录
     */
    @PostMapping("/evaluation")
    @OperationLog(title = "导入", subject = "导入综合素质测评记录")
    public ApiResp<String> importEvaluation(@RequestBody @Valid FileDTO dto) {
        // Forwards to importEvaluation.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importEvaluation(path));
    }

    /**
     * 导入荣誉信息数据
     */
    @PostMapping("/honor")
    @OperationLog(title = "导入", subject = "导入荣誉信息数据")
    public ApiResp<String> importHonor(@RequestBody @Valid FileDTO dto) {
        // Forwards to importHonor.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importHonor(path));
    }

    /**
     * 导入学生困难等级信息
     */
    @PostMapping("/hard")
    @OperationLog(title = "导入", subject = "导入困难认定")
    public ApiResp<String> importHard(@RequestBody @Valid FileDTO dto) {
        // Forwards to importHard. The route is /hard, and the log subject describes a hardship
        // determination import.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importHard(path));
    }

    /**
     * 导入学籍信息数据
     */
    @PostMapping("/registration")
    @OperationLog(title = "导入", subject = "导入学籍信息数据")
    public ApiResp<String> importRegistration(@RequestBody @Valid FileDTO dto) {
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // The caller's id from the token context goes to importRegistration together with the
        // path.
        final String userId = TsTokenConfig.get().getId();
        return ApiResp.respOK(importService.importRegistration(path, userId));
    }

    /**
     * 导入推送就业信息
     */
    @PostMapping("/tsjy")
    @OperationLog(title = "导入", subject = "导入家庭信息数据")
    public ApiResp<String> importTsjy(@RequestBody @Valid FileDTO dto) {
        // Forwards to importTsjy with the path only.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importTsjy(path));
    }

    /**
     * 导入学籍异动记录
     */
    @PostMapping("/variation")
    @OperationLog(title = "导入", subject = "导入学籍异动记录")
    public ApiResp<String> importVariation(@RequestBody @Valid FileDTO dto) {
        // Forwards to importVariation.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importVariation(path));
    }

    /**
     * 导入专项困难补助记录
     */
    @PostMapping("/special")
    @OperationLog(title = "导入", subject = "导入专项困难补助记录")
    public ApiResp<String> importSpecialDifficulty(@RequestBody @Valid FileDTO dto) {
        // Forwards to importSpecialDifficulty.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importSpecialDifficulty(path));
    }

    /**
     * 导入临时困难补助记录
     */
    @PostMapping("/temp")
    @OperationLog(title = "导入", subject = "导入临时困难补助记录")
    public ApiResp<String> importTempDifficulty(@RequestBody @Valid FileDTO dto) {
        // Forwards to importTempDifficulty.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importTempDifficulty(path));
    }

    /**
     * 导入学生基本信息
     */
    @PostMapping("/base/user/info")
    @OperationLog(title = "导入", subject = "导入学生基本信息")
    public ApiResp<String> importUserBaseInfo(@RequestBody @Valid FileDTO dto) {
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // The caller's id is read from the token context and passed to importUserBaseInfo as the
        // second argument.
        final String userId = TsTokenConfig.get().getId();
        return ApiResp.respOK(importService.importUserBaseInfo(path, userId));
    }

    /**
     * 导入健行荣誉生
     */
    @PostMapping("/jx")
    @OperationLog(title = "导入", subject = "导入健行荣誉生")
    public ApiResp<String> importJx(@RequestBody @Valid TypeFileDTO dto) {
        // TypeFileDTO adds a type next to the file, and that type is forwarded unchanged to
        // importJx.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importJx(path, dto.getType()));
    }

    /**
     * 导入助学金贷款
     */
    @PostMapping("/zxdk")
    @OperationLog(title = "导入", subject = "导入学生助学贷款信息")
    public ApiResp<String> importzxdk(@RequestBody @Valid FileDTO dto) {
        // Forwards to importzxdk.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importzxdk(path));
    }

    /**
     * 学生与辅导员/班主任关系批量解绑
     */
    @PostMapping("/xsxxzx/user/leader/secure")
    @OperationLog(title = "导入", subject = "导入学生与辅导员/班主任关系")
    public ApiResp<String> importxsxxzxUserLeaderSecure(@Valid @RequestBody ImportUserLeaderDTO dto) throws Exception {
        // Although routed under /secure with an import log subject, this handler calls
        // unbindUserLeaderRx, and it declares throws Exception, so any failure propagates to the
        // caller.
        String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        // An empty or missing jobId becomes "class_fdy" before the unbind call, matching the
        // binding endpoints.
        dto.setJobId(StrUtil.emptyToDefault(dto.getJobId(),"class_fdy"));
        // 开始读取Excel文件
        return ApiResp.respOK(importService.unbindUserLeaderRx(path, dto.getJobId()));
    }

    /**
     * 导入学生状态
     */
    @PostMapping("/xszt")
    @OperationLog(title = "导入", subject = "导入学生状态")
    public ApiResp<String> importXszt(@RequestBody @Valid FileDTO dto) {
        // The route and method are xszt, while the service method called is importXstz.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importXstz(path));
    }

    /**
     * 导入学生动态
     */
    @PostMapping("/xsdt")
    @OperationLog(title = "导入", subject = "导入学生动态")
    public ApiResp<String> importXsdt(@RequestBody @Valid FileDTO dto) {
        // Forwards to importxsdt.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importxsdt(path));
    }

    /**
     * 导入学生经济困难
     */
    @PostMapping("/jjkn")
    @OperationLog(title = "导入", subject = "导入学生经济困难")
    public ApiResp<String> importJjkn(@RequestBody @Valid FileDTO dto) {
        // Forwards to importJjkn.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importJjkn(path));
    }

    /**
     * 导入学生心理困难
     */
    @PostMapping("/xlkn")
    @OperationLog(title = "导入", subject = "导入学生心理困难")
    public ApiResp<String> importXlkn(@RequestBody @Valid FileDTO dto) {
        // Forwards to importXlkn.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importXlkn(path));
    }

    /**
     * 导入学生学业困难
     */
    @PostMapping("/xykn")
    @OperationLog(title = "导入", subject = "导入学生学业困难")
    public ApiResp<String> importXykn(@RequestBody @Valid FileDTO dto) {
        // Forwards to importXykn.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importXykn(path));
    }

    /**
     * 导入学生宗教信仰
     */
    @PostMapping("/zjxy")
    @OperationLog(title = "导入", subject = "导入学生宗教信仰")
    public ApiResp<String> importZjxy(@RequestBody @Valid FileDTO dto) {
        // Forwards to importZjxy.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importZjxy(path));
    }

    /**
     * 导入学生校外住宿
     */
    @PostMapping("/xwzs")
    @OperationLog(title = "导入", subject = "导入学生校外住宿")
    public ApiResp<String> importXwzs(@RequestBody @Valid FileDTO dto) {
        // Forwards to importXwzs. Like every handler here, it returns the service's result string
        // wrapped by ApiResp.respOK.
        final String path = FileUploadPath.file(dto.getFile()).getAbsolutePath();
        return ApiResp.respOK(importService.importXwzs(path));
    }
}
