/*
 * Reads ImportZkqkRecordDTO rows one at a time from EasyExcel into a list and sends the whole list
 * to the callback after the sheet ends.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportZkqkRecordDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportZkqkRecordListener extends AnalysisEventListener<ImportZkqkRecordDTO> {

    List<ImportZkqkRecordDTO> list = new ArrayList<>();

    Consumer<List<ImportZkqkRecordDTO>> callback;

    public ImportZkqkRecordListener(Consumer<List<ImportZkqkRecordDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportZkqkRecordDTO data, AnalysisContext context) {
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        if (callback != null) {
            // The same list object is cleared right after accept, so the callback must copy any
            // rows it keeps beyond this call.
            callback.accept(list);
            list.clear();
        }
    }
}
