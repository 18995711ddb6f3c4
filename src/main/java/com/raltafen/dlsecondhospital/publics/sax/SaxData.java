/*
 * Plain data holders for the results of a set of requests, gathered as public static nested
 * classes of SaxData together with string tag constants whose stems match the holder names. Apart
 * from the constants and JZK's toString, every member is a private field paired with a getter that
 * returns the stored reference and a setter that replaces it. Larger results are trees: a
 * top-level holder keeps lists of child holders, which may keep lists of their own. Because
 * getters hand back the same list object the setter received, a caller may attach an empty list
 * first and fill it afterwards, or build the children first and attach them last. Nothing here
 * validates, copies, sorts or synchronizes its input.
 */
package com.raltafen.dlsecondhospital.publics.sax;

import java.util.List;

/**
 * The outer class has no instance state; every nested class is static, so a holder such as new
 * SaxData.GH() is created without any SaxData instance.
 */
public class SaxData {
	/**
	 * The tag constants are plain strings, and each stem matches a holder class below, for example
	 * PayReceipt_TAG and PayReceiptData. All values are distinct, so they can be compared with
	 * equals or used as map keys. A value is not always the constant name in lower case:
	 * PUBLICDATA_TAG holds "publicData_tag" and GHDHData_TAG keeps its Data suffix, so match on
	 * the string itself. These are compile-time constants, so other classes inline them and must
	 * be recompiled if a value changes.
	 */
	public static final String PUBLICDATA_TAG = "publicData_tag";
	public static final String CreateUser_TAG = "CreateUser_tag";
	public static final String VisitNoByUid_TAG = "VisitNoByUid_tag";
	public static final String PayReceipt_TAG = "PayReceipt_tag";
	public static final String MCTest_TAG = "MCTest_tag";
	public static final String DrugAdvice_TAG = "DrugAdvice_tag";
	public static final String Preferential_TAG = "Preferential_tag";
	public static final String UsableService_TAG = "UsableService_tag";
	public static final String RegReceipt_TAG = "RegReceipt_tag";
	public static final String GHDHData_TAG = "GHDHData_tag";
	public static final String Prescription_TAG = "Prescription_tag";
	public static final String Depart_TAG = "Depart_tag";
	public static final String Receipt_TAG = "Receipt_tag";
	public static final String AdviceReceipt_TAG = "AdviceReceipt_tag";
	public static final String SingleAdviceReceipt_TAG = "SingleAdviceReceipt_tag";
	public static final String SignalSource_TAG = "SignalSource_tag";
	public static final String LockOrUnLock_TAG = "LockOrUnLock_tag";
	public static final String DoctorPlanChanged_TAG = "DoctorPlanChanged_tag";
	public static final String RecordInfo_TAG = "RecordInfo_tag";

	public static final String UserInfoByCardNO_TAG = "UserInfoByCardNO_tag";

	public static final String UserInfoByRegNO_TAG = "UserInfoByRegNO_tag";

	public static final String PrePayRecord_TAG = "PrePayRecord_tag";

	/**
	 * RegRecord_TAG pairs by name with RegRecordData. The three constants just above pair the same
	 * way with PrePayRecordData, UserInfoByRegNOData and UserInfoByCardNOData near the end of the
	 * class.
	 */
	public static final String RegRecord_TAG = "RegRecord_tag";
	
	/**
	 * SJ starts as the empty string, so getSJ returns "" rather than null before any set. It
	 * returns null only after an explicit setSJ(null).
	 */
	public static class MCTestData {
		private String SJ = "";

		public String getSJ() {
			return SJ;
		}

		public void setSJ(String sJ) {
			SJ = sJ;
		}
	}

	/**
	 * Neither field has an initializer, so both getters return null until set. Code that
	 * concatenates or calls methods on MZH or BRID must allow for that. UserInfoByRegNOData holds
	 * the same two names but defaults them to "".
	 */
	public static class CreateUserData {
		private String MZH;
		private String BRID;

		public String getBRID() {
			return BRID;
		}

		public void setBRID(String bRID) {
			BRID = bRID;
		}

		public String getMZH() {
			return MZH;
		}

		public void setMZH(String mZH) {
			MZH = mZH;
		}

	}

	/**
	 * Envelope holder: STATE and DATAPARAM default to "", but publicErrorData is null until
	 * setPublicErrorData is called. Check it for null before reading ERRCODE or MSG through it.
	 */
	public static class PublicData {
		private String STATE = "";
		private String DATAPARAM = "";
		private PublicErrorData publicErrorData;

		public String getSTATE() {
			return STATE;
		}

		public void setSTATE(String sTATE) {
			STATE = sTATE;
		}

