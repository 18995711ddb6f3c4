/*
 * Static helpers used across the app. They cover wrapping and unwrapping the request and response
 * envelope, AES for the HIS interface, SharedPreferences access, toasts, a click guard, and
 * show/close pairs for dialogs that are mostly kept in static fields. They also hold login and
 * patient checks that open a prompt when they fail, string and format validators, date parsing and
 * formatting, view helpers, and bitmap, barcode and ImageLoader utilities. Many methods catch
 * their own exceptions and return a fallback such as "", null or the raw input instead of
 * throwing.
 */
package com.raltafen.dlsecondhospital.publics.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONObject;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.OnLayoutWidthHeihtListener;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.view.EnterCancelDialog;
import com.raltafen.dlsecondhospital.publics.view.InhospitalQueryTipsDialog;
import com.raltafen.dlsecondhospital.publics.view.OneCodeDialog;
import com.raltafen.dlsecondhospital.publics.view.PromptDialog;
import com.raltafen.dlsecondhospital.publics.view.SelectAdviceTypeDialog;
import com.raltafen.dlsecondhospital.publics.view.SelectCardTypeDialog;
import com.raltafen.dlsecondhospital.publics.view.SelectJianKangCardDialog;
import com.raltafen.dlsecondhospital.publics.view.SelectOthersDialog;
import com.raltafen.dlsecondhospital.publics.view.SelectOthersDialog2;
import com.raltafen.dlsecondhospital.publics.view.SelectPhotoDialog;
import com.raltafen.dlsecondhospital.publics.view.SelectRelationShipDialog;
import com.raltafen.dlsecondhospital.publics.view.SelectSexDialog;
import com.raltafen.dlsecondhospital.publics.view.TakingDialog;

/**
 * 公共方法：网络报文、本地存储、对话框、校验、日期、图片
 */
public class Utils {

	/**
	 * Tag for every Log call; messages go out at info level.
	 */
	private static final String TAG = "dlsecondhospital";

	/* ============================== 网络报文 ============================== */

