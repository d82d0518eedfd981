/*
 * Robolectric tests of UploadManager against the test backend's object storage. setUp logs in a
 * new user and gets upload credentials through ScreenshotDetailPresenter.getAliOss. It also writes
 * a seven-byte image. The callback logs only the final progress, each success with its URL, and
 * each failure. This lets tests wait on the list from the upload thread.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briravo.mvp.model.AliyunOssBean;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.presenter.ScreenshotDetailPresenter;
import com.briravo.mvp.view.ScreenshotDetailView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Recorder;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final UploadManager.UploadCallback callback = new UploadManager.UploadCallback() {
        @Override
        public void onProgress(int requestId, long current, long total) {
            // Only the last progress update, where current equals total, is logged. This keeps the
            // log independent of how many partial updates arrive.
            if (current == total) {
                events.add("progress " + requestId + " " + total);
            }
        }

        @Override
        public void onSuccess(int requestId, String path, String url) {
            events.add("success " + requestId + " " + url);
        }

        @Override
        public void onFailure(int requestId) {
            events.add("failure " + requestId);
        }
    };
    public AliyunOssBean oss;
    public File image;

    @Before
    public void setUp() throws Exception {
        // Clears the cached user so the account loginNewUser creates is the one the presenter
        // uses.
        UserInfo.userInfo = null;
        TestBackend.loginNewUser();
        Recorder view = new Recorder();
        new ScreenshotDetailPresenter(view.as(ScreenshotDetailView.class)).getAliOss();
        oss = (AliyunOssBean) view.await("showAliOssBean");
        image = File.createTempFile("shot", ".jpg");
        // Seven bytes that open with the JPEG start marker FF D8. That size is why the first event
        // expected is "progress 0 7".
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5});
    }

    public UploadManager manager(String secretToken) {
        // Every value except the security token comes from the issued credentials, so a test can
        // swap just the token.
        return UploadManager.create(oss.accesskeyid, oss.accesskeysecret, secretToken, oss.endpoint, oss.bucket, oss.domain, oss.dirname);
    }

    @Test
    public void uploadsOntoTheStandInAndGivesTheObjectsUrl() throws Exception {
        manager(oss.securitytoken).uploadAsync(RuntimeEnvironment.getApplication(), 0, image.getPath(), callback);
        TestBackend.waitFor(() -> events.stream().anyMatch(e -> e.startsWith("success")));
        // The URL is the domain, a slash, then an object key under dirname. The key must hold
        // exactly the image's bytes in the backend's stored objects.
        assertEquals("progress 0 7", events.get(0));
        String url = events.get(events.size() - 1).substring("success 0 ".length());
        assertTrue(url.startsWith(oss.domain + "/" + oss.dirname));
        String key = url.substring(oss.domain.length() + 1);
        assertArrayEquals(Files.readAllBytes(image.toPath()), TestBackend.server.objects.get(key));
    }

    @Test
    public void refusedCredentialsReportAFailure() {
        // A token other than the one issued is refused. Request 1 must end in onFailure and never
        // in onSuccess.
        manager("not-the-issued-token").uploadAsync(RuntimeEnvironment.getApplication(), 1, image.getPath(), callback);
        TestBackend.waitFor(() -> events.contains("failure 1"));
        assertTrue(events.stream().noneMatch(e -> e.startsWith("success")));
    }
}
