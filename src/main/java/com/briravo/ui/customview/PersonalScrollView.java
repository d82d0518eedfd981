/*
 * ScrollView that stretches vertically when the user drags past its top or bottom edge and springs
 * back on release. onInterceptTouchEvent only looks at gestures made at an edge, or when the
 * content fits so both edges hold, and claims them once the finger moves past the touch slop away
 * from that edge. onTouchEvent then turns the distance from initialY into a scale through
 * computeScale and applies it with the pivot on the edge that was reached; on up or cancel
 * animateScale returns the scale to 1. The two handlers share initialY, activePointerId, dragging,
 * scale, dragDistance and animating.
 */
package com.briravo.ui.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

public class PersonalScrollView extends ScrollView {
    public int touchSlop;                                     // Movement required to start dragging
    public float initialY;                                    // Y value of finger at start of drag
    public boolean dragging;                                  // Whether user is still dragging
    public int activePointerId;                               // ID of active pointer (from initial down)
    /**
     * Current vertical stretch; 1 means unstretched.
     */
    public float scale = 1f;
    /**
     * True while the spring-back animation runs; interception then falls back to ScrollView, and a
     * new ACTION_DOWN clears it.
     */
    public boolean animating;
    /**
     * Signed distance of the last stretch; on release with both edges reached its sign picks the
     * pivot.
     */
    public float dragDistance;

    public PersonalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * bottomScrollHide true keeps the top edge fixed, false keeps the bottom edge fixed.
     */
    private void applyAnimatedScale(boolean bottomScrollHide, ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        if (bottomScrollHide) {
            scaleFromTop(value);
        } else {
            scaleFromBottom(value);
        }
    }

    /**
     * Animates from the current scale back to 1 over 300 ms with a DecelerateInterpolator of
     * factor 2, applying each frame with the same pivot choice.
     */
    public final void animateScale(boolean bottomScrollHide) {
        ValueAnimator anim = ValueAnimator.ofFloat(scale, 1f);
        // The view ends at 1, so a later release without a stretch springs back from 1.
        scale = 1f;
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator(2));
        anim.addUpdateListener(valueAnimator -> applyAnimatedScale(bottomScrollHide, valueAnimator));
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * Normalises the drag by the screen height, capped at 1, and adds (2d - d²) / 5, which rises
     * ever more slowly to at most 0.2 at d = 1. On a 2000 px screen a 500 px drag gives d = 0.25
     * and a scale of 1 + (0.5 - 0.0625) / 5 = 1.0875.
     */
    public final float computeScale(float dragDistance) {
        float normalizedDragDistance = Math.min(1f, dragDistance / getResources().getDisplayMetrics().heightPixels);
        float extraScale = (normalizedDragDistance * 2 - (float) Math.pow(normalizedDragDistance, 2)) / 5f;
        return 1f + extraScale;
    }

    /**
     * Get the Y value of the active pointer, or -1 if it is not in the event
     */
    public final float getActivePointerY(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        return pointerIndex < 0 ? -1 : event.getY(pointerIndex);
    }

    /**
     * @return Whether this view cannot scroll down any further.
     */
    public final boolean isAtBottom() {
        // When the content fits inside the view, neither direction can scroll, so isAtTop and
        // isAtBottom are both true.
        return !ViewCompat.canScrollVertically(this, 1);
    }

    /**
     * @return Whether this view cannot scroll up any further.
     */
    public final boolean isAtTop() {
        return !ViewCompat.canScrollVertically(this, -1);
    }

