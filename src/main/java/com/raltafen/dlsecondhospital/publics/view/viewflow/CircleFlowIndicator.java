/*
 * Draws the page dots for a ViewFlow and moves the active dot with the flow's horizontal scroll.
 * setViewFlow links the two. After that, the flow sends every scroll change through onScrolled,
 * which stores the scroll and the flow's width and redraws. onDraw turns that scroll into a
 * fraction of the dot spacing, so the dot glides between positions instead of jumping.
 */
package com.raltafen.dlsecondhospital.publics.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewFlow, one per page, centred. The dot of the current page is filled in
 * the active colour and follows the flow while it scrolls.
 */
public class CircleFlowIndicator extends View implements ViewFlow.ViewSwitchListener {

    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float circleSeparation;
    private ViewFlow viewFlow;
    private int currentScroll = 0;
    private int flowWidth = 0;

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        // Centre-to-centre spacing is one dot diameter plus a 6 dp gap: at density 2 that is 16 +
        // 12 = 28 px.
        circleSeparation = 2 * radius + 6 * density;
        mPaintInactive.setStyle(Paint.Style.FILL);
        mPaintInactive.setColor(0xFFCCCCCC);
        mPaintActive.setStyle(Paint.Style.FILL);
        mPaintActive.setColor(0xFF1E9BE8);
    }

    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        // The width can still be 0 if the flow has not been laid out yet; onDraw then falls back
        // to the selected position.
        flowWidth = viewFlow.getWidth();
        requestLayout();
        invalidate();
    }

    /**
     * Called by the ViewFlow whenever it scrolls, so the active dot moves with it.
     */
    public void onScrolled(int h, int v, int oldh, int oldv) {
        currentScroll = h;
        flowWidth = viewFlow.getWidth();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        // Only a redraw is needed, because the dot's place comes from the stored scroll, not from
        // position.
        invalidate();
    }

    private int getCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float rowWidth = (count - 1) * circleSeparation;
        // left is the centre of the first dot, which puts the span of centres in the middle of the
        // content area: with 3 dots, spacing 28 and width 200, the centres fall at 72, 100 and
        // 128.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * circleSeparation, cy, radius, mPaintInactive);
        }
        float offset;
        if (flowWidth > 0) {
            // Each full page of scroll moves the dot one spacing: width 1080 and scroll 1620 give
            // 1620 × 28 / 1080 = 42, halfway between the second and third dots.
            offset = currentScroll * circleSeparation / flowWidth;
        } else {
            offset = viewFlow.getSelectedItemPosition() * circleSeparation;
        }
        canvas.drawCircle(left + offset, cy, radius, mPaintActive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // One diameter, one spacing per further dot, and the padding; the extra pixel keeps the
        // int cast from cutting off the fractional edge.
        int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + 2 * radius
                + Math.max(0, count - 1) * circleSeparation + 1);
        int wantHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }
}
