/*
 * Exports activity rooms to an Excel file in two steps that share state through instance fields.
 * ready() turns the filter params into a query, loads matching rooms newest first and fills blank
 * campus or building cells from the row above, storing the rows and a timestamp. getResultFile()
 * then reads those fields, so it must run after ready(). It writes an .xlsx in which runs of equal
 * campus or building values are merged vertically, and returns the file's web path, or "" when
 * there are no rows.
 */
package com.velvavia.zhxg.service.imex;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.service.imex.TsExportHandler;
import com.velvavia.zhxg.mapper.HlsqActivityRoomMapper;
import com.velvavia.zhxg.pojos.dao.HlsqActivityRoom;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqActivityRoomPageDTO;
import com.velvavia.zhxg.pojos.vo.exp.HlsqActivityRoomExportVo;
import com.velvavia.zhxg.utils.ActivityRoomMergeHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@Scope("prototype")
@TokenIgnore
public class HlsqActivityRoomExport implements TsExportHandler<HlsqActivityRoomExportVo> {

    @Autowired
    private HlsqActivityRoomMapper activityRoomMapper;

    /**
     * These fields hold state from ready() that getResultFile() reads. The bean is a prototype, so
     * each export gets its own instance and two concurrent exports keep their own data.
     */
    List<HlsqActivityRoomExportVo> list;
    String exportTime;

    @Override
    public String getAction() {
        // Action key that the export framework matches to select this handler.
        return "hlsq_activity_room_export";
    }

    @Override
    public List<HlsqActivityRoomExportVo> ready(ExportDealDTO dto, TokenBean token) {
        // Only four filters are applied and blank ones are skipped, so empty params export every
        // room.
        HlsqActivityRoomPageDTO pageDTO = BeanUtil.copyProperties(dto.getParams(),
                HlsqActivityRoomPageDTO.class);
        QueryWrapper<HlsqActivityRoom> queryWrapper = new QueryWrapper<>();
        if (StrUtil.isNotBlank(pageDTO.getCampus())) {
            queryWrapper.eq("campus", pageDTO.getCampus());
        }
        if (StrUtil.isNotBlank(pageDTO.getUseUnit())) {
            queryWrapper.eq("use_unit", pageDTO.getUseUnit());
        }
        if (StrUtil.isNotBlank(pageDTO.getConstructionStatus())) {
            queryWrapper.eq("construction_status", pageDTO.getConstructionStatus());
        }
        if (StrUtil.isNotBlank(pageDTO.getUseCategory())) {
            queryWrapper.eq("use_category", pageDTO.getUseCategory());
        }
        // The carry-forward below follows this order, so a blank campus takes the value of the
        // newer row listed just above it.
        queryWrapper.orderByDesc("create_time");
        List<HlsqActivityRoom> activityRooms = activityRoomMapper.selectList(queryWrapper);
        list = new ArrayList<>();
        // These start null, so rows before the first non-blank campus or building export an empty
        // cell.
        String persistentCampus = null;
        String persistentBuilding = null;

        for (HlsqActivityRoom room : activityRooms) {
            // 校区为空时沿用上一行的校区
            if (StringUtils.hasText(room.getCampus())) {
                persistentCampus = room.getCampus();
            }

            // 楼栋为空时沿用上一行的楼栋
            if (StringUtils.hasText(room.getBuilding())) {
                persistentBuilding = room.getBuilding();
            }

            HlsqActivityRoomExportVo exportVo = new HlsqActivityRoomExportVo();
            exportVo.setCampus(persistentCampus);
            exportVo.setBuilding(persistentBuilding);
            exportVo.setRoomNumber(room.getRoomNumber());
            exportVo.setUseUnit(room.getUseUnit());
            exportVo.setRoomName(room.getRoomName());
            exportVo.setRoomArea(room.getRoomArea());
            exportVo.setConstructionStatus(room.getConstructionStatus());
            exportVo.setUseCategory(room.getUseCategory());
            exportVo.setActivityName(room.getActivityName());
            exportVo.setEquipment(room.getEquipment());

            list.add(exportVo);
        }
        // The time is taken once, when data is read, and used in the file name at one-second
        // precision.
        exportTime = DateUtil.format(new Date(), "yyyyMMdd_HHmmss");
        return list;
    }

    @Override
    public int batchHandler(List<HlsqActivityRoomExportVo> list) {
        // No work per batch; it only reports the row count.
        return list.size();
    }

