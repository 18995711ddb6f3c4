/*
 * Fetches the department tree for a hospital from /user/department and passes it to UpdateUi as a
 * List of DepartmentInfo. The request body is built in the constructor, and doInBackground polls
 * the volatile str field, which the HttpTask listener fills, for up to 30 seconds. onPostExecute
 * parses top-level offices itself and hands each "subOfficeList" to the recursive getData. The
 * showDialog flag decides whether this task opens and closes the progress dialog at all.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.DepartmentInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartmentListAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/user/department";
	private String url = GlobalInfo.base_url + api_intf;

	private Context context;
	private String content = "";
	private UpdateUi updateUi;
	private String currentTimestamp = "";
	private boolean tag = false;
	/**
	 * Gates both onPreExecute and onPostExecute, so a silent load never closes a dialog some other
	 * code opened.
	 */
	private boolean showDialog = true;
	private volatile String str = null;

	public GetDepartmentListAsync(boolean showDialog, String userId,
			String userSessionId, String hospitalId, Context context,
			UpdateUi update) {
		super();
		this.updateUi = update;
		GlobalInfo.HttpThread = true;
		this.context = context;
		str = null;
		this.showDialog = showDialog;
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId);
			data.put("userSessionId", userSessionId);
			data.put("hospitalId", hospitalId);

			content = Utils.SendNetJson(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String doInBackground(Integer... params) {

		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());

		new TaskExecutor(context).execute(new HttpTask(null, url, content,
				currentTimestamp, new NetReturnListener() {
					@Override
					public void netReturn(String _return_str) {
						str = _return_str;
					}
				}, 0));
		int num = 0;
		while (str == null && num < 60
				&& GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		return str;
	}

	@Override
	protected void onPostExecute(String str) {
		if(showDialog){
			Utils.closePromptDialog();
		}

		// A cleared shared flag drops the result with no toast and no callback.
		if (!GlobalInfo.HttpThread) {
			return;
		}

		// "1", null and empty all count as network failure. The parameter str hides the field.
		if ("1".equals(str) || null == str || "".equals(str)) {
			Utils.Toast(context, "网络异常，点击重新加载");
		} else {

			try {
				String json = Utils.ReturnNetJson(str);
				JSONObject json1 = new JSONObject(json);
				String respCode = json1.optString("respCode");
				String respDesc = json1.optString("respDesc");
				json1.optString("msgExt");
				if ("0000".equals(respCode)) {
					String da = json1.optString("data");
					Utils.Log("GetDepartmentListAsync da = " + da);
					if (Utils.strNullMeans(da)) {
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					} else {
						JSONObject json2 = new JSONObject(da);
						JSONArray departmentArray = json2
								.optJSONArray("officeList");

						List<DepartmentInfo> departmentList = new ArrayList<DepartmentInfo>();

						// Top-level entries use the keys "id" and "name", while getData reads
						// "officeId" and "officeName". For example, officeList [{id:"1", name:"A",
						// subOfficeList:[{officeId:"11", officeName:"A1"}]}] gives one department
						// A with the single child A1, whose own list is empty.
						if (null != departmentArray && departmentArray.length() > 0) {
							for (int i = 0; i < departmentArray.length(); i++) {
								DepartmentInfo department = new DepartmentInfo();
								JSONObject joUser = departmentArray
										.getJSONObject(i);
								department.setId(joUser.optString("id"));
								department.setName(joUser.optString("name"));
								Utils.Log("name ==" + joUser.optString("name"));
								JSONArray departArray = joUser
										.optJSONArray("subOfficeList");
								department.setDepartmentInfos(getData(departArray));
								departmentList.add(department);
							}
						} 
						// A missing or empty officeList still reaches updateUI, as an empty list.
						updateUi.updateUI(departmentList);
					}

				} else {
					Utils.ShowPromptDialog(context, 1, "提示", respCode + "|"
							+ respDesc, "确定");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
			}
		}
	}

	/**
	 * Builds one tree level and recurses into each entry's "subOfficeList" until a level is
	 * missing or empty, which returns an empty list, never null. An exception partway stops the
	 * level and returns the entries added so far.
	 */
	private List<DepartmentInfo> getData(JSONArray departmentArray) {
		List<DepartmentInfo> departmentList = new ArrayList<DepartmentInfo>();
		try {
			if (null != departmentArray && departmentArray.length() > 0) {
				for (int i = 0; i < departmentArray.length(); i++) {
					DepartmentInfo department = new DepartmentInfo();
					JSONObject joUser = departmentArray.getJSONObject(i);
					department.setId(joUser.optString("officeId"));
					department.setName(joUser.optString("officeName"));
					Utils.Log("name ==" + joUser.optString("officeName"));
					JSONArray departArray = joUser.optJSONArray("subOfficeList");
					department.setDepartmentInfos(getData(departArray));
					departmentList.add(department);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return departmentList;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(showDialog){
			Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
		}
	}

}
