/*
 * Plain data classes, nested as static members of one outer class, each holding string fields with
 * getters and setters plus a few nested objects and lists. Seven classes carry a SERVICE_ADDR
 * string and form the roots. Every other class appears as a field or list element type of another
 * class here, so each root holds a tree: SignalSourceData holds HB entries, each holding SPAN
 * entries, and InpatientDetail and AdviceReceiptQueryData hold several layers of sub-objects. Most
 * classes and some fields carry an XMLAttributeAnnotation string, and the same string is often
 * reused across classes. Setters store the passed reference and getters return it, so lists and
 * nested objects are shared with the caller, not copied.
 */
package com.raltafen.dlsecondhospital.publics.sax;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer class has no fields or methods of its own. Its members are static nested classes, so
 * each can be created with new SaxDataNew.X() without an outer instance.
 */
public class SaxDataNew {
	
	/**
	 * 
	 * 注册科室
	 *
	 */
	@XMLAttributeAnnotation("KS")
	public static class RegisterDepartData {
		
		/**
		 * Static, so one value is shared by every instance and is read through the class. It is
		 * not final, so any code can reassign it.
		 */
		public static String SERVICE_ADDR="Register.Depart.Query";
		
		/**
		 * No initializer, so both getters return null until set. By contrast, SPAN, HB,
		 * SignalSourceData and RegReceiptData start their string fields as the empty string.
		 */
		private String ID;
		private String MC;
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getMC() {
			return MC;
		}
		public void setMC(String mC) {
			MC = mC;
		}
		@Override
		public String toString() {
			// The label in this output is the literal RegisterKS, not the class name, so a log
			// search for RegisterDepartData will not find these lines.
			return "RegisterKS [ID=" + ID + ", MC=" + MC + "]";
		}
	}
	
	/**
	 * 
	 * 科室
	 *
	 */
	@XMLAttributeAnnotation("ITEM")
	public static class BasicDepartData{
		
		/**
		 * The tag string ITEM on this class is also used by BasicDoctorData and
		 * InpatientDetailItem, so the tag alone does not tell these three classes apart.
		 */
		public static String SERVICE_ADDR="Basic.Depart.Query";
		private String ID;
		private String MC;
		/**
		 * ZD is the only field this class has beyond the ID and MC pair it shares in shape with
		 * RegisterDepartData.
		 */
		private String ZD;
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getMC() {
			return MC;
		}
		public void setMC(String mC) {
			MC = mC;
		}
		public String getZD() {
			return ZD;
		}
		public void setZD(String zD) {
			ZD = zD;
		}
		@Override
		public String toString() {
			return "BasicDepartData [ID=" + ID + ", MC=" + MC + ", ZD=" + ZD + "]";
		}
	}
	
	
	/**
	 * Same ITEM tag as BasicDepartData and InpatientDetailITEM.
	 */
	@XMLAttributeAnnotation("ITEM")
	public static class BasicDoctorData {
		
		public static String SERVICE_ADDR="Basic.Doctor.Query";
		private String ID;
		private String XM;
		private String XB;
		/**
		 * Stored as a plain string; nothing here links it to any BasicDepartData instance.
		 */
		private String KSID;
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getXM() {
			return XM;
		}
		public void setXM(String xM) {
			XM = xM;
		}
		public String getXB() {
			return XB;
		}
		public void setXB(String xB) {
			XB = xB;
		}
		public String getKSID() {
			return KSID;
		}
		public void setKSID(String kSID) {
			KSID = kSID;
		}
		@Override
		public String toString() {
			return "BasicDoctorData [ID=" + ID + ", XM=" + XM + ", XB=" + XB + ", KSID=" + KSID + "]";
		}
	}
	
	/**
	 * Carries no class annotation. In this code it is reached only as an element of HB.SPANLIST.
	 * Because both fields start empty, a fresh instance prints as SPAN [SJD=, SL=] instead of
	 * showing null.
	 */
	public static class SPAN {
		private String SJD="";
		private String SL="";
		public String getSJD() {
			return SJD;
		}
		public void setSJD(String sJD) {
			SJD = sJD;
		}
		public String getSL() {
			return SL;
		}
		public void setSL(String sL) {
			SL = sL;
		}
		@Override
		public String toString() {
			return "SPAN [SJD=" + SJD + ", SL=" + SL + "]";
		}
	}
	