    @Override
    public String getResultFile() {
        // A null list (ready not yet called) or an empty result produces no file and returns "".
        if (list != null && !list.isEmpty()) {
            // 合并处理器
            ActivityRoomMergeHandler mergeHandler = new ActivityRoomMergeHandler();
            // Regions must be added before the write below, because the handler applies them while
            // the sheet is written.
            calculateMergeRegions(mergeHandler);

            // 单元格样式
            WriteCellStyle contentStyle = new WriteCellStyle();
            contentStyle.setWrapped(true);
            contentStyle.setHorizontalAlignment(HorizontalAlignment.LEFT);
            contentStyle.setVerticalAlignment(VerticalAlignment.TOP);
            // A null head style means only content rows get the wrapped, top-left style.
            HorizontalCellStyleStrategy styleStrategy = new HorizontalCellStyleStrategy(null, contentStyle);

            // 文件路径和导出
            String fileName = "活动室列表" + exportTime + ".xlsx";
            // 每次导出一个文件夹，同一秒内的两次导出不会写入同一个文件
            FileUploadPath uploadPath = FileUploadPath.file(IdUtil.getSnowflakeNextIdStr() + "/" + fileName);

            EasyExcelFactory.write(uploadPath.getAbsolutePath(), HlsqActivityRoomExportVo.class)
                    .registerWriteHandler(mergeHandler)  // 合并处理器
                    .registerWriteHandler(styleStrategy)  // 样式处理器
                    .sheet("活动室信息")
                    .doWrite(list);

            // Web-facing path of the generated file, which the caller returns to the client.
            return uploadPath.getHttpPath();
        }
        return "";
    }

    // 计算合并区域
    private void calculateMergeRegions(ActivityRoomMergeHandler mergeHandler) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // 数据行从第三行（index 2）开始

        // 合并校区列（第0列），标题占2行
        mergeColumn(mergeHandler, 0, 2);

        // 合并楼栋列（第1列），标题占2行
        mergeColumn(mergeHandler, 1, 2);
    }

    // 合并单列通用逻辑
    private void mergeColumn(ActivityRoomMergeHandler mergeHandler, int colIndex, int headerRowCount) {
        // Finds runs of equal values and merges them. Example with values A, A, B and two header
        // rows: row 2 starts A, row 3 matches, row 4 is B, so rows 2–3 merge (4−2=2>1) and a run
        // starts at row 4. At the end lastRow=4, and 4−4=0, so the single B row is not merged.
        Integer mergeStart = null;
        String previousValue = null;

        for (int i = 0; i < list.size(); i++) {
            int excelRowNum = i + headerRowCount;

            String currentValue = getColumnValue(i, colIndex);

            // 跳过空值
            if (currentValue == null || currentValue.trim().isEmpty()) {
                continue;
            }

            if (mergeStart == null) {  // 开始新合并区域
                mergeStart = excelRowNum;
                previousValue = currentValue;
            } else if (!isSameValue(previousValue, currentValue)) {  // 值变化，结束当前合并
                if (excelRowNum - mergeStart > 1) {  // 至少两行才合并
                    mergeHandler.addMergeRegion(mergeStart, excelRowNum - 1, colIndex, colIndex);
                }
                mergeStart = excelRowNum;  // 开始新合并区域
                previousValue = currentValue;
            }
        }

        // 处理最后一个合并区域
        if (mergeStart != null) {
            // The last run is closed at the final data row, so trailing blank rows are included in
            // it.
            int lastRow = list.size() + headerRowCount - 1;
            if (lastRow - mergeStart >= 1) {  // 至少两行才合并
                mergeHandler.addMergeRegion(mergeStart, lastRow, colIndex, colIndex);
            }
        }
    }

    // 获取列值
    private String getColumnValue(int rowIndex, int colIndex) {
        HlsqActivityRoomExportVo vo = list.get(rowIndex);
        // Only columns 0 and 1 map to values; any other index returns null, which mergeColumn
        // treats as blank and never merges.
        if (colIndex == 0) return vo.getCampus();
        if (colIndex == 1) return vo.getBuilding();
        return null;
    }

    // 安全比较两个字符串（忽略首尾空白）
    private boolean isSameValue(String value1, String value2) {
        if (value1 == null && value2 == null) return true;
        if (value1 == null || value2 == null) return false;
        // Values that differ only by leading or trailing whitespace count as equal and are merged
        // together.
        return value1.trim().equals(value2.trim());
    }

    @Override
    public int getSort() {
        return 0;
    }
}
