/*
 * Builds a style strategy for EasyExcel writers. HorizontalCellStyleStrategy applies the first
 * style to header cells and the second to every content cell. Each call builds fresh style
 * objects, so one writer's strategy never shares state with another's.
 */
package com.velvavia.zhxg.config;

import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * Cell styles for EasyExcel exports.
 */
public class AliExcelUtil {

    /** Bold centred headers and centred, bordered, wrapped content. */
    public static HorizontalCellStyleStrategy getCustomStyle() {
        WriteCellStyle head = new WriteCellStyle();
        WriteFont headFont = new WriteFont();
        headFont.setBold(true);
        // Font height is in points; only the header font is set, so content keeps the default
        // font.
        headFont.setFontHeightInPoints((short) 12);
        head.setWriteFont(headFont);
        head.setHorizontalAlignment(HorizontalAlignment.CENTER);
        WriteCellStyle content = new WriteCellStyle();
        content.setHorizontalAlignment(HorizontalAlignment.CENTER);
        content.setVerticalAlignment(VerticalAlignment.CENTER);
        // Long text wraps inside its cell instead of overflowing into the cells beside it.
        content.setWrapped(true);
        // Thin borders on all four sides, so every content cell is outlined on each edge.
        content.setBorderTop(BorderStyle.THIN);
        content.setBorderBottom(BorderStyle.THIN);
        content.setBorderLeft(BorderStyle.THIN);
        content.setBorderRight(BorderStyle.THIN);
        return new HorizontalCellStyleStrategy(head, content);
    }
}