		public String getDATAPARAM() {
			return DATAPARAM;
		}

		public void setDATAPARAM(String dATAPARAM) {
			DATAPARAM = dATAPARAM;
		}

		public PublicErrorData getPublicErrorData() {
			return publicErrorData;
		}

		public void setPublicErrorData(PublicErrorData publicErrorData) {
			this.publicErrorData = publicErrorData;
		}

	}

	/**
	 * Both fields default to "", so an error holder created but never filled reports empty
	 * strings, not null.
	 */
	public static class PublicErrorData {
		private String ERRCODE = "";
		private String MSG = "";

		public String getERRCODE() {
			return ERRCODE;
		}

		public void setERRCODE(String eRRCODE) {
			ERRCODE = eRRCODE;
		}

		public String getMSG() {
			return MSG;
		}

		public void setMSG(String mSG) {
			MSG = mSG;
		}

	}

	/**
	 * Holds a single value with no initializer, so getMZH returns null until setMZH is called.
	 */
	public static class VisitNoByUidData {
		private String MZH;

		public String getMZH() {
			return MZH;
		}

		public void setMZH(String mZH) {
			MZH = mZH;
		}

	}

	/**
	 * Root of a five-level tree. PayReceiptData holds PayReceiptGH rows in GHlist, each GH holds
	 * PayReceiptYZ rows in YZlist, each YZ holds PayReceiptFM rows in FMlist, and each FM holds
	 * PayReceiptMX rows in MXlist. Each YZ also holds a separate PayReceiptDJ list. Every list
	 * here starts null.
	 */
	public static class PayReceiptData {
		private List<PayReceiptGH> GHlist;

		public List<PayReceiptGH> getGHlist() {
			return GHlist;
		}

		public void setGHlist(List<PayReceiptGH> gHlist) {
			GHlist = gHlist;
		}
	}

	/**
	 * Has the same nine string fields as GH below, plus YZlist. None of them is initialized, so
	 * each getter returns null until set, while GH returns "". Code that copies values between the
	 * two must not assume the same defaults.
	 */
	public static class PayReceiptGH {
		private String DJH;
		private String HL;
		private String YYSJ;
		private String KDKS;
		private String ZXZT;
		private String DJLX;
		private String ZFZT;
		private String SFYY;
		private String JE;
		/**
		 * getYZlist returns the very list passed to setYZlist, not a copy, so adding to that list
		 * after the call changes this receipt row too.
		 */
		private List<PayReceiptYZ> YZlist;

		public String getDJH() {
			return DJH;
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

		public List<PayReceiptYZ> getYZlist() {
			return YZlist;
		}

		public void setYZlist(List<PayReceiptYZ> yZlist) {
			YZlist = yZlist;
		}

	}

	/**
	 * FMlist and DJlist are independent child lists. Either may be null while the other is set, so
	 * check each one before iterating it.
	 */
	public static class PayReceiptYZ {
		private String YZLX;
		private String YZID;
		private String YZMC;
		private List<PayReceiptFM> FMlist;
		private List<PayReceiptDJ> DJlist;

		public String getYZLX() {
			return YZLX;
		}

		public void setYZLX(String yZLX) {
			YZLX = yZLX;
		}

		public String getYZID() {
			return YZID;
		}

		public void setYZID(String yZID) {
			YZID = yZID;
		}

		public String getYZMC() {
			return YZMC;
		}

		public void setYZMC(String yZMC) {
			YZMC = yZMC;
		}

		public List<PayReceiptFM> getFMlist() {
			return FMlist;
		}

		public void setFMlist(List<PayReceiptFM> fMlist) {
			FMlist = fMlist;
		}

		public List<PayReceiptDJ> getDJlist() {
			return DJlist;
		}

		public void setDJlist(List<PayReceiptDJ> dJlist) {
			DJlist = dJlist;
		}

	}

	/**
	 * JE and ZFZT are stored exactly as set. No code here derives them from the MX rows in MXlist.
	 */
	public static class PayReceiptFM {
		private String MC;
		private String JE;
		private String ZFZT;
		private List<PayReceiptMX> MXlist;

		public String getMC() {
			return MC;
		}

		public void setMC(String mC) {
			MC = mC;
		}

		public String getJE() {
			return JE;
		}

		public void setJE(String jE) {
			JE = jE;
		}

		public String getZFZT() {
			return ZFZT;
		}

		public void setZFZT(String zFZT) {
			ZFZT = zFZT;
		}

		public List<PayReceiptMX> getMXlist() {
			return MXlist;
		}

		public void setMXlist(List<PayReceiptMX> mXlist) {
			MXlist = mXlist;
		}

	}

