package app.fling;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

/**
 * Extends ValueAnimator to animate a value like a decelerating scroll fling.
 * The final value is held between a minimum and a maximum; if the fling would
 * leave this range it either stops at the bound or, with the spline enabled,
 * runs past it and swings back onto the bound.
 */
public class FlingAnimator extends ValueAnimator {
    /**
     * The exponents in the methods below are hard-coded from this value and must change with it.
     */
    public final float DECEL_RATE = 2.3582017F;
    public final float INFLEXION = 0.35F;
    public final float mScaleFactor;
    public final boolean mSplineEnabled;
    public final FlingEvaluator mEvaluator;
    public float mFriction;
    public long mSplineDuration;
    public long mDecelDuration;
    public float mDecelDelta;
    public float mSplineOffset;
    public boolean mInSpline;
    public float mStartValue;
    public float mEndValue;
    public float mScale;
    public long mDuration;
    public float mDelta;
    public float mFrictionScale = 1f;
    public final float mPhysicalCoeff;

    /**
     * constructor to initialize the class with screen (and a few other)
     * parameters.
     *
     * @param context
     *            the context used to read the display density
     * @param scaleFactor
     *            scale of the deceleration used when the fling is stopped at
     *            a bound
     * @param splineEnabled
     *            boolean whether the fling should run past the bound and swing
     *            back onto it
     */
    public FlingAnimator(Context context, float scaleFactor,
            boolean splineEnabled) {
        mScaleFactor = scaleFactor;
        mSplineEnabled = splineEnabled;
        mEvaluator = new FlingEvaluator();
        // density * gravity * (inches per meter * 160 dpi * 0.84)
        mPhysicalCoeff = context.getResources().getDisplayMetrics().density
                * 9.80665F * 5291.328F;
        // Fractions must grow in proportion to elapsed time, because the evaluator splits the
        // duration into time-based phases.
        setInterpolator(new LinearInterpolator());
    }

    /**
     * constructor to initialize the class with screen (and a few other)
     * parameters.
     *
     * @param context
     *            the context used to read the display density.
     * @param splineEnabled
     *            boolean whether the fling should run past the bound and swing
     *            back onto it.
     */
    public FlingAnimator(Context context, boolean splineEnabled) {
        // The scale factor defaults to 10.
        this(context, 10, splineEnabled);
    }

    /**
     * calculates the distance a fling covers in the given time.
     *
     * @param time
     *            the time in milliseconds
     * @param scale
     *            the scale of the deceleration
     * @return the covered distance, 0 if the time is not positive
     */
    public float splinePosition(long time, float scale) {
        // The time is given in milliseconds and turned into seconds. A non-positive time gives 0,
        // so a finished fling lands exactly on its target.
        return time > 0 ? (float) (Math.pow(time / 1000.0F, DECEL_RATE)
                * mFriction * scale * mPhysicalCoeff) : 0f;
    }

    /**
     * calculates the total distance of a fling with a given velocity.
     *
     * @param velocity
     *            the initial velocity
     * @return the distance between startValue and position where the fling has
     *         stopped.
     */
    public float flingDistance(float velocity) {
        return flingDistanceScaled(velocity, 1);
    }

    /**
     * calculates the total distance of a scaled fling with a given velocity.
     *
     * @param velocity
     *            the original velocity
     * @param scale
     *            the scale of the fling
     * @return the distance between startValue and position where the fling has
     *         stopped if the fling would have been scaled accordingly.
     */
    public float flingDistanceScaled(float velocity, float scale) {
        // exponent: DECEL_RATE / (DECEL_RATE - 1)
        return velocity != 0 ? (float) (Math.pow(
                Math.abs(velocity / 4.0F) * INFLEXION
                        / (mFriction * scale * mPhysicalCoeff),
                1.7362676463664735)
                * mFriction * scale * mPhysicalCoeff
                * Math.signum(velocity)) : 0f;
    }

    /**
     * calculates the duration of a fling that covers the given distance.
     *
     * @param distance
     *            the distance the fling covers
     * @return the duration of the fling in milliseconds.
     */
    public long flingDuration(float distance) {
        return flingDurationScaled(distance, 1);
    }

