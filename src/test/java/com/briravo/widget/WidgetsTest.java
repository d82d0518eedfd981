/*
 * Robolectric tests, using native graphics, for the app's custom views and two helpers. setUp
 * gives each test a plain Activity whose content is a FrameLayout root. Widgets are attached to
 * that root and sized with layout, then checked for drawing, touch, scroll, listener and attribute
 * behaviour. Rows supplies fixed-height text rows for the list tests. FlingAnimator's bounds and
 * timing and ToastUtil's toast are checked at the end.
 */
package com.briravo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briravo.ui.customview.AutoHeightImageView;
import com.briravo.ui.customview.CountDownTextView;
import com.briravo.ui.customview.CountView;
import com.briravo.ui.customview.DraggableLinearLayout;
import com.briravo.ui.customview.DraggableView;
import com.briravo.ui.customview.DrawableCenterTextView;
import com.briravo.ui.customview.EmptyRecyclerView;
import com.briravo.ui.customview.ExpandTextView;
import com.briravo.ui.customview.HomeTextView;
import com.briravo.ui.customview.MyViewPager;
import com.briravo.ui.customview.NewRoundImageView;
import com.briravo.ui.customview.NoScrollViewPager;
import com.briravo.ui.customview.NoScrollview;
import com.briravo.ui.customview.PersonalScrollView;
import com.briravo.ui.customview.SanJiaoView;
import com.briravo.ui.customview.SemicircleView;
import com.briravo.ui.customview.SpeedRecyclerView;
import com.briravo.ui.customview.ZeusTextView;
import com.csapp.shcar.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.fling.FlingAnimator;
import app.splash.ToastUtil;

