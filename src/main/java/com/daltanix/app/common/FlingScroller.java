/*
 * Computes scroll positions over time for two motions: a timed scroll by a fixed dx/dy, shaped by
 * the supplied interpolator or the viscousFluid curve, and a fling whose duration and distance
 * follow from its start velocity and whose progress is read from a spline table built once in the
 * static block. A caller starts a motion with startScroll or fling, then calls computeScrollOffset
 * repeatedly and reads getCurrY; all of these share the instance fields, and finished marks the
 * end. With flywheel on, a fling started during a running one in the same direction adds the old
 * velocity.
 */
package com.daltanix.app.common;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;
    private static final int NB_SAMPLES = 100;
    private static final float GRAVITY = 386.0878f; // inch/s/s
    /**
     * Evaluates to about 2.73 (ln 0.75 / ln 0.9); fling uses it in the exponents for both duration
     * and distance.
     */
    private static final float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));
    private static float flingSpeedLimit = 800.0f;
    private static float inflexion = 0.4f;
    private static float inflexionComplement = 1.0f - inflexion;
    private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
    private static float startTension;
    private static float splineNorm;
    /**
     * density × 160 gives pixels per inch, which turns the inch-based GRAVITY into pixels per
     * second squared.
     */
    private final float mPhysicalCoeff;
    private boolean finished = true;
    private boolean flywheel;
    private float deceleration;
    private int mode;
    private int startX;
    private int startY;
    private int currX;
    private int currY;
    private int finalX;
    private int finalY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private float currVelocity;
    private long startTime;
    private int duration;
    private float deltaX;
    private float deltaY;
    private float durationReciprocal;
    private Interpolator interpolator;

    // Builds the fling spline table by bisecting each sample point
    static {
        // x_min is not reset between samples: tx rises with x, so each bisection starts from the
        // previous root and only narrows [x_min, 1]. Each entry is the position curve at the x
        // whose time value lies within 1e-5 of i / 100.
        float x_min = 0.0f;
        int i = 0;
        while (i <= NB_SAMPLES) {
            float alpha = (float) i / NB_SAMPLES;
            float x_max = 1.0f;
            while (true) {
                float x2 = x_min + (x_max - x_min) / 2.0f;
                float coef = 3.0f * x2 * (1.0f - x2);
                float tx = coef * ((1.0f - x2) * inflexion + x2 * inflexionComplement) + x2 * x2 * x2;
                if (Math.abs(tx - alpha) < 1E-5) {
                    SPLINE_POSITION[i] = x2 * x2 * x2 + coef;
                    i++;
                    break;
                }
                if (tx > alpha) {
                    x_max = x2;
                } else {
                    x_min = x2;
                }
            }
        }
        // Forces the last entry to exactly 1 so interpolation in the final interval ends on the
        // full distance regardless of bisection error.
        SPLINE_POSITION[NB_SAMPLES] = 1.0f;
        startTension = 8.0f;
        // splineNorm must be 1 while viscousFluid(1) runs so the raw value is measured unscaled;
        // its reciprocal then makes viscousFluid(1) return exactly 1.
        splineNorm = 1.0f;
        splineNorm = 1.0f / viscousFluid(1.0f);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;
        mPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;

        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    /**
     * Input is a 0..1 time fraction, scaled by 8. Below 1 the curve is X − (1 − e^−X); from 1 up
     * it rises from 0.36787945, the value the first branch reaches at X = 1, toward 1. Example:
     * input 1 gives X = 8, about 0.9994 before scaling and 1 after.
     */
    static float viscousFluid(float X) {
        X *= startTension;
        float x_new;
        if (X < 1.0F) {
            x_new = X - (1.0F - (float) Math.exp(-X));

        } else {
            float start = 0.36787945F;
            x_new = (1.0F - (float) Math.exp(1.0F - X)) * (1.0F - start) + start;
        }

        x_new *= splineNorm;
        return x_new;
    }

    private float computeDeceleration(float friction) {
        return GRAVITY * mPhysicalCoeff * friction;
    }

    /**
     * A duration of 0 makes durationReciprocal infinite, but computeScrollOffset then never enters
     * the timed branch and snaps straight to the final position.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = SCROLL_MODE;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Projects the running velocity onto the old start-to-final direction and adds it only
        // when both axis signs match the new velocity.
        if (flywheel && !finished) {
            float oldVel = getCurrVelocity();

            float dx = (float) (finalX - this.startX);
            float dy = (float) (finalY - this.startY);
            float hyp = FloatMath.sqrt(dx * dx + dy * dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) && Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = FLING_MODE;
        finished = false;

        float velocity = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);

        currVelocity = velocity;

        // Example: velocity 2000 gives 0.4 × 2000 / 800 = 1, so l = 0, duration = 1000 ms and
        // totalDistance = 800 px. Zero velocity gives l = −∞, so duration and distance both become
        // 0.
        final double l = Math.log(inflexion * velocity / flingSpeedLimit);

        duration = (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // Guards the division when velocity is 0; 1 has no effect then because totalDistance is 0.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance = (int) (flingSpeedLimit * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        finalX = startX + Math.round(totalDistance * coeffX);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final int getCurrY() {
        return currY;
    }

    /**
     * Falls linearly from the fling's start velocity by deceleration × elapsed ms / 2000, with no
     * floor at zero.
     */
    public float getCurrVelocity() {
        return currVelocity - deceleration * timePassed() / 2000.0f;
    }

    public final int getStartY() {
        return startY;
    }

    public final int getFinalY() {
        return finalY;
    }

    /**
     * Returns true on every call while a motion runs, including the call that sets finished, and
     * false afterwards; callers read getCurrY after a true result.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            float x;
            switch (mode) {
                case SCROLL_MODE:
                    float sc;
                    x = timePassed * durationReciprocal;

                    if (interpolator == null)
                        sc = viscousFluid(x);
                    else
                        sc = interpolator.getInterpolation(x);
                    currX = startX + Math.round(deltaX * sc);
                    currY = startY + Math.round(deltaY * sc);
                    break;

                case FLING_MODE:
                    final float t = (float) timePassed / duration;
                    // t is below 1 here, so index is at most 99 and index + 1 stays inside the
                    // table. Example: t = 0.255 gives index 25 and a value halfway between entries
                    // 25 and 26.
                    final int index = (int) (NB_SAMPLES * t);
                    final float t_inf = (float) index / NB_SAMPLES;
                    final float t_sup = (float) (index + 1) / NB_SAMPLES;
                    final float d_inf = SPLINE_POSITION[index];
                    final float d_sup = SPLINE_POSITION[index + 1];
                    final float distanceCoef = (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf) + d_inf;

                    currX = startX + Math.round(distanceCoef * (finalX - startX));
                    // Pin to minX <= currX <= maxX
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    // Pin to minY <= currY <= maxY
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // Ends the fling early once both clamped coordinates equal their targets, so
                    // it can stop before duration runs out.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }

        return true;
    }

    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
