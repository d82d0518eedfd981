/*
 * Carries the state of one download, keyed by its URL, from the download stream to
 * DownloadObserver and DownloadListener2, which read the sizes to compute progress.
 */
package app.network.download;

/*
    下载任务实体类
 */
public class DownloadInfo {

  public String url;
  /**
   * DownloadObserver writes download, error, pause or over here.
   */
  public String status;
  public String fileName;

  public long downloadedSize;
  public long totalSize;

  public DownloadInfo(String url) {
    this.url = url;
  }

  public String getFileName() {
    return fileName;
  }

  public long getDownloadedSize() {
    return downloadedSize;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public String getUrl() {
    return url;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setDownloadedSize(long downloadedSize){
    this.downloadedSize = downloadedSize;
  }

  public void setTotalSize(long totalSize){
    this.totalSize = totalSize;
  }

}