	/**
	 * Also unannotated, and used only as the element type of SignalSourceData.HBLIST. All sixteen
	 * string fields start as the empty string, so their getters never return null unless a setter
	 * is passed null.
	 */
	public static class HB {
		private String XMID="";
		private String HYMC="";
		private String HM="";
		private String YSID="";
		private String YS="";
		private String ZC="";
		private String KSID="";
		private String KSMC="";
		private String YGHS="";
		private String SYHS="";
		private String DJ="";
		private String HL="";
		private String HCXH="";
		private String FSD="";
		private String KGSJ="";
		private String FWMC="";
		
		/**
		 * No initializer, so this stays null until setSPANLIST runs. In that case toString prints
		 * SPANLIST=null.
		 */
		private List<SPAN> SPANLIST;
		public String getXMID() {
			return XMID;
		}
		public void setXMID(String xMID) {
			XMID = xMID;
		}
		public String getHYMC() {
			return HYMC;
		}
		public void setHYMC(String hYMC) {
			HYMC = hYMC;
		}
		public String getHM() {
			return HM;
		}
		public void setHM(String hM) {
			HM = hM;
		}
		public String getYSID() {
			return YSID;
		}
		public void setYSID(String ySID) {
			YSID = ySID;
		}
		public String getYS() {
			return YS;
		}
		public void setYS(String yS) {
			YS = yS;
		}
		public String getZC() {
			return ZC;
		}
		public void setZC(String zC) {
			ZC = zC;
		}
		public String getKSID() {
			return KSID;
		}
		public void setKSID(String kSID) {
			KSID = kSID;
		}
		public String getKSMC() {
			return KSMC;
		}
		public void setKSMC(String kSMC) {
			KSMC = kSMC;
		}
		public String getYGHS() {
			return YGHS;
		}
		public void setYGHS(String yGHS) {
			YGHS = yGHS;
		}
		public String getSYHS() {
			return SYHS;
		}
		public void setSYHS(String sYHS) {
			SYHS = sYHS;
		}
		public String getDJ() {
			return DJ;
		}
		public void setDJ(String dJ) {
			DJ = dJ;
		}
		public String getHL() {
			return HL;
		}
		public void setHL(String hL) {
			HL = hL;
		}
		public String getHCXH() {
			return HCXH;
		}
		public void setHCXH(String hCXH) {
			HCXH = hCXH;
		}
		public String getFSD() {
			return FSD;
		}
		public void setFSD(String fSD) {
			FSD = fSD;
		}
		public String getKGSJ() {
			return KGSJ;
		}
		public void setKGSJ(String kGSJ) {
			KGSJ = kGSJ;
		}
		public String getFWMC() {
			return FWMC;
		}
		public void setFWMC(String fWMC) {
			FWMC = fWMC;
		}
		/**
		 * Returns the stored list itself, so adding to or removing from it changes this HB.
		 */
		public List<SPAN> getSPANLIST() {
			return SPANLIST;
		}
		/**
		 * Keeps the caller's list reference, so later changes the caller makes to that list show
		 * up here.
		 */
		public void setSPANLIST(List<SPAN> sPANLIST) {
			SPANLIST = sPANLIST;
		}
		@Override
		public String toString() {
			return "HB [XMID=" + XMID + ", HYMC=" + HYMC + ", HM=" + HM + ", YSID=" + YSID + ", YS=" + YS + ", ZC=" + ZC
					+ ", KSID=" + KSID + ", KSMC=" + KSMC + ", YGHS=" + YGHS + ", SYHS=" + SYHS + ", DJ=" + DJ + ", HL="
					+ HL + ", HCXH=" + HCXH + ", FSD=" + FSD + ", KGSJ=" + KGSJ + ", FWMC=" + FWMC + ", SPANLIST="
					+ SPANLIST + "]";
		}
		
	}
	
