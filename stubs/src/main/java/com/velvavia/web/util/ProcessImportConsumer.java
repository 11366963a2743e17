/* Stand-in for the velvavia framework (no registry serves it): the older form of {@link com.velvavia.core.util.ProcessImportConsumer}. */
package com.velvavia.web.util;

import java.util.List;

/** batchHandler and getResultFile are the older names of accept and getFailFile. */
public interface ProcessImportConsumer<T> extends com.velvavia.core.util.ProcessImportConsumer<T> {

    int batchHandler(List<T> list);

    String getResultFile();

    @Override
    default int accept(List<T> list) {
        return batchHandler(list);
    }

    @Override
    default String getFailFile() {
        return getResultFile();
    }
}
