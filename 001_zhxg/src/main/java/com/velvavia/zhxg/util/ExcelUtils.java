package com.velvavia.zhxg.util;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IORuntimeException;
import cn.hutool.core.util.StrUtil;

import com.velvavia.util.pojos.FileUploadPath;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 导出
 */
public class ExcelUtils {

    /**
     * Writes the rows (columns from the class's @Excel fields) to an .xlsx file and answers its
     * address; without a file name the file gets a random one.
     */
    public static <T> String exportList(List<T> list, Class<T> clazz, String title, String sheetName, String fileName) {
        ExportParams params = new ExportParams(StrUtil.emptyToNull(title), StrUtil.emptyToNull(sheetName), ExcelType.XSSF);
        FileUploadPath path = StrUtil.isEmpty(fileName) ? FileUploadPath.random("xlsx") : FileUploadPath.file(fileName);
        try (Workbook workbook = ExcelExportUtil.exportExcel(params, clazz, list);
             OutputStream out = FileUtil.getOutputStream(path.getAbsolutePath())) {
            workbook.write(out);
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
        return path.getHttpPath();
    }
}
