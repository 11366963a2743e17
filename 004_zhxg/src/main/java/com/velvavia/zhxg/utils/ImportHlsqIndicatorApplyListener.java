/*
 * Buffers ImportHlsqIndicatorApplyDTO rows from EasyExcel, then after the last row opens the
 * workbook at filePath again with POI. It attaches embedded pictures to those rows before handing
 * the list to the callback. Pictures come from the first sheet only and are matched by row: a
 * picture anchored at sheet row r in column index 5 goes to list entry r - 1, since row 0 is the
 * header. A failure while extracting pictures is printed, and the rows are still delivered, some
 * possibly without pictures.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportHlsqIndicatorApplyDTO;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFPictureData;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/*
 * 指标申请导入监听器
 */
public class ImportHlsqIndicatorApplyListener extends AnalysisEventListener<ImportHlsqIndicatorApplyDTO> {

    private final List<ImportHlsqIndicatorApplyDTO> list = new ArrayList<>();
    private final Consumer<List<ImportHlsqIndicatorApplyDTO>> callback;
    /**
     * Must name the same .xlsx file the listener is reading, since pictures are matched to rows by
     * position in it.
     */
    private final String filePath;

    public ImportHlsqIndicatorApplyListener(Consumer<List<ImportHlsqIndicatorApplyDTO>> callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void invoke(ImportHlsqIndicatorApplyDTO importHlsqIndicatorApplyDTO, AnalysisContext analysisContext) {
        list.add(importHlsqIndicatorApplyDTO);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        System.out.println("监听器处理完成，共读取 " + list.size() + " 行数据");
        // Picture extraction is skipped when no rows were read; the callback then gets the empty
        // list, which is the list object itself and is cleared after accept returns.
        if (!list.isEmpty()) {
            try {
                extractPicturesFromExcel(list);
            } catch (Exception e) {
                System.err.println("提取图片失败: " + e.getMessage());
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.accept(list);
            list.clear();
        }
    }

    /**
     * 从 Excel 文件中提取照片，并按行添加到对应的 DTO 对象中
     */
    private void extractPicturesFromExcel(List<ImportHlsqIndicatorApplyDTO> dataList) throws Exception {
        System.out.println("开始提取图片，数据行数: " + dataList.size());
        System.out.println("文件路径: " + filePath);

        try (InputStream inputStream = Files.newInputStream(Paths.get(filePath));
             XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {

            XSSFSheet sheet = workbook.getSheetAt(0);
            int totalPictures = 0;

            // When the sheet has a drawing, each picture's anchor gives its position; getRow1 and
            // getCol1 are its zero-based top-left cell.
            XSSFDrawing drawing = sheet.getDrawingPatriarch();
            if (drawing != null) {
                System.out.println("找到 Drawing Patriarch 对象");

                // 遍历所有形状
                List<XSSFShape> shapes = drawing.getShapes();
                System.out.println("包含 " + shapes.size() + " 个形状");

                for (XSSFShape shape : shapes) {
                    if (shape instanceof XSSFPicture) {
                        totalPictures++;
                        XSSFPicture picture = (XSSFPicture) shape;
                        XSSFPictureData pictureData = picture.getPictureData();

                        // 获取图片的位置信息
                        int row = picture.getClientAnchor().getRow1();
                        int col = picture.getClientAnchor().getCol1();

                        System.out.println("[图片 #" + totalPictures + "] row=" + row + ", col=" + col);

                        // 仅处理索引为5的列（第6列）中的图片
                        if (row >= 1 && col == 5) {
                            int dataIndex = row - 1;
                            if (dataIndex < dataList.size()) {
                                addPictureToDTO(dataList.get(dataIndex), pictureData.getData());
                                System.out.println("  -> 成功添加到第 " + (dataIndex + 1) + " 行");
                            }
                        }
                    }
                }
            } else {
                System.out.println("未找到 Drawing Patriarch 对象，尝试通过 workbook.getAllPictures() 提取");

                // 备用方案：直接从工作簿获取所有图片
                List<XSSFPictureData> allPictures = workbook.getAllPictures();
                System.out.println("Workbook 中共有 " + allPictures.size() + " 张图片");

                // 需要手动关联图片与行
                int pictureIndex = 0;
                for (int rowIndex = 1; rowIndex <= sheet.getLastRowNum() && pictureIndex < allPictures.size(); rowIndex++) {
                    XSSFRow row = sheet.getRow(rowIndex);
                    if (row != null && row.getCell(5) != null) {
                        XSSFPictureData pictureData = allPictures.get(pictureIndex);
                        int dataIndex = rowIndex - 1;
                        if (dataIndex < dataList.size()) {
                            addPictureToDTO(dataList.get(dataIndex), pictureData.getData());
                            System.out.println("[备用方案] 图片 #" + (pictureIndex + 1) + " 添加到第 " + (dataIndex + 1) + " 行");
                            pictureIndex++;
                        }
                    }
                }
                // pictureIndex advances only when a picture was assigned, so in this path the
                // total counts assignments rather than pictures in the workbook.
                totalPictures = pictureIndex;
            }

            System.out.println("总共找到 " + totalPictures + " 张图片");
        }
    }

    /**
     * 将图片数据添加到 DTO 对象中（支持多张图片）
     */
    private void addPictureToDTO(ImportHlsqIndicatorApplyDTO dto, byte[] pictureData) {
        // Several pictures in one row append to the same list in shape order; setPictures stores
        // the list back, which matters when the getter returned null.
        List<byte[]> pictures = dto.getPictures();
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        pictures.add(pictureData);
        dto.setPictures(pictures);
    }

}
