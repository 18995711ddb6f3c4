/*
 * Hosts a WindowsTimeSelectLayout that lets the user pick a date and hands it back to the caller
 * as an activity result. onCreate reads the selection type, the starting calendar and the data key
 * from the intent extras and passes them to showDate along with the title view. Confirm returns
 * the layout's selected time under "date" and its calendar under "calendar" with result code 4096.
 * Cancel and back close the screen without calling setResult.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.WindowsTimeSelectLayout;

import java.util.Calendar;

public class WindowsTimeSelectActivity extends Activity implements OnClickListener {
	private WindowsTimeSelectLayout windowsTimeLayout;
	private TextView titleTV;
	private String dataKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		setContentView(R.layout.dl_second_windows_time_select_main_layout);

		// Defaults apply only when extras exist: type falls back to 0, and a missing calendar
		// falls back to the current time. With no extras at all, showDate receives type 0, a null
		// calendar and a null data key.
		Bundle b = getIntent().getExtras();
		int selectInt = 0;
		Calendar ca = null;
		if (b != null) {
			selectInt = b.getInt("type", 0);
			ca = (Calendar) b.getSerializable("calendar");
			if (ca == null) {
				ca = Calendar.getInstance();
			}
			dataKey = b.getString("dataKey");
		}
		
		windowsTimeLayout = (WindowsTimeSelectLayout) findViewById(R.id.windows_time_layout);
		titleTV = (TextView) findViewById(R.id.title_name_start_end_date);

		windowsTimeLayout.showDate(selectInt, titleTV, ca, dataKey);
		findViewById(R.id.windowsTimeSelect_ll_back).setOnClickListener(this);
		findViewById(R.id.windowsTimeSelect_ll_enter).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {
				case R.id.windowsTimeSelect_ll_enter:
					Intent aData = new Intent();
					aData.putExtra("date", windowsTimeLayout.selectSetTime());
					aData.putExtra("calendar", windowsTimeLayout.getCalendar());
					// Callers must check for result code 4096 in onActivityResult before reading
					// "date" and "calendar".
					setResult(4096, aData);
					CacheActivityManager.finishSingleActivityByClass(WindowsTimeSelectActivity.class);
					break;
				case R.id.windowsTimeSelect_ll_back:
					CacheActivityManager.finishSingleActivityByClass(WindowsTimeSelectActivity.class);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		CacheActivityManager.finishSingleActivityByClass(WindowsTimeSelectActivity.class);
	}
}
