// Stand-in for SpinKit's Wave style (SpinKit is not served by Maven Central): five bars whose heights
// rise and fall in a travelling wave.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {
    public Wave() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, float fraction) {
        Rect b = getBounds();
        float step = b.width() / 5f;
        float barWidth = step * 0.6f;
        for (int i = 0; i < 5; i++) {
            float t = (fraction - i * 0.1f + 1f) % 1f;
            float scale = t < 0.4f ? 0.4f + 0.6f * (float) Math.sin(Math.PI * t / 0.4f) : 0.4f;
            float half = b.height() * scale / 2f;
            float left = b.left + i * step + (step - barWidth) / 2f;
            canvas.drawRect(left, b.exactCenterY() - half, left + barWidth, b.exactCenterY() + half, paint);
        }
    }
}
