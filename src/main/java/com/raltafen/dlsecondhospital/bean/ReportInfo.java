/*
 * Holds one diagnostic report record as plain string fields, marked with XMLAttributeAnnotation
 * value BG, plus two helpers that read those fields. getFitData trims a list of such records
 * depending on a real-name flag. getLBState turns the category field into an int that is 1 only
 * for the examination category LB_JC.
 */
package com.raltafen.dlsecondhospital.bean;

import com.raltafen.dlsecondhospital.publics.sax.XMLAttributeAnnotation;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告单信息
 */
@XMLAttributeAnnotation(value = "BG")
public class ReportInfo {
    //检查
    public static final String LB_JC = "检查";
    //检验
    public static final String LB_JY = "检验";

    //查询诊疗报告单信息
    public static String SERVICE_ADDR = "Report.Record.Query";

    //项目名称
    private String XMMC;
    //创建时间
    private String CJSJ;
    //完成时间
    private String WCSJ;
    //类别（检查 / 检验）
    private String LB;
    //类型
    private String LX;
    //报告状态
    private String BGZT;
    //报告对应唯一标识
    private String BLID;
    //报告类型
    private String BGLX;
    //报告来源
    private String BGLY;
    //报告来源说明
    private String BGLYSM;
    //就诊报告
    private String JZBG;
    //就诊天数
    private String JZTS;
    //医嘱唯一标识
    private String YZID;
    
    /**
     * No-argument constructor leaves every field null, so each value comes only through the
     * setters.
     */
    public ReportInfo(){
    	
    }

    public String getYZID() {
        return YZID;
    }

    public void setYZID(String YZID) {
        this.YZID = YZID;
    }

    public String getLX() {
        return LX;
    }

    public void setLX(String LX) {
        this.LX = LX;
    }

    public String getXMMC() {
        return XMMC;
    }

    public void setXMMC(String XMMC) {
        this.XMMC = XMMC;
    }

    public String getCJSJ() {
        return CJSJ;
    }

    public String getJZBG() {
        return JZBG;
    }

    public void setJZBG(String JZBG) {
        this.JZBG = JZBG;
    }

    public String getJZTS() {
        return JZTS;
    }

    public void setJZTS(String JZTS) {
        this.JZTS = JZTS;
    }

    public void setCJSJ(String CJSJ) {
        this.CJSJ = CJSJ;
    }

    public String getWCSJ() {
        return WCSJ;
    }

    public void setWCSJ(String WCSJ) {
        this.WCSJ = WCSJ;
    }

    public String getLB() {
        return LB;
    }

    public void setLB(String LB) {
        this.LB = LB;
    }

    public String getBGZT() {
        return BGZT;
    }

    public void setBGZT(String BGZT) {
        this.BGZT = BGZT;
    }

    public String getBLID() {
        return BLID;
    }

    public void setBLID(String BLID) {
        this.BLID = BLID;
    }

    public String getBGLX() {
        return BGLX;
    }

    public void setBGLX(String BGLX) {
        this.BGLX = BGLX;
    }

    public String getBGLY() {
        return BGLY;
    }

    public void setBGLY(String BGLY) {
        this.BGLY = BGLY;
    }

    public String getBGLYSM() {
        return BGLYSM;
    }

    public void setBGLYSM(String BGLYSM) {
        this.BGLYSM = BGLYSM;
    }

    @Override
    public String toString() {
        // Prints nine of the fields; LX, JZBG, JZTS and YZID are left out of the text.
        return "ReportInfo [XMMC=" + XMMC
                + ", CJSJ=" + CJSJ + ", WCSJ=" + WCSJ + ", LB=" + LB
                + ", BGZT=" + BGZT + ", BLID=" + BLID + ", BGLX=" + BGLX
                + ", BGLY=" + BGLY + ", BGLYSM=" + BGLYSM + "]";
    }

    /**
     * 空列表返回null；isRealname不为"2"时只保留最后一条报告
     */
    public static List<ReportInfo> getFitData(String isRealname, List<ReportInfo> list) {
        // A null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (list == null || list.isEmpty()) {
            list = null;
        } else {
            // Any flag other than exactly "2", including one that Utils.strNullMeans flags, keeps
            // only the last element: for a list of three reports and flag "1" the result is a new
            // one-element list holding the third report. With "2" the same list object comes back
            // unchanged.
            if (Utils.strNullMeans(isRealname) || !isRealname.equals("2")) {
                List<ReportInfo> tempList = new ArrayList<ReportInfo>();
                tempList.add(list.get(list.size() - 1));
                list = tempList;
            }
        }
        return list;
    }

    public int getLBState() {
        // Calls equals on the constant, so a null LB gives 0 instead of throwing; LB_JY and any
        // other value also give 0.
        if (LB_JC.equals(LB)) {
            return 1;
        } else {
            return 0;
        }
    }
}
