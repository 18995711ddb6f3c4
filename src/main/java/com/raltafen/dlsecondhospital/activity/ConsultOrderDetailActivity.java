/*
 * Shows the details of one consultation order and keeps its status line current. initView reads
 * the order id, order number and source type from the launching Intent, reads the user id and
 * session id from local storage, binds every view and then calls initData. initData fetches the
 * order on the thread pool, and its callback fills the shared info field and sets which sections
 * are visible for each status. Two tickers then refresh tvMind once a minute. A Timer counts down
 * the 30-minute payment window of an unpaid order, and a Handler loop shows the hours left for a
 * consultation in progress. onDestroy stops both tickers.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.ConsultOrderAsync;
import com.raltafen.dlsecondhospital.bean.OrderInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.EventBusUtils;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.CurrencyTitleBarLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ConsultOrderDetailActivity extends BaseActivity implements View.OnClickListener {
  private String userId, userSessionId, consultOrderId, orderNo;
  private TextView tvState, tvMind, tvDoctorName, tvPosition, tvOffice, tvGoodAt,
      tvPatientName, tvGender, tvAge, tvOrderNum, tvOrderTime, tvCost,
      tvStartTime, tvEndTime, tvTips, tvToPay;
  private ImageView ivHead;
  private View lineStartTime, lineEndTime;
  private LinearLayout llBottom, llStartTime, llEndTime;
  private OrderInfo info;
  private int type = 0;//进来的来源

  private long serverTime;//后台时间
  private long createTime;//订单创建时间
  /**
   * Milliseconds left before an unpaid order expires. It stays -1 until a pending order with both
   * timestamps loads, then drops by one minute on each timer run.
   */
  private int countDownTime = -1;

  @Override protected int getLayoutRes() {
    return R.layout.activity_consult_order_detail;
  }

  @Override protected void initView() {
    // Each extra is optional, so a missing one leaves its field null or 0. With type at 0, no
    // event is posted on exit.
    if (getIntent().hasExtra("consultOrderId")) {
      consultOrderId = getIntent().getStringExtra("consultOrderId");
    }
    if (getIntent().hasExtra("orderNo")) {
      orderNo = getIntent().getStringExtra("orderNo");
    }
    if (getIntent().hasExtra("type")) {
      type = getIntent().getIntExtra("type", 0);
    }
    CurrencyTitleBarLayout layout = (CurrencyTitleBarLayout) findViewById(R.id.nav_layout);
    layout.getBackView().setOnClickListener(getExitActivityListenr());
    // These credentials from the "setting" store go with every order request made by initData.
    userId = Utils.readLocalInfo(this, "setting", "userId");
    userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
    tvState = (TextView) get(R.id.tv_state_consult_order_detail);
    tvState.setOnClickListener(this);
    tvMind = (TextView) get(R.id.tv_mind_consult_order_detail);
    ivHead = (ImageView) get(R.id.iv_head_consult_order_detail);
    tvDoctorName = (TextView) get(R.id.tv_doctor_name_consult_order_detail);
    tvPosition = (TextView) get(R.id.tv_position_consult_order_detail);
    tvOffice = (TextView) get(R.id.tv_office_consult_order_detail);
    tvGoodAt = (TextView) get(R.id.tv_goodat_consult_order_detail);

    tvPatientName = (TextView) get(R.id.tv_patient_name_consult_order_detail);
    tvGender = (TextView) get(R.id.tv_gender_consult_order_detail);
    tvAge = (TextView) get(R.id.tv_age_consult_order_detail);
    tvOrderNum = (TextView) get(R.id.tv_order_num_consult_order_detail);
    tvOrderTime = (TextView) get(R.id.tv_order_time_consult_order_detail);
    tvCost = (TextView) get(R.id.tv_cost_consult_order_detail);
    lineStartTime = get(R.id.line_start_time_consult_order_detail);
    llStartTime = (LinearLayout) get(R.id.ll_start_time_consult_order_detail);
    tvStartTime = (TextView) get(R.id.tv_start_time_consult_order_detail);
    lineEndTime = get(R.id.line_end_time_consult_order_detail);
    llEndTime = (LinearLayout) get(R.id.ll_end_time_consult_order_detail);
    tvEndTime = (TextView) get(R.id.tv_end_time_consult_order_detail);
    llBottom = (LinearLayout) get(R.id.ll_bottom_consult_order_detail);
    tvTips = (TextView) get(R.id.tv_tips_consult_order_detail);
    tvToPay = (TextView) get(R.id.tv_topay_consult_order_detail);
    tvToPay.setOnClickListener(this);
    // The load starts last, so every view is bound before the async callback writes to it.
    initData();
  }

  private void initData() {
    new ConsultOrderAsync(userId, userSessionId, consultOrderId, this, new NetUpdateUi() {
      @Override public void updateUI(Object ob, boolean isNetError) {
        // onDestroy sets handler to null, so a response that arrives after the screen is gone is
        // ignored.
        if (ob != null && handler != null) {
          info = (OrderInfo) ob;
          tvDoctorName.setText(Utils.getFitStr(info.getName()));
          tvPosition.setText(Utils.getFitStr(info.getPosition()));
          // The separator goes in only when both names are present. For example, office "A" and
          // sub-office "B" give "A | B", while a missing office gives just "B".
          StringBuilder office = new StringBuilder("");
          if (!Utils.strNullMeans(info.getOfficeName())) {
            office.append(info.getOfficeName());
          }
          if (!Utils.strNullMeans(info.getSubOfficeName())) {
            if (office.length() > 0) {
              office.append(" | ");
            }
            office.append(info.getSubOfficeName());
          }
          tvOffice.setText(office);
          tvGoodAt.setText("擅长：");
          tvGoodAt.append(Utils.getFitStr(info.getGoodAt()));
          tvPatientName.setText(Utils.getFitStr(info.getPatientName()));
          // "1" maps to male and "0" to female. Any other value, null included, shows an empty
          // text.
          tvGender.setText(
              "1".equals(info.getPatientGender()) ? "男" : (("0".equals(info.getPatientGender()) ? "女"
                  : "")));
          tvAge.setText(Utils.getFitStr("", info.getPatientAge(), "岁"));
          tvOrderNum.setText(Utils.getFitStr(info.getOrderNo()));
          tvOrderTime.setText(Utils.getShowTimeByType(info.getCreateDate(), "yyyy-MM-dd HH:mm"));
          tvCost.setText(Utils.getFitStr("", info.getCost(), "元"));
          // The status string picks which header, colour, time rows and bottom bar are shown.
          if ("0".equals(info.getStatus())) {//待付款
            if (!Utils.strNullMeans(info.getCreateDate()) && !Utils.strNullMeans(info.getServerTime())) {
              createTime = Long.parseLong(info.getCreateDate());
              serverTime = Long.parseLong(info.getServerTime());
              // The payment window is 30 minutes (1800000 ms) from creation. For example,
              // createTime 1,000,000 and serverTime 1,600,000 give 1,800,000 - 600,000 = 1,200,000
              // ms, which shows "20分钟后失效".
              countDownTime = (int) (1800000 - serverTime + createTime);//计算倒计时时间
              if (countDownTime > 0) {
                // A reload, after payment or expiry, may find an earlier timer still running. A
                // cancelled Timer cannot be scheduled again, so a fresh Timer and a fresh task are
                // built each time.
                if (timer != null) {
                  timer.cancel();
                  timer = null;
                }
                timer = new Timer();
                task = newTask();
                // The first tick comes after one minute, so the text set here shows the starting
                // whole minutes. Integer division drops the rest, so 1,190,000 ms shows 19.
                timer.schedule(task, 60000, 60000);
                tvMind.setText(countDownTime / 1000 / 60 + "分钟后失效");
              }
            }
            tvState.setText("待付款");
            tvState.setTextColor(getResources().getColor(R.color.color_txt_red_light_2));
            tvMind.setVisibility(View.VISIBLE);
            tvMind.setTextColor(getResources().getColor(R.color.color_txt_red_light_2));
            lineStartTime.setVisibility(View.GONE);
            llStartTime.setVisibility(View.GONE);
            lineEndTime.setVisibility(View.GONE);
            llEndTime.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
            tvToPay.setVisibility(View.VISIBLE);
          } else if ("1".equals(info.getStatus())) {//已付款
            tvState.setText("已付款");
            tvState.setTextColor(getResources().getColor(R.color.color_txt_yellow));
            tvMind.setVisibility(View.GONE);

            lineStartTime.setVisibility(View.GONE);
            llStartTime.setVisibility(View.GONE);
            lineEndTime.setVisibility(View.GONE);
            llEndTime.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(
                "订单已付款，请耐心等待专家回复。若专家在48小时内未开启咨询室，订单将视为过期并退款。");
            tvTips.setTextColor(getResources().getColor(R.color.color_txt_light_grey));
            tvToPay.setVisibility(View.GONE);
          } else if ("9".equals(info.getStatus())) {//进行中
            tvState.setText("进行中");
            tvState.setTextColor(getResources().getColor(R.color.color_main_theme));
            tvMind.setVisibility(View.VISIBLE);
            tvMind.setTextColor(getResources().getColor(R.color.color_main_theme));
            // This message starts the Handler loop that rewrites the closing-hours text every
            // minute.
            handler.sendEmptyMessage(291);//启动
            lineStartTime.setVisibility(View.VISIBLE);
            llStartTime.setVisibility(View.VISIBLE);
            lineEndTime.setVisibility(View.GONE);
            llEndTime.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tvStartTime.setText(
                Utils.getShowTimeByType(info.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
          } else if ("2".equals(info.getStatus())) {//已结束
            tvState.setText("已结束");
            tvState.setTextColor(getResources().getColor(R.color.color_txt_dark_grey));
            tvMind.setVisibility(View.GONE);

            lineStartTime.setVisibility(View.VISIBLE);
            llStartTime.setVisibility(View.VISIBLE);
            lineEndTime.setVisibility(View.VISIBLE);
            llEndTime.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            tvStartTime.setText(
                Utils.getShowTimeByType(info.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
            tvEndTime.setText(
                Utils.getShowTimeByType(info.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
          } else if ("-1".equals(info.getStatus())) {//已失效
            tvState.setText("已失效");
            tvState.setTextColor(getResources().getColor(R.color.color_txt_dark_grey));
            tvMind.setVisibility(View.GONE);

            lineStartTime.setVisibility(View.GONE);
            llStartTime.setVisibility(View.GONE);
            lineEndTime.setVisibility(View.GONE);
            llEndTime.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
          } else if ("-2".equals(info.getStatus())) {//已退款

          } else if ("-3".equals(info.getStatus())) {//已取消
            tvState.setText("已取消");
            tvState.setTextColor(getResources().getColor(R.color.color_txt_dark_grey));
            tvMind.setVisibility(View.GONE);

            lineStartTime.setVisibility(View.GONE);
            llStartTime.setVisibility(View.GONE);
            lineEndTime.setVisibility(View.GONE);
            llEndTime.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(
                "非常抱歉，专家未能及时答复您的咨询，您的订单款项已自动退款，具体到账时间以银行为准。");
            tvTips.setTextColor(getResources().getColor(R.color.color_txt_red_light_2));
            tvToPay.setVisibility(View.GONE);
          }
        }
      }
    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override public void onClick(View v) {
    // The guard drops rapid repeat taps. Only the pay button acts, and only once the order has
    // loaded.
    if (Utils.isNotFastDoubleClick())
      if (v == tvToPay) {
        if (info != null) {
          Bundle bundle = new Bundle();
          bundle.putString("consultOrderId", consultOrderId);
          bundle.putString("balance", info.getCost());
          bundle.putString("orderNo", info.getOrderNo());
          bundle.putString("name", info.getName());
          bundle.putString("office", info.getOfficeName());
          bundle.putString("subOffice", info.getSubOfficeName());
          // Request code 291 is matched in onActivityResult to know when the payment screen
          // returns.
          IntentUtils.goTo(this, OrderPayActivity.class, bundle, 291);
        }
      }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful payment refreshes the order, so the new status and layout show without leaving
    // the screen.
    if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
      initData();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pending 291 messages are removed so the self-rescheduling loop stops. The timer is cancelled
    // so no tick touches views after destruction.
    if (handler.hasMessages(291)) {
      handler.removeMessages(291);
    }
    handler = null;
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  @Override protected void exitActvity() {
    // A launch with type 1 posts event 1 before the screen closes.
    if (type == 1) {
      EventBusUtils.post(new EventBusUtils.EventBusMessage(1));
    }
    super.exitActvity();
  }

  /**
   * Each message adds 60000 ms here before the text is rebuilt. getHour subtracts it from the gap
   * between server time and end time, which ages the server time without a new request.
   */
  private int count = 0;//每过一分钟增加
  /**
   * The Handler is created with the Activity and handles message 291 only. Each call re-posts
   * itself after 60 s, so the loop runs until onDestroy removes the pending message.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      count = count + 1 * 60 * 1000;
      tvMind.setText(getHour() + "小时后咨询室关闭");
      handler.sendEmptyMessageDelayed(291, 60000);
    }
  };

  /**
   * Returns the whole hours left until the consultation ends, rounded up. It falls back to 1 when
   * either timestamp is empty or not a number, or when the end time is not after the server time.
   */
  private int getHour() {
    int hour = 1;
    try {
      if (Utils.strNullMeans(info.getEndTime()) || Utils.strNullMeans(info.getServerTime())) {
        return hour;
      }
      long endTime = Long.parseLong(info.getEndTime());
      long serverTime = Long.parseLong(info.getServerTime());
      if (endTime > serverTime) {
        // For example, end - server = 7,200,000 with count at 60,000 gives 7,140,000 / 3,600,000 ≈
        // 1.98, and the ceiling shows 2 hours.
        hour =
            (int) Math.ceil(((endTime - serverTime - count) * 1f / (60 * 60 * 1000)));
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return hour;
  }

  private Timer timer;
  /**
   * A task is built when the Activity is created, but the pending-order branch replaces it with a
   * new one before scheduling.
   */
  TimerTask task = newTask();

  private TimerTask newTask() {
    return new TimerTask() {
    @Override public void run() {
      // TimerTask.run executes on the Timer's own background thread, so the view updates are
      // posted to the UI thread.
      runOnUiThread(new Runnable() {      // UI thread
        @Override public void run() {
          countDownTime = countDownTime - 1 * 60 * 1000;
          tvMind.setText(countDownTime / 1000 / 60 + "分钟后失效");
          // Once the window reaches zero, the timer stops and the order is fetched again, so the
          // server's new status replaces the countdown.
          if (countDownTime <= 0) {//倒计时结束重新请求数据
            timer.cancel();
            tvMind.setText("");
            initData();
          }
        }
      });
    }
  };
  }
}
