package com.velvavia.zhxg.byscx.services.utils.excel;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.FileUploadPath;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/** Reads a sheet into annotated rows and writes rows to a file offered for download (easypoi). */
public final class ExcelUtils {

    private ExcelUtils() {
    }

    /** The rows of the first sheet below titleRows title rows and headRows header rows. */
    public static <T> List<T> importExcel(String path, int titleRows, int headRows, Class<T> type) {
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        params.setHeadRows(headRows);
        try {
            return ExcelImportUtil.importExcel(new File(path), type, params);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new ApiException(e.getMessage());
        }
    }

    /**
     * Writes the rows under a title to a sheet and answers the file's address, or "" when there are
     * no rows; fileName names the file (a random name when empty).
     */
    public static <T> String exportList(List<T> list, Class<T> type, String title, String sheetName, String fileName) {
        if (CollUtil.isEmpty(list)) {
            return "";
        }
        Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(StrUtil.emptyToNull(title), StrUtil.emptyToDefault(sheetName, "sheet1")), type, list);
        FileUploadPath file = StrUtil.isEmpty(fileName) ? FileUploadPath.random("xls") : FileUploadPath.file(fileName);
        try (OutputStream out = FileUtil.getOutputStream(file.getAbsolutePath())) {
            workbook.write(out);
        } catch (IOException e) {
            throw new ApiException(e.getMessage());
        }
        return file.getHttpPath();
    }
}
