/*
 * Imports a three-level indicator sheet from an uploaded XLSX file and reports per-row validation
 * errors. ready reads the first sheet below two header rows into DTOs. batchHandler fills blank
 * first- and second-level cells from the last non-blank values above them, skips blank rows and
 * validates the required names. It then inserts first- and second-level indicators on first sight
 * through convertToEntity, followed by the third-level rows. The counts and messages of the latest
 * batchHandler call are kept in fields that getResultFile turns into a text report, so the report
 * must come after batchHandler; the carried-down names are fields too and are reset only in ready.
 */
package com.velvavia.zhxg.service.imex;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsImportHandler;
import com.velvavia.zhxg.mapper.HlsqIndicatorMapper;
import com.velvavia.zhxg.pojos.dao.HlsqIndicator;
import com.velvavia.zhxg.pojos.dto.imp.ImportHlsqIndicatorDTO;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@Scope("prototype")
@TokenIgnore
public class HlsqIndicatorImport implements TsImportHandler<ImportHlsqIndicatorDTO> {

    @Autowired
    private HlsqIndicatorMapper indicatorMapper;

    /**
     * Replaced rather than appended each time batchHandler processes a non-empty list.
     */
    private final List<String> errorMessages = new ArrayList<>();
    private int successCount = 0;
    private int skippedEmptyRows = 0; // 跳过的空行数
    private int totalRows = 0; // 总读取行数

    // 保存上一条有效的一级指标和二级指标
    private String persistentFirstIndicator = null;
    private String persistentSecondIndicator = null;

    @Override
    public List<ImportHlsqIndicatorDTO> ready(ImportDealDTO dto, TokenBean token) {
        // 清空上一次导入保留的指标状态
        persistentFirstIndicator = null;
        persistentSecondIndicator = null;

        try {
            // 获取文件路径
            FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());

            // 使用EasyExcel读取Excel文件
            List<ImportHlsqIndicatorDTO> importData = EasyExcel.read(fileUploadPath.getAbsolutePath())
                    .head(ImportHlsqIndicatorDTO.class)  // 明确指定表头类
                    .excelType(ExcelTypeEnum.XLSX)      // 指定Excel类型为XLSX
                    .sheet(0)                           // 读取第一个sheet
                    .headRowNumber(2)                    // 从第3行开始读取（前2行是表头）
                    .doReadSync();

            // The ApiException for an empty sheet is thrown inside the try, so the catch below
            // also catches it and the caller sees it with the 文件读取失败 prefix.
            if (importData == null || importData.isEmpty()) {
                throw new ApiException("文件中没有找到有效数据");
            }

            return importData;

        } catch (Exception e) {

            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }

