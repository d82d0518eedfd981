/*
 * Uploads local image files to Alibaba Cloud OSS with STS-style credentials and reports progress
 * and results through UploadCallback. uploadAsync builds a fresh OSS client on an RxJava IO thread
 * through createClient and buildClient, then passes it to uploadImage, which calls uploadFile to
 * start a non-blocking put under a random object key. The client and the static instance are
 * stored in fields and overwritten by each buildClient or create call. The public URL reaches the
 * caller only through onSuccess, never through a return value.
 */
package app.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

public class UploadManager {

    /**
     * Holds the manager built by the latest create call; each call replaces it.
     */
    public static UploadManager instance;
    public String accessKey;
    public String secretKey;
    public String securityToken;
    public String bucket;
    public String endpoint;
    public String baseUrl;
    public OSS client;
    public String keyPrefix;

    public UploadManager(String accessKey, String secretKey, String securityToken,
                         String bucket, String endPoint, String baseUrl, String keyPrefix) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.bucket = bucket;
        this.endpoint = endPoint;
        this.baseUrl = baseUrl;
        this.keyPrefix = keyPrefix;
        this.securityToken = securityToken;
    }

    /**
     * 创建 UploadManager
     */
    public static UploadManager create(String accessKey, String secretKey, String securityToken,
                                       String bucket, String endPoint, String baseUrl, String keyPrefix) {
        instance = new UploadManager(accessKey, secretKey, securityToken, bucket, endPoint, baseUrl, keyPrefix);
        return instance;
    }

    public static String randomFileName() {
        // Builds 32 characters, each drawn by java.util.Random from the 62 letters and digits,
        // then appends ".jpg", giving a 36-character name.
        StringBuffer uniqueCode = null;
        try {
            uniqueCode = new StringBuffer();
            Random random = new Random();
            String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            for (int i = 0; i < 32; i++) {
                int num = random.nextInt(62);
                uniqueCode.append(alphabet.substring(num, num + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uniqueCode == null) {
            return "getUUIDByRules32Image.jpg";
        }

        return uniqueCode + ".jpg";
    }

    private OSS createClient(Context context) {
        return buildClient(context);
    }

    /**
     * Every call carries the requestId given to uploadAsync, so one callback can tell concurrent
     * uploads apart.
     */
    public interface UploadCallback {
        void onProgress(int requestId, long current, long total);

        void onSuccess(int requestId, String path, String url);

        void onFailure(int requestId);
    }

    private String uploadFile(final String filePath, final UploadCallback callback, final int requestId,
                              OSS client) {

        // The object key is keyPrefix followed by the random name, for example "img/" plus 32
        // characters plus ".jpg". Two uploads share a key only if their random names match.
        String objectKey = keyPrefix + randomFileName();
        PutObjectRequest put = new PutObjectRequest(endpoint, objectKey, filePath);
        // Reports the bytes sent so far and the total for this request; skipped when no callback
        // was given.
        put.setProgressCallback((putRequest, currentSize, totalSize) -> {
            if (callback == null)
                return;
            callback.onProgress(requestId, currentSize, totalSize);
        });
        // onFailure receives failures and onSuccess receives successes. onFailure fires even if neither
        // exception is set, and a null callback skips every notification.
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                          ServiceException serviceException) {
                if (clientException != null) {
                    DebugLog.debugLong("clientExcepion： " + clientException.getMessage());

                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    DebugLog.debugLong("RawMessage： " + serviceException.getMessage());
                }

                if (callback == null)
                    return;
                callback.onFailure(requestId);
            }


            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                if (callback == null)
                    return;

                // The URL is baseUrl, a slash and the object key: baseUrl B with key "img/x.jpg"
                // gives "B/img/x.jpg". The path argument is the local file that was uploaded.
                String objectKey = request.getObjectKey();
                callback.onSuccess(requestId, filePath, baseUrl + "/" + objectKey);
            }
        });

        // Returns as soon as the put has been started, before the upload finishes.
        return filePath;
    }

    public final OSS buildClient(Context context) {
        // The credential provider is built from the access key, secret key and security token
        // passed to the constructor.
        OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(this.accessKey, this.secretKey, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // Stores the new client in the client field as well as returning it, so each call replaces
        // the previous client.
        this.client = new OSSClient(context, bucket, ossStsTokenCredentialProvider, conf);
        OSSLog.enableLog();
        return client;
    }

    public String uploadImage(final String filePath, final UploadCallback callback,
                               final int requestId, OSS client) {
        uploadFile(filePath, callback, requestId, client);
        return filePath;
    }

    /**
     * 创建客户端并异步上传图片
     */
    public void uploadAsync(final Context context, final int requestId, final String imagePath, final UploadCallback callback) {
        // Client creation and starting the put run on an IO thread. observeOn affects only the
        // subscriber, which does nothing; the UploadCallback methods run on whatever thread the
        // OSS SDK calls them from.
        Observable.just(context)
                .map(context1 -> createClient(context1))
                .map(client -> UploadManager.this.uploadImage(imagePath, callback, requestId, client))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
