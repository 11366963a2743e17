/* Stand-in for the velvavia framework (no registry serves it): what every import or export handler has: its action, and the batches of a process. */
package com.velvavia.web.service.imex;

import com.velvavia.web.util.ProcessImportConsumer;

public interface TsImexBase<T> extends ProcessImportConsumer<T> {

    /** The name requests choose the handler by. */
    String getAction();

    default int getSort() {
        return 0;
    }
}
