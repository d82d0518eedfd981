package app.network.download;

import android.net.Uri;

import com.briravo.application.MyApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into the download folder, one task per url. A partly downloaded file is
 * continued with a Range request. Progress goes to the DownloadObserver on the main thread, the
 * first progress always ahead of an error; an ETag that is an MD5 (as object stores give) has the
 * observer check the finished file.
 */
public class DownloadManager {
    public static DownloadManager instance;
    public final OkHttpClient client = new OkHttpClient();
    public final Map<String, Call> tasks = new ConcurrentHashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public static String getDownloadDir() {
        File dir = new File(MyApplication.getInstance().getContext().getFilesDir(), "download");
        dir.mkdirs();
        return dir.getPath();
    }

    public void download(String url, DownloadObserver observer) {
        if (url == null || hasTask(url)) {
            return;
        }
        DownloadInfo info = new DownloadInfo(url);
        info.setFileName(fileNameOf(url));
        File file = new File(getDownloadDir(), info.getFileName());
        long saved = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (saved > 0) {
            request.header("Range", "bytes=" + saved + "-");
        }
        Call call = client.newCall(request.build());
        tasks.put(url, call);
        info.setDownloadedSize(saved);
        info.setTotalSize(-1);
        Observable.<DownloadInfo>create(emitter -> {
            long done = saved;
            emitter.onNext(copyOf(info));
            try (Response response = call.execute()) {
                // 416: the saved file is already whole.
                if (response.code() != 416) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    boolean append = response.code() == 206;
                    if (!append) {
                        done = 0;
                    }
                    String etag = response.header("ETag", "").replace("\"", "");
                    if (etag.matches("[0-9a-fA-F]{32}")) {
                        observer.expectedMd5 = etag.toLowerCase();
                        observer.verifyMd5 = true;
                    }
                    ResponseBody body = response.body();
                    long length = body.contentLength();
                    info.setTotalSize(length > 0 ? done + length : -1);
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            info.setDownloadedSize(done);
                            int percent = info.getTotalSize() > 0 ? (int) (done * 100 / info.getTotalSize()) : -1;
                            if (percent != lastPercent && percent >= 0) {
                                lastPercent = percent;
                                emitter.onNext(copyOf(info));
                            }
                        }
                    }
                }
            }
            info.setDownloadedSize(done);
            info.setTotalSize(done);
            emitter.onNext(info);
            tasks.remove(url);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(observer);
    }

    public boolean hasTask(String url) {
        return url != null && tasks.containsKey(url);
    }

    public void removeTask(String url) {
        tasks.remove(url);
    }

    /**
     * Stops the url's download; the part already saved stays, so the next download continues it.
     */
    public void cancel(String url) {
        if (url == null) {
            return;
        }
        Call call = tasks.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Lets the task be started again from where it stopped.
     */
    public void resume(DownloadInfo info) {
        cancel(info.getUrl());
    }

    /**
     * Drops the task and its file, so that the next download starts over.
     */
    public void remove(DownloadInfo info) {
        cancel(info.getUrl());
        new File(getDownloadDir(), fileNameOf(info.getUrl())).delete();
    }

    /**
     * After a failed check: the file is deleted and the sizes cleared.
     */
    public void resetDownload(DownloadInfo info) {
        remove(info);
        info.setDownloadedSize(0);
        info.setTotalSize(0);
    }

    public static String fileNameOf(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? "download.apk" : name;
    }

    public static DownloadInfo copyOf(DownloadInfo info) {
        DownloadInfo copy = new DownloadInfo(info.getUrl());
        copy.setFileName(info.getFileName());
        copy.setDownloadedSize(info.getDownloadedSize());
        copy.setTotalSize(info.getTotalSize());
        return copy;
    }
}