    /**
     * calculates the duration of a fling with a given scale parameter that
     * covers the given distance.
     *
     * @param distance
     *            the distance the fling covers.
     * @param scale
     *            the scale parameter.
     * @return the duration of the fling in milliseconds.
     */
    public long flingDurationScaled(float distance, float scale) {
        // exponent: 1 / DECEL_RATE
        return distance != 0 ? (long) (Math.pow(Math.abs(distance)
                / (mFriction * scale * mPhysicalCoeff), 0.4240519404411316) * 1000.0) : 0;
    }

    /**
     * calculates the duration of a fling with a given initial velocity.
     *
     * @param velocity
     *            the initial velocity of the fling.
     * @param scale
     *            the scale parameter.
     * @return the duration of the fling in milliseconds.
     */
    public long durationForVelocity(float velocity, float scale) {
        // exponent: 1 / (DECEL_RATE - 1)
        return velocity != 0 ? (long) (Math.pow(Math.abs(velocity / 4.0F)
                * INFLEXION / (mFriction * scale * mPhysicalCoeff),
                0.7362676463664736) * 1000.0) : 0;
    }

    /**
     * computes the initial velocity a fling needs to cover the given
     * distance.
     *
     * @param distance
     *            the distance to cover.
     * @return the initial velocity of the fling.
     */
    public float splineVelocity(float distance) {
        return splineVelocityScaled(distance, 1);
    }

    /**
     * computes the initial velocity a fling with a given scale needs to cover
     * the given distance.
     *
     * @param distance
     *            the distance to cover.
     * @param scale
     *            the scale parameter.
     * @return the initial velocity of the fling.
     */
    public float splineVelocityScaled(float distance, float scale) {
        // exponent: (DECEL_RATE - 1) / DECEL_RATE
        return distance != 0 ? (float) (Math.pow(Math.abs(distance)
                / (mFriction * scale * mPhysicalCoeff), 0.5759480700413456)
                * mFriction * scale * mPhysicalCoeff
                / INFLEXION
                * 4.0
                * Math.signum(distance)) : 0f;
    }

    /**
     * sets the fields of a fling to their start values and reads the current
     * scroll friction.
     */
    public final void reset() {
        mInSpline = false;
        mScale = 1f;
        mSplineDuration = 0;
        mSplineOffset = 0f;
        mDecelDuration = 0;
        mDecelDelta = 0f;

        mFriction = ViewConfiguration.getScrollFriction() * mFrictionScale;
    }

    /**
     * scale the friction of the fling.
     *
     * @param frictionScale
     *            values > 1 will create more friction, values <= 0 are
     *            ignored
     */
    public void setFrictionScale(float frictionScale) {
        if (frictionScale > 0) {
            // Non-positive scales are ignored, which keeps mFriction, a divisor in the duration
            // and distance methods, above zero.
            mFrictionScale = frictionScale;
        }
    }

    public final void startAnimation() {
        // The values must be set before the evaluator, since ValueAnimator hands the evaluator
        // only to values that already exist.
        setFloatValues(mStartValue, mEndValue);
        setEvaluator(mEvaluator);
        setDuration(mDuration);
        start();
    }