	/**
	 * The tag GROUP is shared with InpatientDetail and AdviceReceiptQueryData.
	 */
	@XMLAttributeAnnotation("GROUP")
	public static class SignalSourceData {
		public static String SERVICE_ADDR="Register.SignalSource.Query";
		private String RQ="";
		/**
		 * The field has no annotation and no initializer, so it stays null until setHBLIST runs,
		 * while RQ starts empty.
		 */
		private List<HB> HBLIST;
		public String getRQ() {
			return RQ;
		}
		public void setRQ(String rQ) {
			RQ = rQ;
		}
		public List<HB> getHBLIST() {
			return HBLIST;
		}
		public void setHBLIST(List<HB> hBLIST) {
			HBLIST = hBLIST;
		}
		@Override
		public String toString() {
			// The list's toString calls HB.toString on each element, which in turn prints its SPAN
			// list. One call therefore prints the whole tree, for example RQ plus every HB with
			// all its SPAN entries.
			return "SignalSourceData [RQ=" + RQ + ", HBLIST=" + HBLIST + "]";
		}
		
	}
	
	/**
	 * Uses the same GH tag as AdviceReceiptGH, which has a different field set plus a nested DL.
	 */
	@XMLAttributeAnnotation("GH")
	public static class RegReceiptData {
		public static String SERVICE_ADDR="Register.RegReceipt.Query";
		/**
		 * All nine fields start as the empty string, so toString on a fresh instance shows blank
		 * values instead of null.
		 */
		private String DJH="";
		private String HL="";
		private String YYSJ="";
		private String KDKS="";
		private String ZXZT="";
		private String DJLX="";
		private String ZFZT="";
		private String SFYY="";
		private String JE="";
		public String getDJH() {
			return DJH;
		}
		@Override
		public String toString() {
			return "RegReceiptData [DJH=" + DJH + ", HL=" + HL + ", YYSJ=" + YYSJ + ", KDKS=" + KDKS + ", ZXZT=" + ZXZT
					+ ", DJLX=" + DJLX + ", ZFZT=" + ZFZT + ", SFYY=" + SFYY + ", JE=" + JE + "]";
		}
		public void setDJH(String dJH) {
			DJH = dJH;
		}
		public String getHL() {
			return HL;
		}
		public void setHL(String hL) {
			HL = hL;
		}
		public String getYYSJ() {
			return YYSJ;
		}
		public void setYYSJ(String yYSJ) {
			YYSJ = yYSJ;
		}
		public String getKDKS() {
			return KDKS;
		}
		public void setKDKS(String kDKS) {
			KDKS = kDKS;
		}
		public String getZXZT() {
			return ZXZT;
		}
		public void setZXZT(String zXZT) {
			ZXZT = zXZT;
		}
		public String getDJLX() {
			return DJLX;
		}
		public void setDJLX(String dJLX) {
			DJLX = dJLX;
		}
		public String getZFZT() {
			return ZFZT;
		}
		public void setZFZT(String zFZT) {
			ZFZT = zFZT;
		}
		public String getSFYY() {
			return SFYY;
		}
		public void setSFYY(String sFYY) {
			SFYY = sFYY;
		}
		public String getJE() {
			return JE;
		}
		public void setJE(String jE) {
			JE = jE;
		}
	}
	
	/**
	 * In this code it appears only as the element type of InpatientDetailSSXX.ITEMList. Both
	 * fields start as null.
	 */
	@XMLAttributeAnnotation("ITEM")
	public static class InpatientDetailITEM {
		private String SSRQ;
		private String SSMC;
		public String getSSRQ() {
			return SSRQ;
		}
		public void setSSRQ(String sSRQ) {
			SSRQ = sSRQ;
		}
		public String getSSMC() {
			return SSMC;
		}
		public void setSSMC(String sSMC) {
			SSMC = sSMC;
		}
		@Override
		public String toString() {
			return "InpatientDetailITEM [SSRQ=" + SSRQ + ", SSMC=" + SSMC + "]";
		}
		
	}
	
	/**
	 * Has no toString, so InpatientDetail.toString shows this part in Object's default
	 * class-name-and-hash form.
	 */
	@XMLAttributeAnnotation("SSXX")
	public static class InpatientDetailSSXX {
		/**
		 * This field's annotation repeats the element class's own ITEM tag. The field name
		 * ITEMList yields the accessor names getITEMList and setITEMList.
		 */
		@XMLAttributeAnnotation("ITEM")
		private ArrayList<InpatientDetailITEM> ITEMList;

		public ArrayList<InpatientDetailITEM> getITEMList() {
			return ITEMList;
		}

		/**
		 * Stores the caller's list without copying. The parameter type is ArrayList, so other List
		 * types must be copied into one first.
		 */
		public void setITEMList(ArrayList<InpatientDetailITEM> iTEMList) {
			ITEMList = iTEMList;
		}
		
	}
	
