/*
 * Writes Android debug logs tagged with the calling file name and prefixed with the calling method
 * and line. Each public entry point captures a stack trace, recordCaller copies the caller's frame
 * into the shared static caller fields, and buildMessage then reads those fields, so recordCaller
 * must run first. debugLong sends its text through logChunked to split long output. isEnabled
 * returns false, so debug, info and debugLong return before any of that runs.
 */
package app.util;

import android.util.Log;

public class DebugLog {

    public static int maxChunkLength = 2000;
    public static String callerMethod;
    public static String callerFile;
    public static int callerLine;

    public static String buildMessage(String msg) {
        return callerMethod + "(" + callerFile + ":" + callerLine + ")" + msg;
    }

    public static boolean isEnabled() {
        return false;
    }

    /**
     * 记录调用者的文件名、方法名和行号
     */
    public static void recordCaller(StackTraceElement[] traceElements) {
        // Index 1 is the frame that called debug, info or debugLong, because index 0 is that
        // method itself, where the Throwable was created.
        callerFile = traceElements[1].getFileName();
        callerMethod = traceElements[1].getMethodName();
        callerLine = traceElements[1].getLineNumber();
    }

    public static void debug(String msg) {
        if (!isEnabled()) return;

        recordCaller(new Throwable().getStackTrace());
        Log.d(callerFile, buildMessage(msg));
    }

    public static void info(String msg) {
        if (!isEnabled()) return;

        recordCaller(new Throwable().getStackTrace());
        Log.i(callerFile, buildMessage(msg));
    }

    /**
     * 按 maxChunkLength 分段打印过长的日志，最多 100 段
     */
    public static void logChunked(final String tag, final String buffer) {
        int start = 0;
        int startChunk = maxChunkLength;
        int max = 100;
        int time = 0;
        while (time < max) {
            // Example with maxChunkLength 2000 and a 4500-character buffer: [0,2000) is logged
            // under tag+"0", [2000,4000) under tag+"1", then the last 500 characters under the
            // bare tag. After 100 suffixed chunks the loop stops, so characters past the first
            // 200000 are not logged.
            if (buffer.length() <= startChunk) {
                // Obtain the final chunk
                final String chunk = buffer.substring(start, buffer.length());
                Log.d(tag, chunk);
                break;
            }
            final String chunk = buffer.substring(start, startChunk);
            Log.d(tag + time, chunk);
            start = startChunk;
            startChunk = start + maxChunkLength;
            time += 1;
        }
    }

    public static void debugLong(String msg) {
        if (msg == null) return;

        if (!isEnabled()) return;

        recordCaller(new Throwable().getStackTrace());
        logChunked(callerFile, buildMessage(msg));
    }
}
