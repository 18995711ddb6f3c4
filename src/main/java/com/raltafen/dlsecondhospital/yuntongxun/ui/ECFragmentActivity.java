package com.raltafen.dlsecondhospital.yuntongxun.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 聊天与会诊界面的基类
 */
public class ECFragmentActivity extends FragmentActivity {
}
