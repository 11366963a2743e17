/*
 * Holds all ImportLczDTO rows until EasyExcel reports the sheet fully analysed, then passes them
 * in one list to the callback.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportLczDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportLczListener extends AnalysisEventListener<ImportLczDTO> {
    List<ImportLczDTO> list = new ArrayList<>();
    Consumer<List<ImportLczDTO>> callback;

    public ImportLczListener(Consumer<List<ImportLczDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportLczDTO importLczDTO, AnalysisContext analysisContext) {
        list.add(importLczDTO);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        // A sheet with no data rows still reaches the callback, with an empty list.
        if (callback != null) {
            callback.accept(list);
            // Cleared after delivery because the callback was given this same list object.
            list.clear();
        }
    }
}
