/*
 * Collects each row EasyExcel reads as an ImportSspjDTO and passes the full list to the callback
 * once the sheet is done.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportSspjDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportSspjListener extends AnalysisEventListener<ImportSspjDTO> {

    List<ImportSspjDTO> list = new ArrayList<>();

    Consumer<List<ImportSspjDTO>> callback;

    public ImportSspjListener(Consumer<List<ImportSspjDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportSspjDTO data, AnalysisContext context) {
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        if (callback != null) {
            // The callback receives the live list, which is cleared as soon as it returns, so rows
            // must be copied to be kept.
            callback.accept(list);
            list.clear();
        }
    }
}
