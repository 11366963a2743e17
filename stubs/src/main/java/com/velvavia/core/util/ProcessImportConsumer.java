/* Stand-in for the velvavia framework (no registry serves it): what a background import or export does with each batch of rows. */
package com.velvavia.core.util;

import java.util.List;

public interface ProcessImportConsumer<T> {

    /** Handles one batch and answers how many of its rows succeeded. */
    int accept(List<T> list);

    /** The file offered when the process ends (failed rows, or the exported file), or null. */
    default String getFailFile() {
        return null;
    }
}
