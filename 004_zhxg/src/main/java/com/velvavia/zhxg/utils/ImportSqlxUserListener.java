/*
 * Reads ImportSqlxUserDTO rows into one list and gives the callback the whole batch at the end of
 * parsing, with no batching by size.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportSqlxUserDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportSqlxUserListener extends AnalysisEventListener<ImportSqlxUserDTO> {
    List<ImportSqlxUserDTO> list = new ArrayList<>();
    Consumer<List<ImportSqlxUserDTO>> callback;

    public ImportSqlxUserListener(Consumer<List<ImportSqlxUserDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportSqlxUserDTO importSqlxUserDTO, AnalysisContext analysisContext) {
        list.add(importSqlxUserDTO);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        if (callback != null) {
            callback.accept(list);
            // The list is emptied after the callback returns, so this listener instance starts
            // empty if it is used for a further read.
            list.clear();
        }
    }
}
