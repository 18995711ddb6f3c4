/*
 * Holds one chat record, either as received from the server or as set field by field. setInfo
 * fills all fifteen fields from JSON keys with the same names, and the getters and setters read or
 * replace single fields. Every value is kept as raw text, including the file size and the creation
 * date.
 */
package com.raltafen.dlsecondhospital.bean;

import org.json.JSONObject;

/**
 * 聊天记录字段
 */
public class ChattingLog {
    //用户id
    private String user_id;
    //用户姓名
    private String name;
    //用户头像URL
    private String image_url;
    //聊天记录ID
    private String chat_record_id;
    //IM房间号
    private String im_room_id;
    //消息类型
    private String msg_type;
    //消息内容
    private String content;
    //消息地址
    private String msg_file_url;
    //消息名
    private String msg_file_name;
    //消息大小
    private String msg_file_size;
    //自定义信息
    private String ext_opts;
    //消息ID
    private String msg_id;
    //创建时间
    private String create_date;
    //医生ID
    private String doctor_id;
    //医生姓名
    private String doctor_name;

    /**
     * The fields have no initializer, so each getter returns null until setInfo or the matching
     * setter has run.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getChat_record_id() {
        return chat_record_id;
    }

    public void setChat_record_id(String chat_record_id) {
        this.chat_record_id = chat_record_id;
    }

    public String getIm_room_id() {
        return im_room_id;
    }

    public void setIm_room_id(String im_room_id) {
        this.im_room_id = im_room_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getMsg_file_size() {
        return msg_file_size;
    }

    public void setMsg_file_size(String msg_file_size) {
        this.msg_file_size = msg_file_size;
    }

    public String getExt_opts() {
        return ext_opts;
    }

    public void setExt_opts(String ext_opts) {
        this.ext_opts = ext_opts;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    /**
     * optString returns "" for a missing key, so after this call no field is null; a JSON null
     * arrives as the text "null". Every field is overwritten, including ones set earlier through
     * setters.
     */
    public void setInfo(JSONObject obj){
        user_id=obj.optString("user_id");//- 留言人ID
        name=obj.optString("name");//- 留言人姓名
        image_url=obj.optString("image_url");//- 头像
        // chat_record_id and im_room_id are copied as given; nothing here checks that they match.
        chat_record_id=obj.optString("chat_record_id");
        im_room_id=obj.optString("im_room_id");
        msg_type=obj.optString("msg_type");//消息类型
        content=obj.optString("content");//内容
        msg_file_url=obj.optString("msg_file_url");//文件url
        msg_file_name=obj.optString("msg_file_name");//文件名
        // The size stays a string, so callers that need a number must parse it themselves.
        msg_file_size=obj.optString("msg_file_size");//文件大小
        ext_opts=obj.optString("ext_opts");
        msg_id=obj.optString("msg_id");
        // The creation date stays unparsed text, with no format check here.
        create_date=obj.optString("create_date");
        doctor_id=obj.optString("doctor_id");
        doctor_name=obj.optString("doctor_name");
    }

}
