/*
 * Robolectric tests of DownloadManager against the test backend, which serves a sample APK. Each
 * test downloads through a DownloadObserver bound to a TextView whose setText override logs every
 * label. A listener flags the end on either complete or error. The tests cover a full download
 * with progress, MD5 check and install prompt, a download that fails at once, resuming from a
 * partial file, and dropping a partial file whose content is wrong.
 */
package app.network.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppSettings;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    public Application app;
    public TextView button;
    public List<String> texts = new ArrayList<>();
    public byte[] apk;
    public String url;
    /** How long the main thread waits before it takes the download's answers. */
    public long hold;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Logs each label the observer sets, so a test can check the progress text it passed
        // through as well as the final one.
        button = new TextView(app) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                super.setText(text, type);
                if (texts != null) {
                    texts.add(String.valueOf(text));
                }
            }
        };
        apk = Files.readAllBytes(new File("stubs/server/files/puzzle.apk").toPath());
        url = TestBackend.server().url() + "files/puzzle.apk";
        // Removes any file an earlier test left behind, so only the tests that write a partial
        // file start from one.
        new File(DownloadManager.getDownloadDir(), "puzzle.apk").delete();
        TestBackend.forgetFileProviderRoots();
    }

    /**
     * Starts the download, pauses the test thread for hold milliseconds, then waits until the
     * listener reports completion or error. It returns the path where the file is saved, which may
     * not exist. hold is 0 except in the failure test, where it is 500.
     */
    public File download() {
        boolean[] ended = {false};
        DownloadManager.getInstance().download(url, new DownloadObserver().setTextView(button).setListener(new DownloadListener2() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String fileName) {
                ended[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
                ended[0] = true;
            }

            @Override
            public void onInfoUpdate(DownloadInfo info) {
            }
        }));
        try {
            Thread.sleep(hold);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        TestBackend.waitFor(() -> ended[0]);
        return new File(DownloadManager.getDownloadDir(), "puzzle.apk");
    }

    @Test
    public void downloadsWithProgressChecksTheMd5AndPromptsTheInstall() throws Exception {
        File file = download();
        // The saved bytes must equal the served APK. The label must have passed through 下载中100%
        // and ended on the app title. An ACTION_VIEW intent with the APK MIME type must have been
        // started to install the file.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        assertTrue(texts.contains("下载中100%"));
        assertEquals(AppSettings.appTitle, button.getText().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aDownloadThatFailsBeforeItsFirstProgressEndsAndCanStartAgain() {
        // This url makes the download fail. Afterwards the manager must hold no task for the url,
        // and the button must be enabled again so the user can retry.
        url = TestBackend.server().url() + "files/none.apk";
        hold = 500;
        download();
        assertFalse(DownloadManager.getInstance().hasTask(url));
        assertTrue(button.isEnabled());
    }

    @Test
    public void aBrokenDownloadResumesFromWhereItStopped() throws Exception {
        // Writes the first half of the APK, as if an earlier download had broken off.
        try (FileOutputStream out = new FileOutputStream(new File(DownloadManager.getDownloadDir(), "puzzle.apk"))) {
            out.write(apk, 0, apk.length / 2);
        }
        int before = TestBackend.server.calls.size();
        File file = download();
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        // No 10% label may appear, because the progress starts from the half already on disk.
        assertFalse(texts.contains("下载中10%"));
        assertEquals(AppSettings.appTitle, button.getText().toString());
        // The backend's call log must gain no entry during the resumed download.
        assertEquals(before, TestBackend.server.calls.size());
    }

    @Test
    public void aFileThatFailsTheMd5CheckIsDroppedForARedownload() throws Exception {
        // Flips one bit of the first byte, so the file can't pass the MD5 check once completed.
        // The expected result is the 重新下载 label, no file, and no install intent.
        byte[] wrong = apk.clone();
        wrong[0] ^= 1;
        try (FileOutputStream out = new FileOutputStream(new File(DownloadManager.getDownloadDir(), "puzzle.apk"))) {
            out.write(wrong, 0, apk.length / 2);
        }
        File file = download();
        assertEquals("重新下载", button.getText().toString());
        assertFalse(file.exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
