/*
 * Builds the cell style strategy given to easyexcel writers. cellStyle is called once for the
 * header and once for the body, so the two WriteCellStyle objects are separate. Setting the bold
 * font on the header therefore leaves body cells in the default font.
 */
package com.velvavia.zhxg.wenjuan.config;

import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * easyexcel 导出样式
 */
public class AliExcelUtil {
    /**
     * The private constructor means the class only offers static methods.
     */
    private AliExcelUtil() {
    }

    /** 表头加粗, 所有单元格居中、自动换行、细边框 */
    public static HorizontalCellStyleStrategy getCustomStyle() {
        WriteCellStyle head = cellStyle();
        WriteFont font = new WriteFont();
        font.setBold(true);
        font.setFontHeightInPoints((short) 11);
        head.setWriteFont(font);
        return new HorizontalCellStyleStrategy(head, cellStyle());
    }

    /**
     * Returns a new object on each call, so callers can change it without touching other styles.
     */
    private static WriteCellStyle cellStyle() {
        WriteCellStyle style = new WriteCellStyle();
        style.setHorizontalAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setWrapped(true);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        return style;
    }
}
