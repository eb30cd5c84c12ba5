// Stand-in for EqualizerView (not served by Maven Central): three accent bars that move up and down
// while animating and rest short when stopped.
package eu.gsottbauer.equalizerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EqualizerView extends View {
    private static final int[] PULSES = {3, 5, 4};
    private static final float[] PHASES = {0f, 0.3f, 0.6f};
    private static final float REST = 0.2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] heights = {REST, REST, REST};
    private int duration = 3000;
    private ValueAnimator animator;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue accent = new TypedValue();
        paint.setColor(context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : 0xFFFF4081);
    }

    public void setAnimationDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    public void animateBars() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                float t = (Float) a.getAnimatedValue();
                for (int i = 0; i < heights.length; i++) {
                    heights[i] = REST + (1 - REST) * (float) Math.abs(Math.sin(Math.PI * (PULSES[i] * t + PHASES[i])));
                }
                invalidate();
            });
        }
        animator.setDuration(duration);
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopBars() {
        if (animator != null) {
            animator.cancel();
        }
        for (int i = 0; i < heights.length; i++) {
            heights[i] = REST;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) heights.length;
        float barWidth = step * 0.7f;
        for (int i = 0; i < heights.length; i++) {
            float left = i * step + (step - barWidth) / 2f;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + barWidth, getHeight(), paint);
        }
    }
}
