package com.raltafen.dlsecondhospital.publics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring: a grey full circle with an arc over it from the top, clockwise, covering
 * progress / max of the turn in the circle colour. At max (progress above max counts as max) the
 * ring is a filled disc in the circle colour, so the white texts that the caller sets then read on it.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor = 0xFFE5E5E5;
    private int cricleColor = 0xFF27AE60;
    private float roundWidth;
    private int max = 100;
    private int progress = 0;

    public RoundProgressBar(Context context) {
        super(context);
        roundWidth = 10 * getResources().getDisplayMetrics().density;
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundWidth = 10 * getResources().getDisplayMetrics().density;
    }

    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
        }
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    /**
     * Colour of the progress arc.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f - roundWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(cricleColor);
        if (progress >= max) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius + roundWidth / 2f, paint);
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
