/*
 * EasyExcel calls afterCellDispose once for each cell it writes. Cells in the chosen columns, past
 * the cutoff row, are compared with the cell directly above them. If type and value match, the
 * merged region that already covers the upper cell grows by one row, or else a new two-row region
 * is added. Because each check looks only one row up, rows must be written top to bottom for a run
 * of equal values to become one region.
 */
package com.velvavia.zhxg.config;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteTableHolder;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Merges a cell of the given columns into the cell above it when both hold the same value, for
 * rows after mergeRowIndex.
 */
public class ExcelFillCellMergeStrategy implements CellWriteHandler {
    /**
     * Zero-based POI row index; rows at or above it are never merged.
     */
    private final int mergeRowIndex;
    /**
     * Zero-based column indexes to merge.
     */
    private final int[] mergeColumnIndex;

    public ExcelFillCellMergeStrategy(int mergeRowIndex, int[] mergeColumnIndex) {
        this.mergeRowIndex = mergeRowIndex;
        this.mergeColumnIndex = mergeColumnIndex;
    }

    @Override
    public void afterCellDispose(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder,
                                 List<WriteCellData<?>> cellDataList, Cell cell, Head head, Integer relativeRowIndex, Boolean isHead) {
        int row = cell.getRowIndex();
        // Example: with mergeRowIndex 1, rows 0 and 1 return here, and the first cell compared is
        // in row 2, against row 1.
        if (row <= mergeRowIndex) {
            return;
        }
        for (int column : mergeColumnIndex) {
            // Stops at the first match, so a column listed twice is harmless.
            if (cell.getColumnIndex() == column) {
                mergeWithPrevRow(writeSheetHolder.getSheet(), cell, row, column);
                return;
            }
        }
    }

    private static Object value(Cell cell) {
        // Non-string cells are read as numbers and boxed to Double, so two numeric cells compare
        // with Double.equals.
        return cell.getCellType() == CellType.STRING ? cell.getStringCellValue() : cell.getNumericCellValue();
    }

    private void mergeWithPrevRow(Sheet sheet, Cell cell, int row, int column) {
        // The row above may not exist; that counts as nothing to merge.
        Cell above = sheet.getRow(row - 1) == null ? null : sheet.getRow(row - 1).getCell(column);
        // Types are compared first, so the text "1" and the number 1 never merge.
        if (above == null || cell.getCellType() != above.getCellType() || !value(cell).equals(value(above))) {
            return;
        }
        // POI's addMergedRegion throws on overlapping regions, so a region that already covers the
        // upper cell must be extended, not duplicated.
        List<CellRangeAddress> regions = sheet.getMergedRegions();
        for (int i = 0; i < regions.size(); i++) {
            CellRangeAddress range = regions.get(i);
            if (range.isInRange(row - 1, column)) {
                // Remove by index, extend by one row, then add back; e.g. rows 2 to 3 merged and
                // row 4 equal gives rows 2 to 4.
                sheet.removeMergedRegion(i);
                range.setLastRow(row);
                sheet.addMergedRegion(range);
                return;
            }
        }
        // No region covers the upper cell, so start one spanning it and this cell.
        sheet.addMergedRegion(new CellRangeAddress(row - 1, row, column, column));
    }
}
