/*
 * Receives the progress, completion, error and state events that DownloadObserver forwards.
 */
package app.network.download;

public interface DownloadListener2 {
    void onProgress(int progress);
    void onComplete(String fileName);
    void onError(Throwable throwable);
    void onInfoUpdate(DownloadInfo info);
}
