/*
 * Builds a horizontally scrolling strip of eight consecutive days starting today, each showing a
 * weekday, a day of the month and, when schedule data is given, a booking state. initView sizes
 * the items so that about seven fit the screen width. setJSONArrayData must be called before
 * setData for the states to appear, because setData reads arrayData and dates while it inflates
 * the items. Tapping a day goes through onClick to setCurrentItem, which highlights that day,
 * records its index and passes it to the UpdateUi callback given to setData.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfHelpRegistrationDateSelectLayout extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout linearLayout;
    /**
     * Day-number TextViews in display order, filled by setData, so setCurrentItem and onClick need
     * setData to have run first.
     */
    private TextView[] selectViews = null;
    private int itemWidth;
    private int maxWidth;
    private int index = -1; //当前选中的位置
    private UpdateUi updateUi;

    private JSONArray arrayData;
    /**
     * Date strings matched by position against each JSON object's "date" field, so dates[i] must
     * describe the i-th day of the strip.
     */
    private String[] dates;

    public SelfHelpRegistrationDateSelectLayout(Context context) {
        super(context);
        initView(context);
    }

    public SelfHelpRegistrationDateSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelfHelpRegistrationDateSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Only stores references; setData builds the items, so calling this afterwards doesn't change
     * items already added.
     */
    public void setJSONArrayData(JSONArray arrayData, String[] dates) {
        this.arrayData = arrayData;
        this.dates = dates;
    }

    @SuppressLint("NewApi")
    private void initView(Context context) {
        if (Build.VERSION.SDK_INT >= 9)
            setOverScrollMode(OVER_SCROLL_NEVER);
        initWidthAndHeight(context);
        linearLayout = new LinearLayout(context);
        int dpSize = Utils.dpToPx(context, 10);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Worked example: a 1080 px wide screen and a 30 px dpSize give (1080 - 60) / 7 = 145 px
        // per item, so the eight items span 1160 px and the last one has to be scrolled into view.
        itemWidth = (maxWidth - dpSize * 2) / 7;
        addView(linearLayout);
    }

    @SuppressLint("InflateParams")
    public void setData(Context context, int index, UpdateUi updateUi) {
        this.updateUi = updateUi;
        Calendar calendar = Calendar.getInstance();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Eight slots cover today plus the next seven days.
        selectViews = new TextView[8];
        for (int i = 0; i < 8; i++) {
            View itemLayout = inflater.inflate(R.layout.dl_second_self_help_registration_date_select_item_layout, null);
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            // Inflating with a null parent leaves the root without layout params, so the else
            // branch normally applies and creates LinearLayout params with the computed width.
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
            } else {
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
            }
            // The first item keeps today and each later pass adds one day; Calendar is lenient by
            // default, so day 31 plus one rolls into the next month, e.g. 31 January becomes 1
            // February.
            if (i != 0)
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            TextView weekTV = (TextView) itemLayout.findViewById(R.id.date_select_item_week);
            TextView dayTV = (TextView) itemLayout.findViewById(R.id.date_select_item_day);
            TextView stateTV = (TextView) itemLayout.findViewById(R.id.date_select_item_state);
            selectViews[i] = dayTV;
            dayTV.setTag(i);
            dayTV.setOnClickListener(this);

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives the
            // 0-based index getWeekName expects, with 0 meaning Sunday.
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // Without schedule data the weekday gets a "周" prefix and the state text is left as
            // the layout defines it; with data the bare weekday is shown and a state is always set
            // and made visible.
            if (arrayData == null) {
                weekTV.setText("周" + getWeekName(weekDay));
            } else {
                weekTV.setText(getWeekName(weekDay));
                boolean isStop = true;
                if (arrayData.length() > 0) {
                    // dates is read only when arrayData is non-empty, and then at indices 0 to 7,
                    // so it needs eight entries in that case.
                    String tempDate = dates[i];
                    for (int j = 0; j < arrayData.length(); j++) {
                        JSONObject dto = arrayData.optJSONObject(j);
                        // The first object whose "date" equals this day decides the state: a
                        // remainCount that Utils.strNullMeans accepts shows as stopped, "0" as
                        // fully booked, and any other value is shown as the remaining count.
                        if (tempDate.equals(dto.optString("date"))) {
                            String remainCount = dto.optString("remainCount");
                            if (Utils.strNullMeans(remainCount)) {
                                stateTV.setTextColor(getContext().getResources().getColor(R.color.color_999));
                                stateTV.setText("停诊");
                            } else if ("0".equals(remainCount)) {
                                stateTV.setTextColor(getContext().getResources().getColor(R.color.red));
                                stateTV.setText("约满");
                            } else {
                                stateTV.setTextColor(getContext().getResources().getColor(R.color.color_main_theme));
                                stateTV.setText(String.format("剩号\n%s", remainCount));
                            }
                            isStop = false;
                            break;
                        }
                    }
                }
                // Days with no matching object, and every day when the array is empty, show the
                // stopped state.
                if (isStop) {
                    stateTV.setTextColor(getContext().getResources().getColor(R.color.color_999));
                    stateTV.setText("停诊");
                }
                stateTV.setVisibility(View.VISIBLE);
            }
            dayTV.setText(String.valueOf(calendar.get(Calendar.DATE)));
            linearLayout.addView(itemLayout, i);
        }
        // Selection runs after all eight items exist, since setCurrentItem reads every slot of
        // selectViews.
        setCurrentItem(index);
    }

    /**
     * Maps 0 to 6 to the Chinese day names starting at Sunday; any other value falls back to
     * Sunday's name.
     */
    public String getWeekName(int weekDay) {
        String weekName;
        switch (weekDay) {
            case 0:
                weekName = "日";
                break;
            case 1:
                weekName = "一";
                break;
            case 2:
                weekName = "二";
                break;
            case 3:
                weekName = "三";
                break;
            case 4:
                weekName = "四";
                break;
            case 5:
                weekName = "五";
                break;
            case 6:
                weekName = "六";
                break;
            default:
                weekName = "日";
        }
        return weekName;
    }

    private void initWidthAndHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wManager.getDefaultDisplay().getMetrics(dm);
        maxWidth = dm.widthPixels;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the item index set in setData, so a tap on the third day selects index 2.
        int tag = Integer.parseInt(v.getTag().toString());
        setCurrentItem(tag);
    }

    /**
     * 设置选择项
     *
     * @param index 设置选择项位置
     */
    public void setCurrentItem(int index) {
        // An index of -1 leaves the highlight untouched but stores and reports 0 as the selected
        // index.
        if (index != -1) {
            for (int i = 0; i < selectViews.length; i++) {
                if (index == i) {
                    selectViews[i].setTextColor(getResources().getColor(R.color.white));
                    selectViews[i].setBackgroundResource(R.drawable.shape_self_help_registration_select_date_backgroud);
                } else {
                    selectViews[i].setTextColor(getResources().getColor(R.color.color_696));
                    selectViews[i].setBackgroundDrawable(null);
                }
            }
        } else {
            index = 0;//默认选中第一个
        }
        this.index = index;
        // The callback is null until setData supplies one, so selections made before that are only
        // recorded.
        if (updateUi != null) {
            updateUi.updateUI(index);
        }
    }

    /**
     * 获取选中的日期位置
     */
    public int getCurrentItemIndex() {
        return index;
    }
}