    @Override
    public int batchHandler(List<ImportHlsqIndicatorDTO> list) {
        // Null or empty input leaves the previous counts and messages untouched.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        
        List<String> currentErrorMessages = new ArrayList<>();
        int currentSuccessCount = 0;
        int currentSkippedEmptyRows = 0;
        // Counts go into locals first and are copied to the fields at each later exit, so the
        // report reflects this call even when saving fails.
        int currentTotalRows = list.size();
        
        // 用于ID映射关系
        Map<String, String> firstLevelIdMap = new HashMap<>();
        // Both maps are local, so a name resolves to one new indicator only within this list.
        Map<String, String> secondLevelIdMap = new HashMap<>();
        
        // 先收集所有有效数据，不立即保存
        List<HlsqIndicator> validData = new ArrayList<>();
        
        // 第一步：验证数据并转换为实体
        for (int i = 0; i < list.size(); i++) {
            ImportHlsqIndicatorDTO item = list.get(i);

            // 保存一级和二级指标（原始值，可能包含空格）
            String rawFirstIndicator = item.getFirstIndicator();
            String rawSecondIndicator = item.getSecondIndicator();

            // 只有原始值不为空时，才更新持久化值
            if (StringUtils.hasText(rawFirstIndicator)) {
                persistentFirstIndicator = rawFirstIndicator.trim();
            }
            if (StringUtils.hasText(rawSecondIndicator)) {
                persistentSecondIndicator = rawSecondIndicator.trim();
            }

            // 关键步骤：无论当前行是什么，都用持久化值来填充空字段
            // 持久化值不为空时，用其覆盖当前字段
            if (StringUtils.hasText(persistentFirstIndicator)) {
                // Once a name has been seen, every later row gets it unless that row sets its own.
                // For example, rows (A,X,t1), ( , ,t2), ( ,Y,t3) become (A,X,t1), (A,X,t2),
                // (A,Y,t3), and filled values are trimmed.
                item.setFirstIndicator(persistentFirstIndicator);
            }
            if (StringUtils.hasText(persistentSecondIndicator)) {
                item.setSecondIndicator(persistentSecondIndicator);
            }
            
            // 跳过空行
            if (isEmptyRow(item)) {
                currentSkippedEmptyRows++;
                continue;
            }

            // 数据验证
            boolean isValid = true;
            List<String> rowErrors = new ArrayList<>();

            // 只验证必填字段（使用填充后的值）
            if (!StringUtils.hasText(item.getFirstIndicator())) {
                rowErrors.add("一级指标不能为空");
                isValid = false;
            }

            if (!StringUtils.hasText(item.getSecondIndicator())) {
                rowErrors.add("二级指标不能为空");
                isValid = false;
            }

            if (!StringUtils.hasText(item.getThirdIndicator())) {
                rowErrors.add("三级指标不能为空");
                isValid = false;
            }

            // 如果某行有错误，记录错误信息
            if (!isValid) {
                // Example: i=0 gives 3. The offset matches the two header rows skipped in
                // ready(), so the reported number is the sheet row.
                int excelRowIndex = i + 1 + 2;
                String errorMsg = "第" + excelRowIndex + "行：" + String.join("；", rowErrors);
                currentErrorMessages.add(errorMsg);
                continue; // 跳过当前行，继续处理下一行
            }

            // 第二步：转换为实体数据，三级指标先不保存
            List<HlsqIndicator> indicators = convertToEntity(item, firstLevelIdMap, secondLevelIdMap);
            validData.addAll(indicators);
        }
        
        // 第三步：如果没有任何有效数据，直接返回0
        if (validData.isEmpty()) {
            errorMessages.clear();
            errorMessages.addAll(currentErrorMessages);
            successCount = 0;
            skippedEmptyRows = currentSkippedEmptyRows;
            totalRows = currentTotalRows;
            return 0;
        }
        
        // 第四步：批量保存所有有效数据
        try {
            // currentSuccessCount counts third-level rows only, one per valid sheet row, which
            // keeps success plus failures equal to what the report calls processed rows.
            for (HlsqIndicator indicator : validData) {
                indicatorMapper.insert(indicator);
                currentSuccessCount++;
            }
        } catch (Exception e) {
            // 批量保存失败
            errorMessages.clear();
            errorMessages.addAll(currentErrorMessages);
            // On failure the count holds only the third-level rows inserted before the exception;
            // first- and second-level rows inserted during conversion are never counted.
            successCount = currentSuccessCount;
            skippedEmptyRows = currentSkippedEmptyRows;
            totalRows = currentTotalRows;
            throw new ApiException("批量保存失败: " + e.getMessage());
        }
        
        // 更新类变量
        errorMessages.clear();
        errorMessages.addAll(currentErrorMessages);
        successCount = currentSuccessCount;
        skippedEmptyRows = currentSkippedEmptyRows;
        totalRows = currentTotalRows;

        return currentSuccessCount;
    }

    /**
     * 判断是否为空行
     */
    private boolean isEmptyRow(ImportHlsqIndicatorDTO item) {
        return !StringUtils.hasText(item.getFirstIndicator()) &&
                !StringUtils.hasText(item.getSecondIndicator()) &&
                !StringUtils.hasText(item.getThirdIndicator());
    }

