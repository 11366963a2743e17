/*
 * Exports the whole three-level indicator tree to an Excel sheet, with one row for each
 * third-level indicator. ready loads all indicators ordered by sort and indexes the first- and
 * second-level ones by id. It then walks each third-level row up through parentId to fill in its
 * ancestor names, sorts the rows by first, second and third name, and stores the rows and a
 * timestamp in instance fields. getResultFile reads those fields, so it must run after ready; it
 * registers vertical merges for runs of equal first- and second-level names and writes the
 * workbook under a new snowflake-id folder. The prototype scope gives each bean lookup fresh
 * state.
 */
package com.velvavia.zhxg.service.imex;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.service.imex.TsExportHandler;
import com.velvavia.zhxg.mapper.HlsqIndicatorMapper;
import com.velvavia.zhxg.pojos.dao.HlsqIndicator;
import com.velvavia.zhxg.pojos.vo.exp.HlsqIndicatorExportVo;
import com.velvavia.zhxg.utils.ActivityRoomMergeHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
@TokenIgnore
public class HlsqIndicatorExport implements TsExportHandler<HlsqIndicatorExportVo> {

    @Autowired
    private HlsqIndicatorMapper indicatorMapper;

    /**
     * Rows built by ready and read by getResultFile and the merge helpers; this is null until
     * ready runs.
     */
    List<HlsqIndicatorExportVo> list;
    /**
     * Holds yyyyMMdd_HHmmss text, set at the end of ready and used only in the file name.
     */
    String exportTime;

    @Override
    public String getAction() {
        return "hlsq_indicator_export";
    }

    @Override
    public List<HlsqIndicatorExportVo> ready(ExportDealDTO dto, TokenBean token) {
        // 查询所有指标并按排序字段排序
        QueryWrapper<HlsqIndicator> queryWrapper = new QueryWrapper<>();
        queryWrapper.orderByAsc("sort");
        List<HlsqIndicator> allIndicators = indicatorMapper.selectList(queryWrapper);

        // 分组数据：一级指标、二级指标、三级指标
        Map<String, HlsqIndicator> firstLevelMap = new HashMap<>();
        Map<String, HlsqIndicator> secondLevelMap = new HashMap<>();
        List<HlsqIndicator> thirdLevels = new ArrayList<>();

        // 分组数据
        for (HlsqIndicator indicator : allIndicators) {
            // Levels are compared as strings, so an indicator whose level is not "1", "2" or "3"
            // is dropped; ids are map keys, so a repeated id keeps the last row read.
            if ("1".equals(indicator.getLevel())) {
                firstLevelMap.put(indicator.getId(), indicator);
            } else if ("2".equals(indicator.getLevel())) {
                secondLevelMap.put(indicator.getId(), indicator);
            } else if ("3".equals(indicator.getLevel())) {
                thirdLevels.add(indicator);
            }
        }

        // 构建导出数据
        list = new ArrayList<>();
        // Each third-level indicator yields exactly one row, so first- and second-level indicators
        // without children produce no row.
        for (HlsqIndicator thirdLevel : thirdLevels) {
            HlsqIndicatorExportVo exportVo = new HlsqIndicatorExportVo();

            // 获取二级指标
            HlsqIndicator secondLevel = secondLevelMap.get(thirdLevel.getParentId());
            // When the parent chain is broken, the missing names stay null, and compareString
            // sorts such rows to the top.
            if (secondLevel != null) {
                exportVo.setSecondIndicator(secondLevel.getName());

                // 获取一级指标
                HlsqIndicator firstLevel = firstLevelMap.get(secondLevel.getParentId());
                if (firstLevel != null) {
                    exportVo.setFirstIndicator(firstLevel.getName());
                }
            }

            exportVo.setThirdIndicator(thirdLevel.getName());
            exportVo.setScoringStandards(thirdLevel.getScoringStandards());

            // 处理最高分字段：如果isAllow为1，则显示"/"，否则显示原值
            exportVo.setMaxScore(convertMaxScore(thirdLevel.getMaxScore(), thirdLevel.getIsAllow()));

            exportVo.setScore(thirdLevel.getScore());
            exportVo.setRemark(thirdLevel.getRemark());

            list.add(exportVo);
        }

        // 按照一级、二级、三级指标的顺序排序
        list.sort((v1, v2) -> {
            // 首先按一级指标排序
            int firstCompare = compareString(v1.getFirstIndicator(), v2.getFirstIndicator());
            if (firstCompare != 0) {
                return firstCompare;
            }
            // 然后按二级指标排序
            int secondCompare = compareString(v1.getSecondIndicator(), v2.getSecondIndicator());
            if (secondCompare != 0) {
                return secondCompare;
            }
            // 最后按三级指标排序
            return compareString(v1.getThirdIndicator(), v2.getThirdIndicator());
        });

        // 设置导出时间
        exportTime = DateUtil.format(new Date(), "yyyyMMdd_HHmmss");

        // After the sort, equal first-level names, and within them equal second-level names, sit
        // on adjacent rows, which mergeColumn relies on to find runs.
        return list;
    }

