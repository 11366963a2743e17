/*
 * Collects ImportZczzDTO rows from an EasyExcel read into one list and gives it to the callback
 * after the last row.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportZczzDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportZczzListener extends AnalysisEventListener<ImportZczzDTO> {

    List<ImportZczzDTO> list = new ArrayList<>();

    Consumer<List<ImportZczzDTO>> callback;

    public ImportZczzListener(Consumer<List<ImportZczzDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportZczzDTO data, AnalysisContext context) {
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        if (callback != null) {
            // The callback gets the live buffer, emptied once accept returns, so a callback that
            // stores rows must copy them; with no rows it gets an empty list.
            callback.accept(list);
            list.clear();
        }
    }
}
