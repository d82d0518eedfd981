/*
 * Callback that reports integer progress updates and then completion.
 */
package app.util;

public interface ProgressListener {
    void onProgress(int progress);
    void onFinish();
}
