/*
 * Process-wide mutable state held as static fields: the local service addresses, HIS request key
 * and token, login flags, and the signed-in user's cached data. The addresses derive from the port
 * and change together only through setLocalPort. init resets the per-user fields and leaves the
 * rest. No field is synchronized, so threads read and write them as plain statics.
 */
package com.raltafen.dlsecondhospital.publics.util;

import java.util.ArrayList;
import java.util.List;

import com.raltafen.dlsecondhospital.bean.CardInfo;
import com.raltafen.dlsecondhospital.bean.HomeImageData;
import com.raltafen.dlsecondhospital.bean.QuestionData;
import com.raltafen.dlsecondhospital.bean.UserInfo;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;

/**
 * 全局信息：服务器地址设置、登录用户及其状态
 */
public class GlobalInfo {

	/**
	 * 本机服务端口（设置）
	 * */
	public static int local_port = 18080;
	/**
	 * 本机服务主机（设置），各服务地址由它拼成
	 * */
	public static String local_host = "http://127.0.0.1:" + local_port;
	/**
	 * 患者系统接口地址
	 * */
	public static String base_url = local_host + "/patientSys/v2";
	/**
	 * HIS 接口地址
	 * */
	public static String zl_url = local_host + "/his/";

	/**
	 * 改变本机服务端口，重新拼出各地址
	 * */
	public static void setLocalPort(int port) {
		// All three derived strings are rebuilt together. Assigning local_port alone would leave
		// every URL on the old port; setLocalPort(9000) puts 9000 into the host, base_url and
		// zl_url.
		local_port = port;
		local_host = "http://127.0.0.1:" + port;
		base_url = local_host + "/patientSys/v2";
		zl_url = local_host + "/his/";
	}

	/**
	 * 解密登录返回的 HIS key/token 所用的密钥
	 * */
	public static final String AES_KEY = "patientSysAesKey";
	/**
	 * HIS 请求 key
	 * */
	public static String zl_Key = "";
	/**
	 * HIS 请求 token
	 * */
	public static String zl_TOKEN = "";

	/**
	 * 版本号
	 * */
	public static String VERSION = "";
	/**
	 * 网络线程标识，置 false 时正在等待的请求不再处理返回
	 * */
	public static boolean HttpThread = true;
	/**
	 * 列表是否还可加载更多
	 * */
	public static boolean msgDataLoad = true;

	/**
	 * 登录用户信息
	 * */
	public static UserInfo userInfo = new UserInfo();
	/**
	 * The signed-in user's phone and password; init clears both.
	 */
	public static String userPhone = "";
	public static String psw = "";
	/**
	 * 是否已登录
	 * */
	public static boolean isLogin = false;
	/**
	 * 是否未登录直接进入
	 * */
	public static boolean isComeIn = false;
	public static boolean isExit = false;
	/**
	 * 聊天是否已登录
	 * */
	public static boolean isChattingLogin = false;
	/**
	 * 是否有我的医生
	 * */
	public static boolean isDoctor = false;

	/**
	 * 密保问题列表
	 * */
	public static List<QuestionData> questionList;
	/**
	 * 首页数据
	 * */
	public static HomeImageData homeImageData;
	/**
	 * 我的医生
	 * */
	public static List<ECContacts> mDoctorList;
	/**
	 * 我的卡
	 * */
	public static List<CardInfo> myCardList = new ArrayList<CardInfo>();
	/**
	 * Empty when no default card is chosen; init resets it.
	 */
	public static String defaultCardId = "";
	/**
	 * 支付方式 0,1,2
	 * */
	public static int payType = 0;

	/**
	 * 清空登录用户的信息
	 * */
	public static void init() {
		// Resets only per-user state. The addresses, VERSION, HttpThread, isComeIn, isExit,
		// isChattingLogin and questionList keep their values.
		userInfo = new UserInfo();
		userPhone = "";
		psw = "";
		isLogin = false;
		isDoctor = false;
		// Utils.encryptAES and decryptAES read zl_Key at each call, so they see this reset at
		// once.
		zl_Key = "";
		zl_TOKEN = "";
		homeImageData = null;
		mDoctorList = null;
		// A new list is assigned rather than clearing the old one, so a list handed out earlier
		// keeps its contents.
		myCardList = new ArrayList<CardInfo>();
		defaultCardId = "";
		payType = 0;
		msgDataLoad = true;
	}
}
