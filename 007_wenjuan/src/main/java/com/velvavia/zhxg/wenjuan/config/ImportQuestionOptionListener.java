/*
 * Gathers every row EasyExcel reads as an ImportQuestionOptionDTO into one list, and once the
 * whole sheet is parsed, passes that list to the callback given at construction.
 */
package com.velvavia.zhxg.wenjuan.config;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.velvavia.zhxg.wenjuan.pojo.dto.ImportQuestionOptionDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ImportQuestionOptionListener extends AnalysisEventListener<ImportQuestionOptionDTO> {
    List<ImportQuestionOptionDTO> list = new ArrayList<>();
    Consumer<List<ImportQuestionOptionDTO>> callback;

    public ImportQuestionOptionListener(Consumer<List<ImportQuestionOptionDTO>> callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(ImportQuestionOptionDTO data, AnalysisContext analysisContext) {
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        if (callback != null) {
            callback.accept(list);
            // The callback receives this very list, not a copy, so it must use or copy the rows
            // before returning, because clearing here empties it; with a null callback the rows
            // are kept and never delivered.
            list.clear();
        }
    }
}
