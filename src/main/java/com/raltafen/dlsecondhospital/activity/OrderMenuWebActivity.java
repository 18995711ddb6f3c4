/*
 * Checks whether the selected patient may order meals and, if so, shows an H5 ordering page in a
 * web view. init picks the patient ID and ID card from intent extras, or else from the global
 * user's default patient, or else from the first patient in the list. Every onResume runs
 * loadData, which hides the web view, requires allowOrderFoodByPatientId to return "1" and then
 * starts getHttpData. getHttpData looks the patient up by ID card on a background task, and
 * loadHtml5 runs only when the response shows an inpatient number and an empty CYSJ; every other
 * outcome shows a dialog instead. The title-bar return and the hardware back key step back through
 * web history before finishing through CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.GetPatientByIdCard;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.sax.SaxDataNew;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.HTML5WebView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 点餐
 */
public class OrderMenuWebActivity extends Activity implements View.OnClickListener {

    private HTML5WebView mWeb;
    private JSONObject jsonOb;
    /**
     * Selected patient ID; the empty string means no patient is chosen, and loadData and
     * showDialog both branch on it.
     */
    private String patientId = "";          //定就诊人的
    private String hisId = "";
    private String[] jiuZhenRenArray;
    private String patientIdCard = "";
    private String userId = "";
    /**
     * Filled from the response key "INHOSPNO" and sent to the H5 page as the inpno query
     * parameter.
     */
    private String hospNo = "";
    /**
     * Filled from the response key "CYSJ"; when it is non-empty, getHttpData takes the
     * discharged-hint branch instead of loading the page.
     */
    private String CYSJ = "";
    private TextView tvName;
    private LinearLayout llReturn;
    private LinearLayout llName;
    private SaxDataNew.InpatientDetail inpatientDetail;
    private ProgressBar myProgressBar;
    public static final int REQUEST_CODE_ORDER = 0x101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_order_menu_web);
        // Registering only when absent keeps one entry per instance, so
        // finishSingleActivityByClass can close this screen later.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        // Looked up before init because setWebVisibility and the chrome client both drive this
        // bar.
        myProgressBar = (ProgressBar) findViewById(R.id.web_bean_cockpit_ProgressBar);
        init();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.closePromptDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderMenuWebActivity");
        MobclickAgent.onResume(this);
        // Re-running the check on each resume means that returning from the certification or
        // patient-management screens reevaluates the same patient.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderMenuWebActivity");
        MobclickAgent.onPause(this);
    }

    public void init() {

        llReturn = (LinearLayout) findViewById(R.id.title_return_order_menu_web);
        llReturn.setOnClickListener(this);
        llName = (LinearLayout) findViewById(R.id.ll_title_order_menu_web);
        tvName = (TextView) findViewById(R.id.title_name_order_menu_web);
        userId = Utils.readLocalInfo(OrderMenuWebActivity.this, "setting", "userId");
        // When the intent carries any extras, both values come from them, even if a key is
        // missing; the global fallback runs only when there are no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            patientIdCard = getIntent().getExtras().getString("patientIdCard");
            patientId = getIntent().getExtras().getString("patientId");
        } else {
            if (GlobalInfo.userInfo != null) {
                PatientInfo defaultInfo = GlobalInfo.userInfo.getDefaultPatientInfo();
                if (defaultInfo != null) {
                    patientIdCard = defaultInfo.getIdCard();
                    patientId = defaultInfo.getId();
                }
                // Falls back to the first patient when the default patient is missing or has no ID
                // card; with an empty list both values stay "".
                if (Utils.strNullMeans(patientIdCard)) {
                    if (GlobalInfo.userInfo.getPatientList().size() > 0) {
                        patientIdCard = GlobalInfo.userInfo.getPatientList().get(0).getIdCard();
                        patientId = GlobalInfo.userInfo.getPatientList().get(0).getId();
                    }
                }
            }
        }
    }


    private void loadData() {
        // Hides any earlier page before rechecking; on the first call mWeb is still null, so this
        // does nothing.
        setWebVisibility(View.GONE);
        if (!Utils.strNullMeans(patientId)) {
            llName.setVisibility(View.VISIBLE);
            String name = findNameByPatienId(patientId);
            tvName.setText(name + "");
            String isCanOrder = GlobalInfo.userInfo.allowOrderFoodByPatientId(patientId);
            // Only the exact string "1" allows ordering; any other value offers the certification
            // route through the "去认证" button.
            if(isCanOrder.equals("1")){
                getHttpData();
            }else{
                showDialog("去认证", "取消", "请绑定就诊人且通过订餐认证后可点餐");
            }
        } else {
            llName.setVisibility(View.GONE);
            // No patient is selected, so showDialog's confirm button leads to
            // PesonManagerActivity.
            showDialog("去添加", "取消", "请绑定就诊人且通过订餐认证后可点餐");
        }
    }


    /**
     * 设置页面显示
     */
    private void setWebVisibility(int num) {

        // Web view and progress bar are toggled together; until loadHtml5 has looked up mWeb,
        // every call is ignored.
        if (mWeb != null) {
            mWeb.setVisibility(num);
            myProgressBar.setVisibility(num);
        }

    }



    private void getHttpData() {

         // Without an ID card no request is made and the screen stays blank.
         if (!Utils.strNullMeans(patientIdCard)) {
             GetPatientByIdCard getPatientByIdCard = new GetPatientByIdCard(true, "YLT_FindPatinfo", userId, "GETPATBYCARDNO", patientIdCard, OrderMenuWebActivity.this, new UpdateUi() {
                 @Override
                 public void updateUI(Object ob) {
                     jsonOb = (JSONObject) ob;
                     // A null result is ignored, so the page stays hidden with no message.
                     if (jsonOb != null) {
                         hospNo = jsonOb.optString("INHOSPNO");
                         CYSJ = jsonOb.optString("CYSJ");
                         // optString gives "" for missing keys. For example,
                         // {"INHOSPNO":"A1","CYSJ":""} loads the page, a non-empty CYSJ shows the
                         // discharged hint, and an empty INHOSPNO shows the not-hospitalized hint.
                         if(!Utils.strNullMeans(hospNo)){
                             if( Utils.strNullMeans(CYSJ)){
                                 loadHtml5();
                             }else{
                                 Utils.ShowHintDialog(OrderMenuWebActivity.this, 7,"提示", "该就诊病人已出院，无法点餐", new UpdateUi() {
                                     @Override
                                     public void updateUI(Object ob) {
                                         // After the hint, the screen closes only when the user
                                         // has exactly one patient.
                                         if (GlobalInfo.userInfo != null && GlobalInfo.userInfo.getPatientList() != null)
                                             if (GlobalInfo.userInfo.getPatientList().size() == 1) {
                                                 CacheActivityManager.finishSingleActivityByClass(OrderMenuWebActivity.class);
                                             }
                                     }
                                 });
                             }
                         }else{
                             Utils.ShowHintDialog(OrderMenuWebActivity.this, 7,"提示", "该病人未住院,无法点餐", new UpdateUi() {
                                 @Override
                                 public void updateUI(Object ob) {
                                     if (GlobalInfo.userInfo != null && GlobalInfo.userInfo.getPatientList() != null)
                                         if (GlobalInfo.userInfo.getPatientList().size() == 1) {
                                             CacheActivityManager.finishSingleActivityByClass(OrderMenuWebActivity.class);
                                         }
                                 }
                             });
                         }
                     }
                 }
             });
             // THREAD_POOL_EXECUTOR lets this lookup run alongside other AsyncTasks instead of
             // waiting on the default serial executor.
             getPatientByIdCard.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
         }
    }

    private void loadHtml5() {
        // With hospNo "A1", the URL ends in "/H5/OrderDinner.html?inpno=A1".
        String url = GlobalInfo.local_host + "/H5/OrderDinner.html"+ "?inpno=" + hospNo;
        // The view is looked up only here, so mWeb stays null until a patient passes every check;
        // setWebVisibility and the back handling rely on that.
        mWeb = (HTML5WebView) findViewById(R.id.h5_web_order_menu_web);
        setWebVisibility(View.VISIBLE);
        mWeb.loadUrl(url);
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (Utils.strNullMeans(title)) {

                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; a lower value from a later navigation shows it again
                // before updating the progress.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    Utils.Log("newProgress = "+newProgress);
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * The dialog's callback value 1 starts navigation and 2 may close the screen; ok and no set
     * the button labels.
     */
    private void showDialog(String ok, String no, String message) {

        Utils.ShowEnterDialog(OrderMenuWebActivity.this, message, "", ok, no, "提示", 1, new UpdateUi() {
            @Override
            public void updateUI(Object ob) {
                if (2 == ((Integer) ob).intValue()) {
                    // Cancel closes the screen only when no patient is selected or the user has at
                    // most one patient.
                    if (Utils.strNullMeans(patientId) || GlobalInfo.userInfo.getPatientList().size() <= 1) {
                        CacheActivityManager.finishSingleActivityByClass(OrderMenuWebActivity.class);
                    }
                } else if (1 == ((Integer) ob).intValue()) {
                    // An empty patient ID opens patient management; otherwise certification opens
                    // with the patient ID and the name shown in the title.
                    if (Utils.strNullMeans(patientId)) {
                        Intent intent = new Intent(OrderMenuWebActivity.this, PesonManagerActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OrderMenuWebActivity.this, OrderFoodCertifyActivity.class);
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("name", tvName.getText().toString());
                        startActivity(intent);
                    }
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Ignores taps that arrive too soon after the previous one.
        if (Utils.isNotFastDoubleClick()) {
            if (v == llReturn) {
                // Steps back through web history first, and finishes only when there is no history
                // or the page was never loaded.
                if (mWeb != null && mWeb.canGoBack()) {
                    mWeb.goBack();
                } else {
                    CacheActivityManager.finishSingleActivityByClass(OrderMenuWebActivity.class);
                }
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // webView在页面销毁或后台运行时调用
        if (mWeb != null) {
            // Halts loading while the screen is in the background; the next onResume rechecks and
            // reloads through loadData.
            mWeb.stopLoading();
        }
    }

    /**
     * 物理按钮处理返回事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed (returns true) in both branches; all other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWeb != null && mWeb.canGoBack()) {//设置是否返回到上一页
                mWeb.goBack();
            } else {
                CacheActivityManager.finishSingleActivityByClass(OrderMenuWebActivity.class);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * 通过就诊人id找到对应的就诊人名字
     *
     * @return
     */
    private String findNameByPatienId(String patientIdd) {
        String strName = "";
        for (int i = 0; i < GlobalInfo.userInfo.getPatientList().size(); i++) {
            if (patientIdd.equals(GlobalInfo.userInfo.getPatientList().get(i).getId())) {
                strName = GlobalInfo.userInfo.getPatientList().get(i).getName();
            }
        }
        return strName;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
