// Stand-in for the Salesforce Service SDK common library (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.utilities.logging;

import android.util.Log;

/** Hands out loggers that write to android.util.Log under the class's simple name. */
public final class ServiceLogging {
    public static final int LEVEL_TRACE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    private ServiceLogging() {
    }

    public static ServiceLogger getLogger(Class<?> cls) {
        return new AndroidLogger(cls.getSimpleName());
    }

    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        while (arg < args.length && (at = format.indexOf("{}", from)) >= 0) {
            out.append(format, from, at).append(args[arg++]);
            from = at + 2;
        }
        out.append(format.substring(from));
        return out.toString();
    }

    static final class AndroidLogger implements ServiceLogger {
        private final String tag;

        AndroidLogger(String tag) {
            this.tag = tag.length() > 23 ? tag.substring(0, 23) : tag;
        }

        @Override
        public void log(int level, String message) {
            int priority = Math.max(Log.VERBOSE, Math.min(Log.ERROR, level + 1));
            if (Log.isLoggable(tag, priority) || priority >= Log.INFO) {
                Log.println(priority, tag, String.valueOf(message));
            }
        }

        @Override
        public void log(int level, String format, Object... args) {
            log(level, format(format, args));
        }
    }
}
