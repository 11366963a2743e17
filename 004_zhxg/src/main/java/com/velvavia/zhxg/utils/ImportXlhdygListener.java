/*
 * Buffers every parsed ImportXlhdygDTO row and delivers the whole batch to the callback when
 * EasyExcel signals the end of analysis.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportXlhdygDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportXlhdygListener extends AnalysisEventListener<ImportXlhdygDTO> {

    List<ImportXlhdygDTO> list = new ArrayList<>();

    Consumer<List<ImportXlhdygDTO>> callback;

    public ImportXlhdygListener(Consumer<List<ImportXlhdygDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportXlhdygDTO data, AnalysisContext context) {
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        if (callback != null) {
            // The list is cleared right after accept, so the callback must copy any rows it keeps.
            callback.accept(list);
            list.clear();
        }
    }
}
