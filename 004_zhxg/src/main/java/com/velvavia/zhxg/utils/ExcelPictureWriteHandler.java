/*
 * Draws images into one chosen column as EasyExcel writes data cells. When a cell in that column
 * carries a non-empty byte array, the bytes are added to the workbook, and a picture anchored at
 * that cell is created and scaled. getPictureType picks PNG or JPEG from the first four bytes, and
 * errors in the drawing step are printed rather than thrown.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class ExcelPictureWriteHandler implements CellWriteHandler {

    /**
     * Zero-based column index, compared with the context's column index.
     */
    private final int pictureColumnIndex;

    public ExcelPictureWriteHandler(int pictureColumnIndex) {
        this.pictureColumnIndex = pictureColumnIndex;
    }

    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {
        if (context.getHead()) {
            return;
        }

        // 确保是图片列
        if (context.getColumnIndex().intValue() != pictureColumnIndex) {
            return;
        }

        WriteCellData<?> cellData = context.getFirstCellData();
        if (cellData == null || cellData.getData() == null) {
            return;
        }

        Object data = cellData.getData();
        if (!(data instanceof byte[])) {
            return;
        }

        byte[] imageData = (byte[]) data;
        if (imageData.length == 0) {
            return;
        }

        try {
            // The cast needs an XSSF sheet, and any failure is printed by the catch below.
            // createDrawingPatriarch further down returns the sheet's existing drawing when there
            // is one, so pictures on the sheet share it.
            XSSFSheet sheet = (XSSFSheet) context.getWriteSheetHolder().getSheet();

            // 获取当前单元格的位置
            int rowIndex = context.getRowIndex();
            int columnIndex = context.getColumnIndex();

            // 创建绘图对象
            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            // ✅ 关键：使用 XSSFClientAnchor 精确定位
            XSSFClientAnchor anchor = new XSSFClientAnchor();

            // 设置锚点到当前单元格
            // dx1, dy1 是相对于 col1, row1 的偏移（EMU 单位）
            anchor.setCol1(columnIndex);
            anchor.setRow1(rowIndex);
            // POI's resize further down keeps this top-left corner but recomputes col2, row2, dx2
            // and dy2 from the image's own size times 0.9, so these bottom-right settings are
            // replaced.
            anchor.setCol2(columnIndex + 1);  // 占用到下一列开始前
            anchor.setRow2(rowIndex + 1);     // 占用到下一行开始前

            // ✅ 设置精确的偏移量（EMU 单位，1 像素 ≈ 9525 EMU）
            // 这里设置为 10000，近似为 1 个像素的空间
            anchor.setDx1(10000);   // 左边界偏移
            anchor.setDy1(10000);   // 上边界偏移
            anchor.setDx2(10000);   // 右边界偏移
            anchor.setDy2(10000);   // 下边界偏移

            // 获取图片类型
            int pictureType = getPictureType(imageData);

            // 将图片添加到工作簿
            int pictureIdx = sheet.getWorkbook().addPicture(imageData, pictureType);

            // 创建图片
            XSSFPicture picture = drawing.createPicture(anchor, pictureIdx);

            // ✅ 将图片缩放为原始尺寸的 90%
            picture.resize(0.9, 0.9);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getPictureType(byte[] imageData) {
        if (imageData == null || imageData.length < 4) {
            return Workbook.PICTURE_TYPE_PNG;
        }

        // Packs the first four bytes big-endian; for FF D8 FF E1 this gives 0xFFD8FFE1, which maps
        // to JPEG. A leading 0x89 makes the int negative, as the literal 0x89504E47 is too, so the
        // comparison still matches.
        int signature = (imageData[0] & 0xFF) << 24 |
                (imageData[1] & 0xFF) << 16 |
                (imageData[2] & 0xFF) << 8 |
                (imageData[3] & 0xFF);

        switch (signature) {
            case 0x89504E47:  // PNG
                return Workbook.PICTURE_TYPE_PNG;
            case 0xFFD8FFE0:
            case 0xFFD8FFE1:
            case 0xFFD8FFE2:  // JPEG
                return Workbook.PICTURE_TYPE_JPEG;
            default:
                return Workbook.PICTURE_TYPE_PNG;
        }
    }
}