    /**
     * When the lifted pointer is the active one, the other of the first two pointers takes over:
     * index 1 if index 0 went up, otherwise index 0.
     */
    public final void onPointerUp(MotionEvent event) {
        int actionIndex = MotionEventCompat.getActionIndex(event);
        int pointerId = event.getPointerId(actionIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new active pointer.
            int newPointerIndex = actionIndex == 0 ? 1 : 0;
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    /**
     * Pivot 0 keeps the top edge still so the stretch grows downward.
     */
    public final void scaleFromTop(float scale) {
        setPivotY(0);
        setScaleY(scale);
    }

    /**
     * A pivot at the view height keeps the bottom edge still so the stretch grows upward.
     */
    public final void scaleFromBottom(float scale) {
        setPivotY(getHeight());
        setScaleY(scale);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        // A new touch during the spring-back clears the flag so this gesture can be judged; the
        // running animation is not stopped.
        if (animating && action == MotionEvent.ACTION_DOWN) {
            animating = false;
        }
        // Disabled, animating or scrolled away from both edges: plain ScrollView behaviour.
        if (!isEnabled() || animating || (!isAtTop() && !isAtBottom())) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // initialY recorded here is also the start point that onTouchEvent measures the
                // stretch from.
                activePointerId = ev.getPointerId(0);
                dragging = false;
                float initialY = getActivePointerY(ev);
                if (initialY == -1) {
                    return super.onInterceptTouchEvent(ev);
                }
                this.initialY = initialY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return super.onInterceptTouchEvent(ev);
                }
                float y = getActivePointerY(ev);
                if (y == -1) {
                    return super.onInterceptTouchEvent(ev);
                }
                // Only a drag away from the reached edge counts: downward at the top, upward at
                // the bottom, either way when both hold. At the top with touchSlop 8 and initialY
                // 300, a move to 310 gives yDiff 10 and starts dragging.
                if (isAtTop() && !isAtBottom()) {
                    float yDiff = y - this.initialY;
                    if (yDiff > touchSlop && !dragging) {
                        dragging = true;
                    }
                } else {
                    if (!isAtTop() && isAtBottom()) {
                        float yDiff = this.initialY - y;
                        if (yDiff > touchSlop && !dragging) {
                            dragging = true;
                        }
                    } else {
                        if (isAtTop() && isAtBottom()) {
                            float diff = Math.abs(y - this.initialY);
                            if (diff > touchSlop && !dragging) {
                                dragging = true;
                            }
                        } else {
                            return super.onInterceptTouchEvent(ev);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                dragging = false;
                break;
        }
        // Once dragging is set this returns true, so the rest of the gesture goes to this view's
        // onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                dragging = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger becomes the active pointer, while initialY still holds the start
                // point of the first.
                activePointerId = ev.getPointerId(MotionEventCompat.getActionIndex(ev));
                break;

            case MotionEvent.ACTION_MOVE:
                y = getActivePointerY(ev);
                if (isAtTop() && !isAtBottom()) {
                    dragDistance = y - initialY;
                    // A negative distance means the finger moved back toward the content, so
                    // normal scrolling takes over.
                    if (dragDistance < 0) {
                        return super.onTouchEvent(ev);
                    }
                    scale = computeScale(dragDistance);
                    scaleFromTop(scale);
                } else if (!isAtTop() && isAtBottom()) {
                    dragDistance = initialY - y;
                    if (dragDistance < 0) {
                        return super.onTouchEvent(ev);
                    }
                    scale = computeScale(dragDistance);
                    scaleFromBottom(scale);
                } else if (isAtTop() && isAtBottom()) {
                    dragDistance = y - initialY;
                    // With both edges reached, a downward drag stretches from the top and an
                    // upward one from the bottom, using the absolute distance.
                    if (dragDistance > 0f) {
                        scale = computeScale(dragDistance);
                        scaleFromTop(scale);
                    } else {
                        scale = computeScale(-(dragDistance));
                        scaleFromBottom(scale);
                    }
                } else {
                    // Away from both edges the start point follows the finger, so a scroll that
                    // reaches an edge stretches only by what is dragged past it.
                    initialY = y;
                    return super.onTouchEvent(ev);
                }
                // Returning true here keeps ScrollView from also scrolling on a stretch move.
                return true;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release springs back with the same pivot the stretch used, and the event still
                // reaches ScrollView at the end of the method.
                if (isAtTop() && !isAtBottom()) {
                    animateScale(true);
                } else if (!isAtTop() && isAtBottom()) {
                    animateScale(false);
                } else if (isAtTop() && isAtBottom()) {
                    if (dragDistance > 0f) {
                        animateScale(true);
                    } else {
                        animateScale(false);
                    }
                } else {
                    return super.onTouchEvent(ev);
                }
        }
        return super.onTouchEvent(ev);
    }

}
