/*
 * Consumes a stream of DownloadInfo updates and turns each into a percentage for the optional
 * listener and TextView. On completion it can check the file's MD5 before handing the file to
 * ChannelUtils.installApk. Outcomes are recorded in DownloadManager's task table and in the info's
 * status field. The setters return this so they can be chained before subscribing.
 */
package app.network.download;

import android.util.Log;
import android.widget.TextView;

import app.core.AppSettings;
import app.util.ChannelUtils;
import app.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class DownloadObserver implements Observer<DownloadInfo> {
    public Disposable disposable;
    public DownloadInfo downloadInfo;
    public DownloadListener2 listener;
    public TextView textView;
    /**
     * Compared only when verifyMd5 is true; both values are set directly on the fields.
     */
    public String expectedMd5;
    public boolean verifyMd5 = false;

    public DownloadObserver setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public DownloadObserver setListener(DownloadListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(DownloadInfo info) {
        downloadInfo = info;
        info.setStatus("download");
        // Multiplies before dividing so long arithmetic keeps precision: 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        int progress = (int) (info.getDownloadedSize() * 100 / info.getTotalSize());
        if (listener != null) {
            listener.onProgress(progress);
            listener.onInfoUpdate(info);
        }
        if (textView != null) {
            // A percentage outside 1..100, such as 0 at the start, shows the label alone; the view
            // stays disabled while bytes arrive.
            textView.setText("下载中" + (progress > 0 && progress <= 100 ? progress + "%" : ""));
            textView.setEnabled(false);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.d("My_Log", "onError");
        // If DownloadManager still tracks the URL, the task is removed and marked error; otherwise
        // the failure is recorded as a pause.
        if (DownloadManager.getInstance().hasTask(downloadInfo.getUrl())) {
            DownloadManager.getInstance().removeTask(downloadInfo.getUrl());
            downloadInfo.setStatus("error");
        }else{
            downloadInfo.setStatus("pause");
        }
        if (listener != null) listener.onError(e);
        if (textView != null) textView.setEnabled(true);
    }

    @Override
    public void onComplete() {
        Log.d("My_Log", "onComplete");
        if (downloadInfo == null) return;
        downloadInfo.setStatus("over");
        if (listener != null) listener.onComplete(downloadInfo.getFileName());
        if (textView != null) textView.setEnabled(true);
        // MD5 checking and installation run only when a TextView is attached; observers with only
        // a listener stop here.
        if (textView == null) return;
        File file=new File(DownloadManager.getDownloadDir(), downloadInfo.getFileName());
        try {
            if (verifyMd5){
                String fileMd5 = ChannelUtils.getFileMd5(file.getPath());
                if (!fileMd5.equals(expectedMd5)) {
                    textView.setText("重新下载");
                    ToastUtils.showShort("下载失败");
                    // A mismatch restarts the download through resetDownload instead of installing
                    // the file.
                    DownloadManager.getInstance().resetDownload(downloadInfo);
                }else{
                    ChannelUtils.installApk(file);
                    textView.setText(AppSettings.appTitle);
                }
            }else{
                ChannelUtils.installApk(file);
                textView.setText(AppSettings.appTitle);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            textView.setText("重新下载");
            ToastUtils.showShort("下载失败");
        }

    }
}