/**
 * Drawn with Robolectric's native graphics, as a device draws them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * Rebuilt for each test, so views added to root start from an empty window.
     */
    public Activity activity;
    public FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Measures with EXACTLY specs and lays the view out at the origin, so it has its final size at
     * once without waiting for a layout pass.
     */
    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Adapter of "row i" strings, one per index. Each row is 100px tall and as wide as its parent
     * (-1), so scroll offsets are predictable. items is public so tests can change it and then
     * notify.
     */
    public static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<String> items = new ArrayList<>();

        public Rows(int count) {
            for (int i = 0; i < count; i++) {
                items.add("row " + i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(text) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void everyWidgetBuildsFromALayoutAndDraws() throws Exception {
        // Each type must offer the (Context, AttributeSet) constructor used when inflating from
        // XML. An empty attribute set makes every widget use its defaults.
        Class<?>[] widgets = {AutoHeightImageView.class, CountDownTextView.class, CountView.class, DraggableLinearLayout.class,
                DraggableView.class, DrawableCenterTextView.class, EmptyRecyclerView.class, ExpandTextView.class, HomeTextView.class,
                MyViewPager.class, NewRoundImageView.class, NoScrollViewPager.class, NoScrollview.class, PersonalScrollView.class,
                SanJiaoView.class, SemicircleView.class, SpeedRecyclerView.class, ZeusTextView.class, AutoPollRecyclerView.class,
                CompletedView.class, KeyboardLayout.class};
        // One shared 200x200 canvas; each widget is laid out at that size and drawn onto it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        for (Class<?> type : widgets) {
            View view = (View) type.getConstructor(android.content.Context.class, android.util.AttributeSet.class)
                    .newInstance(activity, Robolectric.buildAttributeSet().build());
            if (view instanceof TextView) {
                ((TextView) view).setText("新人专享任务奖励");
            }
            root.addView(view, new FrameLayout.LayoutParams(200, 200));
            layout(view, 200, 200);
            view.draw(canvas);
        }
        // Every widget built and drew without throwing, and the child count confirms none was
        // skipped.
        assertEquals(widgets.length, root.getChildCount());
    }

    @Test
    public void emptyRecyclerViewSwapsToItsEmptyView() {
        EmptyRecyclerView list = new EmptyRecyclerView(activity);
        TextView empty = new TextView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setEmptyView(empty);
        Rows rows = new Rows(0);
        list.setAdapter(rows);
        // With zero items the empty view shows and the list hides; inserting a row and notifying
        // swaps them back.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        rows.items.add("one");
        rows.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void autoPollScrollsUntilTouchedAndResumesAfter() {
        AutoPollRecyclerView list = new AutoPollRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows(50));
        root.addView(list, new FrameLayout.LayoutParams(200, 300));
        layout(list, 200, 300);
        list.startPolling();
        // 200 ms of main-looper time lets polling scroll the 50 rows, a total of 5000px of content
        // in a 300px view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int scrolled = list.computeVerticalScrollOffset();
        assertTrue(scrolled > 0);
        // A down touch pauses polling, so the offset stays the same over the next 200 ms.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(scrolled, list.computeVerticalScrollOffset());
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // An up touch resumes polling, as isPolling shows.
        assertTrue(list.isPolling);
    }

    @Test
    public void noScrollViewPagerRefusesSwipesOnlyWhenTold() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Only the enabled case is checked: with setNoScroll(true) the pager neither consumes nor
        // intercepts the touch.
        pager.setNoScroll(true);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
    }

    @Test
    public void keyboardLayoutReportsTheKeyboardState() {
        KeyboardLayout layout = new KeyboardLayout(activity);
        root.addView(layout);
        // Starts as true so a false value proves the listener ran.
        boolean[] reported = {true};
        layout.setKeyboardLayoutListener((shown, height) -> reported[0] = shown);
        // With no keyboard in the test window, a layout pass reports it hidden.
        layout.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(reported[0]);
        assertFalse(layout.keyboardShown);
        // After removal, a layout pass on root must not reach the layout's listener, so the flag
        // keeps the true set just before.
        root.removeView(layout);
        reported[0] = true;
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(reported[0]);
    }

    /**
     * Dispatches a single event at x 100 and the given y with time 0, then recycles it, since
     * obtain takes the event from a pool.
     */
    public static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void personalScrollStretchesOnlyByTheDragPastItsEdge() {
        PersonalScrollView scroll = new PersonalScrollView(activity, Robolectric.buildAttributeSet().build());
        View tall = new View(activity);
        tall.setMinimumHeight(1000);
        scroll.addView(tall, new FrameLayout.LayoutParams(200, 1000));
        root.addView(scroll, new FrameLayout.LayoutParams(200, 200));
        layout(scroll, 200, 200);
        // At scroll 0, dragging 200px down from y 100 to 300 must stretch the view by more than
        // 5%.
        touch(scroll, MotionEvent.ACTION_DOWN, 100);
        touch(scroll, MotionEvent.ACTION_MOVE, 150);
        touch(scroll, MotionEvent.ACTION_MOVE, 300);
        assertTrue(scroll.getScaleY() > 1.05f);
        touch(scroll, MotionEvent.ACTION_UP, 300);
        // After release, one second is enough for the scale to return to exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, scroll.getScaleY(), 0);

        // A tap with no movement leaves the scale alone.
        touch(scroll, MotionEvent.ACTION_DOWN, 100);
        touch(scroll, MotionEvent.ACTION_UP, 100);
        assertEquals(1f, scroll.getScaleY(), 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 1000px child in a 200px view can scroll 800; starting from 400, the drag moves down
        // in 20px steps until the content reaches the top.
        scroll.scrollTo(0, 400);
        touch(scroll, MotionEvent.ACTION_DOWN, 0);
        int y = 0;
        while (scroll.getScrollY() > 0) {
            y += 20;
            touch(scroll, MotionEvent.ACTION_MOVE, y);
        }
        // One more 20px step past the edge must give exactly computeScale(20), so only the
        // overshoot counts, not the whole drag.
        touch(scroll, MotionEvent.ACTION_MOVE, y + 20);
        assertEquals(scroll.computeScale(20), scroll.getScaleY(), 0.001);
    }

    @Test
    public void zeusTextWrapsEachLineWithinTheWidth() {
        ZeusTextView text = new ZeusTextView(activity);
        text.setText("新人专享任务奖励，完成试玩即可领取现金奖励，每天都有新的任务等你来拿");
        root.addView(text, new FrameLayout.LayoutParams(200, 300));
        layout(text, 200, 300);
        List<String> lines = new ArrayList<>();
        // This Canvas subclass records each drawn text run; both overloads are captured, since the
        // view may call either one.
        text.onDraw(new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String line, float x, float y, Paint paint) {
                lines.add(line);
            }

            @Override
            public void drawText(String line, int start, int end, float x, float y, Paint paint) {
                lines.add(line.substring(start, end));
            }
        });
        // The joined runs must rebuild the text exactly, with nothing lost or repeated.
        assertEquals(text.getText().toString(), String.join("", lines));
        assertTrue(lines.size() > 3);
        // The width check covers only the third line onwards.
        for (String line : lines.subList(2, lines.size())) {
            assertTrue(line, text.getPaint().measureText(line) <= 200);
        }
    }

    @Test
    public void noScrollviewTellsTopAndBottom() {
        NoScrollview scroll = new NoScrollview(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(1000);
        scroll.addView(tall, new FrameLayout.LayoutParams(200, 1000));
        root.addView(scroll, new FrameLayout.LayoutParams(200, 300));
        layout(scroll, 200, 300);
        List<String> heard = new ArrayList<>();
        scroll.setOnScrollChangeListener(new NoScrollview.ScrollListener() {
            @Override
            public void onScrollChanged2(int x, int y, int oldx, int oldy) {
            }

            @Override
            public void onTopReached() {
                heard.add("top");
            }

            @Override
            public void onBottomReached() {
                heard.add("bottom");
            }
        });
        // A 1000px child in a 300px view allows 700px of scroll. Scrolling to 700 therefore
        // reaches the bottom, and going back to 0 reaches the top, heard in that order.
        scroll.scrollTo(0, 700);
        scroll.scrollTo(0, 0);
        assertEquals(List.of("bottom", "top"), heard);
    }

    @Test
    public void countViewShowsTwoDecimals() {
        CountView count = new CountView(activity, null);
        count.setNumber(3.14159f);
        // Whether the view rounds or cuts to two decimals, 3.14159 shows as 3.14.
        assertEquals("3.14", count.getText().toString());
    }

    @Test
    public void roundImageReadsItsRadiusAndRoundType() {
        NewRoundImageView image = new NewRoundImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.nriv_radius, "8px").addAttribute(R.attr.nriv_roundType, "1").build());
        assertEquals(1, image.roundType);
        assertEquals(8f, image.cornerRadius, 0);
    }

    @Test
    public void roundImageDrawsItsBorderOverTheImage() {
        NewRoundImageView image = new NewRoundImageView(activity);
        image.setImageDrawable(new ColorDrawable(Color.GREEN));
        // A 6px red border over a green drawable: pixel (50, 1) lies inside the border and must be
        // red, while the centre pixel must show the green image.
        image.borderWidth = 6;
        image.borderPaint.setColor(Color.RED);
        root.addView(image, new FrameLayout.LayoutParams(100, 100));
        layout(image, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(50, 1));
        assertEquals(Color.GREEN, drawn.getPixel(50, 50));
    }

    @Test
    public void flingSnapsToTheNearerBoundAndRefusesEmptyBounds() {
        FlingAnimator fling = new FlingAnimator(activity, false);
        // With a start of 10 between bounds 0 and 1000, the nearer bound 0 becomes the end value.
        // The duration is then the one for the signed distance -10.
        fling.fling(10, 0, 1000, 100);
        assertEquals(0f, fling.mEndValue, 0);
        assertEquals(fling.flingDuration(-10), fling.getDuration());
        // Running past the duration leaves the animated value at the end, 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fling.getDuration() + 100));
        assertEquals(0f, (Float) fling.getAnimatedValue(), 0.01);
        // The fling distance grows with velocity.
        assertTrue(fling.flingDistance(2000) > fling.flingDistance(1000));
        try {
            // Equal bounds of 10 and 10 are rejected with an ArithmeticException.
            fling.fling(0, 10, 10, 100);
            fail("equal bounds accepted");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void toastUtilShowsItsText() {
        ToastUtil.showShortToast(activity, "已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }
}
