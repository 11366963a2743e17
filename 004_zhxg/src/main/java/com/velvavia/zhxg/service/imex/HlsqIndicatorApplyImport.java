/*
 * Imports indicator applications from an Excel upload and writes a text report of the outcome.
 * ready reads sheet 0 after two header rows with EasyExcel and passes the rows to batchHandler.
 * batchHandler groups each main row with the picture-only rows after it and checks every group
 * against indicator, organization, user and title lookups built once per call. For each group that
 * passes, it saves the pictures to disk and inserts one HlsqIndicatorApply. Counts and error
 * messages go into a per-thread ImportResult, which ready copies into lastCompletedResult and
 * getResultFile renders. A static set of file keys refuses a concurrent second import of the same
 * file, and the caller's user id reaches convertToEntity through a ThreadLocal that ready sets, so
 * a batchHandler call made outside ready stores a null initiator id.
 */
package com.velvavia.zhxg.service.imex;

import cn.hutool.core.date.DateUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsImportHandler;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserMapper;
import com.velvavia.zhxg.mapper.HlsqIndicatorApplyMapper;
import com.velvavia.zhxg.mapper.HlsqIndicatorMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.HlsqIndicator;
import com.velvavia.zhxg.pojos.dao.HlsqIndicatorApply;
import com.velvavia.zhxg.pojos.dto.imp.ImportHlsqIndicatorApplyDTO;
import com.velvavia.zhxg.utils.ImportHlsqIndicatorApplyListener;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Prototype scope gives each lookup its own instance, so lastCompletedResult belongs to one
 * instance while the static ThreadLocals and the processing set are shared by every instance in
 * the JVM.
 */
@Service
@Scope("prototype")
@TokenIgnore
public class HlsqIndicatorApplyImport implements TsImportHandler<ImportHlsqIndicatorApplyDTO> {

    /**
     * Used both to look up existing titles and to insert the finished entities one at a time.
     */
    @Autowired
    private HlsqIndicatorApplyMapper applyMapper;

    /**
     * Queried twice per batch, once for the name-to-id map and once for the name-to-entity map,
     * each time loading every indicator without a filter.
     */
    @Autowired
    private HlsqIndicatorMapper indicatorMapper;

    /**
     * Only organizations with is_used = 1 are loaded, so a college that is not in use fails
     * validation as if it did not exist.
     */
    @Autowired
    private CoreModeOrganMapper coreModeOrganMapper;

    /**
     * Queried only for applicant names found in the file, in chunks of at most 1000 names.
     */
    @Autowired
    private CoreUserMapper coreUserMapper;

    // 使用ThreadLocal隔离导入结果
    private static final ThreadLocal<ImportResult> resultHolder = ThreadLocal.withInitial(() -> new ImportResult());

    // 保存最后一次完成的导入结果
    private volatile ImportResult lastCompletedResult = null;

    // 记录正在处理的文件，防止同一文件并发重复提交
    private static final Set<String> processingFileHashes = Collections.synchronizedSet(new HashSet<>());

    // 存储当前请求的用户ID
    private static final ThreadLocal<String> currentUserIdHolder = ThreadLocal.withInitial(() -> null);

    // 导入结果内部类
    private static class ImportResult {
        /**
         * Holds one entry per failed main record, never per picture row, so its size is the
         * failed-record count used in the report.
         */
        List<String> errorMessages = new ArrayList<>();
        /**
         * Counts rows actually inserted; when an insert throws, it keeps the number inserted
         * before the failure.
         */
        int successCount = 0;
        /**
         * Counts rows that isEmptyRow rejects.
         */
        int skippedEmptyRows = 0;
        /**
         * Equals the size of the list passed to batchHandler, including empty and picture rows.
         */
        int totalRows = 0;
        /**
         * Counts picture rows attached to a main record, whether or not that record passed
         * validation.
         */
        int pictureOnlyRows = 0;

        /**
         * ready calls this on the thread's instance so counts from an earlier import on the same
         * pooled thread do not carry over.
         */
        void clear() {
            errorMessages.clear();
            successCount = 0;
            skippedEmptyRows = 0;
            totalRows = 0;
            pictureOnlyRows = 0;
        }

        /**
         * Gives the snapshot its own error list, so a later clear() on the thread-local instance
         * cannot empty lastCompletedResult.
         */
        ImportResult copy() {
            ImportResult copy = new ImportResult();
            copy.errorMessages = new ArrayList<>(errorMessages);
            copy.successCount = successCount;
            copy.skippedEmptyRows = skippedEmptyRows;
            copy.totalRows = totalRows;
            copy.pictureOnlyRows = pictureOnlyRows;
            return copy;
        }
    }

