/*
 * Gathers the rows EasyExcel parses into ImportSxqkDTO objects, in read order, and hands them to
 * the callback in one batch after reading ends.
 */
package com.velvavia.zhxg.utils;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.pojos.dto.imp.ImportSxqkDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportSxqkListener extends AnalysisEventListener<ImportSxqkDTO> {

    List<ImportSxqkDTO> list = new ArrayList<>();

    Consumer<List<ImportSxqkDTO>> callback;

    public ImportSxqkListener(Consumer<List<ImportSxqkDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportSxqkDTO data, AnalysisContext context) {
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        if (callback != null) {
            // An empty sheet gives an empty list, and the list is cleared after accept returns, so
            // the callback must copy what it keeps.
            callback.accept(list);
            list.clear();
        }
    }
}