    /**
     * 转换为实体数据，处理指标的三级关系
     * 注意：只在验证通过后调用此方法；一级、二级指标在此处直接保存，三级指标返回后由调用方保存
     */
    private List<HlsqIndicator> convertToEntity(ImportHlsqIndicatorDTO dto,
                                                Map<String, String> firstLevelIdMap,
                                                Map<String, String> secondLevelIdMap) {
        List<HlsqIndicator> indicators = new ArrayList<>();
        // Callers pass only validated rows, so all three names have text and trim is not called on
        // null.
        String firstIndicatorName = dto.getFirstIndicator().trim();
        String secondIndicatorName = dto.getSecondIndicator().trim();
        String thirdIndicatorName = dto.getThirdIndicator().trim();

        // 获取或创建一级指标
        String firstLevelId = firstLevelIdMap.computeIfAbsent(firstIndicatorName, key -> {
            // computeIfAbsent runs this only for a name not yet in the map. It inserts the row
            // once and caches the id the entity holds after insert, so later rows with the same
            // name reuse it.
            HlsqIndicator firstLevel = new HlsqIndicator();
            firstLevel.setName(key);
            firstLevel.setLevel("1");
            firstLevel.setParentId(null);
            firstLevel.setSort(0);
            indicatorMapper.insert(firstLevel);
            return firstLevel.getId();
        });

        // 获取或创建二级指标
        String secondLevelKey = firstIndicatorName + "_" + secondIndicatorName;
        // The key joins the first and second names, so the same second-level name under A and
        // under B gives the keys A_X and B_X and becomes two rows.
        String secondLevelId = secondLevelIdMap.computeIfAbsent(secondLevelKey, key -> {
            HlsqIndicator secondLevel = new HlsqIndicator();
            secondLevel.setName(secondIndicatorName);
            secondLevel.setLevel("2");
            // firstLevelId was resolved above, so the new second-level row links to its parent.
            secondLevel.setParentId(firstLevelId);
            secondLevel.setSort(0);
            indicatorMapper.insert(secondLevel);
            return secondLevel.getId();
        });

        // 创建三级指标
        HlsqIndicator thirdLevel = new HlsqIndicator();
        thirdLevel.setName(thirdIndicatorName);
        thirdLevel.setLevel("3");
        thirdLevel.setParentId(secondLevelId);
        thirdLevel.setScoringStandards(dto.getScoringStandards());
        thirdLevel.setMaxScore(dto.getMaxScore());
        thirdLevel.setScore(dto.getScore());
        thirdLevel.setRemark(dto.getRemark());

        // 最高分为"/"时isAllow置为1，否则置为0
        String maxScoreValue = dto.getMaxScore();
        // A trimmed "/" sets isAllow to 1, which the export turns back into "/" in the max score
        // column; maxScore itself is stored exactly as read.
        if (maxScoreValue != null && maxScoreValue.trim().equals("/")) {
            thirdLevel.setIsAllow(1);
        } else {
            thirdLevel.setIsAllow(0);
        }

        thirdLevel.setSort(0);
        indicators.add(thirdLevel);

        return indicators;
    }

    @Override
    public String getResultFile() {
        // 如果没有错误信息且没有跳过空行，则不生成结果文件
        if (errorMessages.isEmpty() && skippedEmptyRows == 0) {
            // An import with no errors and no skipped rows produces no report.
            return null;
        }

        // Example: 10 rows read with 2 skipped, 1 invalid and 7 saved gives 8 processed, so the
        // report's identities read 10 = 2 + 8 and 8 = 7 + 1.
        try {
            // 创建结果文件
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");

            // 计算实际处理的行数（成功数 + 失败数）
            int actualProcessedRows = successCount + errorMessages.size();
            
            // 生成结果报告
            StringBuilder content = new StringBuilder();
            content.append("指标导入结果报告\n");
            content.append("====================\n\n");
            // The report time is when the file is written, not when the rows were read.
            content.append("导入时间: ").append( LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).append("\n");
            content.append("读取数据总行数: ").append(totalRows).append("\n");
            content.append("跳过空行数: ").append(skippedEmptyRows).append("\n");
            content.append("实际处理行数: ").append(actualProcessedRows).append("\n");
            content.append("成功导入记录数: ").append(successCount).append("\n");
            content.append("验证失败记录数: ").append(errorMessages.size()).append("\n\n");

            if (!errorMessages.isEmpty()) {
                content.append("错误详情:\n");
                content.append("----------\n");
                for (int i = 0; i < errorMessages.size(); i++) {
                    content.append(i + 1).append(". ").append(errorMessages.get(i)).append("\n");
                }
                content.append("\n");
            }
            
            content.append("统计说明:\n");
            content.append("----------\n");
            content.append("读取数据总行数(").append(totalRows).append(") = 跳过空行(").append(skippedEmptyRows).append(") + 实际处理(").append(actualProcessedRows).append(")\n");
            content.append("实际处理(").append(actualProcessedRows).append(") = 成功(").append(successCount).append(") + 失败(").append(errorMessages.size()).append(")\n");

            // 写入文件
            Files.write(Paths.get(fileUploadPath.getAbsolutePath()),
                    content.toString().getBytes(StandardCharsets.UTF_8));

            return fileUploadPath.getHttpPath();
        } catch (Exception e) {
            // Any failure while building or writing the report, including the UTF-8 file write,
            // comes back as an ApiException carrying the cause's message.
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    @Override
    public String getTemplateUrl() {
        return "/templates/指标导入模板.xlsx";
    }

    @Override
    public int getSort() {
        return 0;
    }

    @Override
    public String getAction() {
        return "hlsq_indicator_import";
    }

}
