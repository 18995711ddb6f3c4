/*
 * Shows the "code" string from the intent extras as a bitmap built by Utils.CreateOneDCode, 200 px
 * high. Three buttons switch its width between full, four fifths and three fifths of the screen.
 * The buttons sit in tvTypes in that order, and changeUI recolors them by index so the selected
 * one stands out. The page opens on the middle size. Leaving by the return row or the back key
 * goes through CacheActivityManager, and MobclickAgent records page time.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.ScreenUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class OneCodeActivity extends Activity implements View.OnClickListener {
    private LinearLayout llReturn;
    private TextView tvCode;
    private ImageView ivCode;

    private TextView tvBig, tvMid, tvsmall;
    /**
     * Indexes 0, 1 and 2 hold the big, middle and small buttons; changeUI's index arguments in
     * onClick depend on this order.
     */
    private TextView[] tvTypes;

    private String userId = "", userSessionId = "";
    String strCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_one_code);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }

        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // strCode keeps its empty default when the intent has no extras.
            strCode = bundle.getString("code");
        }

        initView();
    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_one_code);
        llReturn.setOnClickListener(this);

        tvCode = (TextView) findViewById(R.id.tv_code_one_code);
        ivCode = (ImageView) findViewById(R.id.iv_code_one_code);

        tvBig = (TextView) findViewById(R.id.tv_big_one_code);
        tvBig.setOnClickListener(this);
        tvMid = (TextView) findViewById(R.id.tv_middle_one_code);
        tvMid.setOnClickListener(this);
        tvsmall = (TextView) findViewById(R.id.tv_small_one_code);
        tvsmall.setOnClickListener(this);

        // Must be filled before changeUI(1) below, which loops over every slot.
        tvTypes = new TextView[3];
        tvTypes[0] = tvBig;
        tvTypes[1] = tvMid;
        tvTypes[2] = tvsmall;

        this.changeUI(1);

        // Multiplies before dividing: a 1080 px screen gives 1080 * 4 / 5 = 864, the same width
        // the middle-size branch in onClick uses.
        ivCode.setImageBitmap(Utils.CreateOneDCode(this, strCode, ScreenUtils.getScreenWidth(this) * 4 / 5, 200));
    }

    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {
            if (v == llReturn) {
                CacheActivityManager.finishSingleActivityByClass(OneCodeActivity.class);
            } else if (v == tvBig) {
                this.changeUI(0);
                ivCode.setImageBitmap(Utils.CreateOneDCode(this, strCode, ScreenUtils.getScreenWidth(this), 200));
            } else if (v == tvMid) {
                this.changeUI(1);
                ivCode.setImageBitmap(Utils.CreateOneDCode(this, strCode, ScreenUtils.getScreenWidth(this) * 4 / 5, 200));
            } else if (v == tvsmall) {
                this.changeUI(2);
                // A 1080 px screen gives 1080 * 3 / 5 = 648 px. Each tap generates a new bitmap
                // instead of rescaling the one already shown.
                ivCode.setImageBitmap(Utils.CreateOneDCode(this, strCode, ScreenUtils.getScreenWidth(this) * 3 / 5, 200));
            }
        }
    }

    /**
     * The button at index gets color_4b4 and the rest get color_main_theme; an index outside 0 to
     * 2 leaves all three in the theme color.
     */
    private void changeUI(int index) {
        for (int i = 0; i < tvTypes.length; i++) {
            if (i == index) {
                tvTypes[i].setTextColor(this.getResources().getColor(R.color.color_4b4));
            } else {
                tvTypes[i].setTextColor(this.getResources().getColor(R.color.color_main_theme));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OneCodeActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OneCodeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of back finishes the page, and false is returned for every
        // key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(OneCodeActivity.class);
        }
        return false;
    }
}
