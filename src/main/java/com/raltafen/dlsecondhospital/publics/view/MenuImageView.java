/*
 * Draws a menu item's name as white text, with the text size and the view size set from outside
 * rather than from layout measurement. onMeasure always reports the w and h fields, so callers
 * must call setW and setH, and setTextSize, before layout; otherwise the view measures 0 by 0.
 * setImageView switches between the normal text size and one 10 larger, then redraws. Touches are
 * reported to an optional TouchListener before normal handling.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltafen.dlsecondhospital.R;

/**
 * 菜单项视图，绘制菜单名称文字
 *
 */
public class MenuImageView extends View {
	private int position = 0;
	public int savePosition=0;
	private float mTpDesiredWidth;
	private int civX = 0;
	private int civY = 0;
	private int w = 0;
	private int h = 0;
	private int textX = 0;
	private int textY = 0;
	private int textSize = 0;
	private boolean textShow = true;
 	private int maxCircle = 30 ;
 	private int minCircle = 20 ;
	public MenuImageView(Context context) {
		this(context, null);
	}

	public void setMaxCircle(int size){
		maxCircle = size;
	}
	public void setMinCircle(int size){
		minCircle = size;
	}
	public int getCircleRadius(){
		return maxCircle;
	}
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getCivX() {
		return civX;
	}

	public void setCivX(int civX) {
		this.civX = civX;
	}

	public int getCivY() {
		return civY;
	}

	public void setCivY(int civY) {
		this.civY = civY;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public int getTextX() {
		return textX;
	}

	public void setTextX(int textX) {
		this.textX = textX;
	}

	public int getTextY() {
		return textY;
	}

	public void setTextY(int textY) {
		this.textY = textY;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public String getName() {
		return name;
	}

	/**
	 * Type 0 shows the text at textSize and type 1 at textSize + 10. Any other value keeps the
	 * current mode but still triggers a redraw.
	 */
	public void setImageView(int type) {
		switch (type) {
			case 0:
				this.textShow = true;
				break;
			case 1:
				this.textShow = false;
				break;
		}
		invalidate();
	}
    public void setTextXY(int x,int y){
        textX = x;
        textY = y;
        invalidate();
    }
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private String name;

	public MenuImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.CircleImageView);
			// name is read from index 0 of the CircleImageView styleable, so it is set only when
			// the view is created with XML attributes.
			name = typedArray.getString(0);
			typedArray.recycle();

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both measure specs are ignored: after setW(120) and setH(40), the view is 120 by 40
		// whatever its parent offers.
		setMeasuredDimension(w, h);
	}


	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTpDesiredWidth = Layout.getDesiredWidth("田",textPaint);
        if (textShow) {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            // Text is drawn from x 0, with its baseline 4 pixels above the bottom edge given by h.
            // With h at 40, the baseline sits at y 36.
            canvas.drawText(name, 0, getH() - 4, textPaint);
        }else {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize+10);
            canvas.drawText(name, 0, getH() - 4, textPaint);
        }
	}

	public interface TouchListener {
		public void isTouchListener(boolean isTouch);
	}

	private TouchListener touchListener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called with true for every touch event that reaches this view, whether down, move or up.
		// The super call still decides whether the event is consumed.
		if (touchListener != null) {
			touchListener.isTouchListener(true);
		}
		return super.onTouchEvent(event);
	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}
}
