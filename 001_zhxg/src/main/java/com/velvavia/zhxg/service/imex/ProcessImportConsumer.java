/*
 * Declares a batch contract: handle one list of rows, returning an int, then report a result file
 * as a string.
 */
package com.velvavia.zhxg.service.imex;

import java.util.List;

public interface ProcessImportConsumer<T> {
    int batchHandler(List<?> list);

    String getResultFile();
}
