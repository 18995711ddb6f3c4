/*
 * Holds one charge record, its categories and their line items as private string fields that
 * PullParseUtils fills by reflection, matching each XML element to the field with the same name.
 * The class annotation gives the record's element name, which the parser lowercases, so a <Groups>
 * or <groups> start tag begins a new Group. The ITEM list and each ITEM's MX list are filled
 * through the parser's list branch, one element per recursive call. All values, amounts included,
 * are kept as text.
 */
package com.raltafen.dlsecondhospital.publics.sax;

import java.util.ArrayList;

/**
 * 扣费记录
 */
@XMLAttributeAnnotation("Groups")
public class Group {
    /**
     * Tags are matched to field names case-sensitively, and no field carries an annotation, so
     * <DJH> fills this field while <djh> is ignored.
     */
    private String DJH;//单据号码
    private String ZFFS;//支付方式
    private String SJ;//时间
    private String YS;//开单医生
    private String YSID;//开单医生ID
    private String FY;//费用信息
    /**
     * Because its type is ArrayList, the parser builds ITEM objects from nested <ITEM> elements
     * and appends each to any list already stored here; the element type ITEM is read from the
     * generic argument.
     */
    private ArrayList<ITEM> ITEM;

    /**
     * Reads and writes the same field as getITEM/setITEM; the parser sets the field directly and
     * calls neither pair.
     */
    public ArrayList<com.raltafen.dlsecondhospital.publics.sax.Group.ITEM> getItem() {
        return ITEM;
    }

    public void setItem(ArrayList<com.raltafen.dlsecondhospital.publics.sax.Group.ITEM> item) {
        ITEM = item;
    }

    /**
     * The ITEM list prints through ArrayList.toString, which calls each ITEM's and MX's own
     * toString.
     */
    @Override
    public String toString() {
        return "Group [DJH=" + DJH + ", ZFFS=" + ZFFS + ", SJ=" + SJ + ", YS="
                + YS + ", YSID=" + YSID + ", FY=" + FY + ", ITEM=" + ITEM + "]";
    }

    public String getDJH() {
        return DJH;
    }

    public void setDJH(String dJH) {
        DJH = dJH;
    }

    public String getZFFS() {
        return ZFFS;
    }

    public void setZFFS(String zFFS) {
        ZFFS = zFFS;
    }

    public String getSJ() {
        return SJ;
    }

    public void setSJ(String sJ) {
        SJ = sJ;
    }

    public String getYS() {
        return YS;
    }

    public void setYS(String yS) {
        YS = yS;
    }

    public ArrayList<ITEM> getITEM() {
        return ITEM;
    }

    public void setITEM(ArrayList<ITEM> iTEM) {
        ITEM = iTEM;
    }

    public String getYSID() {
        return YSID;
    }

    public void setYSID(String ySID) {
        YSID = ySID;
    }

    public String getFY() {
        return FY;
    }

    public void setFY(String fY) {
        FY = fY;
    }

    /**
     * Has no annotation, so its element name is the lowercased simple name "item", matched against
     * <ITEM> without regard to case; the nested parse returns at </ITEM> because that tag is also
     * the root it was called with.
     */
    public static class ITEM {
        private String FM;//大类名称
        private ArrayList<MX> MX;
        public ArrayList<com.raltafen.dlsecondhospital.publics.sax.Group.MX> getMx() {
            return MX;
        }
        public void setMx(ArrayList<com.raltafen.dlsecondhospital.publics.sax.Group.MX> mx) {
            MX = mx;
        }
        @Override
        public String toString() {
            return "ITEM [FM=" + FM + ", MX=" + MX + "]";
        }
        public String getFM() {
            return FM;
        }
        public void setFM(String fM) {
            FM = fM;
        }
        public ArrayList<MX> getMX() {
            return MX;
        }
        public void setMX(ArrayList<MX> mX) {
            MX = mX;
        }
    }
    /**
     * Leaf entry of an ITEM with six text fields read from child elements of the same names; each
     * <MX> element produces a separate parse call whose result is appended to the ITEM's list.
     */
    public static class MX {
        private String NAME;//名称
        private String GG;//规格
        private String SL;//数量
        private String DW;//单位
        private String DJ;//单价
        private String JE;//金额
        public String getNAME() {
            return NAME;
        }
        @Override
        public String toString() {
            return "MX [NAME=" + NAME + ", GG=" + GG + ", SL=" + SL + ", DW="
                    + DW + ", DJ=" + DJ + ", JE=" + JE + "]";
        }
        public void setNAME(String nAME) {
            NAME = nAME;
        }
        public String getGG() {
            return GG;
        }
        public void setGG(String gG) {
            GG = gG;
        }
        public String getSL() {
            return SL;
        }
        public void setSL(String sL) {
            SL = sL;
        }
        public String getDW() {
            return DW;
        }
        public void setDW(String dW) {
            DW = dW;
        }
        public String getDJ() {
            return DJ;
        }
        public void setDJ(String dJ) {
            DJ = dJ;
        }
        public String getJE() {
            return JE;
        }
        public void setJE(String jE) {
            JE = jE;
        }

    }
}