	/**
	 * 请求报文：{"json":"<请求 JSON 文本>"}
	 * */
	public static String SendNetJson(JSONObject object) {
		// The request JSON is nested as a string, not an object, so it is escaped once more:
		// {"a":1} is sent as {"json":"{\"a\":1}"}.
		JSONObject send = new JSONObject();
		try {
			send.put("json", object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return send.toString();
	}

	/**
	 * 返回报文 {"json":"<返回 JSON 文本>"} 中的 JSON 文本；不是这种报文时原样返回
	 * */
	public static String ReturnNetJson(String str) {
		try {
			// Unwraps only when the text parses as an object that has a json key. Anything else,
			// including text that isn't JSON at all, comes back unchanged, so callers may pass
			// either form.
			JSONObject object = new JSONObject(str);
			if (object.has("json")) {
				return object.optString("json");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 同 ReturnNetJson，返回 JSONObject；解析失败返回 null
	 * */
	public static JSONObject ReturnNetJsonTwo(String str) {
		try {
			// The unwrapped text is parsed a second time. null covers both a bad inner payload and
			// input that was never JSON.
			return new JSONObject(ReturnNetJson(str));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * AES 加密（HIS 接口），密钥 GlobalInfo.zl_Key
	 * */
	public static String encryptAES(String content) {
		// Reads zl_Key at call time, so it always uses the current key, including an empty one
		// after GlobalInfo.init.
		return encryptAES(content, GlobalInfo.zl_Key);
	}

	private static String encryptAES(String content, String key) {
		try {
			// The key is the raw UTF-8 bytes of the string, so it must be 16, 24 or 32 bytes long;
			// any other length makes init throw, and "" is returned.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			byte[] bytes = cipher.doFinal(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line, so it can go into a JSON field without
			// embedded line breaks.
			return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * AES 解密（HIS 接口），密钥 GlobalInfo.zl_Key
	 * */
	public static String decryptAES(String content) {
		return decryptAES(content, GlobalInfo.zl_Key);
	}

	/**
	 * AES 解密；失败返回 ""
	 * */
	public static String decryptAES(String content, String key) {
		// A wrong key, bad padding or malformed Base64 all end as "", which callers can't tell
		// apart from an empty plaintext.
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			byte[] bytes = cipher.doFinal(android.util.Base64.decode(content, android.util.Base64.DEFAULT));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 是否联网
	 * */
	public static boolean isConnNet(Context context) {
		// A null service means no answer about connectivity, which is treated as offline.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// getActiveNetworkInfo is null when there is no default network. isConnected then requires
		// the link to be up, not merely available.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/* ============================== 本地存储 ============================== */

	/**
	 * 读取本地信息，没有时返回 ""
	 * */
	public static String readLocalInfo(Context context, String fileName, String key) {
		// Each fileName is its own private preferences file, and a missing key reads as "".
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * 保存本地信息
	 * */
	public static void saveLocalInfo(Context context, String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// commit writes synchronously and blocks the calling thread until the value is stored.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 清除本地信息
	 * */
	public static void clearLocalInfo(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Removes only this key; other keys in the same file stay.
		sp.edit().remove(key).commit();
	}

	/* ============================== 提示 ============================== */

	public static void Toast(Context context, String msg) {
		// A null context is ignored instead of crashing the caller.
		if (context == null) {
			return;
		}
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void Log(String msg) {
		// Concatenating with "" turns a null msg into the text "null", since Log.i rejects a null
		// message.
		android.util.Log.i(TAG, "" + msg);
	}

	/**
	 * Time of the last accepted click, shared by every caller, so a click on one control also
	 * blocks clicks on any other control for 500 ms.
	 */
	private static long lastClickTime = 0;

	/**
	 * 点击是否有效：距上次有效点击不足 500 毫秒时返回 false
	 * */
	public static boolean isNotFastDoubleClick() {
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		// Rejected clicks don't move the reference time. With the last accepted click at 1000, a
		// click at 1300 is rejected and one at 1600 is accepted and becomes the new reference. An
		// interval of 0 or less also passes.
		if (0 < interval && interval < 500) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	/* ============================== 对话框 ============================== */

	private static PromptDialog promptDialog;
	/**
	 * One slot per dialog kind. Each Show method first closes the slot's previous dialog, and each
	 * Close method dismisses and nulls it, so a slot holds at most one dialog.
	 */
	private static SelectOthersDialog selectOthersDialog;
	private static SelectOthersDialog2 selectOthersDialog2;
	private static SelectJianKangCardDialog selectJianKangCardDialog;
	private static OneCodeDialog oneCodeDialog;
	private static TakingDialog takingDialog;
	private static SelectSexDialog selectSexDialog;
	private static SelectRelationShipDialog selectRelationShipDialog;
	private static SelectPhotoDialog selectPhotoDialog;
	private static SelectCardTypeDialog selectCardTypeDialog;
	private static SelectAdviceTypeDialog selectAdviceTypeDialog;
	private static InhospitalQueryTipsDialog inhospitalQueryTipsDialog;

	/**
	 * Swallows exceptions from dismissing, such as a dialog whose window is already gone, so the
	 * Close methods can run in any state.
	 */
	private static void dismiss(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * show throws, for example a BadTokenException, when the context's window can't host a dialog.
	 * Returning false lets a caller drop its reference.
	 */
	private static boolean show(Dialog dialog) {
		try {
			dialog.show();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 显示提示框（type 见 PromptDialog：0 进度框，1 提示，2 退出，3 拨打电话，5 登录/认证，6 添加就诊人，8 审核），
	 * 同时只显示一个
	 * */
	public static void ShowPromptDialog(Context context, int type, String title, String content,
			String btn) {
		// Closing first keeps at most one prompt on screen; a new call replaces the old prompt.
		closePromptDialog();
		promptDialog = new PromptDialog(type, context, R.style.MyDialog, title,
				content == null ? "" : content, btn);
		promptDialog.setCanceledOnTouchOutside(false);
		// On failure the field is cleared, so closePromptDialog won't touch a dialog that never
		// showed.
		if (!show(promptDialog)) {
			promptDialog = null;
		}
	}

	public static void closePromptDialog() {
		dismiss(promptDialog);
		promptDialog = null;
	}

	/**
	 * 退出程序的提示
	 * */
	public static void alertExit(Context context) {
		ShowPromptDialog(context, 2, "提示", "确定要退出程序吗？", "确定");
	}

	/**
	 * 确定/取消对话框：content 内容，content2 第二行内容，enter/cancel 两个按钮文字（为空时不显示），
	 * title 标题（为空时不显示）。第一个按钮（enter）回调 1；type 1 时第二个按钮（cancel）回调 2，
	 * 其他 type 第二个按钮不回调。
	 * */
	public static void ShowEnterDialog(Context context, String content, String content2,
			String enter, String cancel, String title, int type, UpdateUi uu) {
		// Only type 1 passes 2 for the second button; every other type passes null in that
		// position.
		EnterCancelDialog dialog = new EnterCancelDialog(context, R.style.MyDialog, title, content,
				content2, enter, cancel, type == 1 ? Integer.valueOf(2) : null, uu);
		dialog.setCanceledOnTouchOutside(false);
		// Not kept in a field, so repeated calls can stack several dialogs, and there is no Close
		// method for them. The same holds for ShowHintDialog.
		show(dialog);
	}

	/**
	 * 提示对话框。type 1、2、4、7 只有“确定”（回调 1）；3、8 为“取消/呼叫”，其他为“取消/确定”，
	 * 确定回调 1，取消回调 0
	 * */
	public static void ShowHintDialog(Context context, int type, String title, String content,
			UpdateUi uu) {
		String enter;
		String cancel;
		// Type 3 gives 呼叫 and 取消; type 1 gives only 确定, with an empty cancel text.
		switch (type) {
		case 1:
		case 2:
		case 4:
		case 7:
			enter = "确定";
			cancel = "";
			break;
		case 3:
		case 8:
			enter = "呼叫";
			cancel = "取消";
			break;
		default:
			enter = "确定";
			cancel = "取消";
			break;
		}
		EnterCancelDialog dialog = new EnterCancelDialog(context, R.style.MyDialog, title, content,
				"", enter, cancel, 0, uu);
		dialog.setCanceledOnTouchOutside(false);
		show(dialog);
	}

	public static void ShowSelectOthersDialog(Context context, String[] otherName, UpdateUi uu) {
		CloseSelectOthersDialog();
		selectOthersDialog = new SelectOthersDialog(context, otherName, R.style.MyDialog, uu);
		show(selectOthersDialog);
	}

	public static void CloseSelectOthersDialog() {
		dismiss(selectOthersDialog);
		selectOthersDialog = null;
	}

	/**
	 * 选择列表对话框，回调选中的序号；没有可选项时不显示，返回 null
	 * */
	public static Dialog ShowSelectOthersDialog2(Context context, String[] otherName, UpdateUi uu) {
		CloseSelectOthersDialog2();
		// Closing happens before the empty check, so a call with no items still dismisses a list
		// that is already open.
		if (otherName == null || otherName.length == 0) {
			return null;
		}
		selectOthersDialog2 = new SelectOthersDialog2(context, otherName, R.style.MyDialog, uu);
		show(selectOthersDialog2);
		// Returned even if show failed, unlike the prompt dialog, whose field is cleared on
		// failure.
		return selectOthersDialog2;
	}

	public static void CloseSelectOthersDialog2() {
		dismiss(selectOthersDialog2);
		selectOthersDialog2 = null;
	}

	public static void CloseSelectJianKangCardDialog() {
		dismiss(selectJianKangCardDialog);
		selectJianKangCardDialog = null;
	}

	public static void ShowOneCodeDialog(Context context, String code, int w, int h, UpdateUi uu) {
		CloseOneCodeDialog();
		oneCodeDialog = new OneCodeDialog(context, code, w, h, uu);
		show(oneCodeDialog);
	}

	public static void CloseOneCodeDialog() {
		dismiss(oneCodeDialog);
		oneCodeDialog = null;
	}

	public static void ShowTakingDialog(Context context) {
		CloseTankingDialog();
		takingDialog = new TakingDialog(context, R.style.MyDialog);
		show(takingDialog);
	}

	public static void CloseTankingDialog() {
		dismiss(takingDialog);
		takingDialog = null;
	}

	public static void ShowSelectSexDialog(Context context, UpdateUi uu) {
		CloseSeletSexDialog();
		selectSexDialog = new SelectSexDialog(context, R.style.MyDialog, uu);
		show(selectSexDialog);
	}

	public static void CloseSeletSexDialog() {
		dismiss(selectSexDialog);
		selectSexDialog = null;
	}

	public static void ShowSelectRelationShipDialog(Context context, UpdateUi uu) {
		CloseSelectRelationShipDialog();
		selectRelationShipDialog = new SelectRelationShipDialog(context, R.style.MyDialog, uu);
		show(selectRelationShipDialog);
	}

	public static void CloseSelectRelationShipDialog() {
		dismiss(selectRelationShipDialog);
		selectRelationShipDialog = null;
	}

	/**
	 * 选择照片对话框，tag 0 头像，1 上传图片；回调 0 拍照，1 相册
	 * */
	public static void ShowSelectPhotoDialog(int tag, Context context, UpdateUi uu) {
		CloseSelectPhotoDialog();
		selectPhotoDialog = new SelectPhotoDialog(tag, context, R.style.MyDialog, uu);
		show(selectPhotoDialog);
	}

	public static void CloseSelectPhotoDialog() {
		dismiss(selectPhotoDialog);
		selectPhotoDialog = null;
	}

	public static void ShowSelectCardTypeDialog(Context context, UpdateUi uu) {
		CloseSelectCardTypeDialog();
		selectCardTypeDialog = new SelectCardTypeDialog(context, R.style.MyDialog, uu);
		show(selectCardTypeDialog);
	}

	public static void CloseSelectCardTypeDialog() {
		dismiss(selectCardTypeDialog);
		selectCardTypeDialog = null;
	}

	public static void ShowSelectAdviceDialog(Context context, UpdateUi uu, String[] advices) {
		CloseSelectAdviceDialog();
		selectAdviceTypeDialog = new SelectAdviceTypeDialog(context, R.style.MyDialog, uu);
		selectAdviceTypeDialog.setAdvices(advices);
		show(selectAdviceTypeDialog);
	}

	public static void CloseSelectAdviceDialog() {
		dismiss(selectAdviceTypeDialog);
		selectAdviceTypeDialog = null;
	}

	public static void ShowInhospitalQueryTipsDialog(Context context, UpdateUi uu) {
		CloseInhospitalQueryTipsDialog();
		inhospitalQueryTipsDialog = new InhospitalQueryTipsDialog(context, R.style.MyDialog, uu);
		show(inhospitalQueryTipsDialog);
	}

	public static void CloseInhospitalQueryTipsDialog() {
		dismiss(inhospitalQueryTipsDialog);
		inhospitalQueryTipsDialog = null;
	}

	/* ============================== 用户与就诊人 ============================== */

	/**
	 * 是否已登录；未登录时提示去登录
	 * */
	public static boolean isLoginUser(Context context) {
		// Reads only the isLogin flag. On false it opens a type 5 prompt, which replaces any
		// prompt already open, and callers just stop.
		if (GlobalInfo.isLogin) {
			return true;
		}
		ShowPromptDialog(context, 5, "提示", "您还没有登录，请先登录", "登录");
		return false;
	}

	/**
	 * 是否有就诊人；没有时提示添加
	 * */
	public static boolean hasPatient(Context context) {
		// A null userInfo, a null list and an empty list all count as having no patient.
		if (GlobalInfo.userInfo != null && GlobalInfo.userInfo.getPatientList() != null
				&& GlobalInfo.userInfo.getPatientList().size() > 0) {
			return true;
		}
		ShowPromptDialog(context, 6, "提示", "您还没有就诊人，请先添加就诊人", "");
		return false;
	}

	/**
	 * 就诊人的姓名、身份证号、手机号是否都已填写；有未填写的时提示
	 * */
	public static boolean isCompletePatientInfo(Context context, List<PatientInfo> patientList) {
		if (patientList != null) {
			for (PatientInfo patient : patientList) {
				// strNullMeans also treats whitespace-only text and the literal "null" as missing,
				// so such values fail here too.
				if (strNullMeans(patient.getName()) || strNullMeans(patient.getIdCard())
						|| strNullMeans(patient.getMobile())) {
					// Stops at the first incomplete patient. getFitStr turns a missing name into
					// "", so the message still reads as a sentence.
					ShowPromptDialog(context, 1, "提示", "请先完善就诊人" + getFitStr(patient.getName())
							+ "的信息", "确定");
					return false;
				}
			}
		}
		// A null or empty list passes.
		return true;
	}

	/**
	 * 是否已实名认证
	 * */
	public static boolean isCertify(String isRealname) {
		// Only the exact string "2" counts; null and every other value give false.
		return "2".equals(isRealname);
	}

	/**
	 * 就诊人中是否已有本人
	 * */
	public static boolean hasSelfPatient(List<PatientInfo> patientList) {
		if (patientList != null) {
			for (PatientInfo patient : patientList) {
				// Matched only by the exact relationship text 本人.
				if ("本人".equals(patient.getRelationShip())) {
					return true;
				}
			}
		}
		return false;
	}

	/* ============================== 字符串与校验 ============================== */

	/**
	 * null、""、"null" 都为空
	 * */
	public static boolean strNullMeans(String str) {
		// Trimming applies only to the empty check: "   " is empty, but " null " with spaces is
		// not.
		return str == null || "".equals(str.trim()) || "null".equals(str);
	}

	public static String getFitStr(String str) {
		return strNullMeans(str) ? "" : str;
	}

	public static String getFitStr(String str, String defaultStr) {
		return strNullMeans(str) ? defaultStr : str;
	}

	/**
	 * prefix + str + suffix；str 为空时返回 ""
	 * */
	public static String getFitStr(String prefix, String str, String suffix) {
		// ("¥", "12", "元") gives "¥12元", while ("¥", "null", "元") gives "".
		return strNullMeans(str) ? "" : prefix + str + suffix;
	}

	/**
	 * 长度在 min 到 max 之间
	 * */
	public static boolean strMinMaxLength(String str, int min, int max) {
		// Bounds are inclusive and counted in UTF-16 chars; null gives false.
		return str != null && str.length() >= min && str.length() <= max;
	}

	/**
	 * 手机号：1 开头的 11 位数字；不对时提示
	 * */
	public static boolean telJudge(Context context, String phone) {
		if (strNullMeans(phone)) {
			Toast(context, "请输入手机号");
			return false;
		}
		// Requires 1, then 3 to 9, then nine more digits, eleven in total, so a number starting 12
		// fails. Each failure shows its own toast, so callers only need the boolean.
		if (!Pattern.matches("^1[3-9]\\d{9}$", phone)) {
			Toast(context, "请输入正确的手机号");
			return false;
		}
		return true;
	}

	/**
	 * 密码只由数字、字母组成
	 * */
	public static boolean pswJudge(String psw) {
		// An empty string fails because + needs at least one character; length is not limited
		// here.
		return psw != null && Pattern.matches("^[0-9a-zA-Z]+$", psw);
	}

	/**
	 * 全部为英文字母
	 * */
	public static boolean letterJudge(String str) {
		return str != null && Pattern.matches("^[a-zA-Z]+$", str);
	}

	/**
	 * 全部为汉字
	 * */
	public static boolean chineseJudge(String str) {
		// The range is the basic CJK block, so a name with a middle dot or an extension character
		// fails.
		return str != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", str);
	}

	/**
	 * 日期 yyyyMMdd，例如 20080619
	 * */
	public static boolean dateJudge(String str) {
		// The eight-digit check comes first because SimpleDateFormat.parse accepts shorter numbers
		// and ignores trailing text. Non-lenient parsing then rejects impossible days such as the
		// 30th of February.
		if (str == null || !Pattern.matches("^\\d{8}$", str)) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		sdf.setLenient(false);
		try {
			sdf.parse(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 身份证号：15 位数字，或 17 位数字加数字或 X
	 * */
	public static boolean IdentityJudge(String idCard) {
		// Only the shape is checked: 15 digits, or 17 digits followed by a digit or X/x.
		return idCard != null
				&& (Pattern.matches("^\\d{15}$", idCard) || Pattern.matches("^\\d{17}[0-9Xx]$", idCard));
	}

	/**
	 * 保留前 front 位和后 back 位，中间用 * 代替
	 * */
	public static String getXingstring(String str, int front, int back) {
		if (str == null) {
			return "";
		}
		// Negative counts are clamped to 0.
		if (front < 0) {
			front = 0;
		}
		if (back < 0) {
			back = 0;
		}
		// If the kept ends cover the whole string nothing is masked, for example a length of 5
		// with 3 + 2.
		if (front + back >= str.length()) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, front));
		// ("abcdefghij", 2, 3) keeps "ab" and "hij" and masks the 5 chars between them:
		// "ab*****hij".
		for (int i = front; i < str.length() - back; i++) {
			sb.append("*");
		}
		sb.append(str.substring(str.length() - back));
		return sb.toString();
	}

	/**
	 * 版本比较：newVersion 比 oldVersion 新时返回 true（按 . 分段逐段比较数字）
	 * */
	public static boolean VersionJudge(String newVersion, String oldVersion) {
		// A null-like new version is never newer, and a null-like old version always loses to a
		// real new one.
		if (strNullMeans(newVersion)) {
			return false;
		}
		if (strNullMeans(oldVersion)) {
			return true;
		}
		String[] news = newVersion.trim().split("\\.");
		String[] olds = oldVersion.trim().split("\\.");
		// Missing segments count as 0, so 1.2 equals 1.2.0. Segments compare as numbers, so 1.10
		// beats 1.9 because 10 > 9.
		int length = Math.max(news.length, olds.length);
		for (int i = 0; i < length; i++) {
			int n = i < news.length ? toInt(news[i]) : 0;
			int o = i < olds.length ? toInt(olds[i]) : 0;
			if (n != o) {
				return n > o;
			}
		}
		return false;
	}

	private static int toInt(String str) {
		try {
			// Non-digits are stripped before parsing, so "3beta" reads as 3. A segment with no
			// digits, or one too long for an int, becomes 0.
			return Integer.parseInt(str.replaceAll("\\D", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 汉字的拼音（大写，无声调）；不是汉字时返回该字符的大写
	 * */
	public static String toPinYin(char c) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0) {
				// For a character with several readings, only the first listed is used.
				return pinyins[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// PinyinHelper gives null for characters that aren't Chinese, so they fall through here
		// upper-cased: 'a' becomes "A".
		return String.valueOf(c).toUpperCase(Locale.ENGLISH);
	}

	/**
	 * 两位数字，如 5 -> "05"
	 * */
	public static String getTowNumber(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	/**
	 * 保留两位小数
	 * */
	public static String getNumberTo2(double number) {
		// Locale.CHINA fixes '.' as the decimal separator whatever the device locale is.
		return String.format(Locale.CHINA, "%.2f", number);
	}

	/* ============================== 日期 ============================== */

	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd" 或毫秒数；失败返回 null
	 * */
	private static Date parseDate(String time) {
		if (strNullMeans(time)) {
			return null;
		}
		time = time.trim();
		// Ten or more digits are read as epoch milliseconds instead of a date pattern.
		if (Pattern.matches("^\\d{10,}$", time)) {
			return new Date(Long.parseLong(time));
		}
		// Tried longest first, because SimpleDateFormat.parse ignores trailing text. Trying
		// "yyyy-MM-dd" first would accept a date-time string and drop its time.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
				// Non-lenient, so out-of-range fields such as month 13 are rejected rather than
				// rolled over into the next year.
				sdf.setLenient(false);
				return sdf.parse(time);
			} catch (Exception e) {
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		// A new SimpleDateFormat for each call, since the class keeps mutable state and isn't
		// thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 按 pattern 显示时间；无法解析时原样返回
	 * */
	public static String getShowTimeByType(String time, String pattern) {
		// Backs getMonth, getMonthAndDay and getMonthAndHour, so each of them shows unparseable
		// input as it came.
		return getShowTimeByType(time, pattern, true);
	}

	/**
	 * 按 pattern 显示时间；无法解析时 showRaw 为 true 原样返回，否则返回 ""
	 * */
	public static String getShowTimeByType(String time, String pattern, boolean showRaw) {
		Date date = parseDate(time);
		if (date == null) {
			// getFitStr still turns null-like input into "", even when showRaw is true.
			return showRaw ? getFitStr(time) : "";
		}
		return format(date, pattern);
	}

	/**
	 * MM月dd日
	 * */
	public static String getMonth(String time) {
		return getShowTimeByType(time, "MM月dd日");
	}

	/**
	 * MM-dd
	 * */
	public static String getMonthAndDay(String time) {
		return getShowTimeByType(time, "MM-dd");
	}

	/**
	 * MM-dd HH:mm
	 * */
	public static String getMonthAndHour(String time) {
		return getShowTimeByType(time, "MM-dd HH:mm");
	}

	/**
	 * 星期X
	 * */
	public static String getWeekDay(String time) {
		String week = getWeek(time);
		// Unparseable input gives "" rather than a bare 星期.
		return "".equals(week) ? "" : "星期" + week;
	}

	/**
	 * 星期几的汉字（日、一 ... 六）
	 * */
	public static String getWeek(String time) {
		Date date = parseDate(time);
		if (date == null) {
			// This fallback parse is lenient, so out-of-range parts that the strict parse rejected
			// roll over; for example month 13 lands in the next year. null or unparseable text
			// ends in the catch and gives "".
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
				date = sdf.parse(time);
			} catch (Exception e) {
				return "";
			}
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK counts from SUNDAY = 1, so subtracting 1 indexes WEEKS with 日 first.
		return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/* ============================== 界面 ============================== */

	public static int dpToPx(Context context, float dp) {
		// The result is truncated, not rounded: 1.5 dp at density 1.5 is 2.25 px, which becomes 2.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
				.getResources().getDisplayMetrics());
	}

	/**
	 * 输入框有内容时显示删除图标，点删除图标清空输入框
	 * */
	public static TextWatcher getTextWatcher(final EditText et, final ImageView ivDel) {
		// Initial visibility comes from the current text, because the watcher only reacts to later
		// edits.
		ivDel.setVisibility(et.getText().length() > 0 ? View.VISIBLE : View.GONE);
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides the icon, once the returned watcher
				// has been added to et.
				et.setText("");
			}
		});
		// The watcher is returned, not attached; the caller must pass it to
		// et.addTextChangedListener for the icon to follow edits.
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				ivDel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		};
	}

	/**
	 * 输入框能否输入
	 * */
	public static void requestEtFocus(EditText et, boolean focus) {
		// Both focus flags are toggled, so a disabled field can take focus neither from a key nor
		// from a touch. clearFocus moves focus elsewhere.
		et.setFocusable(focus);
		et.setFocusableInTouchMode(focus);
		et.setCursorVisible(focus);
		if (focus) {
			et.requestFocus();
		} else {
			et.clearFocus();
		}
	}

	/**
	 * 取得 View 布局后的宽高
	 * */
	public static void getWidthAndHeight(final View view, final OnLayoutWidthHeihtListener listener) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed on the first layout pass, so the listener reports once, after
						// layout, when the size is no longer 0.
						view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						listener.onLayout(view.getWidth(), view.getHeight());
					}
				});
	}

	/**
	 * TextView 右侧图标，宽、高、间距为 dp
	 * */
	public static void setTextViewDrawableRight(TextView tv, int width, int height, int padding,
			int resId) {
		Context context = tv.getContext();
		Drawable drawable = context.getResources().getDrawable(resId);
		// setCompoundDrawables uses the drawable's bounds as they stand, unlike the
		// WithIntrinsicBounds variant, so the bounds must be set first, converted from dp.
		drawable.setBounds(0, 0, dpToPx(context, width), dpToPx(context, height));
		tv.setCompoundDrawables(null, null, drawable, null);
		tv.setCompoundDrawablePadding(dpToPx(context, padding));
	}

	/**
	 * TextView 图标，position 0 左，1 上，2 右，3 下
	 * */
	public static void setTVDrawables(TextView tv, Drawable drawable, int position) {
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// Any other position leaves the drawables unchanged, though the bounds have already been
		// reset.
		switch (position) {
		case 0:
			tv.setCompoundDrawables(drawable, null, null, null);
			break;
		case 1:
			tv.setCompoundDrawables(null, drawable, null, null);
			break;
		case 2:
			tv.setCompoundDrawables(null, null, drawable, null);
			break;
		case 3:
			tv.setCompoundDrawables(null, null, null, drawable);
			break;
		}
	}

	/**
	 * text 中每处 key 用 colorId 的颜色显示
	 * */
	public static void setTextContentColorMore(TextView tv, String text, String key, int colorId) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if (!strNullMeans(key)) {
			int color = tv.getContext().getResources().getColor(colorId);
			// The search resumes after each match, so overlapping matches are skipped: key "aa" in
			// "aaa" colours only the first two characters. An empty key colours nothing.
			int index = text.indexOf(key);
			while (index >= 0) {
				builder.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				index = text.indexOf(key, index + key.length());
			}
		}
		tv.setText(builder);
	}

	/**
	 * 按 TextView 的宽度给文字分行；宽度未知时返回 ""
	 * */
	public static String autoSplitText(TextView tv) {
		String rawText = tv.getText().toString();
		TextPaint paint = tv.getPaint();
		float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
		// Width is 0 before layout, so call this after the view has been measured, for example
		// from getWidthAndHeight.
		if (width <= 0) {
			return "";
		}
		// Carriage returns are dropped and the text is split on \n. Each line is first measured
		// whole and kept intact if it fits.
		String[] lines = rawText.replaceAll("\r", "").split("\n");
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			if (paint.measureText(line) <= width) {
				sb.append(line);
			} else {
				float lineWidth = 0;
				// Otherwise characters are added while the running width stays within the limit.
				// On overflow a newline is written and i-- retries the same character on the new
				// line: at width 100 with 30 px characters, three fit (90) and the fourth starts
				// the next line.
				for (int i = 0; i < line.length(); i++) {
					char c = line.charAt(i);
					lineWidth += paint.measureText(String.valueOf(c));
					if (lineWidth <= width) {
						sb.append(c);
					} else {
						sb.append("\n");
						lineWidth = 0;
						i--;
					}
				}
			}
			// Every line gets a \n here. The last one is removed below unless the original text
			// ended with a newline.
			sb.append("\n");
		}
		if (!rawText.endsWith("\n") && sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * 拨打电话（拨号界面）
	 * */
	public static void callPhone(Context context, String phone) {
		// Dashes are removed, so 12-34 becomes tel:1234. ACTION_DIAL opens the dialer with the
		// number filled in and needs no call permission.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace("-", "")));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String getPackageName() {
		// Derived from the generated R class's package rather than from a Context.
		return R.class.getPackage().getName();
	}

	/* ============================== 图片 ============================== */

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A bitmap-backed drawable returns its own bitmap, not a copy.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as colours, report -1; clamping to 1 keeps
		// createBitmap from throwing.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		// Non-opaque drawables get ARGB_8888 to keep transparency, and opaque ones get the smaller
		// RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 裁成圆形
	 * */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Takes the centred square: a 200x100 source gives a size of 100, with left 50 and top 0.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		// Clears to fully transparent first, so the area outside the circle has alpha 0.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(new RectF(dst), paint);
		// SRC_IN keeps the bitmap's pixels only where the oval was drawn, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 以流读取图片资源
	 * */
	public static BitmapDrawable readBitmapDrawable(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 halves memory compared with ARGB_8888 but drops transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 二维码，logo 不为 null 时画在中间
	 * */
	public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
		if (strNullMeans(content) || width <= 0 || height <= 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// H is the highest error-correction level, so the code can still be read with its
			// centre covered by the logo. A margin of 1 keeps a thin quiet zone.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width,
					height, hints);
			Bitmap bitmap = matrixToBitmap(matrix, width, height);
			if (logo != null) {
				// The logo is a fifth of the shorter side: 500x500 gives 100 px, drawn from 200 to
				// 300 on each axis.
				int logoSize = Math.min(width, height) / 5;
				Canvas canvas = new Canvas(bitmap);
				Rect dst = new Rect((width - logoSize) / 2, (height - logoSize) / 2,
						(width + logoSize) / 2, (height + logoSize) / 2);
				canvas.drawBitmap(logo, null, dst, new Paint(Paint.ANTI_ALIAS_FLAG));
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 一维码（CODE_128）
	 * */
	public static Bitmap CreateOneDCode(Context context, String content, int width, int height) {
		if (strNullMeans(content) || width <= 0 || height <= 0) {
			return null;
		}
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width,
					height);
			// Uses the matrix's own size, which can be wider than requested when the content needs
			// more modules.
			return matrixToBitmap(matrix, matrix.getWidth(), matrix.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Bitmap matrixToBitmap(BitMatrix matrix, int width, int height) {
		// Builds a row-major pixel array, black where a module is set and white elsewhere, then
		// copies it into the bitmap in one setPixels call.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 保存 pdf 文件
	 * */
	public static void savePdfToFile(InputStream inputStream, String path) {
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			// Missing parent folders are created first.
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// A partial file left by a failed copy is deleted.
				new File(path).delete();
			}
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				// The input stream is closed here as well, so the caller must not reuse it.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 网络图片显示设置：加载中、地址为空、失败时的图片
	 * */
	public static DisplayImageOptions getImageLoadOptions(int loadingRes, int emptyRes, int failRes) {
		// Memory and disk caching are on, and decoding uses RGB_565 to halve memory.
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes).showImageOnFail(failRes).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 圆形网络图片显示设置
	 * */
	public static DisplayImageOptions getImageLoadRoundOptions(int res) {
		// CircleBitmapDisplayer crops the loaded image to a circle at display time; the same res
		// covers loading, an empty url and failure.
		return new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res)
				.showImageOnFail(res).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	/**
	 * Initialises the shared ImageLoader lazily with the default configuration from the
	 * application context; each display method below calls this first.
	 */
	private static void checkImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * 显示网络图片
	 * */
	public static void setHttpImage(String url, ImageView iv, int defaultRes,
			ImageLoadingListener listener) {
		checkImageLoader(iv.getContext());
		ImageLoader.getInstance().displayImage(url, iv,
				getImageLoadOptions(defaultRes, defaultRes, defaultRes), listener);
	}

	/**
	 * 显示网络图片，按控件大小解码
	 * */
	public static void setHttpImageLimit(String url, ImageView iv) {
		checkImageLoader(iv.getContext());
		// No placeholder images are configured here, unlike the overload that takes defaultRes.
		ImageLoader.getInstance().displayImage(url, iv, new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build());
	}

	/**
	 * 显示网络图片，按控件大小解码；加载中、失败时显示 defaultRes
	 * */
	public static void setHttpImageLimit(String url, ImageView iv, int defaultRes) {
		checkImageLoader(iv.getContext());
		ImageLoader.getInstance().displayImage(url, iv,
				getImageLoadOptions(defaultRes, defaultRes, defaultRes));
	}
}
