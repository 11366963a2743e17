/*
 * Styles only header cells during EasyExcel writing. Each header cell gets thin light-grey borders
 * on all four sides and a solid light turquoise fill, while data cells pass through unchanged.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.util.BooleanUtils;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;

public class CustomCellWriteHandler implements CellWriteHandler {

    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {
        if (BooleanUtils.isTrue(context.getHead())) {
            // getOrCreateStyle attaches a WriteCellStyle to the cell's first data item if it has
            // none, so the settings below are kept on EasyExcel's style description rather than on
            // a POI style object.
            WriteCellStyle writeCellStyle = context.getFirstCellData().getOrCreateStyle();
            //设置表头单元格边框
            writeCellStyle.setBorderRight(BorderStyle.THIN);
            writeCellStyle.setBorderLeft(BorderStyle.THIN);
            writeCellStyle.setBorderTop(BorderStyle.THIN);
            writeCellStyle.setBorderBottom(BorderStyle.THIN);
            //设置表头单元格边框色
            writeCellStyle.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
            writeCellStyle.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
            writeCellStyle.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
            writeCellStyle.setBottomBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
            //设置表头单元格背景色
            writeCellStyle.setFillForegroundColor(IndexedColors.LIGHT_TURQUOISE1.getIndex());
            // The fill colour only shows because the pattern is SOLID_FOREGROUND.
            writeCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
        }
    }

}
