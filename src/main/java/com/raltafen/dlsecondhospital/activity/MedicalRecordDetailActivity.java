/*
 * Shows one appointment registration record, lets the user pay for it or cancel it, and decides
 * where back navigation goes. onCreate reads the stored user id and session, binds the views,
 * takes the record id and payment options from the launching intent, then calls loadDatas, which
 * fetches the record asynchronously and fills the views in its callback. That callback stores the
 * status, reserve number, cost and payment text in fields that the pay, cancel and back handlers
 * later read. Paying sends an order request whose returned charge opens the Ping++ payment screen.
 * A successful payment or cancellation reloads the record so the screen shows the new status.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.GuahaoDetailAsync;
import com.raltafen.dlsecondhospital.async.OrderRequestAsync;
import com.raltafen.dlsecondhospital.async.cancelReserveAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.GuahaoDetailInfo;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.pingplusplus.android.PaymentActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi") public class MedicalRecordDetailActivity extends Activity implements
        View.OnClickListener {

    /**
     * Request code that routes the Ping++ payment screen's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 2;
    private LinearLayout llReturn;
    private TextView tvback, tvState, tvHospital, tvDepartment, tvDoctor,
            tvMenzhenType, tvMoney, tvPayType, tvPaiduiHao, tvTime,
            tvGuahaoLoc, tvJiuzhenLoc, tvName, tvIdentity, tvPhoneNum,
            tvJiuzhenType, tvWarningTop, tvWarningBottom;
    private TextView tvOutPatientNum;// 门诊号
    private Button btnCancel, btnPay;
    /**
     * Record status as a numeric string: -1 failed, 0 awaiting registration, 1 paid, 2 cancelled.
     * It starts as "0", so until the first load returns, the pay and back handlers treat the
     * record as unpaid.
     */
    private String state = "0";
    private String reObjectStr;
    private String timeRange, userId = "", userSessionId = "";// 就诊时间记录,用与判断是否过期
    private String payType;
    private String tradeType;
    private int compareFlag;// 比较时间时返回的标识
    /**
     * recordId comes from the intent's "orderNo" extra and reverseNo from the loaded detail.
     * cancelReserve sends both, so a cancel before the first load sends an empty reserve number.
     */
    private String recordId = "", reverseNo = "";// 就诊记录ID,预约挂号流水号, 取消挂号时用的除流水号外的标识
    private int costNo = 0;
    /**
     * Captured from the loaded detail so cancelReserve can send the charge and the payment type as
     * display text. Both stay null until the first load returns.
     */
    private String cost, payTypeStr;// 共需花费,支付类型(文字)
    private String patientId;// 就诊人(传递到医院查询使用)
    /**
     * Read from the intent and false when absent. When it is true, leaving a paid record does not
     * reopen the record list.
     */
    private boolean isFromRecord = false; // 是否是从记录列表页面跳转过来的

    /**
     * Order matters here. The views must be bound before loadDatas, whose callback writes to them,
     * and the extras must be read before it, because the request uses recordId. The contains check
     * keeps this activity from being added twice to the shared activity list.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_medical_record_detail);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        this.initView();
        this.getExtras();
        this.loadDatas();
    }

    /**
     * Without extras every field keeps its default, so the detail request goes out with an empty
     * record id.
     */
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.recordId = extras.getString("orderNo");
            this.payType = extras.getString("payType");
            this.tradeType = extras.getString("tradeType");
            this.patientId = extras.getString("patientId");
            this.costNo = extras.getInt("cost");
            this.isFromRecord = extras.getBoolean("isFromRecord");// 默认false
        }
    }

    /**
     * Also runs after a successful payment or cancellation, and overwrites the shown fields and
     * the shared state from the fresh response. A null result leaves the screen and the state as
     * they were.
     */
    private void loadDatas() {
        // 这里为获取到的就诊人信息,根据此信息展示就诊人一些信息
        new GuahaoDetailAsync(this, this.userId, this.userSessionId,
                this.recordId, new UpdateUi() {
                    @Override public void updateUI(Object ob) {
                        GuahaoDetailInfo result = (GuahaoDetailInfo) ob;
                        if (result != null) {
                            tvHospital.setText(result.getHospital() + "");
                            tvDepartment.setText(result.getOffice() + "");
                            if (!Utils.strNullMeans(result.getDoctor())) {
                                tvDoctor.setText(result.getDoctor() + "");
                            } else {
                                tvDoctor.setText("暂无");
                            }
                            // getMenzhenTypeText parses the type as an integer, so the outpatient
                            // type must be a numeric string.
                            tvMenzhenType
                                    .setText(getMenzhenTypeText(result
                                            .getOutpatientType()));
                            // The charge is shown with a currency sign and unit, and it is also
                            // kept raw in cost for cancelReserve.
                            tvMoney.setText("￥" + result.getCharge() + "元");
                            cost = result.getCharge();
                            // Kept in payTypeStr as well as shown, because cancelReserve sends
                            // this display text rather than the numeric code. An unknown code
                            // gives an empty string.
                            payTypeStr = getpaymentTypeText(result
                                    .getPaymentType());
                            tvPayType.setText(payTypeStr + "");
                            tvPaiduiHao.setText(result.getNumberQueue() + "");
                            tvTime.setText(result.getTimeRange() + "");
                            // The visit time is also kept for compareDate, which parses it with
                            // the "yyyy-MM-dd HH:mm:ss" pattern.
                            timeRange = result.getTimeRange();
                            tvGuahaoLoc.setText(result.getGetPlace() + "");
                            tvJiuzhenLoc.setText(result.getDiagnosisPlace()
                                    + "");
                            tvName.setText(result.getName() + "");
                            String hideId = Utils.getXingstring(
                                    result.getIdCard(), 3, 6);
                            tvIdentity.setText(hideId + "");
                            String hidePhone = Utils.getXingstring(
                                    result.getPhoneNumber(), 3, 3);
                            tvPhoneNum.setText(hidePhone + "");
                            tvJiuzhenType
                                    .setText(getDiagnosisTypeText(result
                                            .getDiagnosisType()) + "");
                            // 根据UserInfo中获取的PatientList查询门诊卡号
                            String outPatientNum = "";
                            // The last patient whose ID card matches wins. With no match the
                            // outpatient number stays empty, as it does without user info.
                            // Every patient's ID card must be non-null, or this throws.
                            if (GlobalInfo.userInfo != null) {
                                // If user info is present but its patient list is null, the
                                // for-each loop throws NullPointerException.
                                for (PatientInfo p : GlobalInfo.userInfo
                                        .getPatientList()) {
                                    if (p.getIdCard().equals(result.getIdCard())) {
                                        outPatientNum = p.geteDCode();
                                    }
                                }
                            }

                            tvOutPatientNum.setText(outPatientNum);
                            // The status is stored before the label and buttons are refreshed,
                            // because the click and back handlers read this field. It must be an
                            // integer string, since getStatus and updateButtons both parse it.
                            state = result.getStatus();
                            tvState.setText(getStatus(state) + "");
                            String currentTime = result.getCurrentTime();// 当前服务器时间
                            tvback.setText("返回");
                            // 对比当前服务器时间和预约就诊时间,判断就诊记录是否过期
                            compareFlag = compareDate(timeRange, currentTime);
                            // 根据状态更新按钮
                            updateButtons(state);
                            // 退号需要的预约流水号
                            reverseNo = result.getReserveNo();
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 根据就诊状态更新按钮状态
     *
     * @param state 就诊状态
     */
    protected void updateButtons(String state) {
        // A status outside -1 to 2 matches no case and leaves the buttons and warnings as they
        // were. In case 1 the cancel button becomes the refund button and is re-enabled with the
        // theme colour. Case 2 hides that button and also disables and greys it.
        switch (Integer.valueOf(state)) {
            case -1:
                // 挂号失败
                this.btnPay.setVisibility(View.GONE);
                this.btnCancel.setVisibility(View.GONE);
                this.tvWarningTop.setVisibility(View.VISIBLE);
                this.tvWarningBottom.setVisibility(View.GONE);
                break;
            case 0:// 待挂号
                this.btnPay.setVisibility(View.VISIBLE);
                this.btnCancel.setVisibility(View.VISIBLE);
                this.tvWarningTop.setVisibility(View.GONE);
                this.tvWarningBottom.setVisibility(View.GONE);
                break;
            case 1:// 已支付,可退号
                this.btnPay.setVisibility(View.GONE);
                this.btnCancel.setVisibility(View.VISIBLE);
                this.btnCancel.setText("退号");
                this.btnCancel.setBackgroundColor(this.getResources().getColor(R.color.color_main_theme));
                this.btnCancel.setEnabled(true);
                this.tvWarningTop.setVisibility(View.GONE);
                this.tvWarningBottom.setVisibility(View.GONE);
                break;
            case 2:// 已取消
                this.btnPay.setVisibility(View.GONE);
                this.btnCancel.setVisibility(View.GONE);
                this.btnCancel.setText("预约已取消");
                this.btnCancel.setEnabled(false);
                this.btnCancel.setBackgroundColor(this.getResources().getColor(R.color.color_btn_solid_gray));
                this.tvWarningTop.setVisibility(View.GONE);
                this.tvWarningBottom.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Maps the numeric status to its label. Any other integer gives an empty label, and a
     * non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    protected String getStatus(String state) {
        String reString = "";
        int i = Integer.valueOf(state);
        switch (i) {
            case -1:// 挂号失败
                reString = "挂号失败";
                break;
            case 0:// 未挂号
                reString = "待挂号";
                break;
            case 1:// 挂号状态——1:已挂号
                reString = "已支付";
                break;
            case 2:// 挂号状态——2:已取消
                reString = "已取消";
                break;
        }
        return reString;
    }


    /**
     * Input flagged by Utils.strNullMeans gives an empty string, and so does any code other than
     * "1" or "2".
     */
    private String getDiagnosisTypeText(String diagnosisType) {
        String diagnosisTypeTxt = "";
        if (!Utils.strNullMeans(diagnosisType)) {
            if (diagnosisType.equals("1")) {
                diagnosisTypeTxt = "初诊";
            } else if (diagnosisType.equals("2")) {
                diagnosisTypeTxt = "复诊";
            }
        }
        return diagnosisTypeTxt;
    }

    /**
     * Codes "1" to "3" map to Alipay, UnionPay and WeChat. The match is on the exact string, so
     * "01" gives an empty string, as does anything flagged by strNullMeans.
     */
    protected String getpaymentTypeText(String paymentType) {
        String paymentTypeTxt = "";
        if (!Utils.strNullMeans(paymentType)) {
            if (paymentType.equals("1")) {
                paymentTypeTxt = "支付宝";
            } else if (paymentType.equals("2")) {
                paymentTypeTxt = "银联";
            } else if (paymentType.equals("3")) {
                paymentTypeTxt = "微信";
            }
        }
        return paymentTypeTxt;
    }

    /**
     * Unlike the two text helpers above, this one parses the value first, so null or non-numeric
     * input throws instead of returning an empty string. Integers outside 1 to 3 give an empty
     * string.
     */
    protected String getMenzhenTypeText(String menzhenType) {
        String reString = "";
        int temp = Integer.valueOf(menzhenType);
        switch (temp) {
            case 1:// 门诊类型:1:普通门诊
                reString = "普通门诊";
                break;
            case 2:// 门诊类型:2:专家门诊
                reString = "专家门诊";
                break;
            case 3:// 门诊类型:3:特需门诊
                reString = "特需门诊";
                break;
        }
        return reString;
    }

    /**
     * Only the return bar and the two buttons get this activity as their click listener, and
     * onClick tells them apart by object identity.
     */
    private void initView() {
        this.llReturn = (LinearLayout) this
                .findViewById(R.id.ll_return_medical_record_detail);
        this.llReturn.setOnClickListener(this);
        this.tvback = (TextView) this
                .findViewById(R.id.tv_left_medical_record_detail);
        this.tvState = (TextView) this
                .findViewById(R.id.tv_state_medical_record_detail);
        this.tvWarningTop = (TextView) this
                .findViewById(R.id.tv_warning_top_medical_record_detail);
        this.tvHospital = (TextView) this
                .findViewById(R.id.tv_hospital_medical_record_detail);
        this.tvDepartment = (TextView) this
                .findViewById(R.id.tv_department_medical_record_detail);
        this.tvDoctor = (TextView) this
                .findViewById(R.id.tv_doctor_medical_record_detail);
        this.tvMenzhenType = (TextView) this
                .findViewById(R.id.tv_menzhen_type_medical_record_detail);
        this.tvMoney = (TextView) this
                .findViewById(R.id.tv_money_medical_record_detail);
        this.tvPayType = (TextView) this
                .findViewById(R.id.tv_pay_type_medical_record_detail);
        this.tvPaiduiHao = (TextView) this
                .findViewById(R.id.tv_paidui_no_medical_record_detail);
        this.tvTime = (TextView) this
                .findViewById(R.id.tv_time_medical_record_detail);
        this.tvGuahaoLoc = (TextView) this
                .findViewById(R.id.tv_guahao_loc_medical_record_detail);
        this.tvJiuzhenLoc = (TextView) this
                .findViewById(R.id.tv_jiuzhen_loc_medical_record_detail);
        this.tvName = (TextView) this
                .findViewById(R.id.tv_name_medical_record_detail);
        this.tvIdentity = (TextView) this
                .findViewById(R.id.tv_identity_medical_record_detail);
        this.tvPhoneNum = (TextView) this
                .findViewById(R.id.tv_phonenum_medical_record_detail);
        this.tvJiuzhenType = (TextView) this
                .findViewById(R.id.tv_jiuzhen_type_medical_record_detail);
        this.tvWarningBottom = (TextView) this
                .findViewById(R.id.tv_warning_bottom_medical_record_detail);
        this.btnCancel = (Button) this
                .findViewById(R.id.btn_cancel_medical_record_detail);
        this.btnCancel.setOnClickListener(this);
        this.btnPay = (Button) this
                .findViewById(R.id.btn_pay_medical_record_detail);
        this.btnPay.setOnClickListener(this);
        this.tvOutPatientNum = (TextView) this
                .findViewById(R.id.tv_outpatient_num_medical_record_detail);
    }

    /**
     * Clicks are handled only when Utils.isNotFastDoubleClick() returns true.
     */
    @Override public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {
            if (v == this.llReturn) {
                // The record list is reopened for this patient only when the record is paid and
                // this screen was not opened from that list. In every case the activity is then
                // finished through the shared manager. onKeyDown repeats this rule for the back
                // key, so the two places must change together.
                if (this.state.equals("1") && !isFromRecord) {// 只有已支付的才要返回进入
                    Intent intent = new Intent(this,
                            MedicalRecordActivity.class);
                    intent.putExtra("patientId", this.patientId);
                    // The patient id passed on is the one received in the intent, not one taken
                    // from the loaded record.
                    startActivity(intent);
                }
                CacheActivityManager
                        .finishSingleActivityByClass(MedicalRecordDetailActivity.class);

            } else if (v == this.btnCancel) {

                // The cancellation request runs only when the dialog callback reports 1; any other
                // value does nothing.
                Utils.ShowHintDialog(this, 5, "提示", "确定要取消该预约吗？",
                        new UpdateUi() {

                            @Override public void updateUI(Object ob) {
                                int i = ((Integer) ob).intValue();
                                if (1 == i) {
                                    cancelReserve();
                                }
                            }
                        });
            } else if (v == btnPay) {// 支付按钮
                // Payment starts only while the status is "0". The order request's callback passes
                // back the charge string that the payment screen needs.
                if (this.state.equals("0")) {
                    // 发送请求
                    new OrderRequestAsync(userId, userSessionId, patientId,
                            recordId, "1", payType, tradeType, this,
                            new UpdateUi() {

                                @Override public void updateUI(Object ob) {
                                    // 完成调起支付条件
                                    Intent intent = new Intent(
                                            MedicalRecordDetailActivity.this,
                                            PaymentActivity.class);
                                    // The charge string goes under the Ping++ PaymentActivity
                                    // charge key, and REQUEST_CODE_PAYMENT routes the outcome back
                                    // to onActivityResult.
                                    intent.putExtra(
                                            "com.pingplusplus.android.PaymentActivity.CHARGE",
                                            (String) ob);
                                    startActivityForResult(intent,
                                            REQUEST_CODE_PAYMENT);
                                }

                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }

            }
        }

    }

    // (需请求)取消预约,先确定框定是否取消
    private void cancelReserve() {
        // 取消预约
        new cancelReserveAsync(this.userId, this.userSessionId,
                this.reverseNo, this.cost, this.payTypeStr, this.recordId, this,
                new UpdateUi() {
                    @Override public void updateUI(Object ob) {

                        String result = (String) ob;
                        // Only the exact reply "Successed" counts as success; it reloads the
                        // record so the status and buttons show the cancellation. Any other reply,
                        // null included, shows the failure toast.
                        if ("Successed".equals(result)) {
                            Utils.Toast(MedicalRecordDetailActivity.this, "退号成功");
                            loadDatas();
                        } else {
                            Utils.Toast(MedicalRecordDetailActivity.this, "退号失败");
                        }

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Other request codes, and any result code except RESULT_OK, are ignored. On RESULT_OK the
     * returned intent must carry extras. A pay_result outside the four handled values shows
     * nothing.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode,
                                              Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                Utils.Log("result = " + result);
                /**
                 * 处理返回值 "success" - payment succeed "fail" - payment failed "cancel" -
                 * user canceled "invalid" - payment plugin not
                 * installed
                 */
                if ("success".equals(result)) {
                    // 预约支付成功
                    loadDatas();
                } else if ("fail".equals(result)) {
                    Utils.ShowPromptDialog(this, 1, "提示", "支付失败！", "确定");
                } else if ("cancel".equals(result)) {
                    Utils.ShowPromptDialog(this, 1, "提示", "已取消支付！", "确定");
                } else if ("invalid".equals(result)) {
                    Utils.ShowPromptDialog(this, 1, "提示", "请安装支付控件！", "确定");
                }
            }
        }
    }

    /**
     * @Title: compareDate
     * @Description: 时间比较 如果预约时间还未来临且不在同一天，则返回1；
     * 如果预约时间未到但在同一天，则返回0；如果预约时间已过，则返回-1；
     * 无法解析预约时间时返回-2
     */
    private int compareDate(String startDate, String endDate) {
        // Both strings are parsed with this one pattern. The server time first has its last two
        // characters removed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int retCode = -2;
        try {
            Date startParseDate = sdf.parse(startDate);
            if (startParseDate != null) {
                // Cuts the last two characters from the server time so the rest fits the pattern.
                // A null server time throws NullPointerException here, and the ParseException
                // handler does not catch it.
                endDate = endDate.substring(0, endDate.length() - 2);
                Date endParseDate = sdf.parse(endDate);
                if (endParseDate == null) {
                    endParseDate = new Date();
                }
                // Compares instants in milliseconds, so an appointment at exactly the server time
                // counts as past. For example, a 10:00 visit against a 09:30 server time on the
                // same calendar day gives 0. Against 09:30 on the day before it gives 1, and a
                // 09:00 visit gives -1.
                if (startParseDate.getTime() - endParseDate.getTime() > 0) {// 预约的时间点未到
                    // Same day is judged from the year, month and day fields in the device's
                    // default time zone.
                    if (endParseDate.getYear() == startParseDate.getYear() &&//
                            endParseDate.getMonth() == startParseDate.getMonth() &&//
                            endParseDate.getDate() == startParseDate.getDate()) {
                        retCode = 0;// 就诊当天,时间未到
                    } else {
                        retCode = 1;// 预约的时间还在以后
                    }
                } else {//就诊时间点已过
                    retCode = -1;
                }
            }
        } catch (ParseException e) {
            // A parse failure of either string leaves the result at -2.
            e.printStackTrace();
        }
        return retCode;
    }

    @Override protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so the page is tracked only while it is
        // in the foreground.
        MobclickAgent.onPageStart("MedicalRecordDetailActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MedicalRecordDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Returns false for every key, so the event is reported as unhandled. Only a first,
     * non-repeated back press applies the navigation rule from onClick.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.state.equals("1") && !isFromRecord) {// 只有已支付的才要返回进入
                Intent intent = new Intent(this, MedicalRecordActivity.class);
                intent.putExtra("patientId", this.patientId);
                startActivity(intent);
            }
            CacheActivityManager
                    .finishSingleActivityByClass(MedicalRecordDetailActivity.class);
        }
        return false;
    }
}
