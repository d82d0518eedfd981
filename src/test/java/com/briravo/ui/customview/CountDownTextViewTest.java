/*
 * Robolectric tests for CountDownTextView.startCountDown. The first tick reports the start value
 * and disables the view. Ticks then fall in whole seconds down to 1, with no tick for 0. onFinish
 * then runs and re-enables the view. Starting again cancels the running timer, so the first
 * listener's onFinish never runs.
 */
package com.briravo.ui.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ProgressListener;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {

    @Test
    public void ticksWholeSecondsThenFinishesAndReEnables() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        List<Integer> ticks = new ArrayList<>();
        // Single-element arrays let the anonymous listener change state the test reads.
        boolean[] finished = {false};
        view.startCountDown(3, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                ticks.add(progress);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(3), ticks.get(0));
        assertFalse(view.isEnabled());

        // Four seconds outlast the three-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(finished[0]);
        assertTrue(view.isEnabled());
        assertTrue(ticks.contains(1));
        assertFalse(ticks.contains(0));
    }

    @Test
    public void restartCancelsTheRunningTimer() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        int[] firstFinished = {0};
        view.startCountDown(2, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
                firstFinished[0]++;
            }
        });
        List<Integer> ticks = new ArrayList<>();
        view.startCountDown(10, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                ticks.add(progress);
            }

            @Override
            public void onFinish() {
            }
        });
        // Three seconds have passed the first two-second run, yet its onFinish never ran. The
        // ten-second run can have ticked at most from 10 down to about 7, so its last tick is at
        // least 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, firstFinished[0]);
        assertTrue(ticks.get(ticks.size() - 1) >= 6);
    }
}