    @Override
    public int batchHandler(List<HlsqIndicatorExportVo> list) {
        // Nothing is written to the database during export, so the count only reports how many
        // rows the batch held.
        return list.size(); //直接返回条数即可
    }

    @Override
    public String getResultFile() {
        // An export with no third-level rows returns an empty path and creates no file.
        if (list == null || list.isEmpty()) {
            return "";
        }

        // 创建合并处理器并计算合并区域
        ActivityRoomMergeHandler mergeHandler = new ActivityRoomMergeHandler();
        calculateMergeRegions(mergeHandler);

        // 创建样式策略（左对齐、顶部对齐、换行）
        WriteCellStyle contentStyle = new WriteCellStyle();
        contentStyle.setWrapped(true);
        contentStyle.setHorizontalAlignment(HorizontalAlignment.LEFT);
        contentStyle.setVerticalAlignment(VerticalAlignment.TOP);
        // Only content cells get wrapping and left/top alignment, because the head style argument
        // is null.
        HorizontalCellStyleStrategy styleStrategy = new HorizontalCellStyleStrategy(null, contentStyle);

        // 生成文件路径
        String fileName = "指标列表" + exportTime + ".xlsx";
        // 每次导出一个文件夹，同一秒内的两次导出不会写入同一个文件
        FileUploadPath uploadPath = FileUploadPath.file(IdUtil.getSnowflakeNextIdStr() + "/" + fileName);

        // 导出Excel（注册合并策略和样式策略）
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), HlsqIndicatorExportVo.class)
                .registerWriteHandler(mergeHandler)
                .registerWriteHandler(styleStrategy)
                .sheet("指标信息")
                .doWrite(list);

        return uploadPath.getHttpPath();
    }

    /**
     * 计算合并区域：仅处理一级指标和二级指标的跨行合并
     */
    private void calculateMergeRegions(ActivityRoomMergeHandler mergeHandler) {
        // One row cannot form a merge, and returning here also keeps mergeColumn from reading a
        // missing row.
        if (list == null || list.size() <= 1) {
            return;
        }
        mergeColumn(mergeHandler, 0);   // 一级指标 firstIndicator
        mergeColumn(mergeHandler, 1);   // 二级指标 secondIndicator
    }

    /**
     * 对指定列在连续行相同值时注册合并区域
     */
    private void mergeColumn(ActivityRoomMergeHandler mergeHandler, int colIndex) {
        // Scans the sorted rows once and tracks where the current run of equal values began; a run
        // is merged only if it spans two or more rows. Example: values A,A,A,B,B register Excel
        // rows 1–3 when i reaches 3, and rows 4–5 after the loop.
        int mergeStart = 0; // 合并起始行（0-based list 索引）
        String previousValue = getColumnValue(mergeStart, colIndex);
        for (int i = 1; i < list.size(); i++) {
            String currentValue = getColumnValue(i, colIndex);
            // The comparison trims both sides and treats two nulls as equal, so consecutive rows
            // with no parent name merge too.
            if (!isSameValue(previousValue, currentValue)) {
                // 值发生变化，如果之前有连续相同值，添加合并区域
                if (i - mergeStart > 1) {
                    // list index i 对应 Excel 行 i+1（因表头占第0行），Excel 0-based 行索引为 i+1
                    int excelStartRow = mergeStart + 1; // mergeStart + 1-based 表头偏移
                    int excelEndRow = i; // 第 i 行(0-based list) 对应 Excel 第 i+1 行(0-based)，结束行为 i
                    mergeHandler.addMergeRegion(excelStartRow, excelEndRow, colIndex, colIndex);
                }
                mergeStart = i;
                previousValue = currentValue;
            }
        }
        // 处理到最后一行
        if (list.size() - mergeStart > 1) {
            int excelStartRow = mergeStart + 1;
            int excelEndRow = list.size();
            mergeHandler.addMergeRegion(excelStartRow, excelEndRow, colIndex, colIndex);
        }
    }

    /**
     * 根据列索引获取 HlsqIndicatorExportVo 的对应字段值（仅处理一级/二级指标）
     */
    private String getColumnValue(int rowIndex, int colIndex) {
        HlsqIndicatorExportVo vo = list.get(rowIndex);
        if (colIndex == 0) {
            return vo.getFirstIndicator();
        } else if (colIndex == 1) {
            return vo.getSecondIndicator();
        }
        return null;
    }

    private boolean isSameValue(String value1, String value2) {
        if (value1 == null && value2 == null) {
            return true;
        }
        if (value1 == null || value2 == null) {
            return false;
        }
        return value1.trim().equals(value2.trim());
    }

    private String convertMaxScore(String maxScore, Integer isAllow) {
        // 如果isAllow为1，则显示"/"，否则显示原值
        if (isAllow != null && isAllow == 1) {
            return "/";
        }
        return maxScore;
    }

    private int compareString(String s1, String s2) {
        // Nulls order before any text, and other names use String.compareTo, which orders by
        // UTF-16 code units rather than by pinyin.
        if (s1 == null && s2 == null) return 0;
        if (s1 == null) return -1;
        if (s2 == null) return 1;
        return s1.compareTo(s2);
    }

    @Override
    public int getSort() {
        return 0;
    }
}
