/*
 * Accumulates each ImportXlhdygRecordDTO row EasyExcel reads and, once the whole sheet is
 * analysed, passes the list to the callback in one call.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportXlhdygRecordDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportXlhdygRecordListener extends AnalysisEventListener<ImportXlhdygRecordDTO> {

    List<ImportXlhdygRecordDTO> list = new ArrayList<>();

    Consumer<List<ImportXlhdygRecordDTO>> callback;

    public ImportXlhdygRecordListener(Consumer<List<ImportXlhdygRecordDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportXlhdygRecordDTO data, AnalysisContext context) {
        // Invoked once per data row, so all rows stay in memory until reading ends.
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        if (callback != null) {
            callback.accept(list);
            // Cleared after accept, so the callback must copy the rows it keeps.
            list.clear();
        }
    }
}