	/**
	 * Three string fields, all null until set.
	 */
	@XMLAttributeAnnotation("ZDXX")
	public static class InpatientDetailZDXX {
		private String RYZD;
		private String CYZD;
		private String BFZ;
		public String getRYZD() {
			return RYZD;
		}
		public void setRYZD(String rYZD) {
			RYZD = rYZD;
		}
		public String getCYZD() {
			return CYZD;
		}
		public void setCYZD(String cYZD) {
			CYZD = cYZD;
		}
		public String getBFZ() {
			return BFZ;
		}
		public void setBFZ(String bFZ) {
			BFZ = bFZ;
		}
		@Override
		public String toString() {
			return "InpatientDetailZDXX [RYZD=" + RYZD + ", CYZD=" + CYZD + ", BFZ=" + BFZ + "]";
		}
		
	}
	
	@XMLAttributeAnnotation("WJFY")
	public static class InpatientDetailWJFY {
		private String YJYE;
		private String WJJE;
		private String SYJE;
		/**
		 * YBBX also exists on InpatientDetailYJFY. The two are separate fields on separate
		 * objects, and nothing here keeps them in step.
		 */
		private String YBBX;
		public String getYJYE() {
			return YJYE;
		}
		public void setYJYE(String yJYE) {
			YJYE = yJYE;
		}
		public String getWJJE() {
			return WJJE;
		}
		public void setWJJE(String wJJE) {
			WJJE = wJJE;
		}
		public String getSYJE() {
			return SYJE;
		}
		public void setSYJE(String sYJE) {
			SYJE = sYJE;
		}
		public String getYBBX() {
			return YBBX;
		}
		public void setYBBX(String yBBX) {
			YBBX = yBBX;
		}
		@Override
		public String toString() {
			return "InpatientDetailWJFY [YJYE=" + YJYE + ", WJJE=" + WJJE + ", SYJE=" + SYJE + ", YBBX=" + YBBX + "]";
		}
		
	}
	
	@XMLAttributeAnnotation("YJFY")
	public static class InpatientDetailYJFY {
		private String ZYFY;
		private String YBBX;
		private String GRZF;
		public String getZYFY() {
			return ZYFY;
		}
		public void setZYFY(String zYFY) {
			ZYFY = zYFY;
		}
		public String getYBBX() {
			return YBBX;
		}
		public void setYBBX(String yBBX) {
			YBBX = yBBX;
		}
		public String getGRZF() {
			return GRZF;
		}
		public void setGRZF(String gRZF) {
			GRZF = gRZF;
		}
		@Override
		public String toString() {
			return "InpatientDetailYJFY [ZYFY=" + ZYFY + ", YBBX=" + YBBX + ", GRZF=" + GRZF + "]";
		}
		
	}
	
	/**
	 * Holds the two sub-objects above without field annotations, unlike the fields of
	 * InpatientDetail. It has no toString, so it prints in default Object form.
	 */
	@XMLAttributeAnnotation("FYXX")
	public static class InpatientDetailFYXX {
		private InpatientDetailWJFY WJFY;
		private InpatientDetailYJFY YJFY;
		public InpatientDetailWJFY getWJFY() {
			return WJFY;
		}
		public void setWJFY(InpatientDetailWJFY wJFY) {
			WJFY = wJFY;
		}
		public InpatientDetailYJFY getYJFY() {
			return YJFY;
		}
		public void setYJFY(InpatientDetailYJFY yJFY) {
			YJFY = yJFY;
		}
		
	}
	
