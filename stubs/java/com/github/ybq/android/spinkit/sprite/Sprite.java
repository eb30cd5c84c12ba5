// Stand-in for SpinKit's Sprite (SpinKit is not served by Maven Central): an animated Drawable whose
// subclasses draw one frame for a looping fraction 0..1.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Drives subclasses' drawing: start() lazily builds one endless linear 0-to-1 animator lasting
 * duration milliseconds, each tick stores the fraction and invalidates, and draw(Canvas) passes
 * that fraction to draw(Canvas, float).
 */
public abstract class Sprite extends Drawable implements Animatable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long duration;
    private ValueAnimator animator;
    private float fraction;

    protected Sprite(long duration) {
        this.duration = duration;
        paint.setColor(0xFF90A4AE);
    }

    protected abstract void draw(Canvas canvas, float fraction);

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, fraction);
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                fraction = (Float) a.getAnimatedValue();
                invalidateSelf();
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
