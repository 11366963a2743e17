/*
 * Imports activity rooms from an uploaded .xlsx file. ready() resets the campus and building
 * carry-forward and reads every data row of the first sheet. batchHandler() fills blank campus and
 * building cells from the last non-blank value, skips empty rows and checks required fields and a
 * positive area. It then inserts each valid row into the room table along with a matching image
 * record, and saves its counts in fields. getResultFile() reads those counts and writes a text
 * report whenever rows were rejected or skipped.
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
import com.velvavia.zhxg.mapper.HlsqActivityRoomMapper;
import com.velvavia.zhxg.mapper.HlsqImagesMapper;
import com.velvavia.zhxg.pojos.dao.HlsqActivityRoom;
import com.velvavia.zhxg.pojos.dao.HlsqImages;
import com.velvavia.zhxg.pojos.dto.imp.ImportActivityRoomDTO;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@Scope("prototype")
@TokenIgnore
public class HlsqActivityRoomImport implements TsImportHandler<ImportActivityRoomDTO> {

    @Autowired
    private HlsqActivityRoomMapper activityRoomMapper;

    @Autowired
    private HlsqImagesMapper hlsqImagesMapper;

    // 错误记录列表
    private final List<String> errorMessages = new ArrayList<>();

    // 成功记录数
    private int successCount = 0;

    // 跳过的空行数
    private int skippedEmptyRows = 0;

    // 总行数
    private int totalRows = 0;

    // 维护当前校区和楼栋的值（用于处理合并单元格）
    private String persistentCampus = null;
    /**
     * These are not reset between batches, so a blank campus at the start of a batch inherits the
     * last value from the previous batch; ready() resets them.
     */
    private String persistentBuilding = null;

    @Override
    public String getAction() {
        return "hlsq_activity_room_import";
    }

    @Override
    public List<ImportActivityRoomDTO> ready(ImportDealDTO dto, TokenBean token) {
        try {
            // 重置持久化变量
            persistentCampus = null;
            persistentBuilding = null;

            // 获取上传的文件路径
            FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());

            // 读取Excel文件
            List<ImportActivityRoomDTO> importData = EasyExcel.read(fileUploadPath.getAbsolutePath())
                    .head(ImportActivityRoomDTO.class)
                    .excelType(ExcelTypeEnum.XLSX)
                    .sheet(0)
                    .headRowNumber(3)
                    .doReadSync();

            if (importData == null || importData.isEmpty()) {
                // This exception is caught by the catch below and rethrown with the "文件读取失败"
                // prefix added.
                throw new ApiException("文件中没有找到有效数据");
            }

            return importData;

        } catch (Exception e) {
            throw new ApiException("文件读取失败: " + e.getMessage());
        }
    }

    @Override
    public int batchHandler(List<ImportActivityRoomDTO> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        // 本批次的统计
        List<String> currentErrorMessages = new ArrayList<>();
        int currentSuccessCount = 0;
        int currentSkippedEmptyRows = 0;
        // This total includes empty and invalid rows as well as the rows that get saved.
        int currentTotalRows = list.size();
        List<HlsqActivityRoom> validData = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ImportActivityRoomDTO item = list.get(i);

            // 预处理数据 - 记录最近一次出现的校区/楼栋
            String rawCampus = item.getCampus();
            String rawBuilding = item.getBuilding();

            if (StringUtils.hasText(rawCampus)) {
                // The value is trimmed before it is kept, so a carried campus or building is
                // stored without surrounding whitespace.
                persistentCampus = rawCampus.trim();
            }

            if (StringUtils.hasText(rawBuilding)) {
                persistentBuilding = rawBuilding.trim();
            }

            // 如果当前行没有校区/楼栋，使用持久化变量
            if (StringUtils.hasText(persistentCampus)) {
                item.setCampus(persistentCampus);
            }

            if (StringUtils.hasText(persistentBuilding)) {
                item.setBuilding(persistentBuilding);
            }

            // 检查是否为空行（所有关键字段都为空）
            if (isEmptyRow(item)) {
                currentSkippedEmptyRows++;
                continue;
            }

            // 验证每个字段
            boolean isValid = true;
            List<String> rowErrors = new ArrayList<>();

            if (!StringUtils.hasText(item.getCampus())) {
                rowErrors.add("校区不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getBuilding())) {
                rowErrors.add("楼栋不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getRoomNumber())) {
                rowErrors.add("门牌号不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getUseUnit())) {
                rowErrors.add("使用单位不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getRoomName())) {
                rowErrors.add("房间名称不能为空");
                isValid = false;
            }
            if (!StringUtils.hasText(item.getRoomArea())) {
                rowErrors.add("房间面积不能为空");
                isValid = false;
            } else {
                // 验证面积是否为有效数字
                try {
                    // Parsed after trimming: "12.5" passes, "0" or "-3" fails the
                    // greater-than-zero check, and "abc" fails as a format error.
                    BigDecimal area = new BigDecimal(item.getRoomArea().trim());
                    if (area.compareTo(BigDecimal.ZERO) <= 0) {
                        rowErrors.add("房间面积必须大于0");
                        isValid = false;
                    }
                } catch (NumberFormatException e) {
                    rowErrors.add("房间面积格式不正确");
                    isValid = false;
                }
            }

            if (!isValid) {
                // 计算Excel实际行号：索引+1 = 数据行号，+3 = 表头占用的行数
                int excelRowIndex = i + 1 + 3;
                String errorMsg = "第" + excelRowIndex + "行：" + String.join("；", rowErrors);
                currentErrorMessages.add(errorMsg);
                continue;
            }

            // 验证通过，转换为实体类
            HlsqActivityRoom activityRoom = convertToEntity(item);
            validData.add(activityRoom);
        }

        // 如果没有有效数据，直接返回
        if (validData.isEmpty()) {
            // 更新成员变量
            this.errorMessages.clear();
            this.errorMessages.addAll(currentErrorMessages);
            this.successCount = 0;
            this.skippedEmptyRows = currentSkippedEmptyRows;
            this.totalRows = currentTotalRows;
            return 0;
        }

        try {
            // 批量保存到数据库
            for (HlsqActivityRoom activityRoom : validData) {
                // Each room is inserted one by one, followed by an image record that copies its
                // campus, building, room number and name.
                activityRoomMapper.insert(activityRoom);
                HlsqImages hlsqImages = new HlsqImages();
                hlsqImages.setCampus(activityRoom.getCampus());
                hlsqImages.setBuilding(activityRoom.getBuilding());
                hlsqImages.setRoomNumber(activityRoom.getRoomNumber());
                hlsqImages.setRoomName(activityRoom.getRoomName());
                hlsqImagesMapper.insert(hlsqImages);
                currentSuccessCount++;
            }

        } catch (Exception e) {
            // 更新成员变量
            this.errorMessages.clear();
            this.errorMessages.addAll(currentErrorMessages);
            // The count saved here covers only rows inserted before the failure, so a report built
            // afterwards shows that partial number.
            this.successCount = currentSuccessCount;
            this.skippedEmptyRows = currentSkippedEmptyRows;
            this.totalRows = currentTotalRows;

            throw new ApiException("批量保存失败: " + e.getMessage());
        }

        // 更新成员变量
        this.errorMessages.clear();
        this.errorMessages.addAll(currentErrorMessages);
        this.successCount = currentSuccessCount;
        this.skippedEmptyRows = currentSkippedEmptyRows;
        this.totalRows = currentTotalRows;

        return currentSuccessCount;
    }

    /**
     * 检查是否为空行
     */
    private boolean isEmptyRow(ImportActivityRoomDTO item) {
        // A row counts as empty only when all five key text fields are blank; area and the other
        // columns are ignored.
        return !StringUtils.hasText(item.getCampus()) &&
                !StringUtils.hasText(item.getBuilding()) &&
                !StringUtils.hasText(item.getRoomNumber()) &&
                !StringUtils.hasText(item.getUseUnit()) &&
                !StringUtils.hasText(item.getRoomName());
    }

    /**
     * 转换为实体类
     */
    private HlsqActivityRoom convertToEntity(ImportActivityRoomDTO dto) {
        HlsqActivityRoom activityRoom = new HlsqActivityRoom();

        activityRoom.setCampus(dto.getCampus());
        activityRoom.setBuilding(dto.getBuilding());
        activityRoom.setRoomNumber(dto.getRoomNumber());
        activityRoom.setUseUnit(dto.getUseUnit());
        activityRoom.setRoomName(dto.getRoomName());

        // 设置面积（已经验证过格式）
        try {
            if (StringUtils.hasText(dto.getRoomArea())) {
                activityRoom.setRoomArea(new BigDecimal(dto.getRoomArea().trim()));
            }
        } catch (NumberFormatException e) {
            // Area was already validated in batchHandler; a parse failure here would store zero.
            activityRoom.setRoomArea(BigDecimal.ZERO);
        }

        activityRoom.setConstructionStatus(dto.getConstructionStatus());
        activityRoom.setUseCategory(dto.getUseCategory());
        activityRoom.setActivityName(dto.getActivityName());
        activityRoom.setEquipment(dto.getEquipment());

        return activityRoom;
    }

    @Override
    public int getSort() {
        return 0;
    }

    @Override
    public String getResultFile() {
        // Returns null, meaning no report, when nothing was skipped or rejected.
        if (errorMessages.isEmpty() && skippedEmptyRows == 0) {
            return null; // 没有空行和错误，无需生成文件
        }

        try {
            // 创建结果文件
            FileUploadPath fileUploadPath = FileUploadPath.random(".txt");

            // 实际处理的行数 = 成功行数 + 失败行数
            int actualProcessedRows = successCount + errorMessages.size();

            StringBuilder content = new StringBuilder();
            content.append("活动室导入结果报告\n");
            content.append("====================\n\n");
            content.append("导入时间: ").append(LocalDateTime.now().format(
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).append("\n");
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

            // 添加统计说明
            content.append("统计说明:\n");
            content.append("----------\n");
            content.append("读取数据总行数(").append(totalRows).append(") = ");
            content.append("跳过空行(").append(skippedEmptyRows).append(") + ");
            content.append("实际处理(").append(actualProcessedRows).append(")\n");
            content.append("实际处理(").append(actualProcessedRows).append(") = ");
            content.append("成功(").append(successCount).append(") + ");
            content.append("失败(").append(errorMessages.size()).append(")\n");

            // 将字符串写入文件
            Files.write(Paths.get(fileUploadPath.getAbsolutePath()),
                    content.toString().getBytes(StandardCharsets.UTF_8));

            return fileUploadPath.getHttpPath();

        } catch (Exception e) {
            throw new ApiException("生成结果文件失败: " + e.getMessage());
        }
    }

    @Override
    public String getTemplateUrl() {
        // Path of the blank template that users fill in for this import.
        return "/templates/活动室导入模板.xlsx";
    }
}