    /**
     * Returns the parsed rows, not the insert count. Errors reach the caller only as ApiException,
     * and the finally block always clears the user id from the thread, even when the import fails.
     */
    @Override
    public List<ImportHlsqIndicatorApplyDTO> ready(ImportDealDTO dto, TokenBean token) {
        // Stays null until the file key is built; the finally block removes a key only when one
        // was set.
        String fileHash = null;
        String threadName = Thread.currentThread().getName();
        // Used only to log the elapsed time in the finally block.
        long startTime = System.currentTimeMillis();

        // 获取并重置结果
        ImportResult result = resultHolder.get();
        // The same object is filled by batchHandler and later copied, so it must start empty.
        result.clear();

        // 保存当前请求的用户ID
        if (token != null && StringUtils.hasText(token.getId())) {
            // Without a token id the holder keeps its initial null, and the inserted entities get
            // a null initiator id.
            currentUserIdHolder.set(token.getId());
            LogFactory.get().info("[" + threadName + "] 当前用户ID: " + token.getId());
        } else {
            LogFactory.get().warn("[" + threadName + "] 未获取到当前用户信息");
        }

        LogFactory.get().info("[" + threadName + "] 收到导入请求，时间戳: " + startTime);

        // 1. 文件哈希检查（防重复）
        try {
            // The absolute path of the resolved upload is the path that is read below.
            FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
            String filePath = fileUploadPath.getAbsolutePath();
            // The key joins path and byte size. For example, "/data/a.xlsx" of 20480 bytes gives
            // "/data/a.xlsx_20480". File.length returns 0 for a missing file.
            fileHash = filePath + "_" + new File(filePath).length();

            // The explicit lock makes contains and add one step; the synchronized set alone locks
            // each call separately, so two threads could both pass contains.
            synchronized (processingFileHashes) {
                if (processingFileHashes.contains(fileHash)) {
                    LogFactory.get().error("[" + threadName + "] 文件正在处理中，拒绝重复请求: " + fileHash);
                    throw new ApiException("文件正在处理中，请勿重复提交");
                }
                // Marks the file as busy until the finally block runs.
                processingFileHashes.add(fileHash);
                LogFactory.get().info("[" + threadName + "] 开始处理文件: " + fileHash);
            }

            // 2. 读取Excel文件
            List<ImportHlsqIndicatorApplyDTO> importData = new ArrayList<>();
            // try-with-resources closes the stream once EasyExcel has read the sheet.
            try (InputStream inputStream = Files.newInputStream(Paths.get(filePath))) {
                // The listener is given importData::addAll as its callback and the file path.
                // headRowNumber(2) makes data start on the third sheet row, which processRecord
                // relies on when it reports row numbers.
                EasyExcel.read(
                                inputStream,
                                ImportHlsqIndicatorApplyDTO.class,
                                new ImportHlsqIndicatorApplyListener(importData::addAll, filePath)
                        ).excelType(ExcelTypeEnum.XLSX)
                        .sheet(0)
                        .headRowNumber(2)
                        .doRead();
            }

            // A sheet that yields no rows is rejected before any lookup query or insert runs.
            if (importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }

            // 3. 执行批量处理
            batchHandler(importData);

            // 保存结果到全局变量
            lastCompletedResult = result.copy();

            // By this point lastCompletedResult holds a copy of this thread's counts, so
            // getResultFile can report on this run.
            return importData;

        } catch (ApiException e) {
            // ApiExceptions from this method or batchHandler pass through unchanged, so their
            // message is not prefixed a second time.
            throw e;
        } catch (Exception e) {
            LogFactory.get().error("[" + threadName + "] 文件读取失败: " + e.getMessage());
            // Any other failure, such as an I/O or parse error, is logged and wrapped with its
            // message.
            throw new ApiException("文件读取失败: " + e.getMessage());
        } finally {
            // 清理、删除标记
            if (fileHash != null) {
                // Removes the key under the same lock that guarded the check-and-add.
                synchronized (processingFileHashes) {
                    processingFileHashes.remove(fileHash);
                    long duration = System.currentTimeMillis() - startTime;
                    LogFactory.get().info("[" + threadName + "] 文件处理完成，耗时: " + duration + "ms，移除标记: " + fileHash);
                }
            }
            // 清理用户ID
            currentUserIdHolder.remove();
        }
    }

