/*
 * Shows a report page in an HTML5WebView whose address and heading arrive as the "url" and
 * "titlle" intent extras, with a progress bar that follows the page load. The activity registers
 * itself with CacheActivityManager once, and both the return row and the back key close it through
 * that manager by class. A PDFView can also be filled from a file path through the handler or from
 * an asset through display. onPageChanged keeps pageNumber and the window title in step with the
 * page shown. Page analytics start in onResume and end in onPause under the activity's name.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.pdf.pdfview.PDFView;
import com.raltafen.dlsecondhospital.publics.pdf.pdfview.listener.OnPageChangeListener;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.HTML5WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 检验结果界面，将网页在界面展示
 */
public class InspectionReportActivity extends Activity implements View.OnClickListener,OnPageChangeListener{

	private LinearLayout llReturn;
	private TextView tvTitle;
	private HTML5WebView mHtml5WebView;
	private ProgressBar mProgressBar;
	/**
	 * PDF viewer whose page changes are reported back to onPageChanged on this activity.
	 */
	PDFView pdfView;
	/**
	 * Name shown at the start of the page title; display replaces it with the asset name.
	 */
	String pdfName = "about.pdf";
	/**
	 * Page to open on the next load; onPageChanged updates it, so a reload returns to the last
	 * page viewed.
	 */
	Integer pageNumber = 1;
	String url = "";
	/**
	 * Local file path the handler loads into pdfView; nothing is loaded while Utils.strNullMeans
	 * reports it as empty.
	 */
	String tempUrl = "";
	String userId = "";
	String userSessionId = "";
	private String titlle = "";

	/**
	 * Created on the main thread, so handleMessage runs there; any message triggers the load,
	 * since its contents are not read.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(!Utils.strNullMeans(tempUrl)){
				File file = new File(tempUrl);
				pdfView.fromFile(file)
				.defaultPage(pageNumber)
				.onPageChange(InspectionReportActivity.this)
				.load();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dl_second_inspection_report);
		// The contains check keeps the same instance from being registered twice.
		if(!CacheActivityManager.activityList.contains(this)){
			CacheActivityManager.addActivity(this);
		}
		// Without extras, url and titlle keep their empty defaults; with extras, a missing key
		// gives null.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			url = bundle.getString("url");
			titlle = bundle.getString("titlle");
		}
		// initView must run first because the title view and web view are looked up there.
		initView();
		
		tvTitle.setText(titlle);
		mHtml5WebView.loadUrl(url);
		
		mHtml5WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String titles) {
				super.onReceivedTitle(view, titles);
				Utils.strNullMeans(titles);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again if it was hidden, so a
				// later page load is tracked as well.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == mProgressBar.getVisibility()) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					Utils.Log("newProgress = "+newProgress);
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.closePromptDialog();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InspectionReportActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InspectionReportActivity");
		MobclickAgent.onPause(this);
	}
	public void initView(){
		llReturn = (LinearLayout) findViewById(R.id.ll_return_inspection_report);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title_name_inspection_report);
		mHtml5WebView = (HTML5WebView) findViewById(R.id.hwv_view_inspection_report);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_view_inspection_ProgressBar);
		
		pdfView = (PDFView) findViewById(R.id.pdf_view_inspection_report);
		
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
	}

	private void display(String assetFileName, boolean jumpToFirstPage) {
		// When jumpToFirstPage is false, the document opens at the remembered pageNumber.
		if (jumpToFirstPage) pageNumber = 1;
		pdfName = assetFileName;

		setTitle(assetFileName);

		pdfView.fromAsset(assetFileName)
		.defaultPage(pageNumber)
		.onPageChange(this)
		.load();
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;
		// For page 3 of 10 in about.pdf, the title becomes "about.pdf 3 / 10".
		setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
	}

	@Override
	public void onClick(View v) {
		// The return click acts only when Utils.isNotFastDoubleClick returns true.
		if(Utils.isNotFastDoubleClick()){
			if(v==llReturn){
				CacheActivityManager.finishSingleActivityByClass(InspectionReportActivity.class);
			}
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// 拦截返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true reports the back key as handled by this activity.
			CacheActivityManager.finishSingleActivityByClass(InspectionReportActivity.class);
			// 返回true
			b = true;
		}
		return b;  
	}
}
