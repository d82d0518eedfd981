/*
 * Pages through PicturesActivity with three image URLs from a BackendServer the test starts
 * itself, and saves the third image to the album. The index text shows the 1-based position over
 * the count, and the loading view is expected to hide once the current image has finished loading,
 * including for the middle URL, none.png, which the test leaves two seconds to settle. The server
 * is stopped in finally so it does not outlive the test.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.csapp.shcar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import support.Screens;
import support.TestBackend;

/**
 * Saving to the album decodes the image through the platform's ImageDecoder, which needs
 * Robolectric's native graphics. The images come from a stand-in server of this test's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesActivityTest {

    @Test
    public void picturesPageThroughWithTheirIndexAndSaveTheCurrentOne() throws Exception {
        BackendServer images = BackendServer.start(new File("stubs/server/tasks.json"));
        try {
            ArrayList<String> urls = new ArrayList<>(List.of(images.url() + "files/sample1.png", images.url() + "files/none.png",
                    images.url() + "files/sample2.png"));
            Intent intent = new Intent().putExtra("list", urls).putExtra("position", 0);
            PicturesActivity pictures = Robolectric.buildActivity(PicturesActivity.class, intent).setup().get();
            TextView index = pictures.findViewById(R.id.tv_index);
            View loading = pictures.findViewById(R.id.loadingView);
            assertEquals("1/3", index.getText().toString());
            assertEquals(View.VISIBLE, loading.getVisibility());
            TestBackend.waitFor(() -> loading.getVisibility() == View.GONE);
            // Two seconds of wall-clock time give the second URL's request time to end before
            // paging to it, so its loading view is already hidden.
            long failed = System.currentTimeMillis() + 2000;
            TestBackend.waitFor(() -> System.currentTimeMillis() > failed);
            pictures.mPager.setCurrentItem(1);
            assertEquals(View.GONE, loading.getVisibility());
            pictures.mPager.setCurrentItem(2);
            // Position 2 out of 3 items shows as 3/3.
            assertEquals("3/3", index.getText().toString());
            TestBackend.waitFor(() -> loading.getVisibility() == View.GONE);
            // Save runs only after the third image's loading view hides, and success is seen
            // through the saved-to-album toast.
            Screens.tap(pictures.findViewById(R.id.tv_save));
            TestBackend.waitFor(() -> "已保存至本地相册".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            images.stop();
        }
    }
}
