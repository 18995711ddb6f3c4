/*
 * Builds the bar entirely in code as a horizontal row, vertically centred, at least 48 dp tall and
 * filled with the theme colour, holding a single back icon added first so it sits at the left
 * edge.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;

/**
 * Common title bar in the theme colour with a back button at its left. The screen hangs its own
 * close action on getBackView().
 */
public class CurrencyTitleBarLayout extends LinearLayout {

    private ImageView ivBack;

    public CurrencyTitleBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public CurrencyTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Sizes are given in dp and converted with the screen density: at density 2, 48 dp becomes
        // 96 px and the 12 dp padding 24 px.
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * density));
        setBackgroundColor(getResources().getColor(R.color.color_main_theme));

        ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.dl_second_icon_back_white);
        int padding = (int) (12 * density);
        ivBack.setPadding(padding, padding, padding, padding);
        // A 48 dp square with 12 dp padding on each side leaves a 24 dp area for the icon inside a
        // 48 dp touch target.
        addView(ivBack, new LayoutParams((int) (48 * density), (int) (48 * density)));
    }

    public View getBackView() {
        return ivBack;
    }
}