    /**
     * Returns the number of inserted rows. It writes the counts into the thread's ImportResult at
     * each of its three exits after the list checks, so the result always holds one coherent set
     * of counts for the latest call.
     */
    @Override
    public int batchHandler(List<ImportHlsqIndicatorApplyDTO> list) {
        String threadName = Thread.currentThread().getName();

        // 如果在日志线程中，直接返回
        if (threadName.startsWith("pool-2-thread-")) {
            // A thread whose name has this prefix gets 0 back before the null check, and its
            // ImportResult is left untouched.
            LogFactory.get().info("[" + threadName + "] 检测到日志记录线程，跳过业务处理");
            return 0;
        }

        // Returns without touching the result; ready has already rejected an empty list.
        if (list == null || list.isEmpty()) {
            return 0;
        }

        // This is the same instance that ready cleared on this thread.
        ImportResult result = resultHolder.get();

        // 创建本地变量
        List<String> currentErrorMessages = new ArrayList<>();
        int currentSuccessCount = 0;
        int currentSkippedEmptyRows = 0;
        // Every row is counted here, including empty rows and picture rows.
        int currentTotalRows = list.size();
        int currentPictureOnlyRows = 0;

        // 构建映射表（批量查询优化）
        // 指标名称映射
        Map<String, String> indicatorNameIdMap = buildIndicatorNameIdMap();

        // 指标详情映射（用于校验）
        Map<String, HlsqIndicator> indicatorDetailMap = buildIndicatorDetailMap();

        // 学院映射
        Map<String, CoreModeOrgan> organNameMap = buildOrganNameMap();

        // 申请人映射（只查询导入文件中需要的用户）
        List<String> importUserNames = extractUserNames(list);
        // Names are taken from every row, including picture rows, so lookups may cover names that
        // never reach validation.
        Map<String, CoreUser> userNameMap = buildUserNameMap(importUserNames);

        // 标题重复检查映射
        List<String> importTitles = extractTitles(list);
        // The returned map is also updated by processRecord, so a title repeated within the file
        // is caught as well as one already in the database.
        Map<String, Boolean> existingTitleMap = buildExistingTitleMap(importTitles);

        // Entities that passed every check wait here until the insert loop.
        List<HlsqIndicatorApply> validData = new ArrayList<>();
        // Stays null until the first main row, so non-empty rows before it have no group to join.
        ImportHlsqIndicatorApplyDTO mainRecord = null;
        // Holds the picture rows of the current group.
        List<ImportHlsqIndicatorApplyDTO> pictureRecords = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ImportHlsqIndicatorApplyDTO item = list.get(i);

            // 检查是否为完全空行
            if (isEmptyRow(item)) {
                currentSkippedEmptyRows++;
                continue;
            }

            // 判断是否为主记录行
            boolean isMainRecord = isMainRecordRow(item);

            if (isMainRecord) {
                // 处理前一组数据
                if (mainRecord != null) {
                    // Each call adds exactly one entry, either to validData or to the error list.
                    processRecord(mainRecord, pictureRecords,
                            indicatorNameIdMap, indicatorDetailMap, organNameMap, userNameMap,
                            existingTitleMap, validData, currentErrorMessages, list);
                    // Counted after processRecord, so a failed group's picture rows are still
                    // counted.
                    currentPictureOnlyRows += pictureRecords.size();
                }

                // 开始新的记录
                mainRecord = item;
                // Starts a new list instead of clearing the old one, so each group's rows stay
                // separate.
                pictureRecords = new ArrayList<>();
            } else {
                // 附加图片行
                pictureRecords.add(item);
            }
        }

        // 处理最后一组数据
        if (mainRecord != null) {
            // The last group has no following main row to trigger it, so it is handled here.
            processRecord(mainRecord, pictureRecords,
                    indicatorNameIdMap, indicatorDetailMap, organNameMap, userNameMap,
                    existingTitleMap, validData, currentErrorMessages, list);
            currentPictureOnlyRows += pictureRecords.size();
        }

        // 批量保存
        if (validData.isEmpty()) {
            // With nothing valid, no insert runs and the counts are stored with successCount 0.
            result.errorMessages.clear();
            result.errorMessages.addAll(currentErrorMessages);
            result.successCount = 0;
            result.skippedEmptyRows = currentSkippedEmptyRows;
            result.totalRows = currentTotalRows;
            result.pictureOnlyRows = currentPictureOnlyRows;
            return 0;
        }

        // Inserts one statement per entity. currentSuccessCount counts only the inserts that
        // returned.
        try {
            for (HlsqIndicatorApply apply : validData) {
                applyMapper.insert(apply);
                currentSuccessCount++;
            }
        } catch (Exception e) {
            // Before throwing, the counts up to the failing insert are stored. ready rethrows the
            // exception unchanged, so lastCompletedResult is not updated by this run.
            result.errorMessages.clear();
            result.errorMessages.addAll(currentErrorMessages);
            result.successCount = currentSuccessCount;
            result.skippedEmptyRows = currentSkippedEmptyRows;
            result.totalRows = currentTotalRows;
            result.pictureOnlyRows = currentPictureOnlyRows;
            throw new ApiException("批量保存失败: " + e.getMessage());
        }