	/**
	 * Leaf of the receipt tree: four strings, no lists, all null until set.
	 */
	public static class PayReceiptMX {
		private String MC;
		private String GG;
		private String SL;
		private String DW;

		public String getMC() {
			return MC;
		}

		public void setMC(String mC) {
			MC = mC;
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

	}

	/**
	 * Carries DJH, DJLX, JE and ZFZT like PayReceiptGH, plus KDSJ, SFJSK and YTJE. It has no child
	 * lists. Its values are independent of the GH row above it, and setting one does not touch the
	 * other.
	 */
	public static class PayReceiptDJ {
		private String DJH;
		private String DJLX;
		private String JE;
		private String KDSJ;
		private String SFJSK;
		private String ZFZT;
		private String YTJE;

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

		public String getSFJSK() {
			return SFJSK;
		}

		public void setSFJSK(String sFJSK) {
			SFJSK = sFJSK;
		}

		public String getZFZT() {
			return ZFZT;
		}

		public void setZFZT(String zFZT) {
			ZFZT = zFZT;
		}

		public String getYTJE() {
			return YTJE;
		}

		public void setYTJE(String yTJE) {
			YTJE = yTJE;
		}

	}

	// 医嘱接口

	public static class DrugAdviceData {
		/**
		 * Root of a three-level tree: this list holds DrugAdviceGROUP entries, and each group
		 * holds a YF string and its DrugAdviceMX rows. The list is null until set, so callers must
		 * set it before iterating.
		 */
		private List<DrugAdviceGROUP> drugAdviceGROUPList;

		public List<DrugAdviceGROUP> getDrugAdviceGROUPList() {
			return drugAdviceGROUPList;
		}

		public void setDrugAdviceGROUPList(List<DrugAdviceGROUP> drugAdviceGROUPList) {
			this.drugAdviceGROUPList = drugAdviceGROUPList;
		}

	}

	/**
	 * YF is null until set, as is drugAdviceMXList. One group object carries one YF value shared
	 * by all rows in its list.
	 */
	public static class DrugAdviceGROUP {
		private String YF;
		private List<DrugAdviceMX> drugAdviceMXList;

		public String getYF() {
			return YF;
		}

		public void setYF(String yF) {
			YF = yF;
		}

		public List<DrugAdviceMX> getDrugAdviceMXList() {
			return drugAdviceMXList;
		}

		public void setDrugAdviceMXList(List<DrugAdviceMX> drugAdviceMXList) {
			this.drugAdviceMXList = drugAdviceMXList;
		}

	}

	/**
	 * Leaf row of six strings, all null until set. DJ, SL and YL are kept as given, and nothing
	 * here computes one from another.
	 */
	public static class DrugAdviceMX {
		private String XM;
		private String GG;
		private String SL;
		private String DW;
		private String DJ;
		private String YL;

		public String getXM() {
			return XM;
		}

		public void setXM(String xM) {
			XM = xM;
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

		public String getYL() {
			return YL;
		}

		public void setYL(String yL) {
			YL = yL;
		}

	}

	// 优惠记录

	public static class PreferentialData {
		/**
		 * Both values default to "", so an unfilled PreferentialData yields empty strings rather
		 * than null.
		 */
		private String JE = "";
		private String FB = "";

		public String getJE() {
			return JE;
		}

		public void setJE(String jE) {
			JE = jE;
		}

		public String getFB() {
			return FB;
		}

		public void setFB(String fB) {
			FB = fB;
		}

	}

	// 可用服务

	public static class UsableServiceData {
		/**
		 * Root of a two-level tree: UsableServiceData holds ServiceGroup entries, and each
		 * ServiceGroup holds ServiceItem rows. The string fields in the children default to "",
		 * but both lists start null.
		 */
		private List<ServiceGroup> serviceGroup;

		public List<ServiceGroup> getServiceGroup() {
			return serviceGroup;
		}

		public void setServiceGroup(List<ServiceGroup> serviceGroup) {
			this.serviceGroup = serviceGroup;
		}

	}

	public static class ServiceGroup {
		private String MKMC = "";
		private String MKMS = "";
		private List<ServiceItem> serviceItem;

		public String getMKMC() {
			return MKMC;
		}

		public void setMKMC(String mKMC) {
			MKMC = mKMC;
		}

		public String getMKMS() {
			return MKMS;
		}

		public void setMKMS(String mKMS) {
			MKMS = mKMS;
		}

		public List<ServiceItem> getServiceItem() {
			return serviceItem;
		}

		public void setServiceItem(List<ServiceItem> serviceItem) {
			this.serviceItem = serviceItem;
		}
	}