	/**
	 * Twelve string fields, all null until set. XM and XB also appear in BasicDoctorData, and KSID
	 * and YSID in HB, each as independent copies.
	 */
	@XMLAttributeAnnotation("JBXX")
	public static class InpatientDetailJBXX {
		private String XM;
		private String NL;
		private String XB;
		private String CH;
		private String ZYH;
		private String ZYKS;
		private String KSID;
		private String ZZYS;
		private String YSID;
		private String ZRHS;
		private String RYSJ;
		private String CYSJ;
		public String getXM() {
			return XM;
		}
		public void setXM(String xM) {
			XM = xM;
		}
		public String getNL() {
			return NL;
		}
		public void setNL(String nL) {
			NL = nL;
		}
		public String getXB() {
			return XB;
		}
		public void setXB(String xB) {
			XB = xB;
		}
		public String getCH() {
			return CH;
		}
		public void setCH(String cH) {
			CH = cH;
		}
		public String getZYH() {
			return ZYH;
		}
		public void setZYH(String zYH) {
			ZYH = zYH;
		}
		public String getZYKS() {
			return ZYKS;
		}
		public void setZYKS(String zYKS) {
			ZYKS = zYKS;
		}
		public String getKSID() {
			return KSID;
		}
		public void setKSID(String kSID) {
			KSID = kSID;
		}
		public String getZZYS() {
			return ZZYS;
		}
		public void setZZYS(String zZYS) {
			ZZYS = zZYS;
		}
		public String getYSID() {
			return YSID;
		}
		public void setYSID(String ySID) {
			YSID = ySID;
		}
		public String getZRHS() {
			return ZRHS;
		}
		public void setZRHS(String zRHS) {
			ZRHS = zRHS;
		}
		public String getRYSJ() {
			return RYSJ;
		}
		public void setRYSJ(String rYSJ) {
			RYSJ = rYSJ;
		}
		public String getCYSJ() {
			return CYSJ;
		}
		public void setCYSJ(String cYSJ) {
			CYSJ = cYSJ;
		}
		@Override
		public String toString() {
			return "InpatientDetailJBXX [XM=" + XM + ", NL=" + NL + ", XB=" + XB + ", CH=" + CH + ", ZYH=" + ZYH
					+ ", ZYKS=" + ZYKS + ", KSID=" + KSID + ", ZZYS=" + ZZYS + ", YSID=" + YSID + ", ZRHS=" + ZRHS
					+ ", RYSJ=" + RYSJ + ", CYSJ=" + CYSJ + "]";
		}
		
	}

	
	/**
	 * Root for the SERVICE_ADDR below; it aggregates the four parts declared above as single
	 * objects.
	 */
	@XMLAttributeAnnotation("GROUP")
	public static class InpatientDetail {
		public static String SERVICE_ADDR="Information.Detail.Query";
		/**
		 * Each of the four fields carries the same tag string as its type's class annotation, for
		 * example JBXX on a field of type InpatientDetailJBXX.
		 */
		@XMLAttributeAnnotation("JBXX")
		private InpatientDetailJBXX JBXX;
		@XMLAttributeAnnotation("ZDXX")
		private InpatientDetailZDXX ZDXX;
		@XMLAttributeAnnotation("SSXX")
		private InpatientDetailSSXX SSXX;
		@XMLAttributeAnnotation("FYXX")
		private InpatientDetailFYXX FYXX;
		
		public InpatientDetailJBXX getJBXX() {
			return JBXX;
		}
		public void setJBXX(InpatientDetailJBXX jBXX) {
			JBXX = jBXX;
		}
		public InpatientDetailFYXX getFYXX() {
			return FYXX;
		}
		public void setFYXX(InpatientDetailFYXX fYXX) {
			FYXX = fYXX;
		}
		public InpatientDetailZDXX getZDXX() {
			return ZDXX;
		}
		public void setZDXX(InpatientDetailZDXX zDXX) {
			ZDXX = zDXX;
		}
		public InpatientDetailSSXX getSSXX() {
			return SSXX;
		}
		public void setSSXX(InpatientDetailSSXX sSXX) {
			SSXX = sSXX;
		}
		@Override
		public String toString() {
			// The print order JBXX, FYXX, ZDXX, SSXX differs from the declaration order. JBXX and
			// ZDXX print their fields, while FYXX and SSXX fall back to Object's default form.
			return "InpatientDetail [JBXX=" + JBXX + ", FYXX=" + FYXX + ", ZDXX=" + ZDXX + ", SSXX=" + SSXX + "]";
		}
		
	}
	
	/**
	 * Has no toString. DJH, DJLX, JE and ZFZT also appear on AdviceReceiptGH and RegReceiptData as
	 * unrelated fields.
	 */
	@XMLAttributeAnnotation("DJ")
	public static class AdviceReceiptDJ {
		private String DJH;
		private String DJLX;
		private String JE;
		private String KDSJ;
		private String ZFZT;
		public String getDJH() {
			return DJH;
		}
		public void setDJH(String dJH) {
			DJH = dJH;
		}
		public String getDJLX() {
			return DJLX;
		}
		public void setDJLX(String dJLX) {
			DJLX = dJLX;
		}
		public String getJE() {
			return JE;
		}
		public void setJE(String jE) {
			JE = jE;
		}
		public String getKDSJ() {
			return KDSJ;
		}
		public void setKDSJ(String kDSJ) {
			KDSJ = kDSJ;
		}
		public String getZFZT() {
			return ZFZT;
		}
		public void setZFZT(String zFZT) {
			ZFZT = zFZT;
		}
	}
	
