// Stand-in for SpinKit's Circle style (SpinKit is not served by Maven Central): twelve dots on a ring
// that grow and fade in turn, clockwise.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    public Circle() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, float fraction) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float dot = size / 14f;
        float ring = size / 2f - dot;
        for (int i = 0; i < 12; i++) {
            float t = (fraction - i / 12f + 1f) % 1f;
            float scale = t < 0.4f ? t / 0.4f : t < 0.8f ? (0.8f - t) / 0.4f : 0f;
            double angle = Math.toRadians(i * 30 - 90);
            float x = b.exactCenterX() + ring * (float) Math.cos(angle);
            float y = b.exactCenterY() + ring * (float) Math.sin(angle);
            canvas.drawCircle(x, y, dot * scale, paint);
        }
    }
}
