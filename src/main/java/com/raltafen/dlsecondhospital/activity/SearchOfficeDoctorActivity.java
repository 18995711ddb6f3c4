/*
 * Searches offices and doctors by keyword and opens the matching detail screen for a tapped
 * result. Typing toggles the cancel button between "取消" and "搜索" and shows or hides the clear
 * icon. A search starts from the keyboard search action or the button. searchData runs
 * SearchOfficeDoctorAsync on the thread pool and loads its four-part result into the adapter. A
 * tapped row opens either the expert list for an office or the doctor page. A doctor page that
 * returns result code 4096 makes the search run again.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.SearchOfficeDoctorAdapter;
import com.raltafen.dlsecondhospital.async.SearchOfficeDoctorAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * executeOnExecutor and AsyncTask.THREAD_POOL_EXECUTOR exist only from API 11 (Honeycomb), which
 * searchData relies on.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchOfficeDoctorActivity extends Activity implements View.OnClickListener {

	private EditText etSearch;
	private View delIV;
	private ListView listView;
	private TextView cancelBT;
	private SearchOfficeDoctorAdapter adapter;
	private View noDataLayout;
	/** 用户ID **/
	private String userId;
	/** 用户校验码 **/
	private String userSessionId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.activityList.add(this);
		}
		setContentView(R.layout.dl_second_search_office_doctor_layout);
		// The credentials are read before initView, so every search request made from the views
		// carries them.
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		initView();
	}
	
	private void initView(){
		
		delIV = findViewById(R.id.del_iv);
		
		cancelBT = (TextView) findViewById(R.id.cancel_search);
		cancelBT.setOnClickListener(this);
		delIV.setOnClickListener(this);
		
		
		etSearch = (EditText) findViewById(R.id.et_search_frag_home);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					searchData(v.getText().toString());
					return true;
				}
				return false;
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The button label set here is what onClick checks. Empty text means the button
				// closes the screen, and any text means it searches.
				if (Utils.strNullMeans(etSearch.getText().toString())) {
					cancelBT.setText("取消");
					delIV.setVisibility(View.GONE);
				} else {
					cancelBT.setText("搜索");
					delIV.setVisibility(View.VISIBLE);
				}
			}
		});
		
		noDataLayout = findViewById(R.id.no_data_layout);
		
		listView = (ListView) findViewById(R.id.listview);
		adapter = new SearchOfficeDoctorAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by the header count, and a negative result means a header
				// row was tapped, which is ignored.
				position -= listView.getHeaderViewsCount();
				if (position >=0) {
					// View type 0 opens the office's expert list and type 1 opens a doctor page.
					// Any other type does nothing.
					int type = adapter.getItemViewType(position);
					JSONObject entity = adapter.getItem(position);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					switch (type) {
						case 0:
							intent.setClass(getBaseContext(), ExpertDoctorListActivity.class);
							bundle.putString("hospitalId", entity.optString("hospitalId"));
							bundle.putString("hospitalName", entity.optString("hospitalName"));
							// Office rows carry their own id and name under "id" and "name", which
							// are forwarded as officeId and officeName.
							bundle.putString("officeId", entity.optString("id"));
							bundle.putString("officeName", entity.optString("name"));
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case 1:
							intent.setClass(getBaseContext(), DoctorActivity.class);
							bundle.putString("doctorId", 		entity.optString("doctorId"));
							bundle.putString("jobNumber", 		entity.optString("jobNumber"));
							bundle.putString("name", 			entity.optString("name"));
							// The JSON key "goodat" is forwarded under "goodAt". optString yields
							// "" for missing keys, and optInt yields 0 for a missing isFavorite.
							bundle.putString("goodAt", 			entity.optString("goodat"));
							bundle.putString("position", 		entity.optString("position"));
							bundle.putString("officeLocation", 	entity.optString("officeLocation"));
							bundle.putString("imageUrl", 		entity.optString("imageUrl"));
							bundle.putString("imVoip", 			entity.optString("imVoip"));
							bundle.putString("phoneNumber", 	entity.optString("phoneNumber"));
							bundle.putString("hm", 				entity.optString("hm"));
							bundle.putString("internalId", 		entity.optString("internalId"));
							bundle.putString("officeId", 		entity.optString("officeId"));
							bundle.putString("officeName", 		entity.optString("officeName"));
							bundle.putString("hospitalId", 		entity.optString("hospitalId"));
							bundle.putString("hospitalName", 	entity.optString("hospitalName"));
							bundle.putString("resume",  		entity.optString("resume"));
							bundle.putString("isAccept", 		entity.optString("isAccept"));
							bundle.putInt("isFavorite", 		entity.optInt("isFavorite"));
							intent.putExtras(bundle);	
							// Request code 4096 is matched in onActivityResult, where a result
							// code of 4096 reruns the current search.
							startActivityForResult(intent, 4096);
							break;
					}
				}
			}
		});
		
	}
	
	public void searchData (String searchKey) {
		if (Utils.strNullMeans(searchKey)) {
			Utils.Toast(getBaseContext(), "搜索内容不能为空");
		} else {
			// The exact keyword "科" goes straight to the no-data view without sending a request.
			if(searchKey.equals("科")) {
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}else {
				new SearchOfficeDoctorAsync(userId, userSessionId, "", searchKey, this, new UpdateUi() {
					@Override
					public void updateUI(Object object) {
						if (object == null) {
							listView.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
						} else {
							// The slot order must match what SearchOfficeDoctorAsync returns: the
							// entries, then a String array, an int array and an Integer.
							Object[] array = (Object[]) object;
							noDataLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter.setData(
									(List<JSONObject>)array[0], 
									(String[]) array[1], 
									(int[]) array[2], 
									(Integer) array[3]);
							// 滚动到顶部
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.setSelection(0);
								}
							});
						}
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 4096 && resultCode == 4096) {
			searchData(etSearch.getText().toString());
		}
	}
	
	public void hide(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public void show(View view) {	
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}



	@Override
	public void onClick(View v) {	
				// 防止点击过快多次创建Activity
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.del_iv:
				// Clearing the text fires the watcher, which resets the label to "取消" and hides
				// the clear icon. Both result views are hidden, leaving a blank screen with the
				// keyboard shown.
				etSearch.setText("");
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				show(etSearch);
				break;
			case R.id.cancel_search:
				hide(etSearch);
				// The label text, kept in step by the watcher, decides whether this button closes
				// the screen or runs the search.
				if ("取消".equals(cancelBT.getText())) {
					CacheActivityManager.finishSingleActivity(this);
				} else {
					searchData(etSearch.getText().toString());
				}
			default:
				break;
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Here the screen is closed by its class rather than by this instance, unlike the back
			// button path.
			CacheActivityManager.finishSingleActivityByClass(SearchOfficeDoctorActivity.class);
		}
		return false;
	}

}