	/**
	 * Has no toString; all nine fields are strings and start as null.
	 */
	@XMLAttributeAnnotation("MX")
	public static class AdviceReceiptMX {
		private String GG;
		private String SL;
		private String DW;
		private String YZNR;
		private String ZXZT;
		private String BZDJ;
		private String SFFY;
		private String YSJE;
		private String SSJE;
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
		public String getYZNR() {
			return YZNR;
		}
		public void setYZNR(String yZNR) {
			YZNR = yZNR;
		}
		public String getZXZT() {
			return ZXZT;
		}
		public void setZXZT(String zXZT) {
			ZXZT = zXZT;
		}
		public String getBZDJ() {
			return BZDJ;
		}
		public void setBZDJ(String bZDJ) {
			BZDJ = bZDJ;
		}
		public String getSFFY() {
			return SFFY;
		}
		public void setSFFY(String sFFY) {
			SFFY = sFFY;
		}
		public String getYSJE() {
			return YSJE;
		}
		public void setYSJE(String ySJE) {
			YSJE = ySJE;
		}
		public String getSSJE() {
			return SSJE;
		}
		public void setSSJE(String sSJE) {
			SSJE = sSJE;
		}
	}
	
	@XMLAttributeAnnotation("YZ")
	public static class AdviceReceiptYZ {
		private String YZID;
		private String YZLX;
		private String YZMC;
		private String ZXKS;
		private String ZXKSID;
		private String BG;
		private String BGLY;
		private String BGLYSM;
		/**
		 * The field tags DJLIST and YZMX differ from the element classes' own tags, DJ and MX, so
		 * each list and its elements carry different strings.
		 */
		@XMLAttributeAnnotation("DJLIST")
		private ArrayList<AdviceReceiptDJ> adviceReceiptDJList;
		@XMLAttributeAnnotation("YZMX")
		private ArrayList<AdviceReceiptMX> adviceReceiptMXList;
		public String getYZID() {
			return YZID;
		}
		public void setYZID(String yZID) {
			YZID = yZID;
		}
		public String getYZLX() {
			return YZLX;
		}
		public void setYZLX(String yZLX) {
			YZLX = yZLX;
		}
		public String getYZMC() {
			return YZMC;
		}
		public void setYZMC(String yZMC) {
			YZMC = yZMC;
		}
		public String getZXKS() {
			return ZXKS;
		}
		public void setZXKS(String zXKS) {
			ZXKS = zXKS;
		}
		public String getZXKSID() {
			return ZXKSID;
		}
		public void setZXKSID(String zXKSID) {
			ZXKSID = zXKSID;
		}
		public String getBG() {
			return BG;
		}
		public void setBG(String bG) {
			BG = bG;
		}
		public String getBGLY() {
			return BGLY;
		}
		public void setBGLY(String bGLY) {
			BGLY = bGLY;
		}
		public String getBGLYSM() {
			return BGLYSM;
		}
		public void setBGLYSM(String bGLYSM) {
			BGLYSM = bGLYSM;
		}
		/**
		 * The return type is List, but the setter below only accepts ArrayList. A list built
		 * another way, for example List.of, must be copied into an ArrayList before it can be set
		 * back. The returned list is the stored one itself.
		 */
		public List<AdviceReceiptMX> getAdviceReceiptMXList() {
			return adviceReceiptMXList;
		}
		public void setAdviceReceiptMXList(ArrayList<AdviceReceiptMX> adviceReceiptMXList) {
			this.adviceReceiptMXList = adviceReceiptMXList;
		}
		public List<AdviceReceiptDJ> getAdviceReceiptDJList() {
			return adviceReceiptDJList;
		}
		/**
		 * Stores the reference as given; a null argument leaves the getter returning null.
		 */
		public void setAdviceReceiptDJList(ArrayList<AdviceReceiptDJ> adviceReceiptDJList) {
			this.adviceReceiptDJList = adviceReceiptDJList;
		}
	}
	
