// Replacement of the SignalView widget (not served by Maven Central): draws four signal bars, as
// many filled as the level (0 to 4), in green when connected and grey otherwise.
package com.duangs.signalv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SignalView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int signalLevel;
    private boolean connected = true;

    public SignalView(Context context) {
        super(context);
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignalLevel(int level) {
        signalLevel = Math.max(0, Math.min(BARS, level));
        invalidate();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            boolean filled = i < signalLevel;
            paint.setColor(!filled ? Color.parseColor("#E0E0E0") : connected ? Color.parseColor("#2E7D32") : Color.parseColor("#757575"));
            float top = getHeight() * (BARS - 1 - i) / (float) BARS;
            canvas.drawRect(i * slot + slot * 0.15f, top, (i + 1) * slot - slot * 0.15f, getHeight(), paint);
        }
    }
}
