/*
 * Robolectric tests of the ad helpers: reward video, full-screen video, and the native popup
 * opened through JsBridge. A main-looper Handler turns every message it gets into a line of text,
 * and each test compares the whole list in order. setUp points MainActivity's static activity and
 * container at fresh ones. play moves the looper clock forward so the timed ad callbacks fire.
 */
package ads.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import com.briravo.ui.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBridgeTest {
    public final List<String> messages = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When the bundle holds anything, the line gets three comma-separated parts. The first
            // is type, or index if there is no type. The second is is_watch, or flag if there is
            // no is_watch. The third is is_download. A key that is missing prints as null, as in
            // "7,false,null".
            String data = msg.getData().isEmpty() ? "" : " " + msg.getData().getString("type", msg.getData().getString("index"))
                    + "," + msg.getData().getString("is_watch", msg.getData().getString("flag"))
                    + "," + msg.getData().getString("is_download");
            // The line is what, then obj if it is set, then the bundle part. For example, what
            // 3003 with obj "7" and an empty bundle gives "3003 7".
            messages.add(msg.what + (msg.obj == null ? "" : " " + msg.obj) + data);
        }
    };
    public Activity activity;

    @Before
    public void setUp() {
        // The helpers read the activity and container from MainActivity's statics, so each test
        // installs its own. loading is static as well and is reset so it does not carry over from
        // an earlier test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        MainActivity.activity = activity;
        MainActivity.container = container;
        FullScreenAdUtils.loading = false;
    }

    public void play() {
        // Runs the main looper's clock five seconds ahead so every scheduled ad callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void rewardVideoClosesWithAudioThenRewardThenReport() {
        RewardVideoManager.setBarClicked(true);
        RewardVideoManager.loadRewardVideo(activity, "946000001", 1, "7", handler);
        play();
        // The expected order is 30031 first, then the reward message, and the 10010 report last.
        assertEquals(List.of("30031", "3003 7", "10010 1,1,2"), messages);
    }

    @Test
    public void rewardVideoWithListenerReportsTheClickFlag() {
        RewardVideoManager.loadRewardVideoWithListener(activity, "946000001", 1, "7", handler);
        play();
        assertEquals(List.of("30031", "30032 7,false,null", "10010 1,1,2"), messages);
    }

    @Test
    public void fullScreenVideoReportsTypeTwoAndRefusesASecondLoadWhileShown() {
        FullScreenAdUtils.initFullScreenAd(activity, "947000001", 1, handler);
        // Idling lets the first load reach its shown state before the second call. That makes the
        // second call the one refused, so only one 10010 report appears.
        shadowOf(Looper.getMainLooper()).idle();
        FullScreenAdUtils.initFullScreenAd(activity, "947000001", 1, handler);
        play();
        assertEquals(List.of("10010 2,3,2"), messages);
        // loading falls back to false once the video ends, which lets a later load start.
        assertFalse(FullScreenAdUtils.loading);
    }

    @Test
    public void nativeAdShowsInAPopupAndHideCpDismissesIt() {
        new JsBridge(activity, handler).showCp("0.1", "0.2", "0.5", "0.3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeAdUtils.getNativePopup().isShowing());
        new JsBridge(activity, handler).hideCp();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NativeAdUtils.getNativePopup().isShowing());
        // hideCp both dismisses the popup and clears the held native ad.
        assertEquals(null, NativeAdUtils.getNativeAd());
    }

    @Test
    public void aDislikeChoiceRemovesTheNativeAd() {
        NativeAdUtils.initAndLoadAd("0", "0", "0.5", "0.3");
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the popup's content view takes the dislike path, which must dismiss the popup.
        NativeAdUtils.getNativePopup().getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NativeAdUtils.getNativePopup().isShowing());
    }
}
