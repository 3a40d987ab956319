// Stand-in for the Salesforce Service SDK common library (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.utilities.logging;

/** A logger of one class; levels run from ServiceLogging.LEVEL_TRACE to ServiceLogging.LEVEL_ERROR. */
public interface ServiceLogger {
    void log(int level, String message);

    /** Logs the format with each "{}" replaced by the next argument. */
    void log(int level, String format, Object... args);

    /** Same as log(level, format, args). */
    default void logFormatted(int level, String format, Object... args) {
        log(level, format, args);
    }
}
