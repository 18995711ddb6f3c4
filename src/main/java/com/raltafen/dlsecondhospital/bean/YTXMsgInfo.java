/*
 * Models one chat message for display. It is filled either by setInfo from a server JSON object or
 * through setters, and it derives some values. getIsSend works out which side sent the message
 * from the locally stored user id. getDuration gives a voice length clamped to 1–60 seconds,
 * getType maps msg_type to a display code, and getTime turns the creation text into epoch
 * milliseconds. All string fields start as "", so getters never return null before being set.
 */
package com.raltafen.dlsecondhospital.bean;

import android.content.Context;

import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.DemoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class YTXMsgInfo
{
	/**
	 * Only getIsSend uses the context, to read the stored user id.
	 */
	private Context context;//上下文，以便于调用一些属性
	
	//作为发送方用户id
	private String app_id_sender="";
	//发送方用户ID
	private String msg_sender="";
	//作为接收方用户id
	private String app_id_receiver="";
	//接收方用户
	private String msg_receiver="";
	//设备类型
	private String device_type="";
	//是否是发送方
	private boolean isSender=false;
	//消息长度
	private String msg_len="";
	//消息类型
	private String msg_type="";
	
	//消息内容
	private String msg_content="";
	//文件URL
	private String msg_file_url="";
	//文件名
	private String msg_file_name="";

	//组ID，用来标识聊天消息属于哪个组的
	private String group_id="";
	//消息id
	private String msg_id="";
	//文件大小
	private String msg_file_size="";
	//消息创建时间
	private String date_created="";
	//消息域
	private String msg_domain="";
	//用户姓名
	private String name="";
	//用户性别
	private String sex="";
	//用户头像URL
	private String headUrl="";
	
	//音频图片视频等文件的本地路径
	private String filePath="";
	
	private String extOpts="";//自定义消息体
	
	
	/**
	 * setInfo leaves the four rich-message fields untouched; only their setters change them.
	 */
	private String RichUrl="";//图文消息的图片url
	private String RichTitle="";//图文消息的图片标题
	private String RichImgPath="";//图文消息的图片路径
	private String RichImgDesc="";//图文消息的图片描述
 
	
	
	
	//构造函数
	public YTXMsgInfo(Context context) {
		this.context=context;
	}
	public String getApp_id_sender() {
		return app_id_sender;
	}
	public void setApp_id_sender(String app_id_sender) {
		this.app_id_sender = app_id_sender;
	}
	public String getMsg_sender() {
		return msg_sender;
	}
	public void setMsg_sender(String msg_sender) {
		this.msg_sender = msg_sender;
	}
	public String getApp_id_receiver() {
		return app_id_receiver;
	}
	public void setApp_id_receiver(String app_id_receiver) {
		this.app_id_receiver = app_id_receiver;
	}
	public String getMsg_receiver() {
		return msg_receiver;
	}
	public void setMsg_receiver(String msg_receiver) {
		this.msg_receiver = msg_receiver;
	}
	public String getDevice_type() {
		return device_type;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	
 

	public String getMsg_len() {
		return msg_len;
	}
	public void setMsg_len(String msg_len) {
		this.msg_len = msg_len;
	}
	public String getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public String getMsg_file_url() {
		return msg_file_url;
	}
	public void setMsg_file_url(String msg_file_url) {
		this.msg_file_url = msg_file_url;
	}
	public String getMsg_file_name() {
		return msg_file_name;
	}
	public void setMsg_file_name(String msg_file_name) {
		this.msg_file_name = msg_file_name;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public String getMsg_file_size() {
		return msg_file_size;
	}
	public void setMsg_file_size(String msg_file_size) {
		this.msg_file_size = msg_file_size;
	}
	public String getDate_created() {
		return date_created;
	}
	public void setDate_created(String date_created) {
		this.date_created = date_created;
	}
	public String getMsg_domain() {
		return msg_domain;
	}
	public void setMsg_domain(String msg_domain) {
		this.msg_domain = msg_domain;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
 
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	/**
	 * It compares the "userId" value stored under "setting" with msg_sender, which setInfo fills
	 * from user_id; a match means the local user sent the message.
	 */
	public boolean getIsSend() {
		String senderId=Utils.readLocalInfo(context,"setting", "userId");
		if(senderId.equals(msg_sender))
			return true;//为发送端
		else
			return false;
	}
	
	/**
	 * An empty filePath gives 1 without measuring; otherwise the measured time is clamped, so 75
	 * becomes 60 and 0 becomes 1.
	 */
	public int getDuration()
	{//秒，限制在1到60之间
		int dued=1;
		if(filePath.length()>0)
		{
			dued=DemoUtils.calculateVoiceTime(filePath);
			if(dued>60)
				dued=60;
			else if(dued<1)
				dued=1;
		}
		
		return dued;
	}
	/**
	 * msg_type must hold a decimal integer, since Integer.parseInt throws on text such as the
	 * initial "".
	 */
	public int getType() {
		int type = 2000;
		
		int _type=Integer.parseInt(msg_type);
		// For example, "3" maps to 1024 and "6" to 1043; codes without a case, such as 7, keep the
		// initial 2000.
		switch (_type) {
		case 1:
			type=2000;
			break;
			
        case 2:
			type=60;
			break;
		case 3:
			type=1024;
			break;
		case 4:
			type=200;
			break;
		case 5:
			type=2200;
			break;
			
        case 6:
        	type = 1043;
			break;
        case 8:
        	type = 2600;
			break;
		default:
			break;
		}
		
		return type;
	}
	
	public long getTime() {
		// The text is read in the device's default time zone.
		SimpleDateFormat sdf  =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
		long time=0;
		try {
			Date date = sdf.parse(date_created);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// If parsing fails, for example on an empty date_created, the message gets the current
			// time instead.
			time = System.currentTimeMillis();
		}
		
		return time;
	}

	public String getExtOpts() {
		return extOpts;
	}
	public void setExtOpts(String extOpts) {
		this.extOpts = extOpts;
	}
	
 
	public String getRichUrl() {
		return RichUrl;
	}
	public void setRichUrl(String richUrl) {
		RichUrl = richUrl;
	}
	public String getRichTitle() {
		return RichTitle;
	}
	public void setRichTitle(String richTitle) {
		RichTitle = richTitle;
	}
	public String getRichImgPath() {
		return RichImgPath;
	}
	public void setRichImgPath(String richImgPath) {
		RichImgPath = richImgPath;
	}
	public String getRichImgDesc() {
		return RichImgDesc;
	}
	public void setRichImgDesc(String richImgDesc) {
		RichImgDesc = richImgDesc;
	}
	
	/**
	 * Only ten fields are written here; isSender, filePath and the rich-message fields keep
	 * whatever they held before.
	 */
	public void setInfo(JSONObject obj){
		msg_content=obj.optString("content");//内容
		headUrl=obj.optString("user_image_url");//头像
		name=obj.optString("name");//用户名称
		extOpts=obj.optString("ext_opts");
		msg_file_name=obj.optString("msg_file_name");
		// msg_file_name must be read before this line because the URL is built as base + "/" +
		// name; when both keys are missing the result is "/".
		msg_file_url=obj.optString("msg_file_url")+"/"+ msg_file_name;//文件url
		msg_type=obj.optString("msg_type");//消息类型
		msg_file_size=obj.optString("msg_file_size");
		// The server key create_date feeds date_created, which getTime parses.
		date_created=obj.optString("create_date");
		// The server's user_id becomes msg_sender, the value getIsSend compares against the local
		// user.
		msg_sender=obj.optString("user_id");
	}
	
	
 

}
