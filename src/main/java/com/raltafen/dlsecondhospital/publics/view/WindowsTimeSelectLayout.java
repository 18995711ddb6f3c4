/*
 * Shows a paged calendar grid inside a LinearLayout for picking a day, a seven-day row or a month,
 * and formats the choice as text. A caller starts it with showDate. That call stores the mode, the
 * external title view and the marker string, fixes the latest selectable date once in nowCalendar,
 * fills listData through initDayDate or initMonthDate, and applies the current selection. Grid
 * taps and the left/right buttons then update the shared calendar, clickIndex and listData, call
 * setSelectTime to write the text into the title view, and refresh the inner adapter, which styles
 * each cell by its entry type. showDate must run before any tap or page, because setSelectTime
 * writes to the title view it supplies and the grid builders read nowCalendar.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.StartEndDateData;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class WindowsTimeSelectLayout extends LinearLayout implements View.OnClickListener {

	private View leftButton;
	private View rightButton;
	private TextView timeTV;
	private TextView titleTV;
	private TextView infoTV;

	private GridView gridview;

	/** 数据刷新变量 */
	private WindowsTimeSelectAdapter adapter;

	/** 用于设置默认时间 */
	private Calendar calendar;

	/** 列表时间展示数据 */
	private ArrayList<StartEndDateData> listData;

	private String[] monthStrs;
	private Calendar nowCalendar;
	/** 上次选中日期所属月份的类型 */
	private int previousStateType;
	// 当前选中月份
	private int selectMonthValue;

	private String dataKey;

	/** 请求类型 */
	private int type = 0;

	/**
	 * Grid position of the selected cell, or -1 for none; in week mode the selected row starts at
	 * clickIndex / 7 * 7.
	 */
	private int clickIndex = -1;

	/**
	 * Besides naming the modes, 0, 1 and 2 are reused as entry types in the day grid:
	 * previous-month, displayed-month and selectable next-month cells. setSelectTime subtracts
	 * these types to shift months.
	 */
	private final int DAY_TYPE = 0;
	private final int WEEK_TYPE = 1;
	private final int MONTH_TYPE = 2;
	private final int MONTH_TYPE_OTHER = 3;

	/**
	 * Last formatted selection: yyyy-MM-dd, a yyyy-MM-dd~yyyy-MM-dd range or yyyy-MM; null until a
	 * selection is applied.
	 */
	private String postsetTime = null;

	/**
	 * Indexed by type in showDate, so type must be 0 to 3.
	 */
	private String[] infos = new String[] { "提示: 按自然日查看", "提示: 按自然周查看", "提示: 按自然月查看",
			"提示: 按自然月查看" };

	@SuppressLint("NewApi")
	public WindowsTimeSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// WEEK_TYPE equals 1, the entry type of displayed-month cells, so the first day pick is
		// measured from the displayed month.
		previousStateType = WEEK_TYPE;
		selectMonthValue = 0;
		init(context);
	}

	public WindowsTimeSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		previousStateType = WEEK_TYPE;
		selectMonthValue = 0;
		init(context);
	}

	public WindowsTimeSelectLayout(Context context) {
		super(context);
		previousStateType = WEEK_TYPE;
		selectMonthValue = 0;
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.dl_second_windows_time_select_layout, this);
		leftButton = findViewById(R.id.time_select_left_button);
		leftButton.setOnClickListener(this);
		rightButton = findViewById(R.id.time_select_right_button);
		rightButton.setOnClickListener(this);
		// The right button stays hidden until a grid shows a month or year that lies before the
		// limit in nowCalendar.
		rightButton.setVisibility(View.INVISIBLE);
		timeTV = (TextView) findViewById(R.id.time_select_tv);

		gridview = (GridView) findViewById(R.id.gridview);
		infoTV = (TextView) findViewById(R.id.time_select_beizhu_info_tv);
		calendar = Calendar.getInstance();
		listData = new ArrayList<StartEndDateData>();
		adapter = new WindowsTimeSelectAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Utils.isNotFastDoubleClick()) {
					// Only types 0, 1, 2 (day cells) and -3 (enabled months) can be chosen; -1 and
					// -4 cells ignore taps.
					if (listData.get(position).getType() >= 0 || listData.get(position).getType() == -3) {
						clickIndex = position;
						WindowsTimeSelectLayout.this.setSelectTime(type, clickIndex);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Zero-pads to two digits: 7 gives "07", 12 gives "12".
	 */
	private String getIntDate(int time) {
		return time >= 10 ? time + "" : "0" + time;
	}

	/**
	 * Turns a grid position into the calendar date and postsetTime text, then shows it in titleTV;
	 * position -1 changes nothing.
	 */
	public void setSelectTime(int type, int position) {
		if (position != -1) {
			int clickday;
			int index;
			int startDay;
			int endDay;
			switch (type) {
			case DAY_TYPE:
				clickday = listData.get(position).getDay();
				index = listData.get(position).getType();
				// previousStateType is the entry type of the month that calendar currently holds,
				// so the difference moves calendar back or forward. Going from 1 to a type-0 cell
				// gives -1, e.g. March to February, without rebuilding the grid.
				if (previousStateType != index) {
					int bb = index - previousStateType;
					calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + bb);
					previousStateType = index;
				}
				// 时间的重置算
				calendar.set(Calendar.DAY_OF_MONTH, clickday);
				postsetTime = String.format("%d-%s-%s", calendar.get(Calendar.YEAR),
						getIntDate(calendar.get(Calendar.MONTH) + 1), getIntDate(calendar.get(Calendar.DAY_OF_MONTH)));
				break;
			case WEEK_TYPE:
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int toMonth = month;
				int toYear = year;

				// Week mode reads clickIndex, not position, and takes the start of its row:
				// clickIndex 10 gives 7, so cells 7 to 13 form the week.
				index = (clickIndex / 7) * 7;
				startDay = listData.get(index).getDay();
				endDay = listData.get(index + 6).getDay();

				// 第一周
				if (index == 0) {
					SpecialCalendar specialCalendar = new SpecialCalendar();
					int number = specialCalendar.getWeekdayOfMonth(year, month);
					// 星期日为0,转化成6
					if (number == 0) {
						number = 6;
					}
					// With the same mapping as in initDayDate, a value above 1 means the first row
					// opens with previous-month cells, so the start date belongs to the previous
					// month.
					if (number > 1) {
						// Steps back a month to read its year and 1-based number, then sets that
						// number as the 0-based month, which returns calendar to where it was.
						// March yields February for the start and leaves calendar in March;
						// January yields December of the year before.
						calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
						year = calendar.get(Calendar.YEAR);
						month = calendar.get(Calendar.MONTH) + 1;
						calendar.set(Calendar.MONTH, month);
					}
				} else if (startDay > endDay) {
					calendar.set(Calendar.MONTH, month);
					toMonth = calendar.get(Calendar.MONTH) + 1;
					toYear = calendar.get(Calendar.YEAR);
					calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
				}
				calendar.set(Calendar.DAY_OF_MONTH, endDay);
				postsetTime = String.format("%d-%s-%s~%d-%s-%s", year, getIntDate(month), getIntDate(startDay), toYear,
						getIntDate(toMonth), getIntDate(endDay));
				break;
			case MONTH_TYPE:
			case MONTH_TYPE_OTHER:
				// Month entries sit at positions 0 to 11 in order, so position is the 0-based
				// month.
				calendar.set(Calendar.MONTH, position);
				postsetTime = String.format("%d-%s", calendar.get(Calendar.YEAR), getIntDate(position + 1));
				break;
			}
			titleTV.setText(postsetTime);
		}
	}

	/**
	 * A null calendar keeps the current one. A non-null one is stored by reference, so later picks
	 * and paging change the caller's object.
	 */
	public void showDate(int type, TextView titleTV, Calendar calendar, String dataKey) {
		this.titleTV = titleTV;
		this.type = type;
		this.dataKey = dataKey;
		if (calendar != null) {
			this.calendar = calendar;
		}
		switch (type) {
		case DAY_TYPE:
		case WEEK_TYPE:
			// 只初始化最今天最早的时间
			if (nowCalendar == null) {
				nowCalendar = Calendar.getInstance();
				int number = (type == DAY_TYPE) ? 0 : (nowCalendar.get(Calendar.DAY_OF_WEEK) - 1 == 0) ? 7
						: nowCalendar.get(Calendar.DAY_OF_WEEK) - 1;
				nowCalendar.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH) - number);
			}
			findViewById(R.id.time_select_week_layout).setVisibility(View.VISIBLE);
			timeTV.setText(String.format("%d年%s月", this.calendar.get(Calendar.YEAR),
					getIntDate(this.calendar.get(Calendar.MONTH) + 1)));
			gridview.setNumColumns(7);
			initDayDate();
			break;
		case MONTH_TYPE:
		case MONTH_TYPE_OTHER:
			// For months the limit is last month, or two months back for MONTH_TYPE up to day 20.
			// On the 10th of May, MONTH_TYPE allows up to March and MONTH_TYPE_OTHER up to April.
			if (nowCalendar == null) {
				nowCalendar = Calendar.getInstance();
				int number = 1;
				if (MONTH_TYPE == type && nowCalendar.get(Calendar.DAY_OF_MONTH) <= 20) {
					number = 2;
				}
				nowCalendar.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH) - number);
			}
			this.calendar.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH));
			timeTV.setText(this.calendar.get(Calendar.YEAR) + "年");
			gridview.setNumColumns(3);
			initMonthDate();
			break;
		}
		infoTV.setText(infos[type]);
		// The init method has just set clickIndex to calendar's date, so that date is selected and
		// written to titleTV.
		setSelectTime(type, clickIndex);
		adapter.notifyDataSetChanged();
	}

	public String selectSetTime() {
		return postsetTime;
	}

	/**
	 * Rebuilds listData as full rows of seven: the tail of the previous month, the displayed month
	 * and the head of the next. The entry types decide which cells can be chosen.
	 */
	private void initDayDate() {
		if (listData.size() > 0) {
			listData.clear();
		}
		// A local copy steps to neighbouring months without moving the shared calendar; day 1
		// keeps those month changes from overflowing into a later month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		SpecialCalendar specialCalendar = new SpecialCalendar();
		int weekNumber = specialCalendar.getWeekdayOfMonth(this.calendar.get(Calendar.YEAR),
				this.calendar.get(Calendar.MONTH) + 1);
		// Turns the weekday of the 1st into the count of previous-month cells before it: 0 becomes
		// 6, any other n becomes n - 1.
		if (weekNumber == 0) {
			weekNumber = 6;
		} else {
			weekNumber = weekNumber - 1;
		}
		calendar.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH) - 1);
		int days = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(calendar.get(Calendar.YEAR)),
				calendar.get(Calendar.MONTH) + 1);

		// Counts down so the days ascend: three leading cells after a 31-day month give 29, 30 and
		// 31.
		for (int i = weekNumber - 1; i >= 0; i--) {
			StartEndDateData data = new StartEndDateData(DAY_TYPE, days - i);
			data.setYear(calendar.get(Calendar.YEAR) + "");
			data.setMonth(getIntDate(calendar.get(Calendar.MONTH) + 1));
			listData.add(data);
		}

		days = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(this.calendar.get(Calendar.YEAR)),
				this.calendar.get(Calendar.MONTH) + 1);

		// The displayed month counts as the limit month unless nowCalendar's year and month are
		// later; only then can the user page right.
		boolean isNowMonth = true;
		if (nowCalendar != null) {
			if (nowCalendar.get(Calendar.YEAR) > this.calendar.get(Calendar.YEAR)) {
				isNowMonth = false;
			} else if (nowCalendar.get(Calendar.YEAR) == this.calendar.get(Calendar.YEAR)) {
				if (nowCalendar.get(Calendar.MONTH) > this.calendar.get(Calendar.MONTH)) {
					isNowMonth = false;
				}
			}
		}
		if (!isNowMonth) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
		int nowDay;
		if (isNowMonth) {
			// 当月只计算到今天的数据
			nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
		} else {
			nowDay = days;
		}
		// Days after nowDay are added as type -1, shown grey and not clickable.
		int tmpDays = days - nowDay;
		for (int i = 0; i < (nowDay); i++) {
			// Selects calendar's day only if it lies in the selectable range; otherwise clickIndex
			// keeps its earlier value.
			if (i == (this.calendar.get(Calendar.DAY_OF_MONTH) - 1)) {
				clickIndex = listData.size();
			}
			StartEndDateData data = new StartEndDateData(1, i + 1);
			data.setYear(this.calendar.get(Calendar.YEAR) + "");
			data.setMonth(getIntDate(this.calendar.get(Calendar.MONTH) + 1));
			listData.add(data);
		}
		for (int i = 0; i < tmpDays; i++) {
			StartEndDateData data = new StartEndDateData(-1, nowDay + i + 1);
			data.setYear(this.calendar.get(Calendar.YEAR) + "");
			data.setMonth(getIntDate(this.calendar.get(Calendar.MONTH) + 1));
			listData.add(data);
		}
		// 用下月的日期补齐最后一行
		int number = listData.size() % 7;
		// Pads to a full row: 33 cells give 33 % 7 = 5, so two next-month cells are added.
		if (number > 0) {
			number = 7 - number;
		}
		calendar.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH) + 1);
		for (int i = 0; i < number; i++) {
			// Type 2 lets setSelectTime carry calendar into the next month; in the limit month
			// these cells get -1 instead.
			StartEndDateData data = new StartEndDateData((isNowMonth) ? -1 : 2, i + 1);
			// 为了控制能进去下月
			data.setYear(calendar.get(Calendar.YEAR) + "");
			data.setMonth(getIntDate(calendar.get(Calendar.MONTH) + 1));
			listData.add(data);
		}
		// onClick pages from this value.
		selectMonthValue = this.calendar.get(Calendar.MONTH);
	}

	/**
	 * Fills twelve entries whose day field holds the 0-based month. In nowCalendar's year, months
	 * up to its month get -3 and later ones -4; in any earlier year all twelve get -3. clickIndex
	 * always lands on calendar's month.
	 */
	private void initMonthDate() {
		monthStrs = new String[] { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
		boolean isNowYear = true;
		if (nowCalendar != null && nowCalendar.get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {
			isNowYear = false;
		}
		if (listData.size() > 0) {
			listData.clear();
		}
		if (!isNowYear) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
		int nowMonth;
		if (isNowYear) {
			nowMonth = nowCalendar.get(Calendar.MONTH);
		} else {
			// 12 exceeds every index, so all months are enabled.
			nowMonth = monthStrs.length;
		}
		for (int i = 0; i < monthStrs.length; i++) {
			if (i == calendar.get(Calendar.MONTH)) {
				clickIndex = listData.size();
			}
			if (i <= nowMonth) {
				listData.add(new StartEndDateData(-3, i));
			} else {
				listData.add(new StartEndDateData(-4, i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The page buttons act only when Utils.isNotFastDoubleClick() returns true.
		if (Utils.isNotFastDoubleClick()) {
			// -1 pages back and 1 forward; 0 means the click came from another view.
			int butoonTpe = 0;
			switch (v.getId()) {
			case R.id.time_select_left_button:
				butoonTpe = -1;
				break;
			case R.id.time_select_right_button:
				butoonTpe = 1;
				break;
			}
			if (butoonTpe != 0) {
				switch (type) {
				case DAY_TYPE:
				case WEEK_TYPE:
					// The rebuilt grid centres on calendar's month, so the entry type of the month
					// calendar holds is reset to 1.
					previousStateType = WEEK_TYPE;
					// Day 1 first keeps the month change from overflowing, e.g. the 31st moved
					// into a 30-day month. A lenient Calendar carries month -1 or 12 into the
					// neighbouring year.
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					calendar.set(Calendar.MONTH, selectMonthValue + butoonTpe);
					initDayDate();
					// selectMonthValue was just updated by initDayDate, so this shows the new
					// month.
					timeTV.setText(String.format("%d年%s月", calendar.get(Calendar.YEAR),
							getIntDate(selectMonthValue + 1)));
					break;
				case MONTH_TYPE:
				case MONTH_TYPE_OTHER:
					calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + butoonTpe);
					initMonthDate();
					timeTV.setText(calendar.get(Calendar.YEAR) + "年");
					break;
				}
				if (clickIndex != -1) {
					// Paging clears the selection that initDayDate or initMonthDate may have set.
					clickIndex = -1;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Renders listData; cell sizes are fixed when a view is first created, using the type at that
	 * moment.
	 */
	class WindowsTimeSelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public StartEndDateData getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				viewHolder.layout = new FrameLayout(getContext());
				viewHolder.tv = new TextView(getContext());
				viewHolder.tv.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
				viewHolder.tv.setGravity(Gravity.CENTER);
				viewHolder.line = new View(getContext());
				viewHolder.line.setBackgroundResource(R.drawable.selector_line_green_trans);
				FrameLayout.LayoutParams params;
				if (type == MONTH_TYPE || type == MONTH_TYPE_OTHER) {
					viewHolder.layout.setLayoutParams(
							new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dpToPx(getContext(), 80)));
					viewHolder.layout.addView(viewHolder.tv, new FrameLayout.LayoutParams(Utils.dpToPx(getContext(), 60),
							Utils.dpToPx(getContext(), 60), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
					viewHolder.tv.setTextSize(15);
					params = new FrameLayout.LayoutParams(Utils.dpToPx(getContext(), 8), Utils.dpToPx(getContext(), 2),
							Gravity.CENTER);
					params.setMargins(0, Utils.dpToPx(getContext(), 20), 0, 0);
				} else {
					viewHolder.layout.setLayoutParams(
							new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dpToPx(getContext(), 60)));
					viewHolder.layout.addView(viewHolder.tv, new FrameLayout.LayoutParams(Utils.dpToPx(getContext(), 40),
							Utils.dpToPx(getContext(), 40), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
					viewHolder.tv.setTextSize(14);
					params = new FrameLayout.LayoutParams(Utils.dpToPx(getContext(), 8), Utils.dpToPx(getContext(), 2),
							Gravity.CENTER);
					params.setMargins(0, Utils.dpToPx(getContext(), 16), 0, 0);
				}
				viewHolder.line.setVisibility(View.INVISIBLE);
				viewHolder.layout.addView(viewHolder.line, params);
				convertView = viewHolder.layout;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			StartEndDateData entity = getItem(position);
			if (entity.getType() == -1) {
				// 不可选的日期
				viewHolder.tv.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
			} else {
				viewHolder.tv.setTextColor(getContext().getResources().getColor(R.color.color_txt_dark_grey));
			}
			switch (entity.getType()) {
			// Months after the limit show grey text and ignore taps.
			case -4:
				viewHolder.tv.setText(monthStrs[entity.getDay()] + "月");
				viewHolder.tv.setBackgroundColor(getContext().getResources().getColor(R.color.white));
				viewHolder.tv.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
				break;
			case -3:
				viewHolder.tv.setText(monthStrs[entity.getDay()] + "月");
				// The chosen enabled month gets the circle background and white text.
				if (position == clickIndex) {
					viewHolder.tv.setBackgroundResource(R.drawable.shape_windows_time_select_circle_bg);
					viewHolder.tv.setTextColor(getContext().getResources().getColor(R.color.white));
				} else {
					viewHolder.tv.setBackgroundColor(getContext().getResources().getColor(R.color.white));
				}
				break;
			case -1:
				viewHolder.tv.setText(entity.getDay() + "");
				viewHolder.tv.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
				viewHolder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
				break;
			default:
				// For types 0, 1 and 2, a day whose yyyy-MM-dd appears in dataKey shows the small
				// line, marked selected when it is the clicked cell.
				if (isShowLine(entity.getYear() + "-" + entity.getMonth() + "-" + getIntDate(entity.getDay()))) {
					viewHolder.line.setVisibility(View.VISIBLE);
					viewHolder.line.setSelected(position == clickIndex);
				} else {
					viewHolder.line.setVisibility(View.INVISIBLE);
				}
				viewHolder.tv.setText(entity.getDay() + "");
				viewHolder.tv.setTextColor(getContext().getResources().getColor(R.color.color_txt_dark_grey));
				switch (type) {
				case DAY_TYPE:
					if (position == clickIndex) {
						viewHolder.tv.setTextColor(getContext().getResources().getColor(R.color.white));
						viewHolder.tv.setBackgroundColor(getContext().getResources().getColor(R.color.color_main_theme));
					} else {
						// In day mode, unselected previous- and next-month days keep grey text.
						if (entity.getType() == 0 || entity.getType() == 2) {
							viewHolder.tv
									.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
						}
						viewHolder.tv.setBackgroundColor(getContext().getResources().getColor(R.color.white));
					}
					break;
				case WEEK_TYPE:
					// Integer division truncates toward zero, so clickIndex -1 gives index 0; the
					// clickIndex >= 0 check keeps the first row from being highlighted when
					// nothing is selected.
					int index = (clickIndex / 7) * 7;
					if (clickIndex >= 0 && position >= index && position < index + 7) {
						viewHolder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_main_theme));
						viewHolder.tv.setTextColor(getContext().getResources().getColor(R.color.white));
					} else {
						if (entity.getType() == 0) {
							viewHolder.tv
									.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
						}
						viewHolder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
					}
					break;
				}
				break;
			}
			return convertView;
		}

		class ViewHolder {
			FrameLayout layout;
			TextView tv;
			View line;
		}

		/**
		 * Matching is a plain substring test, so dataKey must hold dates in the same zero-padded
		 * yyyy-MM-dd form that getView builds.
		 */
		public boolean isShowLine(String time) {
			if (Utils.strNullMeans(dataKey)) {
				return false;
			} else {
				return dataKey.contains(time);
			}
		}
	}
}
