// Stand-in for TickTockView: a countdown view that draws the text its listener gives for the time left.
package com.bcgdv.asia.lib.ticktock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

/**
 * Draws only the centred text, black at 24sp, and reads no XML attributes, unlike the library
 * view, which also draws a progress ring.
 */
public class TickTockView extends View {
    public interface OnTickListener {
        String getText(long timeRemainingInMillis);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTickListener listener;
    private String text = "";
    private long endUptime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds left, so each second is told once and getText(0) comes once, at the end.
            long seconds = Math.max(0, (endUptime - SystemClock.uptimeMillis() + 500) / 1000);
            show(seconds * 1000);
            if (seconds > 0) handler.postAtTime(this, endUptime - (seconds - 1) * 1000);
        }
    };

    public TickTockView(Context context) {
        this(context, null);
    }

    public TickTockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickTockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
    }

    public void start(Calendar start, Calendar end) {
        if (start == null || end == null || start.after(end)) {
            throw new IllegalArgumentException("start must be before end");
        }
        stop();
        endUptime = SystemClock.uptimeMillis() + (end.getTimeInMillis() - System.currentTimeMillis());
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void show(long remaining) {
        if (listener != null) {
            String t = listener.getText(remaining);
            text = t == null ? "" : t;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, paint);
    }
}
