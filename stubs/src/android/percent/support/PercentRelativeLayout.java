/*
 * Stand-in for android.percent.support.PercentRelativeLayout, the percent RelativeLayout the app
 * imports under a package that no served library has. It hands everything on to the served
 * android.support.percent.PercentRelativeLayout (support percent 28.0.0).
 */
package android.percent.support;

import android.content.Context;
import android.util.AttributeSet;

public class PercentRelativeLayout extends android.support.percent.PercentRelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
