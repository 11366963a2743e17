package com.velvavia.zhxg.utils.excel;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IORuntimeException;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel import and export through the @Excel annotations of the row classes.
 */
public class ExcelUtils {

    /** Rows of the file at path (a local path or an "/upload/..." address) below its title and header rows. */
    public static <T> List<T> importExcel(String path, Integer titleRows, Integer headerRows, Class<T> clazz) {
        // A path that is not an existing local file is taken as an upload address and resolved
        // under the upload folder.
        File file = FileUtil.file(path);
        if (!file.exists()) {
            file = FileUtil.file(FileUploadPath.file(path).getAbsolutePath());
        }
        // titleRows and headerRows must match the file. Otherwise the header is read as data or
        // the first rows are skipped.
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        params.setHeadRows(headerRows);
        try {
            return ExcelImportUtil.importExcel(file, clazz, params);
        } catch (Exception e) {
            // Any read failure, including a file missing in both places, reaches the caller as an
            // ApiException with the library's message.
            throw new ApiException("Excel文件读取失败: " + e.getMessage());
        }
    }

    /** Writes the rows to an .xlsx file and answers its address; without a file name the file gets a random one. */
    public static <T> String exportList(List<T> list, Class<T> clazz, String title, String sheetName, String fileName) {
        // With no rows and no title, easypoi's column auto-sizing reads a row that is not there; an empty title row avoids it.
        ExportParams params = new ExportParams(list.isEmpty() ? StrUtil.nullToEmpty(title) : StrUtil.emptyToNull(title), StrUtil.emptyToNull(sheetName), ExcelType.XSSF);
        // A given file name is written under the upload folder, and an existing file of that name
        // is overwritten.
        FileUploadPath path = StrUtil.isEmpty(fileName) ? FileUploadPath.random("xlsx") : FileUploadPath.file(fileName);
        // The workbook and the stream are closed on both success and failure. IO errors go out
        // unchecked.
        try (Workbook workbook = ExcelExportUtil.exportExcel(params, clazz, list);
             OutputStream out = FileUtil.getOutputStream(path.getAbsolutePath())) {
            workbook.write(out);
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
        // Callers get the HTTP address, not the disk path.
        return path.getHttpPath();
    }

    /** Fills the template's list placeholders ({.field}) with the rows and writes the result to outPath. */
    public static void writeExcelFile(File template, String outPath, List<?> data) {
        // Every sheet row gets one entry of data. An empty list leaves the placeholders unfilled.
        EasyExcel.write(outPath).withTemplate(template).sheet().doFill(data);
    }
}