    public void fling(float initialValue, float minFinalValue,
            float maxFinalValue, float velocity) {
        // Equal bounds are rejected as well.
        if (minFinalValue >= maxFinalValue) {
            throw new ArithmeticException(
                    "maxFinalValue must be larger than minFinalValue!");
        }
        // reset() must run before flingDistance, which reads mFriction, so a new friction scale
        // takes effect only on the next fling.
        reset();
        mStartValue = initialValue;
        float distance = flingDistance(velocity);

        float finalValue = initialValue + distance;
        if (finalValue < minFinalValue || finalValue > maxFinalValue) {
            mEndValue = finalValue < minFinalValue ? minFinalValue
                    : maxFinalValue;

            // Start and end both lie beyond the same bound

            if ((initialValue < minFinalValue && finalValue < minFinalValue)
                    || (initialValue > maxFinalValue && finalValue > maxFinalValue)) {
                // Fling straight onto the bound with the scaled deceleration
                mScale = mScaleFactor;
                // The evaluator reads mDelta and mScale, so this fling follows the scaled
                // deceleration curve.
                mDelta = mEndValue - initialValue;
                mDuration = flingDurationScaled(mDelta, mScale);
            } else {

                // This is set in both modes; without the spline it tells the evaluator to stop at
                // the bound.
                mInSpline = true;
                if (mSplineEnabled) {
                    // The unbounded fling runs until it reaches the bound
                    mDecelDelta = distance;
                    // The full unbounded distance serves as the delta of the first phase.
                    mDecelDuration = flingDuration(distance);
                    final float overDistance = finalValue - mEndValue;
                    // The part beyond the bound is run as a scaled fling out
                    // and back, each half taking half of the spline duration
                    float splineVel = splineVelocity(overDistance);
                    mScale = mScaleFactor;
                    mSplineDuration = durationForVelocity(splineVel, mScale);
                    // The peak overshoot is the distance of half the spline duration at mScale,
                    // not overDistance itself. The long division drops half a millisecond on odd
                    // durations.
                    mSplineOffset = splinePosition(mSplineDuration / 2, mScale)
                            * Math.signum(splineVel);

                    // Time until the bound is reached plus the spline duration.
                    mDuration = mDecelDuration - flingDuration(overDistance)
                            + mSplineDuration;
                } else {
                    // Run the unbounded fling; the evaluator stops it at the bound.
                    mDelta = distance;
                    mDuration = flingDuration(mDelta);
                }
            }
        } else {
            // Inside the range the fling does not stop at finalValue but snaps to the nearer
            // bound, and ties go to the max. Example: with bounds 0 and 100 and finalValue 40, 80
            // < 100, so it ends at 0.
            mEndValue = (finalValue * 2 < minFinalValue + maxFinalValue) ? minFinalValue
                    : maxFinalValue;
            mDelta = mEndValue - initialValue;
            mDuration = flingDuration(mDelta);
        }

        startAnimation();
    }

    /**
     * This reads the enclosing animator's fields, not only its arguments, so fling() must set them
     * all before starting.
     */
    public class FlingEvaluator implements TypeEvaluator<Float> {

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            if (!mSplineEnabled) {
                float value = decelPosition(fraction, getDuration(), mDelta, mScale);
                // Stop at the bound once the fling has passed it
                if (mInSpline
                        && (value - endValue + startValue) * mDelta > 0) {
                    // end() jumps to the final fraction and evaluates again; at fraction 1 this
                    // check fails, so end() is not called a second time.
                    if (fraction > 0 && fraction < 1) {
                        end();
                    }
                    return endValue;
                }
                return startValue + value;
            } else if (mInSpline) {
                // r is the share of the total duration given to the out-and-back phase.
                float r = mSplineDuration * 1f / getDuration();
                // At fraction 1 - r the elapsed time equals mDecelDuration minus the overshoot
                // time, where the unbounded curve sits on endValue.
                if (fraction <= 1 - r) {
                    // Unbounded fling until the bound is reached
                    float value = decelPosition(fraction * getDuration()
                            / mDecelDuration, mDecelDuration, mDecelDelta, 1);
                    return startValue + value;
                }
                // Both halves use one curve. The first runs it forward to mSplineOffset at
                // fraction 1 - r/2, and the second runs it mirrored in time back to 0, so the
                // value leaves endValue and returns to it with matching speed.
                if (fraction <= 1 - r / 2) {
                    // Moving away from the bound
                    float value = decelPosition((fraction + r - 1) * 2 / r,
                            mSplineDuration / 2, mSplineOffset, mScale);
                    return endValue + value;
                }
                // Moving back onto the bound
                float value = decelPosition((1 - fraction) * 2 / r,
                        mSplineDuration / 2, mSplineOffset, mScale);
                return endValue + value;
            } else {
                float value = decelPosition(fraction, getDuration(), mDelta, mScale);
                return startValue + value;
            }

        }

        /**
         * Runs the power curve backwards from its end: the result is delta minus the distance
         * still left in the remaining time. Fraction 1 gives exactly delta, and fraction 0 gives
         * about 0 when decelDuration came from the matching duration method with the same delta
         * and scale. Truncating to whole milliseconds leaves a small offset.
         */
        public final float decelPosition(float fraction, long decelDuration,
                float delta, float scale) {
            return delta
                    - splinePosition((long) ((1f - fraction) * decelDuration),
                            scale)
                    * Math.signum(delta);
        }
    }
}