	/**
	 * Leaf of the service tree. FWMC here is unrelated to the FWMC field in HB, since each class
	 * keeps its own copy.
	 */
	public static class ServiceItem {
		private String FWMC = "";
		private String FWMS = "";

		public String getFWMC() {
			return FWMC;
		}

		public void setFWMC(String fWMC) {
			FWMC = fWMC;
		}

		public String getFWMS() {
			return FWMS;
		}

		public void setFWMS(String fWMS) {
			FWMS = fWMS;
		}
	}

	// 挂号回执

	public static class RegReceiptData {
		/**
		 * Holds GH rows. The list is null until set, and getGHList returns the stored reference
		 * itself.
		 */
		private List<GH> GHList;

		public List<GH> getGHList() {
			return GHList;
		}

		public void setGHList(List<GH> gHList) {
			GHList = gHList;
		}
	}

	/**
	 * A flat counterpart of PayReceiptGH: the same nine fields, each defaulting to "", and no
	 * nested list.
	 */
	public static class GH {
		private String DJH = "";
		private String HL = "";
		private String YYSJ = "";
		private String KDKS = "";
		private String ZXZT = "";
		private String DJLX = "";
		private String ZFZT = "";
		private String SFYY = "";
		private String JE = "";

		public String getDJH() {
			return DJH;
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

	// 挂号单号
	public static class GHDHData {
		/**
		 * Single value defaulting to "". The same field name also appears in Info and RegRecordGH,
		 * but they are separate fields.
		 */
		private String GHDH = "";

		public String getGHDH() {
			return GHDH;
		}

		public void setGHDH(String gHDH) {
			GHDH = gHDH;
		}

	}


	// 处方

	public static class Prescription {
		/**
		 * Root of a four-level tree: Prescription holds PrescriptionItem entries, each item holds
		 * PrescriptionGroup entries, and each group holds PrescriptionXM rows. String fields
		 * throughout default to "", but every list starts null. An unset list is therefore null,
		 * while a set but empty list is an empty list.
		 */
		private String DJH = "";
		private String RQ = "";
		private String YS = "";
		private String ZFY = "";
		private String ZD = "";
		private List<PrescriptionItem> prescriptionItemList;

		public String getDJH() {
			return DJH;
		}

		public void setDJH(String dJH) {
			DJH = dJH;
		}

		public String getRQ() {
			return RQ;
		}

		public void setRQ(String rQ) {
			RQ = rQ;
		}

		public String getYS() {
			return YS;
		}

		public void setYS(String yS) {
			YS = yS;
		}

		public String getZFY() {
			return ZFY;
		}

		public void setZFY(String zFY) {
			ZFY = zFY;
		}

		public String getZD() {
			return ZD;
		}

		public void setZD(String zD) {
			ZD = zD;
		}

		public List<PrescriptionItem> getPrescriptionItemList() {
			return prescriptionItemList;
		}

		public void setPrescriptionItemList(List<PrescriptionItem> prescriptionItemList) {
			this.prescriptionItemList = prescriptionItemList;
		}
	}

	/**
	 * LB defaults to "". prescriptionGroupList is null until set.
	 */
	public static class PrescriptionItem {
		private String LB = "";
		private List<PrescriptionGroup> prescriptionGroupList;

		public String getLB() {
			return LB;
		}

		public void setLB(String lB) {
			LB = lB;
		}

		public List<PrescriptionGroup> getPrescriptionGroupList() {
			return prescriptionGroupList;
		}

		public void setPrescriptionGroupList(List<PrescriptionGroup> prescriptionGroupList) {
			this.prescriptionGroupList = prescriptionGroupList;
		}
	}

	/**
	 * YF defaults to "", but prescriptionXMList is null until set.
	 */
	public static class PrescriptionGroup {
		private String YF = "";
		private List<PrescriptionXM> prescriptionXMList;

		public String getYF() {
			return YF;
		}

		public void setYF(String yF) {
			YF = yF;
		}

		public List<PrescriptionXM> getPrescriptionXMList() {
			return prescriptionXMList;
		}

		public void setPrescriptionXMList(List<PrescriptionXM> prescriptionXMList) {
			this.prescriptionXMList = prescriptionXMList;
		}
	}

	/**
	 * Leaf row of eight strings, all defaulting to "". BGLY and BGLYSM share names with fields in
	 * AdviceReceiptYZ, but they are not linked.
	 */
	public static class PrescriptionXM {
		private String NAME = "";
		private String GG = "";
		private String DL = "";
		private String YL = "";
		private String DW = "";
		private String BLID = "";
		private String BGLY = "";
		private String BGLYSM = "";

		public String getNAME() {
			return NAME;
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

		public String getDL() {
			return DL;
		}

		public void setDL(String dL) {
			DL = dL;
		}

		public String getYL() {
			return YL;
		}

		public void setYL(String yL) {
			YL = yL;
		}

		public String getDW() {
			return DW;
		}

		public void setDW(String dW) {
			DW = dW;
		}

		public String getBLID() {
			return BLID;
		}

		public void setBLID(String bLID) {
			BLID = bLID;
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
	
	}

	// 科室

	public static class DepartData {
		/**
		 * Holds KS rows. The list is null until set.
		 */
		private List<KS> KSList;

		public List<KS> getKSList() {
			return KSList;
		}

		public void setKSList(List<KS> kSList) {
			KSList = kSList;
		}
	}

	/**
	 * Two strings defaulting to "", so a KS added without values reports empty ID and MC.
	 */
	public static class KS {
		private String ID = "";
		private String MC = "";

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
	}

	/**
	 * Root of a three-level tree: six scalar strings plus a list of ReceiptITEM, and each item
	 * holds ReceiptMX rows. No field here is initialized, so every getter returns null until set.
	 */
	public static class ReceiptData {
		private List<ReceiptITEM> receiptITEMList;
		private String DJH;
		private String ZFFS;
		private String SJ;
		private String YS;
		private String YSID;
		private String FY;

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

		public List<ReceiptITEM> getReceiptITEMList() {
			return receiptITEMList;
		}

		public void setReceiptITEMList(List<ReceiptITEM> receiptITEMList) {
			this.receiptITEMList = receiptITEMList;
		}

	}

	/**
	 * FM and receiptMXList are both null until set. One item groups its MX rows under one FM
	 * value.
	 */
	public static class ReceiptITEM {
		private String FM;
		private List<ReceiptMX> receiptMXList;

		public String getFM() {
			return FM;
		}

		public void setFM(String fM) {
			FM = fM;
		}

		public List<ReceiptMX> getReceiptMXList() {
			return receiptMXList;
		}

		public void setReceiptMXList(List<ReceiptMX> receiptMXList) {
			this.receiptMXList = receiptMXList;
		}

	}

	/**
	 * Leaf row of six strings, all null until set. DJ, SL and JE are stored independently, and
	 * nothing here multiplies or sums them.
	 */
	public static class ReceiptMX {
		private String NAME;
		private String GG;
		private String SL;
		private String DW;
		private String DJ;
		private String JE;

		public String getNAME() {
			return NAME;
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

	/**
	 * Pairs one AdviceReceiptGH with a list of AdviceReceiptYZ, both null until set. The GH in
	 * turn holds a single AdviceReceiptDL, and each YZ holds an AdviceReceiptMX list and an
	 * AdviceReceiptDJ list.
	 */
	public static class AdviceReceiptData {

		private List<AdviceReceiptYZ> adviceReceiptYZList;
		private AdviceReceiptGH adviceReceiptGH;

		public AdviceReceiptGH getAdviceReceiptGH() {
			return adviceReceiptGH;
		}

		public void setAdviceReceiptGH(AdviceReceiptGH adviceReceiptGH) {
			this.adviceReceiptGH = adviceReceiptGH;
		}

		public List<AdviceReceiptYZ> getAdviceReceiptYZList() {
			return adviceReceiptYZList;
		}

		public void setAdviceReceiptYZList(List<AdviceReceiptYZ> adviceReceiptYZList) {
			this.adviceReceiptYZList = adviceReceiptYZList;
		}

	}

	/**
	 * Nine strings plus one nested AdviceReceiptDL, all null until set. Unlike the lists
	 * elsewhere, the DL child is a single object.
	 */
	public static class AdviceReceiptGH {
		private String YYSJ;
		private String JZSJ;
		private String KDSJ;
		private String JE;
		private String DJH;
		private String DJLX;
		private String ZFZT;
		private String SFYY;
		private String SFJSK;

		public String getDJH() {
			return DJH;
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

		/**
		 * The field this returns is declared below the accessors. Java resolves fields by name
		 * anywhere in the class body, so the declaration order has no effect.
		 */
		public AdviceReceiptDL getAdviceReceiptDL() {
			return adviceReceiptDL;
		}

		public void setAdviceReceiptDL(AdviceReceiptDL adviceReceiptDL) {
			this.adviceReceiptDL = adviceReceiptDL;
		}

		/**
		 * A single nested holder, not a list. It stays null until setAdviceReceiptDL is called, so
		 * check it before reading XH or QMRS through it.
		 */
		private AdviceReceiptDL adviceReceiptDL;

	}

	/**
	 * Two strings, both null until set.
	 */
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

	}

	/**
	 * Eight strings plus two independent child lists, all null until set. Either list may be set
	 * without the other.
	 */
	public static class AdviceReceiptYZ {

		private String YZID;
		private String YZLX;
		private String YZMC;
		private String ZXKS;
		private String ZXKSID;
		private String BG;
		private String BGLY;
		private String BGLYSM;
		private List<AdviceReceiptMX> adviceReceiptMXList;
		private List<AdviceReceiptDJ> adviceReceiptDJList;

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

		public List<AdviceReceiptMX> getAdviceReceiptMXList() {
			return adviceReceiptMXList;
		}

		public void setAdviceReceiptMXList(List<AdviceReceiptMX> adviceReceiptMXList) {
			this.adviceReceiptMXList = adviceReceiptMXList;
		}

		public List<AdviceReceiptDJ> getAdviceReceiptDJList() {
			return adviceReceiptDJList;
		}

		public void setAdviceReceiptDJList(List<AdviceReceiptDJ> adviceReceiptDJList) {
			this.adviceReceiptDJList = adviceReceiptDJList;
		}

	}

	/**
	 * YSJE, SSJE and BZDJ are stored exactly as given. No code here checks one against another or
	 * derives them from SL.
	 */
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

	/**
	 * Five strings with no children, all null until set. It shares DJH, DJLX, JE, KDSJ and ZFZT
	 * with PayReceiptDJ, but the two types are not related and cannot be assigned to each other.
	 */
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
	 * Flat holder of nine strings with no lists, all null until set. The accessors appear in a
	 * different order from the fields, which has no effect.
	 */
	public static class SingleAdviceReceiptData {
		private String YBJS;
		private String YXTK;
		private String JYLSH;
		private String JSKZF;
		private String FYMC;
		private String FKSJ;
		private String YSJE;
		private String SSJE;
		private String SM;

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

		public String getFYMC() {
			return FYMC;
		}

		public void setFYMC(String fYMC) {
			FYMC = fYMC;
		}

		public String getJSKZF() {
			return JSKZF;
		}

		public void setJSKZF(String jSKZF) {
			JSKZF = jSKZF;
		}

		public String getFKSJ() {
			return FKSJ;
		}

		public void setFKSJ(String fKSJ) {
			FKSJ = fKSJ;
		}

		public String getJYLSH() {
			return JYLSH;
		}

		public void setJYLSH(String jYLSH) {
			JYLSH = jYLSH;
		}

		public String getYXTK() {
			return YXTK;
		}

		public void setYXTK(String yXTK) {
			YXTK = yXTK;
		}

		public String getYBJS() {
			return YBJS;
		}

		public void setYBJS(String yBJS) {
			YBJS = yBJS;
		}

		public String getSM() {
			return SM;
		}

		public void setSM(String sM) {
			SM = sM;
		}

	}

	/**
	 * RQ defaults to "" while hBList starts null. The accessors are spelled gethBList and
	 * sethBList, with a lower-case h, so any caller or reflective lookup must use that exact
	 * spelling.
	 */
	public static class SignalSourceData {
		private String RQ = "";
		private List<HB> hBList;

		public String getRQ() {
			return RQ;
		}

		public void setRQ(String rQ) {
			RQ = rQ;
		}

		public List<HB> gethBList() {
			return hBList;
		}

		public void sethBList(List<HB> hBList) {
			this.hBList = hBList;
		}

	}

	/**
	 * Sixteen string fields, all defaulting to "", plus a list of SPAN rows that starts null. FWMC
	 * and sPanList are declared after the earlier accessors, which does not change how they work.
	 */
	public static class HB {
		private String XMID = "";
		private String HYMC = "";
		private String HM = "";
		private String YSID = "";
		private String YS = "";
		private String ZC = "";
		private String KSID = "";
		private String KSMC = "";
		private String YGHS = "";
		private String SYHS = "";
		private String DJ = "";
		private String HL = "";
		private String HCXH = "";
		private String FSD = "";
		private String KGSJ = "";
		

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
		
		/**
		 * Reads FWMC, which is declared just below. Field order within the class body does not
		 * matter to the methods.
		 */
		public String getFWMC() {
			return FWMC;
		}

		public void setFWMC(String fWMC) {
			FWMC = fWMC;
		}

		private String FWMC = "";
		/**
		 * Null until setsPanList is called. The getter returns the stored list itself, so later
		 * additions to it are visible through this HB.
		 */
		private List<SPAN> sPanList;

		public List<SPAN> getsPanList() {
			return sPanList;
		}

		public void setsPanList(List<SPAN> sPanList) {
			this.sPanList = sPanList;
		}
		
	}

	/**
	 * Two strings defaulting to "". It is used only as the element type of HB's sPanList.
	 */
	public static class SPAN {
		private String SJD = "";
		private String SL = "";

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

	}

	/**
	 * Single value defaulting to "". No list and no nesting.
	 */
	public static class LockOrUnLock {
		private String HX = "";

		public String getHX() {
			return HX;
		}

		public void setHX(String hX) {
			HX = hX;
		}

	}
	
	/**
	 * Holds two independent lists, TZData and HZData, both null until set. The accessor names keep
	 * the lower-case first letter, as in gettZList and sethZList.
	 */
	public static class DoctorPlanChangedData {
		private List<TZData> tZList;
		private List<HZData> hZList;

		public List<TZData> gettZList() {
			return tZList;
		}

		public void settZList(List<TZData> tZList) {
			this.tZList = tZList;
		}

		public List<HZData> gethZList() {
			return hZList;
		}

		public void sethZList(List<HZData> hZList) {
			this.hZList = hZList;
		}
	}

	public static class TZData {
		private String HM = "";
		private String YSID = "";
		private String YS = "";
		private String KSSJ = "";
		private String JSSJ = "";
		/**
		 * BRIDS is kept as one string. Nothing here splits it into parts.
		 */
		private String BRIDS = "";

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

		public String getKSSJ() {
			return KSSJ;
		}

		public void setKSSJ(String kSSJ) {
			KSSJ = kSSJ;
		}

		public String getJSSJ() {
			return JSSJ;
		}

		public void setJSSJ(String jSSJ) {
			JSSJ = jSSJ;
		}

		public String getBRIDS() {
			return BRIDS;
		}

		public void setBRIDS(String bRIDS) {
			BRIDS = bRIDS;
		}
	}

	/**
	 * Eight strings defaulting to "". The Y-prefixed and X-prefixed fields (YHM and XHM, YYS and
	 * XYS, YZC and XZC) are separate, so setting one never changes its partner.
	 */
	public static class HZData {
		private String BRID = "";
		private String YYSJ = "";
		private String YHM = "";
		private String YYS = "";
		private String YZC = "";
		private String XHM = "";
		private String XYS = "";
		private String XZC = "";

		public String getBRID() {
			return BRID;
		}

		public void setBRID(String bRID) {
			BRID = bRID;
		}

		public String getYYSJ() {
			return YYSJ;
		}

		public void setYYSJ(String yYSJ) {
			YYSJ = yYSJ;
		}

		public String getYHM() {
			return YHM;
		}

		public void setYHM(String yHM) {
			YHM = yHM;
		}

		public String getYYS() {
			return YYS;
		}

		public void setYYS(String yYS) {
			YYS = yYS;
		}

		public String getYZC() {
			return YZC;
		}

		public void setYZC(String yZC) {
			YZC = yZC;
		}

		public String getXHM() {
			return XHM;
		}

		public void setXHM(String xHM) {
			XHM = xHM;
		}

		public String getXYS() {
			return XYS;
		}

		public void setXYS(String xYS) {
			XYS = xYS;
		}

		public String getXZC() {
			return XZC;
		}

		public void setXZC(String xZC) {
			XZC = xZC;
		}
	}

	/**
	 * Root of a three-level tree: RecordInfo holds Info entries, and each Info holds XM rows. Both
	 * lists start null.
	 */
	public static class RecordInfo {
		private List<Info> infoList;

		public List<Info> getInfoList() {
			return infoList;
		}

		public void setInfoList(List<Info> infoList) {
			this.infoList = infoList;
		}
	}

	public static class Info {
		private String RQ = "";
		private String GHDH = "";
		private String ZDXX = "";
		private String JZKS = "";
		private String YS = "";
		private String JE = "";
		/**
		 * Null until set. The accessors are spelled getxMlist and setxMlist, with a lower-case x.
		 */
		private List<XM> xMlist;

		public String getRQ() {
			return RQ;
		}

		public void setRQ(String rQ) {
			RQ = rQ;
		}

		public String getGHDH() {
			return GHDH;
		}

		public void setGHDH(String gHDH) {
			GHDH = gHDH;
		}

		public String getZDXX() {
			return ZDXX;
		}

		public void setZDXX(String zDXX) {
			ZDXX = zDXX;
		}

		public String getJZKS() {
			return JZKS;
		}

		public void setJZKS(String jZKS) {
			JZKS = jZKS;
		}

		public String getYS() {
			return YS;
		}

		public void setYS(String yS) {
			YS = yS;
		}

		public String getJE() {
			return JE;
		}

		public void setJE(String jE) {
			JE = jE;
		}

		public List<XM> getxMlist() {
			return xMlist;
		}

		public void setxMlist(List<XM> xMlist) {
			this.xMlist = xMlist;
		}
	}

	/**
	 * Leaf of two strings defaulting to "". This XM is a class of its own, separate from the
	 * PrescriptionXM and ReceiptMX types.
	 */
	public static class XM {
		private String MC = "";
		private String SL = "";

		public String getMC() {
			return MC;
		}

		public void setMC(String mC) {
			MC = mC;
		}

		public String getSL() {
			return SL;
		}

		public void setSL(String sL) {
			SL = sL;
		}
	}
	
	/**
	 * Holds RegRecordGH rows. The list is null until set.
	 */
	public static class RegRecordData {
		private List<RegRecordGH> regRecordGHList;

		public List<RegRecordGH> getRegRecordGHList() {
			return regRecordGHList;
		}

		public void setRegRecordGHList(List<RegRecordGH> regRecordGHList) {
			this.regRecordGHList = regRecordGHList;
		}
	}

	/**
	 * Nine strings, none initialized, so each getter returns null until set. This differs from GH,
	 * where the fields default to "".
	 */
	public static class RegRecordGH {
		private String GHDH;
		private String KS;
		private String KSID;
		private String CJSJ;
		private String YSXM;
		private String YYSJ;
		private String ZXZT;
		private String SFFK;
		private String GHFS;
		
		public String getGHDH() {
			return GHDH;
		}

		public void setGHDH(String gHDH) {
			GHDH = gHDH;
		}

		public String getKS() {
			return KS;
		}

		public void setKS(String kS) {
			KS = kS;
		}

		public String getKSID() {
			return KSID;
		}

		public void setKSID(String kSID) {
			KSID = kSID;
		}

		public String getCJSJ() {
			return CJSJ;
		}

		public void setCJSJ(String cJSJ) {
			CJSJ = cJSJ;
		}

		public String getYSXM() {
			return YSXM;
		}

		public void setYSXM(String ySXM) {
			YSXM = ySXM;
		}

		public String getYYSJ() {
			return YYSJ;
		}

		public void setYYSJ(String yYSJ) {
			YYSJ = yYSJ;
		}

		public String getZXZT() {
			return ZXZT;
		}

		public void setZXZT(String zXZT) {
			ZXZT = zXZT;
		}

		public String getSFFK() {
			return SFFK;
		}

		public void setSFFK(String sFFK) {
			SFFK = sFFK;
		}

		public String getGHFS() {
			return GHFS;
		}

		public void setGHFS(String gHFS) {
			GHFS = gHFS;
		}

	}
	
	/**
	 * Single value, null until setYE is called.
	 */
	public static class PrePayRecordData {
		private String YE;

		public String getYE() {
			return YE;
		}

		public void setYE(String yE) {
			YE = yE;
		}
		
	}
	
	/**
	 * Same two field names as CreateUserData, but these default to "" instead of null. Code
	 * treating the two alike must allow for that difference.
	 */
	public static class UserInfoByRegNOData {
		private String BRID = "";
		private String MZH = "";

		public String getBRID() {
			return BRID;
		}

		public void setBRID(String bRID) {
			BRID = bRID;
		}

		public String getMZH() {
			return MZH;
		}

		public void setMZH(String mZH) {
			MZH = mZH;
		}

	}
	
	/**
	 * Holds JZK entries. The list is null until set, and the getter returns the stored reference.
	 */
	public static class UserInfoByCardNOData {
		private List<JZK> userInfoByCardNOList;

		public List<JZK> getUserInfoByCardNOList() {
			return userInfoByCardNOList;
		}

		public void setUserInfoByCardNOList(List<JZK> userInfoByCardNOList) {
			this.userInfoByCardNOList = userInfoByCardNOList;
		}
		
	}

	/**
	 * Two strings defaulting to "". This is the only holder in the class that overrides toString.
	 */
	public static class JZK {
		private String LB = "";
		private String KH = "";
		
		/**
		 * Builds its text by string concatenation, so LB "a" and KH "b" give "JZK [LB=a, KH=b]". A
		 * field set to null prints as "null" instead of throwing.
		 */
		@Override
		public String toString() {
			return "JZK [LB=" + LB + ", KH=" + KH + "]";
		}

		public String getLB() {
			return LB;
		}

		public void setLB(String lB) {
			LB = lB;
		}

		public String getKH() {
			return KH;
		}

		public void setKH(String kH) {
			KH = kH;
		}
	}

}
