package com.raltafen.dlsecondhospital.publics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView for a corner ribbon: the background stays as set, the text is drawn turned 45 degrees
 * about the view's centre.
 */
public class RoteTextView extends TextView {

    private static final float DEGREES = 45;

    public RoteTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public RoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
