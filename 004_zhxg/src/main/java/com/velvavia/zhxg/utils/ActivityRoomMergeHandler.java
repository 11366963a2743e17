/*
 * Post-processes data cells as EasyExcel writes them: it centres the first two columns and adds
 * merged regions that callers registered in advance. Callers must call addMergeRegion before
 * writing, because a region is added only when the cell at its top-left corner is disposed.
 * handledRows then records each row where a merge was placed.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.util.BooleanUtils;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

public class ActivityRoomMergeHandler implements CellWriteHandler {
    private final List<CellRangeAddress> mergeRegions = new ArrayList<>();
    private final Set<Integer> handledRows = new HashSet<>();
    private final Map<CellStyle, CellStyle> centredStyles = new HashMap<>();

    /**
     * Example: addMergeRegion(1, 3, 0, 0) joins rows 1 to 3 of column 0 when cell (1, 0) is
     * written, and row 1 goes into handledRows.
     */
    public void addMergeRegion(int firstRow, int lastRow, int firstCol, int lastCol) {
        mergeRegions.add(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol));
    }

    /**
     * Handlers with a lower order run first, so at colIndex <= 1 the style read from the cell
     * already includes their changes.
     */
    @Override
    public int order() {
        return Integer.MAX_VALUE; // 确保最后执行
    }

    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {
        // Header cells are neither centred nor merged.
        if (BooleanUtils.isTrue(context.getHead())) {
            return;
        }

        Cell cell = context.getCell();
        Sheet sheet = cell.getSheet();
        int rowIndex = cell.getRowIndex();
        int colIndex = cell.getColumnIndex();

        // 前两列设置居中对齐（仅非表头）
        if (colIndex <= 1) {
            CellStyle currentStyle = cell.getCellStyle();
            // A new style leaves styles shared with other cells unchanged; it is made once for each
            // style it replaces, so the workbook does not gain a style for every cell.
            CellStyle newStyle = centredStyles.computeIfAbsent(currentStyle, style -> {
                CellStyle centred = sheet.getWorkbook().createCellStyle();
                if (style != null) centred.cloneStyleFrom(style);
                centred.setVerticalAlignment(VerticalAlignment.CENTER);
                centred.setAlignment(HorizontalAlignment.CENTER);
                return centred;
            });
            cell.setCellStyle(newStyle);
        }

        // 处理合并操作（仅当当前单元格是合并区域的起始单元格）
        for (CellRangeAddress region : mergeRegions) {
            // Only the first region starting at this cell is added; a later region with the same
            // top-left corner is skipped.
            if (region.getFirstRow() == rowIndex && region.getFirstColumn() == colIndex) {
                sheet.addMergedRegion(region);
                handledRows.add(rowIndex);
                break; // 找到后跳出循环
            }
        }
    }

    /**
     * Both getters return the live collections, not copies.
     */
    public List<CellRangeAddress> getMergeRegions() {
        return mergeRegions;
    }

    public Set<Integer> getHandledRows() {
        return handledRows;
    }
}