        // 保存结果
        result.errorMessages.clear();
        result.errorMessages.addAll(currentErrorMessages);
        result.successCount = currentSuccessCount;
        result.skippedEmptyRows = currentSkippedEmptyRows;
        result.totalRows = currentTotalRows;
        result.pictureOnlyRows = currentPictureOnlyRows;
        // The count returned here is also what getResultFile reports as successful.
        return currentSuccessCount;
    }

    /**
     * A row with any of these four fields starts a new group. A non-empty row without them, even
     * one holding only second or third indicator names, is treated as a picture row.
     */
    private boolean isMainRecordRow(ImportHlsqIndicatorApplyDTO item) {
        // 主记录行必须有以下字段之一
        return StringUtils.hasText(item.getTitle()) ||
                StringUtils.hasText(item.getCollege()) ||
                StringUtils.hasText(item.getFirstIndicatorName()) ||
                StringUtils.hasText(item.getApply_person());
    }

    /**
     * 处理一条记录（主记录 + 图片行）
     */
    private void processRecord(ImportHlsqIndicatorApplyDTO mainRecord,
                               List<ImportHlsqIndicatorApplyDTO> pictureRecords,
                               Map<String, String> indicatorNameIdMap,
                               Map<String, HlsqIndicator> indicatorDetailMap,
                               Map<String, CoreModeOrgan> organNameMap,
                               Map<String, CoreUser> userNameMap,
                               Map<String, Boolean> existingTitleMap,
                               List<HlsqIndicatorApply> validData,
                               List<String> currentErrorMessages,
                               List<ImportHlsqIndicatorApplyDTO> allList) {

        // 1. 字段必填验证
        boolean isValid = true;
        // Every failed required-field, title, college and applicant check adds a message, so one
        // row can report several problems joined into one line.
        List<String> rowErrors = new ArrayList<>();

        // The required checks use hasText, so a value made only of spaces counts as missing.
        if (!StringUtils.hasText(mainRecord.getTitle())) {
            rowErrors.add("标题不能为空");
            isValid = false;
        }

        if (!StringUtils.hasText(mainRecord.getCollege())) {
            rowErrors.add("学院不能为空");
            isValid = false;
        }

        if (!StringUtils.hasText(mainRecord.getFirstIndicatorName())) {
            rowErrors.add("一级指标不能为空");
            isValid = false;
        }

        if (!StringUtils.hasText(mainRecord.getSecondIndicatorName())) {
            rowErrors.add("二级指标不能为空");
            isValid = false;
        }

        if (!StringUtils.hasText(mainRecord.getThirdIndicatorName())) {
            rowErrors.add("三级指标不能为空");
            isValid = false;
        }

        if (!StringUtils.hasText(mainRecord.getApply_person())) {
            rowErrors.add("申请人不能为空");
            isValid = false;
        }

        // 2. 标题存在性验证（检查数据库中是否已存在）
        if (StringUtils.hasText(mainRecord.getTitle())) {
            String titleTrimmed = mainRecord.getTitle().trim();
            if (existingTitleMap.containsKey(titleTrimmed)) {
                rowErrors.add("标题已存在（重复）: " + mainRecord.getTitle());
                LogFactory.get().warn("检测到重复标题: " + titleTrimmed);
                isValid = false;
            } else {
                // 标记标题为已处理（防止同一次导入中的重复）
                existingTitleMap.put(titleTrimmed, true);
                LogFactory.get().info("标题预标记为已处理: " + titleTrimmed);
            }
        }

        // 3. 学院验证
        CoreModeOrgan organ = null;
        // The college is looked up by its trimmed name among the in-use organizations.
        if (StringUtils.hasText(mainRecord.getCollege())) {
            organ = organNameMap.get(mainRecord.getCollege().trim());
            if (organ == null) {
                rowErrors.add("学院不存在: " + mainRecord.getCollege());
                isValid = false;
            }
        }

        // 4. 申请人验证
        CoreUser user = null;
        // The applicant is looked up by trimmed name in the map built from this file's names.
        if (StringUtils.hasText(mainRecord.getApply_person())) {
            user = userNameMap.get(mainRecord.getApply_person().trim());
            if (user == null) {
                rowErrors.add("申请人不存在: " + mainRecord.getApply_person());
                isValid = false;
            }
        }

        // Index 0 becomes sheet row 3, after the two header rows. The indicator checks run only in
        // the else branch, once the names are known to be non-blank, so validateIndicators and
        // convertToEntity can trim them without null checks.
        if (!isValid) {
            int excelRowIndex = allList.indexOf(mainRecord) + 1 + 2; // +1索引转行号, +2跳过2行标题
            String errorMsg = "第" + excelRowIndex + "行：" + String.join("；", rowErrors);
            currentErrorMessages.add(errorMsg);
        } else {
            // 5. 指标验证
            // 先验证指标层级和父子关系
            List<String> indicatorErrors = validateIndicators(mainRecord, indicatorDetailMap);

            // Pictures are written to disk only after every check has passed, so rejected groups
            // leave no files behind.
            if (indicatorErrors.isEmpty()) {
                // 所有验证通过

                // 处理所有图片数据
                List<ImportHlsqIndicatorApplyDTO> allRecords = new ArrayList<>();
                // The main row goes first, so its own pictures come before those of its picture
                // rows in the stored path list.
                allRecords.add(mainRecord);
                allRecords.addAll(pictureRecords);

                // Returns null only when an indicator name has no id in the name-to-id map. By
                // then any pictures have already been written.
                HlsqIndicatorApply apply = convertToEntity(mainRecord, indicatorNameIdMap, organ, user, allRecords);
                if (apply != null) {
                    validData.add(apply);
                } else {
                    // 转换失败
                    int excelRowIndex = allList.indexOf(mainRecord) + 1 + 2;
                    String errorMsg = "第" + excelRowIndex + "行：指标转换失败";
                    currentErrorMessages.add(errorMsg);
                }
            } else {
                // 指标验证失败
                int excelRowIndex = allList.indexOf(mainRecord) + 1 + 2;
                // The indicator messages from validateIndicators are joined into one line for the
                // row.
                String errorMsg = "第" + excelRowIndex + "行：" + String.join("；", indicatorErrors);
                currentErrorMessages.add(errorMsg);
            }
        }
    }

    /**
     * 验证指标层级和父子关系
     */
    private List<String> validateIndicators(ImportHlsqIndicatorApplyDTO dto,
                                            Map<String, HlsqIndicator> indicatorDetailMap) {
        // Stops at the first missing indicator. Otherwise it reports every level error and skips
        // the parent checks if any level is wrong.
        List<String> errors = new ArrayList<>();

        // The caller has already checked these names with hasText, so trim cannot hit null.
        String firstIndicatorName = dto.getFirstIndicatorName().trim();
        String secondIndicatorName = dto.getSecondIndicatorName().trim();
        String thirdIndicatorName = dto.getThirdIndicatorName().trim();

        // 1. 获取指标详情
        HlsqIndicator firstIndicator = indicatorDetailMap.get(firstIndicatorName);
        // Lookups are by name only. When two indicators share a name, the map holds whichever one
        // came last in the query.
        HlsqIndicator secondIndicator = indicatorDetailMap.get(secondIndicatorName);
        HlsqIndicator thirdIndicator = indicatorDetailMap.get(thirdIndicatorName);

        // 2. 验证指标是否存在
        if (firstIndicator == null) {
            // Only the first missing indicator is reported, because later checks need all three
            // objects.
            errors.add("一级指标不存在: " + firstIndicatorName);
            return errors;
        }

        if (secondIndicator == null) {
            errors.add("二级指标不存在: " + secondIndicatorName);
            return errors;
        }

        if (thirdIndicator == null) {
            errors.add("三级指标不存在: " + thirdIndicatorName);
            return errors;
        }

        // 3. 验证指标层级
        if (!"1".equals(firstIndicator.getLevel())) {
            // Levels are compared as the strings "1", "2" and "3", so a level stored in another
            // form fails here.
            errors.add("一级指标层级错误: " + firstIndicatorName);
        }

        if (!"2".equals(secondIndicator.getLevel())) {
            errors.add("二级指标层级错误: " + secondIndicatorName);
        }

        if (!"3".equals(thirdIndicator.getLevel())) {
            errors.add("三级指标层级错误: " + thirdIndicatorName);
        }

        // The parent checks are skipped when any level is wrong, since they would only add noise.
        if (!errors.isEmpty()) {
            return errors;
        }

        // 4. 验证父子关系
        // 二级指标的parentId应该是一级指标的id
        if (!firstIndicator.getId().equals(secondIndicator.getParentId())) {
            // Example: the first indicator has id "10", so the second must have parentId "10", and
            // the third must have the second's id as its parentId.
            errors.add("二级指标[" + secondIndicatorName + "]的父级不是一级指标[" + firstIndicatorName + "]");
        }

        // 三级指标的parentId应该是二级指标的id
        if (!secondIndicator.getId().equals(thirdIndicator.getParentId())) {
            errors.add("三级指标[" + thirdIndicatorName + "]的父级不是二级指标[" + secondIndicatorName + "]");
        }

        // An empty list means the three names form one chain from level 1 to level 3.
        return errors;
    }

    /**
     * 提取用户姓名列表（用于优化查询）
     */
    private List<String> extractUserNames(List<ImportHlsqIndicatorApplyDTO> list) {
        // Duplicates are kept here; buildUserNameMap removes them before querying.
        List<String> userNames = new ArrayList<>();
        for (ImportHlsqIndicatorApplyDTO item : list) {
            if (StringUtils.hasText(item.getApply_person())) {
                userNames.add(item.getApply_person().trim());
            }
        }
        return userNames;
    }

    /**
     * 提取标题列表（用于优化查询）
     */
    private List<String> extractTitles(List<ImportHlsqIndicatorApplyDTO> list) {
        // Duplicate titles are kept and passed on to the IN clause as they are.
        List<String> titles = new ArrayList<>();
        for (ImportHlsqIndicatorApplyDTO item : list) {
            if (StringUtils.hasText(item.getTitle())) {
                titles.add(item.getTitle().trim());
            }
        }
        return titles;
    }

    /**
     * 构建已存在标题映射（检查数据库中是否已存在）
     */
    private Map<String, Boolean> buildExistingTitleMap(List<String> titlesToCheck) {
        // Returns a mutable HashMap because processRecord adds the titles it accepts.
        Map<String, Boolean> map = new HashMap<>();

        // An empty list returns at once, so no query with an empty IN clause is built.
        if (titlesToCheck == null || titlesToCheck.isEmpty()) {
            return map;
        }

        // 批量查询数据库中的标题
        QueryWrapper<HlsqIndicatorApply> queryWrapper = new QueryWrapper<>();
        // Only the title column is needed, since the map records presence alone.
        queryWrapper.select("title");
        queryWrapper.in("title", titlesToCheck);

        List<HlsqIndicatorApply> applies = applyMapper.selectList(queryWrapper);

        for (HlsqIndicatorApply apply : applies) {
            if (StringUtils.hasText(apply.getTitle())) {
                // Keys are stored exactly as held in the database, with no trim.
                map.put(apply.getTitle(), true);
            }
        }

        return map;
    }

    /**
     * 判断是否为完全空行
     */
    private boolean isEmptyRow(ImportHlsqIndicatorApplyDTO item) {
        // Applicant and second and third indicator names are not checked, so a row holding only
        // those is not empty.
        return !StringUtils.hasText(item.getTitle()) &&
                !StringUtils.hasText(item.getCollege()) &&
                !StringUtils.hasText(item.getFirstIndicatorName()) &&
                (item.getPicture() == null || item.getPicture().length == 0) &&
                (item.getPictures() == null || item.getPictures().isEmpty()) &&
                !StringUtils.hasText(item.getPictureColumn());
    }

    /**
     * 构建指标名称到ID的映射
     */
    private Map<String, String> buildIndicatorNameIdMap() {
        // Both indicator maps key on the trimmed name, and a later indicator with the same name
        // replaces the earlier id.
        Map<String, String> map = new HashMap<>();
        QueryWrapper<HlsqIndicator> queryWrapper = new QueryWrapper<>();
        queryWrapper.select("id", "name", "parent_id", "level");
        List<HlsqIndicator> indicators = indicatorMapper.selectList(queryWrapper);

        for (HlsqIndicator indicator : indicators) {
            if (StringUtils.hasText(indicator.getName())) {
                map.put(indicator.getName().trim(), indicator.getId());
            }
        }
        return map;
    }

    /**
     * 构建指标详情映射（用于验证父子关系）
     */
    private Map<String, HlsqIndicator> buildIndicatorDetailMap() {
        // Keeps whole entities so validateIndicators can read level, id and parentId.
        Map<String, HlsqIndicator> map = new HashMap<>();
        QueryWrapper<HlsqIndicator> queryWrapper = new QueryWrapper<>();
        queryWrapper.select("id", "name", "parent_id", "level");
        List<HlsqIndicator> indicators = indicatorMapper.selectList(queryWrapper);

        for (HlsqIndicator indicator : indicators) {
            if (StringUtils.hasText(indicator.getName())) {
                // Same keying as the id map, so a name resolves to the same indicator in both maps
                // as long as both queries return rows in the same order.
                map.put(indicator.getName().trim(), indicator);
            }
        }
        return map;
    }

    /**
     * The no column is loaded because convertToEntity stores it as collegeNo.
     */
    private Map<String, CoreModeOrgan> buildOrganNameMap() {
        Map<String, CoreModeOrgan> map = new HashMap<>();
        QueryWrapper<CoreModeOrgan> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("is_used", 1);
        // 查询 id, name, no
        queryWrapper.select("id", "name", "no");

        List<CoreModeOrgan> organs = coreModeOrganMapper.selectList(queryWrapper);
        for (CoreModeOrgan organ : organs) {
            // Keys are names as stored; a later organization with the same name replaces the
            // earlier one.
            map.put(organ.getName(), organ);
        }
        return map;
    }

    /**
     * Returns an empty map for no names and otherwise maps each found name to one user.
     */
    private Map<String, CoreUser> buildUserNameMap(List<String> userNamesToCheck) {
        Map<String, CoreUser> map = new HashMap<>();

        // Skips the query when the file holds no applicant names.
        if (userNamesToCheck == null || userNamesToCheck.isEmpty()) {
            return map;
        }

        // 去重
        List<String> distinctUserNames = userNamesToCheck.stream()
                .distinct()
                .collect(Collectors.toList());

        // 分批查询，避免IN查询参数过多
        int batchSize = 1000;
        // Example: 2500 distinct names run three queries, covering [0,1000), [1000,2000) and
        // [2000,2500).
        for (int i = 0; i < distinctUserNames.size(); i += batchSize) {
            int end = Math.min(i + batchSize, distinctUserNames.size());
            // subList is a view over the distinct list, which does not change during the loop.
            List<String> batch = distinctUserNames.subList(i, end);

            QueryWrapper<CoreUser> queryWrapper = new QueryWrapper<>();
            // Only id and name are selected, and these are the only user fields the entity takes.
            queryWrapper.select("id", "name");
            queryWrapper.in("name", batch);

            List<CoreUser> users = coreUserMapper.selectList(queryWrapper);
            for (CoreUser user : users) {
                if (StringUtils.hasText(user.getName())) {
                    // When several users share a name, the last one returned is kept, so the
                    // applicant maps to that user.
                    map.put(user.getName(), user);
                }
            }
        }

        return map;
    }

    /**
     * Builds the entity from checked lookups. organ and user are non-null here because
     * processRecord calls this only after their checks pass.
     */
    private HlsqIndicatorApply convertToEntity(ImportHlsqIndicatorApplyDTO dto,
                                               Map<String, String> indicatorNameIdMap,
                                               CoreModeOrgan organ,
                                               CoreUser user,
                                               List<ImportHlsqIndicatorApplyDTO> allItems) {
        // 获取指标ID
        String firstIndicatorId = indicatorNameIdMap.get(dto.getFirstIndicatorName().trim());
        // The ids come from a separate query from the one validateIndicators used.
        String secondIndicatorId = indicatorNameIdMap.get(dto.getSecondIndicatorName().trim());
        String thirdIndicatorId = indicatorNameIdMap.get(dto.getThirdIndicatorName().trim());

        // Returning before savePicturesToFile means a failed conversion writes no picture files.
        if (firstIndicatorId == null || secondIndicatorId == null || thirdIndicatorId == null) {
            return null;
        }

        // 处理图片保存
        String picturePaths = savePicturesToFile(allItems);

        HlsqIndicatorApply apply = new HlsqIndicatorApply();
        apply.setTitle(dto.getTitle().trim());
        // The college name and number come from the organization record, not from the spreadsheet
        // text.
        apply.setCollege(organ.getName());
        apply.setCollegeNo(organ.getNo());
        apply.setFirstIndicator(firstIndicatorId);
        apply.setSecondIndicator(secondIndicatorId);
        apply.setThirdIndicator(thirdIndicatorId);
        // Null when the group has no picture or every save failed.
        apply.setPicture(picturePaths); // 保存图片路径
        apply.setLink(dto.getLink());
        // The applicant name is taken from the user record, as stored.
        apply.setApplyPerson(user.getName());
        apply.setApplyPersonId(user.getId());
        // Null unless ready stored a token id on this thread.
        apply.setInitiatorId(currentUserIdHolder.get());
        // Uses a two-digit year, unlike the four-digit year in the report header.
        apply.setApplyTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss")));
        // Every imported record starts with status 0.
        apply.setStatus(0);

        return apply;
    }

    /**
     * 保存图片到文件系统，返回逗号分隔的路径
     */
    private String savePicturesToFile(List<ImportHlsqIndicatorApplyDTO> items) {
        // Saves pictures in row order and joins the relative paths with commas.
        List<String> picturePaths = new ArrayList<>();

        // For each row the pictures list wins. The single picture is used only when the list is
        // null or empty, so both are never saved for one row, and a picture that fails to save is
        // left out.
        for (int i = 0; i < items.size(); i++) {
            ImportHlsqIndicatorApplyDTO item = items.get(i);

            // 优先检查多张图片
            if (item.getPictures() != null && !item.getPictures().isEmpty()) {
                LogFactory.get().info("记录项 " + i + " 有 " + item.getPictures().size() + " 张图片");
                for (int j = 0; j < item.getPictures().size(); j++) {
                    byte[] pictureData = item.getPictures().get(j);
                    String path = saveSinglePictureToFile(pictureData);
                    if (path != null) {
                        picturePaths.add(path);
                    }
                }
            }
            // 检查单张图片
            else if (item.getPicture() != null && item.getPicture().length > 0) {
                String path = saveSinglePictureToFile(item.getPicture());
                if (path != null) {
                    picturePaths.add(path);
                }
            }
        }

        // Example: two saved files give "/upload/<month>/a.png,/upload/<month>/b.png"; none gives
        // null rather than an empty string.
        String result = picturePaths.isEmpty() ? null : String.join(",", picturePaths);
        LogFactory.get().info("最终图片路径: " + result);
        return result;
    }

    /**
     * 保存单张图片到文件系统
     */
    private String saveSinglePictureToFile(byte[] pictureData) {
        // Empty data writes no file and returns null, which the caller skips.
        if (pictureData == null || pictureData.length == 0) {
            return null;
        }

        try {
            // 生成按日期的目录结构
            String monthDir = DateUtil.format(new Date(), "yyyy-MM");
            // The path is relative, so the folder is resolved against the process working
            // directory.
            String uploadDir = "static/upload/" + monthDir;
            File dir = new File(uploadDir);
            if (!dir.exists()) {
                // The result of mkdirs is ignored; if the folder cannot be made, the write below
                // fails and is caught.
                dir.mkdirs();
            }

            // 生成唯一文件名
            String fileName = UUID.randomUUID().toString().replace("-", "") + ".png";
            String fullPath = uploadDir + "/" + fileName;

            // 写入文件
            Files.write(Paths.get(fullPath), pictureData);

            // The returned path leaves out the "static" prefix of the path on disk.
            String relativePath = "/upload/" + monthDir + "/" + fileName;
            LogFactory.get().info("图片保存成功: " + fullPath + " -> " + relativePath);
            return relativePath;

        } catch (Exception e) {
            // Any failure is logged and turns into null, so one bad picture does not stop the
            // record from being saved.
            LogFactory.get().error("保存图片失败: " + e.getMessage());
            LogFactory.get().error(e);
            return null;
        }
    }

    /**
     * Reads the result kept on this instance, not necessarily the one from the caller's thread.
     */
    @Override
    public String getResultFile() {
        // 获取最后一次完成的结果
        ImportResult result = lastCompletedResult;
        // Falls back to this thread's live result when this instance has not finished an import.
        // That object may hold partial counts from a failed insert.
        if (result == null) {
            result = resultHolder.get();
        }

        // resultHolder.get never yields null because of withInitial. A run with no errors and no
        // skipped rows returns null, so a fully clean import gets no report.
        if (result == null || (result.errorMessages.isEmpty() && result.skippedEmptyRows == 0)) {
            return null;
        }

        try {
            // The report goes to a new random .txt upload path whose HTTP path is returned.
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");

            // 计算实际处理的记录数
            int actualProcessedRows = result.successCount + result.errorMessages.size();

            // The processed count is success plus errors, because each group adds either an entity
            // or one error. Example: totalRows 5 = skipped 1 + picture rows 2 + processed 2, and
            // processed 2 = success 1 + failed 1.
            StringBuilder content = new StringBuilder();
            content.append("申请记录导入结果报告\n");
            content.append("====================\n\n");
            content.append("导入时间: ").append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).append("\n");
            content.append("读取数据总行数: ").append(result.totalRows).append("\n");
            content.append("跳过空行数: ").append(result.skippedEmptyRows).append("\n");
            content.append("处理单独图片行数量: ").append(result.pictureOnlyRows).append("\n");
            content.append("实际处理记录数: ").append(actualProcessedRows).append("\n");
            content.append("成功导入记录数: ").append(result.successCount).append("\n");
            content.append("验证失败记录数: ").append(result.errorMessages.size()).append("\n\n");

            // The errors are numbered from 1 in the order their rows were processed.
            if (!result.errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < result.errorMessages.size(); i++) {
                    content.append(i + 1).append(". ").append(result.errorMessages.get(i)).append("\n");
                }
                content.append("\n");
            }

            // 统计验证：读取数据总行数 = 跳过空行数 + 处理单独图片行数量 + 实际处理记录数
            content.append("统计说明:\n");
            content.append("----------\n");
            content.append("读取数据总行数(").append(result.totalRows).append(") = ");
            content.append("跳过空行(").append(result.skippedEmptyRows).append(") + ");
            content.append("单独图片行(").append(result.pictureOnlyRows).append(") + ");
            content.append("实际处理(").append(actualProcessedRows).append(")\n");
            content.append("实际处理(").append(actualProcessedRows).append(") = ");
            content.append("成功(").append(result.successCount).append(") + ");
            content.append("失败(").append(result.errorMessages.size()).append(")\n");

            // Written as UTF-8 so the Chinese report text is kept intact.
            Files.write(Paths.get(fileUploadPath.getAbsolutePath()),
                    content.toString().getBytes(StandardCharsets.UTF_8));
            // The caller gets the HTTP path, not the path on disk.
            return fileUploadPath.getHttpPath();
        } catch (Exception e) {
            // Any write failure becomes an ApiException carrying the original message.
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    @Override
    public String getTemplateUrl() {
        // Returns a fixed relative path to the import template.
        return "/templates/申请导入模板.xlsx";
    }

    @Override
    public int getSort() {
        // Returns the constant 1 on every call.
        return 1;
    }

    @Override
    public String getAction() {
        // Returns a constant action key; any code that matches on it must use this exact string.
        return "hlsq_indicator_apply_import";
    }
}
