/*
 * Buffers each ImportZkqkDTO row produced by EasyExcel and hands the full batch to the callback
 * when analysis completes.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportZkqkDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportZkqkListener extends AnalysisEventListener<ImportZkqkDTO> {

    List<ImportZkqkDTO> list = new ArrayList<>();

    /**
     * If this is null, doAfterAllAnalysed skips delivery and the buffer keeps its rows.
     */
    Consumer<List<ImportZkqkDTO>> callback;

    public ImportZkqkListener(Consumer<List<ImportZkqkDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportZkqkDTO data, AnalysisContext context) {
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        if (callback != null) {
            callback.accept(list);
            // Emptied after delivery, so the callback must copy the rows it retains.
            list.clear();
        }
    }
}