	/**
	 * Appears only as the single DL field of AdviceReceiptGH, not as a list.
	 */
	@XMLAttributeAnnotation("DL")
	public static class AdviceReceiptDL {
		private String XH;
		private String QMRS;
		public String getXH() {
			return XH;
		}
		public void setXH(String xH) {
			XH = xH;
		}
		public String getQMRS() {
			return QMRS;
		}
		public void setQMRS(String qMRS) {
			QMRS = qMRS;
		}
		@Override
		public String toString() {
			return "AdviceReceiptDL [XH=" + XH + ", QMRS=" + QMRS + "]";
		}
		
	}
	
	@XMLAttributeAnnotation("GH")
	public static class AdviceReceiptGH {
		private String DJH;
		private String YYSJ;
		private String JZSJ;
		private String KDSJ;
		private String JE;
		private String DJLX;
		private String ZFZT;
		private String SFYY;
		private String SFJSK;
		/**
		 * Null until setDL runs, in which case toString prints DL=null.
		 */
		@XMLAttributeAnnotation("DL")
		private AdviceReceiptDL DL;
		public String getDJH() {
			return DJH;
		}
		@Override
		public String toString() {
			// Nests AdviceReceiptDL.toString, so the DL values appear inline, for example
			// DL=AdviceReceiptDL [XH=..., QMRS=...].
			return "AdviceReceiptGH [DJH=" + DJH + ", YYSJ=" + YYSJ + ", JZSJ=" + JZSJ + ", KDSJ=" + KDSJ + ", JE=" + JE
					+ ", DJLX=" + DJLX + ", ZFZT=" + ZFZT + ", SFYY=" + SFYY + ", SFJSK=" + SFJSK + ", DL=" + DL + "]";
		}
		public void setDJH(String dJH) {
			DJH = dJH;
		}
		public String getYYSJ() {
			return YYSJ;
		}
		public void setYYSJ(String yYSJ) {
			YYSJ = yYSJ;
		}
		public String getJZSJ() {
			return JZSJ;
		}
		public void setJZSJ(String jZSJ) {
			JZSJ = jZSJ;
		}
		public String getKDSJ() {
			return KDSJ;
		}
		public void setKDSJ(String kDSJ) {
			KDSJ = kDSJ;
		}
		public String getJE() {
			return JE;
		}
		public void setJE(String jE) {
			JE = jE;
		}
		public String getDJLX() {
			return DJLX;
		}
		public void setDJLX(String dJLX) {
			DJLX = dJLX;
		}
		public String getZFZT() {
			return ZFZT;
		}
		public void setZFZT(String zFZT) {
			ZFZT = zFZT;
		}
		public String getSFYY() {
			return SFYY;
		}
		public void setSFYY(String sFYY) {
			SFYY = sFYY;
		}
		public String getSFJSK() {
			return SFJSK;
		}
		public void setSFJSK(String sFJSK) {
			SFJSK = sFJSK;
		}
		public AdviceReceiptDL getDL() {
			return DL;
		}
		public void setDL(AdviceReceiptDL dL) {
			DL = dL;
		}
	}
	
	/**
	 * Root for the SERVICE_ADDR below: one GH header object plus a list of YZ entries. Neither
	 * field is annotated.
	 */
	@XMLAttributeAnnotation("GROUP")
	public static class AdviceReceiptQueryData {
		public static String SERVICE_ADDR="Guide.AdviceReceipt.Query";
		private AdviceReceiptGH GH;
		private ArrayList<AdviceReceiptYZ> YZLIST;
		public AdviceReceiptGH getGH() {
			return GH;
		}
		public void setGH(AdviceReceiptGH gH) {
			GH = gH;
		}
		/**
		 * Widens the stored ArrayList to List on the way out, while the setter still requires
		 * ArrayList.
		 */
		public List<AdviceReceiptYZ> getYZLIST() {
			return YZLIST;
		}
		public void setYZLIST(ArrayList<AdviceReceiptYZ> yZLIST) {
			YZLIST = yZLIST;
		}
		@Override
		public String toString() {
			// GH prints in full through its own toString. Each YZLIST element prints in Object's
			// default form because AdviceReceiptYZ defines no toString.
			return "AdviceReceiptQueryData [GH=" + GH + ", YZLIST=" + YZLIST + "]";
		}
	}
}
