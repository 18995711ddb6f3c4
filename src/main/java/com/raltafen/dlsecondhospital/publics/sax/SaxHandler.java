/*
 * Parses one XML response into SaxData objects through SAX callbacks, using the static
 * SaxParser.parserTag, read again on every callback, to choose which response layout to expect.
 * startElement creates the result, entry or list that an opening element stands for and raises
 * that element's in* flag. characters writes text into whichever current object the raised flags
 * select. endElement lowers the flag and adds a finished entry to its list or attaches a finished
 * list to its parent. All of this state lives in instance fields shared by the three callbacks, so
 * parserTag must keep one value from the first start tag to the last end tag. After parsing, the
 * caller reads the built object through the getter for that tag.
 */
package com.raltafen.dlsecondhospital.publics.sax;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Intermediate objects are kept in fields rather than on a stack, so the nesting each branch
 * accepts is fixed by which fields its callbacks read and write. An element name that a branch
 * does not list causes no start or end action. Its text is stored only if a flag that is already
 * raised claims it.
 */
public class SaxHandler extends DefaultHandler {
	
	/**
	 * One result holder per parserTag value. A start element in that tag's branch assigns a new
	 * object here; otherwise the field keeps what an earlier parse left in it. Each getter below
	 * returns the field itself, and it is null until its allocating element has appeared in some
	 * parse on this instance.
	 */
	private SaxData.PublicData publicData;		//表头
	private SaxData.MCTestData mcTestData;		//联调测试
	private SaxData.UserInfoByCardNOData userInfoByCardNOData;		//根据就诊卡获取用户信息
	private SaxData.UserInfoByRegNOData userInfoByRegNOData;		//根据挂号单号获取用户信息
	private SaxData.UsableServiceData usableServiceData;		//可用服务
	private SaxData.DepartData departData;		//科室列表
	private SaxData.VisitNoByUidData visitNoByUidData;		//就诊卡查缓存
	private SaxData.CreateUserData createUserData;		//创建用户
	private SaxData.PayReceiptData payReceiptData;		//结算信息
	private SaxData.SignalSourceData signalSourceData;		//号源查询
	private SaxData.PrePayRecordData prePayRecordData;		//病人预交金账户余额
	private SaxData.RegReceiptData regReceiptData;		//挂号信息
	private SaxData.LockOrUnLock lockOrUnLock;		//锁定/解锁号源
	private SaxData.GHDHData gHDHData;		//获取挂号订单号/取消挂号
	private SaxData.PreferentialData preferentialData;		//优惠信息
	private SaxData.DoctorPlanChangedData doctorPlanChangedData;		//停诊/调诊信息
	private SaxData.SingleAdviceReceiptData singleAdviceReceiptData;		//单个医嘱相关信息
	private SaxData.RegRecordData regRecordData;		//病人挂号服务记录
	private SaxData.AdviceReceiptData adviceReceiptData;		//医嘱和单据信息
	private SaxData.RecordInfo recordInfo;		//病人就诊记录信息
	private SaxData.Prescription prescription;		//处方信息
	private SaxData.DrugAdviceData drugAdviceData;		//病人正在使用的要重新开药医嘱
	private SaxData.ReceiptData receiptData;		//划价收费明细
	
	/**
	 * UserInfoByCardNO_tag entries: a JZK start creates jzk, LB and KH text fills it, and the JZK
	 * end appends it to jzkList. The LIST end then hands jzkList to userInfoByCardNOData.
	 */
	private SaxData.JZK jzk;
	private List<SaxData.JZK> jzkList;
	
	/**
	 * UsableService_tag tree, two levels deep: each GROUP gets a fresh serviceItemList, and each
	 * ITEM end appends to it. The GROUP end attaches that list to serviceGroup before adding the
	 * group to serviceGroupList.
	 */
	private SaxData.ServiceGroup serviceGroup;
	private List<SaxData.ServiceGroup> serviceGroupList;
	private SaxData.ServiceItem serviceItem;
	private List<SaxData.ServiceItem> serviceItemList;
	
	/**
	 * Depart_tag entries: each KS start makes a new ks, ID and MC text fill it, and the KS end
	 * appends it to ksList. The KSLIST end attaches ksList to departData.
	 */
	private SaxData.KS ks;
	private List<SaxData.KS> ksList;
	
	/**
	 * SignalSource_tag keeps HB entries in hBList and each HB's SPAN entries in sPANList. The
	 * SPANLIST end attaches sPANList to the HB that is current at that moment.
	 */
	private SaxData.HB hB;
	private List<SaxData.HB> hBList;
	private SaxData.SPAN sPAN;
	private List<SaxData.SPAN> sPANList;
	
	/**
	 * RegReceipt_tag keeps a flat list of GH entries, filled by GH ends and attached to
	 * regReceiptData at the GHLIST end.
	 */
	private SaxData.GH gH;
	private List<SaxData.GH> gHList;
	
	/**
	 * PayReceipt_tag nests five entry types: GH holds YZ, YZ holds both FM and DJ, and FM holds
	 * MX. A new list is created at every *LIST start, so each parent entry receives its own list
	 * object.
	 */
	private SaxData.PayReceiptGH payReceiptGH;
	private List<SaxData.PayReceiptGH> payReceiptGHList;
	private SaxData.PayReceiptYZ payReceiptYZ;
	private List<SaxData.PayReceiptYZ> payReceiptYZList;
	private SaxData.PayReceiptFM payReceiptFM;
	private List<SaxData.PayReceiptFM> payReceiptFMlist;	
	private SaxData.PayReceiptMX payReceiptMX;
	private List<SaxData.PayReceiptMX> payReceiptMXlist;	
	private SaxData.PayReceiptDJ payReceiptDJ;
	private List<SaxData.PayReceiptDJ> payReceiptDJlist;	
	
	/**
	 * RegRecord_tag keeps a flat list of GH entries of type RegRecordGH. All of their leaf text is
	 * written into the current regRecordGH.
	 */
	private SaxData.RegRecordGH regRecordGH;
	private List<SaxData.RegRecordGH> regRecordGHList;
	
	/**
	 * AdviceReceipt_tag keeps one GH with one DL inside it, plus YZ entries, each with its own MX
	 * and DJ lists. The YZ list is attached to adviceReceiptData itself, not to the GH.
	 */
	private SaxData.AdviceReceiptGH adviceReceiptGH;
	private SaxData.AdviceReceiptDL adviceReceiptDL;
	private SaxData.AdviceReceiptYZ adviceReceiptYZ;
	private List<SaxData.AdviceReceiptYZ> adviceReceiptYZList;
	private SaxData.AdviceReceiptMX adviceReceiptMX;
	private List<SaxData.AdviceReceiptMX> adviceReceiptMXList;
	private SaxData.AdviceReceiptDJ adviceReceiptDJ;
	private List<SaxData.AdviceReceiptDJ> adviceReceiptDJList;
	
	/**
	 * DoctorPlanChanged_tag fills two lists from elements that share the name ITEM. inTZLISTS
	 * decides, at both the start and the end of an ITEM, which list that ITEM belongs to.
	 */
	private SaxData.TZData tzData;
	private List<SaxData.TZData> tZList;
	private SaxData.HZData hzData;
	private List<SaxData.HZData> hZList;
	
	/**
	 * RecordInfo_tag keeps INFO entries in infoList. Each INFO holds its own XM entries, collected
	 * in xMList and attached at the XMLIST end.
	 */
	private SaxData.Info info;				//信息
	private List<SaxData.Info> infoList;	//信息列表
	private SaxData.XM xM;
	private List<SaxData.XM> xMList;
	
	/**
	 * Prescription_tag tree: the outer GROUP collects PrescriptionItem entries, each ITEM collects
	 * inner GROUPs as PrescriptionGroup, and each inner GROUP collects MX elements as
	 * PrescriptionXM.
	 */
	private SaxData.PrescriptionItem prescriptionItem;		//处方项目
	private List<SaxData.PrescriptionItem> prescriptionItemList;		//处方项目集
	private SaxData.PrescriptionGroup prescriptionGroup;		//处方项目集
	private List<SaxData.PrescriptionGroup> prescriptionGroupList;		//处方项目集
	private SaxData.PrescriptionXM prescriptionXM;		//处方项目
	private List<SaxData.PrescriptionXM> prescriptionXMList;		//处方项目集
	
	/**
	 * DrugAdvice_tag: MXLIST opens the list of GROUP entries, and LIST inside each GROUP opens
	 * that group's list of MX entries.
	 */
	private SaxData.DrugAdviceGROUP drugAdviceGROUP;
	private List<SaxData.DrugAdviceGROUP> drugAdviceGROUPList;
	private SaxData.DrugAdviceMX drugAdviceMX;
	private List<SaxData.DrugAdviceMX> drugAdviceMXList;
	
	/**
	 * Receipt_tag: GROUP opens the list of ITEM entries, and each ITEM start opens a fresh MX list
	 * for that item.
	 */
	private SaxData.ReceiptITEM receiptITEM;
	private List<SaxData.ReceiptITEM> receiptITEMList;
	private SaxData.ReceiptMX receiptMX;
	private List<SaxData.ReceiptMX> receiptMXList;
	
	/**
	 * Created at an ERROR start under publicData_tag and attached to publicData at the ERROR end.
	 * ERRCODE and MSG text is written into it in between.
	 */
	private SaxData.PublicErrorData publicErrorData;
	
	//节点名称及当前是否处于该节点内
	private final String HX_NODE = "HX";
	/**
	 * Each *_NODE string is an element name compared with the incoming tag, and the in* flag
	 * beside it is raised when that element opens and lowered when it closes within the current
	 * branch. One flag serves every branch that uses the name; for example, inDATAPARAM is shared
	 * by all tags. The flags are booleans, not counters, so when an element nests inside another
	 * of the same name, the inner end lowers the flag while the outer element is still open.
	 */
	private boolean inHX = false;
	private final String GHDH_NODE = "GHDH";
	private boolean inGHDH = false;
	private final String FB_NODE = "FB";
	private boolean inFB = false;
	private final String TZLISTS_NODE = "TZLISTS";
	private boolean inTZLISTS = false;
	private final String KSSJ_NODE = "KSSJ";
	private boolean inKSSJ = false;
	private final String JSSJ_NODE = "JSSJ";
	private boolean inJSSJ = false;
	private final String BRIDS_NODE = "BRIDS";
	private boolean inBRIDS = false;
	private final String HZLISTS_NODE = "HZLISTS";
	private boolean inHZLISTS = false;
	private final String YHM_NODE = "YHM";
	private boolean inYHM = false;
	private final String YYS_NODE = "YYS";
	private boolean inYYS = false;
	private final String YZC_NODE = "YZC";
	private boolean inYZC = false;
	private final String XHM_NODE = "XHM";
	private boolean inXHM = false;
	private final String XYS_NODE = "XYS";
	private boolean inXYS = false;
	private final String XZC_NODE = "XZC";
	private boolean inXZC = false;
	private final String YSJE_NODE = "YSJE";
	private boolean inYSJE = false;
	private final String SSJE_NODE = "SSJE";
	private boolean inSSJE = false;
	private final String FYMC_NODE = "FYMC";
	private boolean inFYMC = false;
	private final String JSKZF_NODE = "JSKZF";
	private boolean inJSKZF = false;
	private final String FKSJ_NODE = "FKSJ";
	private boolean inFKSJ = false;
	private final String JYLSH_NODE = "JYLSH";
	private boolean inJYLSH = false;
	private final String YXTK_NODE = "YXTK";
	private boolean inYXTK = false;
	private final String YBJS_NODE = "YBJS";
	private boolean inYBJS = false;
	private final String SM_NODE = "SM";
	private boolean inSM = false;
	private final String INFOLIST_NODE = "INFOLIST";
	private boolean inINFOLIST = false;
	private final String ZDXX_NODE = "ZDXX";
	private boolean inZDXX = false;
	private final String JZKS_NODE = "JZKS";
	private boolean inJZKS = false;
	private final String XMLIST_NODE = "XMLIST";
	private boolean inXMLIST = false;
	private final String XM_NODE = "XM";
	private boolean inXM = false;
	private final String ZFY_NODE = "ZFY";
	private boolean inZFY = false;
	private final String ZD_NODE = "ZD";
	private boolean inZD = false;
	private final String YF_NODE = "YF";
	private boolean inYF = false;
	private final String NAME_NODE = "NAME";
	private boolean inNAME = false;
	private final String DL_NODE = "DL";
	private boolean inDL = false;
	private final String YL_NODE = "YL";
	private boolean inYL = false;
	private final String BLID_NODE = "BLID";
	private boolean inBLID = false;
	private final String BGLY_NODE = "BGLY";
	private boolean inBGLY = false;
	private final String BGLYSM_NODE = "BGLYSM";
	private boolean inBGLYSM = false;
	private final String ZFFS_NODE = "ZFFS";
	private boolean inZFFS = false;
	private final String FY_NODE = "FY";
	private boolean inFY = false;
	private final String CJSJ_NODE = "CJSJ";
	private boolean inCJSJ = false;
	private final String YSXM_NODE = "YSXM";
	private boolean inYSXM = false;
	private final String SFFK_NODE = "SFFK";
	private boolean inSFFK = false;
	private final String GHFS_NODE = "GHFS";
	private boolean inGHFS = false;
	private final String JZSJ_NODE = "JZSJ";
	private boolean inJZSJ = false;
	private final String XH_NODE = "XH";
	private boolean inXH = false;
	private final String QMRS_NODE = "QMRS";
	private boolean inQMRS = false;
	private final String ZXKS_NODE = "ZXKS";
	private boolean inZXKS = false;
	private final String ZXKSID_NODE = "ZXKSID";
	private boolean inZXKSID = false;
	private final String BG_NODE = "BG";
	private boolean inBG = false;
	private final String YZMX_NODE = "YZMX";
	private boolean inYZMX = false;
	private final String YZNR_NODE = "YZNR";
	private boolean inYZNR = false;
	private final String BZDJ_NODE = "BZDJ";
	private boolean inBZDJ = false;
	private final String SFFY_NODE = "SFFY";
	private boolean inSFFY = false;
	private final String ROOT_NODE = "ROOT";
	private boolean inROOT = false;
	private final String ERROR_NODE = "ERROR";
	private boolean inERROR = false;
	private final String STATE_NODE = "STATE";
	private boolean inSTATE = false;
	private final String DATAPARAM_NODE = "DATAPARAM";
	private boolean inDATAPARAM = false;
	private final String ERRCODE_NODE = "ERRCODE";
	private boolean inERRCODE = false;
	private final String MSG_NODE = "MSG";
	private boolean inMSG = false;
	/**
	 * The name constants from here on are not declared final, but no code in this class assigns
	 * them again.
	 */
	private String SJ_NODE = "SJ";
	private boolean inSJ = false;
	private String LIST_NODE = "LIST";
	private boolean inLIST = false;
	private String JZK_NODE = "JZK";
	private boolean inJZK = false;
	private String LB_NODE = "LB";
	private boolean inLB = false;
	private String KH_NODE = "KH";
	private boolean inKH = false;
	private String BRID_NODE = "BRID";
	private boolean inBRID = false;
	private String MZH_NODE = "MZH";
	private boolean inMZH = false;
	private String GROUP_NODE = "GROUP";
	private boolean inGROUP = false;
	private String MKMC_NODE = "MKMC";
	private boolean inMKMC = false;
	private String MKMS_NODE = "MKMS";
	private boolean inMKMS = false;
	private String ITEM_NODE = "ITEM";
	private boolean inITEM = false;
	private String FWMC_NODE = "FWMC";
	private boolean inFWMC = false;
	private String FWMS_NODE = "FWMS";
	private boolean inFWMS = false;
	private String KSLIST_NODE = "KSLIST";
	private boolean inKSLIST = false;
	private String KS_NODE = "KS";
	private boolean inKS = false;
	private String ID_NODE = "ID";
	private boolean inID = false;
	private String MC_NODE = "MC";
	private boolean inMC = false;
	private String INFO_NODE = "INFO";
	private boolean inINFO = false;
	private String RQ_NODE = "RQ";
	private boolean inRQ = false;
	private String HBLIST_NODE = "HBLIST";
	private boolean inHBLIST = false;
	private String HB_NODE = "HB";
	private boolean inHB = false;
	private String XMID_NODE = "XMID";
	private boolean inXMID = false;
	private String HYMC_NODE = "HYMC";
	private boolean inHYMC = false;
	private String HM_NODE = "HM";
	private boolean inHM = false;
	private String YSID_NODE = "YSID";
	private boolean inYSID = false;
	private String YS_NODE = "YS";
	private boolean inYS = false;
	private String ZC_NODE = "ZC";
	private boolean inZC = false;
	private String KSID_NODE = "KSID";
	private boolean inKSID = false;
	private String KSMC_NODE = "KSMC";
	private boolean inKSMC = false;
	private String YGHS_NODE = "YGHS";
	private boolean inYGHS = false;
	private String SYHS_NODE = "SYHS";
	private boolean inSYHS = false;
	private String DJ_NODE = "DJ";
	private boolean inDJ = false;
	private String HL_NODE = "HL";
	private boolean inHL = false;
	private String HCXH_NODE = "HCXH";
	private boolean inHCXH = false;
	private String FSD_NODE = "FSD";
	private boolean inFSD = false;
	private String KGSJ_NODE = "KGSJ";
	private boolean inKGSJ = false;
	private String SPANLIST_NODE = "SPANLIST";
	private boolean inSPANLIST = false;
	private String SPAN_NODE = "SPAN";
	private boolean inSPAN = false;
	private String SJD_NODE = "SJD";
	private boolean inSJD = false;
	private String SL_NODE = "SL";
	private boolean inSL = false;
	private String GHLIST_NODE = "GHLIST";
	private boolean inGHLIST = false;
	private String GH_NODE = "GH";
	private boolean inGH = false;
	private String DJH_NODE = "DJH";
	private boolean inDJH = false;
	private String YYSJ_NODE = "YYSJ";
	private boolean inYYSJ = false;
	private String KDKS_NODE = "KDKS";
	private boolean inKDKS = false;
	private String ZXZT_NODE = "ZXZT";
	private boolean inZXZT = false;
	private String DJLX_NODE = "DJLX";
	private boolean inDJLX = false;
	private String ZFZT_NODE = "ZFZT";
	private boolean inZFZT = false;
	private String SFYY_NODE = "SFYY";
	private boolean inSFYY = false;
	private String JE_NODE = "JE";
	private boolean inJE = false;
	private String YZ_NODE = "YZ";
	private boolean inYZ = false;
	private String YZLIST_NODE = "YZLIST";
	private boolean inYZLIST = false;
	private String YZLX_NODE = "YZLX";
	private boolean inYZLX = false;
	private String YZID_NODE = "YZID";
	private boolean inYZID = false;
	private String YZMC_NODE = "YZMC";
	private boolean inYZMC = false;
	private String FMLIST_NODE = "FMLIST";
	private boolean inFMLIST = false;
	private String DJLIST_NODE = "DJLIST";
	private boolean inDJLIST = false;
	private String FM_NODE = "FM";
	private boolean inFM = false;
	private String MXLIST_NODE = "MXLIST";
	private boolean inMXLIST = false;
	private String MX_NODE = "MX";
	private boolean inMX = false;
	private String GG_NODE = "GG";
	private boolean inGG = false;
	private String DW_NODE = "DW";
	private boolean inDW = false;
	private String KDSJ_NODE = "KDSJ";
	private boolean inKDSJ = false;
	private String SFJSK_NODE = "SFJSK";
	private boolean inSFJSK = false;
	private String YTJE_NODE = "YTJE";
	private boolean inYTJE = false;
	private String YE_NODE = "YE";
	private boolean inYE = false;
	
	
	//表头
	public SaxData.PublicData getPublicData() {
		// Replaced at each ROOT start under publicData_tag. Its DATAPARAM value is built by
		// appending text chunks, and its error holder is set at the ERROR end.
		return publicData;	
	}
	
	//联调测试
	public SaxData.MCTestData getMCTestData() {
		// Created at the SJ start, so it stays unset for a response with no SJ element.
		return mcTestData;	
	}
	
	//根据就诊卡获取用户信息
	public SaxData.UserInfoByCardNOData getUserInfoByCardNOData() {
		// Created at the DATAPARAM start; its JZK list is set only when LIST closes.
		return userInfoByCardNOData;	
	}
	
	//根据住院号获取用户信息
	public SaxData.UserInfoByRegNOData getUserInfoByRegNOData() {
		// Created at the DATAPARAM start; BRID and MZH text fills it directly.
		return userInfoByRegNOData;
	}
	
    //可用服务
	public SaxData.UsableServiceData getUsableServiceData() {
		// Created at the DATAPARAM start; its group list is attached only at the DATAPARAM end, so
		// before that it holds no groups.
		return usableServiceData;
	}
	
	//科室列表
	public SaxData.DepartData getDepartData() {
		// Created at the DATAPARAM start; the KS list is attached at the KSLIST end.
		return departData;
	}
	
	//就诊卡查缓存
	public SaxData.VisitNoByUidData getVisitNoByUidData() {
		// Created at the INFO start, not at DATAPARAM, which in this branch only raises its flag.
		return visitNoByUidData;
	}
	
	//创建用户
	public SaxData.CreateUserData getCreateUserData() {
		// Created at the DATAPARAM start; BRID and MZH text fills it.
		return createUserData;
	}
	
	//设备付款回执表
	public SaxData.PayReceiptData getPayReceiptData() {
		// Created at the DATAPARAM start; the GH list, with everything nested below it, is
		// attached at the GHLIST end.
		return payReceiptData;
	}
	
	//号源查询
	public SaxData.SignalSourceData getSignalSourceData() {
		// Created at each GROUP start, so with several GROUP elements only the object from the
		// last one is returned here.
		return signalSourceData;
	}
	
	//病人预交金账户余额
	public SaxData.PrePayRecordData getPrePayRecordData() {
		// Created at the DATAPARAM start and filled from YE text.
		return prePayRecordData;
	}
	
	//挂号信息
	public SaxData.RegReceiptData getRegReceiptData() {
		// Created at the DATAPARAM start; the GH list is attached at the GHLIST end.
		return regReceiptData;
	}
	
	//锁定/解锁号源
	public SaxData.LockOrUnLock getLockOrUnLock() {
		// Created at the DATAPARAM start and filled from HX text.
		return lockOrUnLock;
	}
	
	//a.获取挂号订单号/b.取消挂号
	public SaxData.GHDHData getGHDHData() {
		// Created at the DATAPARAM start and filled from GHDH text.
		return gHDHData;
	}
	
	//优惠信息
	public SaxData.PreferentialData getPreferentialData() {
		// Created at the DATAPARAM start and filled from JE and FB text.
		return preferentialData;
	}
	
	//停诊/调诊信息
	public SaxData.DoctorPlanChangedData getDoctorPlanChangedData() {
		// Created at the DATAPARAM start; its two lists are attached at the TZLISTS and HZLISTS
		// ends.
		return doctorPlanChangedData;
	}
	
	//单个医嘱相关信息
	public SaxData.SingleAdviceReceiptData getSingleAdviceReceiptData() {
		// Created at the DJ start, not at DATAPARAM, so a response without a DJ leaves this field
		// as it was.
		return singleAdviceReceiptData;
	}
	
	//病人挂号服务记录
	public SaxData.RegRecordData getRegRecordData() {
		// Created at the DATAPARAM start; the GH list is attached at the GHLIST end.
		return regRecordData;
	}
	
	//医嘱和单据信息
	public SaxData.AdviceReceiptData getAdviceReceiptData() {
		// Created at the DATAPARAM start; the GH and the YZ list are attached to it separately.
		return adviceReceiptData;
	}
	
	//病人就诊记录信息
	public SaxData.RecordInfo getRecordInfo() {
	    // Created at the DATAPARAM start; the INFO list is attached at the INFOLIST end.
	    return recordInfo;
	}
	
    //处方信息
	public SaxData.Prescription getPrescription() {
	    // Created at the DATAPARAM start; its item list is attached when the outer GROUP closes.
	    return prescription;
	}
	
	//病人正在使用的要重新开药医嘱
	public SaxData.DrugAdviceData getDrugAdviceData() {
	    // Created at the DATAPARAM start; the GROUP list is attached at the MXLIST end.
	    return drugAdviceData;
	}
	
	//划价收费明细
	public SaxData.ReceiptData getReceiptData() {
	    // Created at the DATAPARAM start; the ITEM list is attached at the GROUP end.
	    return receiptData;
	}
	
	/**解析**/
	
	@Override
	public void startDocument() throws SAXException {
		
	}
	
	/**
	 * Neither startDocument above nor endDocument does any work, so no field is reset between
	 * parses. Results, lists and flags carry over until the elements that reassign them appear
	 * again.
	 */
	@Override
	public void endDocument() throws SAXException {
		
	}
	
	/**
	 * Selects the branch for SaxParser.parserTag, then the element name within it, and prepares
	 * for the element's content. A container element gets a fresh entry object or list, and every
	 * listed element raises its flag. A new list replaces the earlier one in the same field, but a
	 * list already attached to a parent keeps its entries, because later entries go into the new
	 * list.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// The tag comes from localName when the parser supplies a non-null one and from qName
		// otherwise. The same choice is made in endElement so that start and end tags compare
		// alike.
		String tag = null;	
		
		if(localName != null)
		{
			tag = localName;
		}
		else
		{
			tag = qName;
		}
		
		// The tag strings are all different, so at most one branch runs per call. A parserTag that
		// matches none of them makes the call do nothing.
		if(SaxParser.parserTag.equals("publicData_tag"))
		{
			if(tag.equals(ROOT_NODE))
			{
				// A ROOT start replaces publicData, so results from an earlier parse on this
				// instance are dropped here.
				publicData = new SaxData.PublicData();	
				inROOT = true;
			}
			else if(tag.equals(STATE_NODE))
			{
				inSTATE = true;	
			}
			else if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = true;	
			}
			else if(tag.equals(ERROR_NODE))
			{
				// Each ERROR element gets a new error holder, which reaches publicData only when
				// ERROR closes.
				publicErrorData = new SaxData.PublicErrorData();
				inERROR = true;
			}
			else if(tag.equals(ERRCODE_NODE))
			{
				inERRCODE = true;
			}
			else if(tag.equals(MSG_NODE))
			{
				inMSG = true;
			}
		}
		else if(SaxParser.parserTag.equals("MCTest_tag"))
		{
			if(tag.equals(SJ_NODE))
			{
				// SJ both creates the result and carries its text, so this branch needs no other
				// elements.
				mcTestData = new SaxData.MCTestData();
				inSJ = true;
			}
		}
		else if(SaxParser.parserTag.equals("UserInfoByCardNO_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				userInfoByCardNOData = new SaxData.UserInfoByCardNOData();
				inDATAPARAM = true;
			}
			else if(tag.equals(LIST_NODE))
			{
				// The list is made at the LIST start, and each JZK start below makes the entry
				// that LB and KH text will fill.
				jzkList = new ArrayList<SaxData.JZK>();
				inLIST = true;	
			}
			else if(tag.equals(JZK_NODE))
			{
				jzk = new SaxData.JZK();
				inJZK = true;	
			}
			else if(tag.equals(LB_NODE))
			{
				inLB = true;	
			}
			else if(tag.equals(KH_NODE))
			{
				inKH = true;	
			}
		}
		else if(SaxParser.parserTag.equals("UserInfoByRegNO_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				userInfoByRegNOData = new SaxData.UserInfoByRegNOData();
				inDATAPARAM = true;
			}
			else if(tag.equals(BRID_NODE))
			{
				inBRID = true;	
			}
			else if(tag.equals(MZH_NODE))
			{
				inMZH = true;	
			}
		}
		else if(SaxParser.parserTag.equals("UsableService_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				// The result and its group list both start here. DATAPARAM must therefore enclose
				// every GROUP, because the list is attached only when DATAPARAM closes.
				usableServiceData = new SaxData.UsableServiceData();
				serviceGroupList = new ArrayList<SaxData.ServiceGroup>();
				inDATAPARAM = true;
			}
			else if(tag.equals(GROUP_NODE))
			{
				// The item list is created before the group, so ITEM ends inside this GROUP append
				// to a list that belongs to this group only.
				serviceItemList = new ArrayList<SaxData.ServiceItem>();
				serviceGroup = new SaxData.ServiceGroup();
				inGROUP = true;	
			}
			else if(tag.equals(MKMC_NODE))
			{
				inMKMC = true;	
			}
			else if(tag.equals(MKMS_NODE))
			{
				inMKMS = true;	
			}
			else if(tag.equals(ITEM_NODE))
			{
				serviceItem = new SaxData.ServiceItem();
				inITEM = true;	
			}
			else if(tag.equals(FWMC_NODE))
			{
				inFWMC = true;	
			}
			else if(tag.equals(FWMS_NODE))
			{
				inFWMS = true;	
			}
		}
		else if(SaxParser.parserTag.equals("Depart_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				departData = new SaxData.DepartData();
				inDATAPARAM = true;
			}
			else if(tag.equals(KSLIST_NODE))
			{
				ksList = new ArrayList<SaxData.KS>();
				inKSLIST = true;
			}
			else if(tag.equals(KS_NODE))
			{
				ks = new SaxData.KS();
				inKS = true;
			}
			else if(tag.equals(ID_NODE))
			{
				inID = true;	
			}
			else if(tag.equals(MC_NODE))
			{
				inMC = true;	
			}
		}
		else if(SaxParser.parserTag.equals("VisitNoByUid_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				// In this branch DATAPARAM only raises its flag; the result object is created when
				// INFO opens.
				inDATAPARAM = true;
			}
			else if(tag.equals(INFO_NODE))
			{
				visitNoByUidData = new SaxData.VisitNoByUidData();
				inINFO = true;
			}
			else if(tag.equals(MZH_NODE))
			{
				inMZH = true;	
			}
		}
		else if(SaxParser.parserTag.equals("CreateUser_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				createUserData = new SaxData.CreateUserData();
				inDATAPARAM = true;
			}
			else if(tag.equals(BRID_NODE))
			{
				inBRID = true;	
			}
			else if(tag.equals(MZH_NODE))
			{
				inMZH = true;	
			}
		}
		else if(SaxParser.parserTag.equals("PrePayRecord_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				prePayRecordData = new SaxData.PrePayRecordData();
				inDATAPARAM = true;
			}
			else if(tag.equals(YE_NODE))
			{
				inYE = true;	
			}
		}
		else if(SaxParser.parserTag.equals("SignalSource_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = true;
			}
			else if(tag.equals(GROUP_NODE))
			{
				// GROUP creates the result here, so GROUP must open before HBLIST closes, since
				// that end attaches hBList to signalSourceData.
				signalSourceData = new SaxData.SignalSourceData();
				inGROUP = true;
			}
			else if(tag.equals(RQ_NODE))
			{
				inRQ = true;	
			}
			else if(tag.equals(HBLIST_NODE))
			{
				// Each HBLIST gets a fresh list, and each HB start makes the entry that the leaf
				// elements below fill.
				hBList = new ArrayList<SaxData.HB>();
				inHBLIST = true;	
			}
			else if(tag.equals(HB_NODE))
			{
				hB = new SaxData.HB();
				inHB = true;	
			}
			else if(tag.equals(XMID_NODE))
			{
				inXMID = true;	
			}
			else if(tag.equals(HYMC_NODE))
			{
				inHYMC = true;	
			}
			else if(tag.equals(HM_NODE))
			{
				inHM = true;	
			}
			else if(tag.equals(YSID_NODE))
			{
				inYSID = true;	
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = true;	
			}
			else if(tag.equals(ZC_NODE))
			{
				inZC = true;	
			}
			else if(tag.equals(KSID_NODE))
			{
				inKSID = true;	
			}
			else if(tag.equals(KSMC_NODE))
			{
				inKSMC = true;	
			}
			else if(tag.equals(YGHS_NODE))
			{
				inYGHS = true;	
			}
			else if(tag.equals(SYHS_NODE))
			{
				inSYHS = true;	
			}
			else if(tag.equals(DJ_NODE))
			{
				inDJ = true;	
			}
			else if(tag.equals(HL_NODE))
			{
				inHL = true;	
			}
			else if(tag.equals(HCXH_NODE))
			{
				inHCXH = true;	
			}
			else if(tag.equals(FSD_NODE))
			{
				inFSD = true;	
			}
			else if(tag.equals(KGSJ_NODE))
			{
				inKGSJ = true;	
			}
			else if(tag.equals(FWMC_NODE))
			{
				inFWMC = true;	
			}
			else if(tag.equals(SPANLIST_NODE))
			{
				// A new SPAN list is made at every SPANLIST start, so each HB gets its own list
				// rather than sharing one.
				sPANList = new ArrayList<SaxData.SPAN>();
				inSPANLIST = true;	
			}
			else if(tag.equals(SPAN_NODE))
			{
				sPAN = new SaxData.SPAN();
				inSPAN = true;	
			}
			else if(tag.equals(SJD_NODE))
			{
				inSJD = true;	
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = true;	
			}
		}
		else if(SaxParser.parserTag.equals("PayReceipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				// Each *LIST start below makes a fresh list and each entry start makes a fresh
				// entry, creating the GH, YZ, FM, MX and DJ levels of this response.
				payReceiptData = new SaxData.PayReceiptData();
				inDATAPARAM = true;
			}
			else if(tag.equals(GHLIST_NODE))
			{
				payReceiptGHList = new ArrayList<SaxData.PayReceiptGH>();
				inGHLIST = true;	
			}
			else if(tag.equals(GH_NODE))
			{
				payReceiptGH = new SaxData.PayReceiptGH();
				inGH = true;	
			}
			else if(tag.equals(YZLIST_NODE))
			{
				payReceiptYZList = new ArrayList<SaxData.PayReceiptYZ>();
				inYZLIST = true;	
			}
			else if(tag.equals(YZ_NODE))
			{
				payReceiptYZ = new SaxData.PayReceiptYZ();
				inYZ = true;	
			}
			else if(tag.equals(FMLIST_NODE))
			{
				payReceiptFMlist = new ArrayList<SaxData.PayReceiptFM>();
				inFMLIST = true;	
			}
			else if(tag.equals(FM_NODE))
			{
				payReceiptFM = new SaxData.PayReceiptFM();
				inFM = true;	
			}
			else if(tag.equals(MXLIST_NODE))
			{
				payReceiptMXlist = new ArrayList<SaxData.PayReceiptMX>();
				inMXLIST = true;	
			}
			else if(tag.equals(MX_NODE))
			{
				payReceiptMX = new SaxData.PayReceiptMX();
				inMX = true;	
			}
			else if(tag.equals(DJLIST_NODE))
			{
				payReceiptDJlist = new ArrayList<SaxData.PayReceiptDJ>();
				inDJLIST = true;	
			}
			else if(tag.equals(DJ_NODE))
			{
				// DJ is an entry here, unlike in SignalSource_tag where it is a leaf. Its raised
				// flag later tells characters to send DJH, DJLX, ZFZT and JE text to payReceiptDJ.
				payReceiptDJ = new SaxData.PayReceiptDJ();
				inDJ = true;	
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = true;	
			}
			else if(tag.equals(HL_NODE))
			{
				inHL = true;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = true;	
			}
			else if(tag.equals(KDKS_NODE))
			{
				inKDKS = true;	
			}
			else if(tag.equals(ZXZT_NODE))
			{
				inZXZT = true;	
			}
			else if(tag.equals(DJLX_NODE))
			{
				inDJLX = true;	
			}
			else if(tag.equals(ZFZT_NODE))
			{
				inZFZT = true;	
			}
			else if(tag.equals(SFYY_NODE))
			{
				inSFYY = true;	
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = true;	
			}
			else if(tag.equals(YZLX_NODE))
			{
				inYZLX = true;	
			}
			else if(tag.equals(YZID_NODE))
			{
				inYZID = true;	
			}
			else if(tag.equals(YZMC_NODE))
			{
				inYZMC = true;	
			}
			else if(tag.equals(MC_NODE))
			{
				inMC = true;	
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = true;	
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = true;	
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = true;	
			}
			else if(tag.equals(KDSJ_NODE))
			{
				inKDSJ = true;	
			}
			else if(tag.equals(SFJSK_NODE))
			{
				inSFJSK = true;	
			}
			else if(tag.equals(YTJE_NODE))
			{
				inYTJE = true;	
			}
		}
		else if(SaxParser.parserTag.equals("RegReceipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				regReceiptData = new SaxData.RegReceiptData();
				inDATAPARAM = true;
			}
			else if(tag.equals(GHLIST_NODE))
			{
				gHList = new ArrayList<SaxData.GH>();
				inGHLIST = true;	
			}
			else if(tag.equals(GH_NODE))
			{
				gH = new SaxData.GH();
				inGH = true;	
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = true;	
			}
			else if(tag.equals(HL_NODE))
			{
				inHL = true;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = true;	
			}
			else if(tag.equals(KDKS_NODE))
			{
				inKDKS = true;	
			}
			else if(tag.equals(ZXZT_NODE))
			{
				inZXZT = true;	
			}
			else if(tag.equals(DJLX_NODE))
			{
				inDJLX = true;	
			}
			else if(tag.equals(ZFZT_NODE))
			{
				inZFZT = true;	
			}
			else if(tag.equals(SFYY_NODE))
			{
				inSFYY = true;	
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = true;	
			}
		}
		else if(SaxParser.parserTag.equals("LockOrUnLock_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				lockOrUnLock = new SaxData.LockOrUnLock();
				inDATAPARAM = true;
			}
			else if(tag.equals(HX_NODE))
			{
				inHX = true;	
			}
		}
		else if(SaxParser.parserTag.equals("GHDHData_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				gHDHData = new SaxData.GHDHData();
				inDATAPARAM = true;
			}
			else if(tag.equals(GHDH_NODE))
			{
				inGHDH = true;	
			}
		}
		else if(SaxParser.parserTag.equals("Preferential_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				preferentialData = new SaxData.PreferentialData();
				inDATAPARAM = true;
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = true;	
			}
			else if(tag.equals(FB_NODE))
			{
				inFB = true;	
			}
		}
		else if(SaxParser.parserTag.equals("DoctorPlanChanged_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				doctorPlanChangedData = new SaxData.DoctorPlanChangedData();
				inDATAPARAM = true;
			}
			else if(tag.equals(TZLISTS_NODE))
			{
				tZList = new ArrayList<SaxData.TZData>();
				inTZLISTS = true;	
			}
			else if(tag.equals(ITEM_NODE))
			{
				// An ITEM inside TZLISTS becomes TZData. Any ITEM outside TZLISTS, such as one in
				// HZLISTS, becomes HZData. The end tag repeats this test, so inTZLISTS must not
				// change between an ITEM's start and end.
				if(inTZLISTS)
				{
					tzData = new SaxData.TZData();
				}
				else
				{
					hzData = new SaxData.HZData();
				}
				inITEM = true;	
			}
			else if(tag.equals(HM_NODE))
			{
				inHM = true;	
			}
			else if(tag.equals(YSID_NODE))
			{
				inYSID = true;	
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = true;	
			}
			else if(tag.equals(KSSJ_NODE))
			{
				inKSSJ = true;	
			}
			else if(tag.equals(JSSJ_NODE))
			{
				inJSSJ = true;	
			}
			else if(tag.equals(BRIDS_NODE))
			{
				inBRIDS = true;	
			}
			else if(tag.equals(HZLISTS_NODE))
			{
				// A fresh HZData list is made here and is filled by ITEM ends while inTZLISTS is
				// lowered.
				hZList = new ArrayList<SaxData.HZData>();
				inHZLISTS = true;	
			}
			else if(tag.equals(BRID_NODE))
			{
				inBRID = true;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = true;	
			}
			else if(tag.equals(YHM_NODE))
			{
				inYHM = true;	
			}
			else if(tag.equals(YYS_NODE))
			{
				inYYS = true;	
			}
			else if(tag.equals(YZC_NODE))
			{
				inYZC = true;	
			}
			else if(tag.equals(XHM_NODE))
			{
				inXHM = true;	
			}
			else if(tag.equals(XYS_NODE))
			{
				inXYS = true;	
			}
			else if(tag.equals(XZC_NODE))
			{
				inXZC = true;	
			}
		}
		else if(SaxParser.parserTag.equals("SingleAdviceReceipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = true;
			}
			else if(tag.equals(DJ_NODE))
			{
				// The result is created at DJ. The DJ flag itself is not read by characters in
				// this branch; only the leaf flags are.
				singleAdviceReceiptData = new SaxData.SingleAdviceReceiptData();
				inDJ = true;	
			}
			else if(tag.equals(YSJE_NODE))
			{
				inYSJE = true;	
			}
			else if(tag.equals(SSJE_NODE))
			{
				inSSJE = true;	
			}
			else if(tag.equals(FYMC_NODE))
			{
				inFYMC = true;	
			}
			else if(tag.equals(JSKZF_NODE))
			{
				inJSKZF = true;	
			}
			else if(tag.equals(FKSJ_NODE))
			{
				inFKSJ = true;	
			}
			else if(tag.equals(JYLSH_NODE))
			{
				inJYLSH = true;	
			}
			else if(tag.equals(YXTK_NODE))
			{
				inYXTK = true;	
			}
			else if(tag.equals(YBJS_NODE))
			{
				inYBJS = true;	
			}
			else if(tag.equals(SM_NODE))
			{
				inSM = true;	
			}
		}
		else if(SaxParser.parserTag.equals("RegRecord_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				regRecordData = new SaxData.RegRecordData();
				inDATAPARAM = true;
			}
			else if(tag.equals(GHLIST_NODE))
			{
				regRecordGHList = new ArrayList<SaxData.RegRecordGH>();
				inGHLIST = true;	
			}
			else if(tag.equals(GH_NODE))
			{
				// One RegRecordGH per GH element; its leaves, including KS, are plain text fields
				// in this branch.
				regRecordGH = new SaxData.RegRecordGH();	
				inGH = true;
			}
			else if(tag.equals(GHDH_NODE))
			{
				inGHDH = true;
			}
			else if(tag.equals(KS_NODE))
			{
				inKS = true;
			}
			else if(tag.equals(KSID_NODE))
			{
				inKSID = true;
			}
			else if(tag.equals(CJSJ_NODE))
			{
				inCJSJ = true;
			}
			else if(tag.equals(YSXM_NODE))
			{
				inYSXM = true;
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = true;
			}
			else if(tag.equals(ZXZT_NODE))
			{
				inZXZT = true;
			}
			else if(tag.equals(SFFK_NODE))
			{
				inSFFK = true;
			}
			else if(tag.equals(GHFS_NODE))
			{
				inGHFS = true;
			}
		}
		else if(SaxParser.parserTag.equals("AdviceReceipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				adviceReceiptData = new SaxData.AdviceReceiptData();
				inDATAPARAM = true;
			}
			else if(tag.equals(GH_NODE))
			{
				// Only one GH is kept. A second GH start would replace it, and the attach at its
				// end would store that later one.
				adviceReceiptGH = new SaxData.AdviceReceiptGH();
				inGH = true;	
			}
			else if(tag.equals(DL_NODE))
			{
				adviceReceiptDL = new SaxData.AdviceReceiptDL();
				inDL = true;	
			}
			else if(tag.equals(YZLIST_NODE))
			{
				adviceReceiptYZList = new ArrayList<SaxData.AdviceReceiptYZ>();
				inYZLIST = true;	
			}
			else if(tag.equals(YZ_NODE))
			{
				adviceReceiptYZ = new SaxData.AdviceReceiptYZ();
				inYZ = true;	
			}
			else if(tag.equals(YZMX_NODE))
			{
				// YZMX opens the MX list for the current YZ; the MX starts below fill it.
				adviceReceiptMXList = new ArrayList<SaxData.AdviceReceiptMX>();
				inYZMX = true;	
			}
			else if(tag.equals(MX_NODE))
			{
				adviceReceiptMX = new SaxData.AdviceReceiptMX();
				inMX = true;	
			}
			else if(tag.equals(DJLIST_NODE))
			{
				adviceReceiptDJList = new ArrayList<SaxData.AdviceReceiptDJ>();
				inDJLIST = true;	
			}
			else if(tag.equals(DJ_NODE))
			{
				adviceReceiptDJ = new SaxData.AdviceReceiptDJ();
				inDJ = true;	
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = true;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = true;	
			}
			else if(tag.equals(JZSJ_NODE))
			{
				inJZSJ = true;	
			}
			else if(tag.equals(KDSJ_NODE))
			{
				inKDSJ = true;	
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = true;	
			}
			else if(tag.equals(DJLX_NODE))
			{
				inDJLX = true;	
			}
			else if(tag.equals(ZFZT_NODE))
			{
				inZFZT = true;	
			}
			else if(tag.equals(SFYY_NODE))
			{
				inSFYY = true;	
			}
			else if(tag.equals(SFJSK_NODE))
			{
				inSFJSK = true;	
			}
			else if(tag.equals(XH_NODE))
			{
				inXH = true;	
			}
			else if(tag.equals(QMRS_NODE))
			{
				inQMRS = true;	
			}
			else if(tag.equals(YZID_NODE))
			{
				inYZID = true;	
			}
			else if(tag.equals(YZLX_NODE))
			{
				inYZLX = true;	
			}
			else if(tag.equals(YZMC_NODE))
			{
				inYZMC = true;	
			}
			else if(tag.equals(ZXKS_NODE))
			{
				inZXKS = true;	
			}
			else if(tag.equals(ZXKSID_NODE))
			{
				inZXKSID = true;	
			}
			else if(tag.equals(BG_NODE))
			{
				inBG = true;	
			}
			else if(tag.equals(BGLY_NODE))
			{
				inBGLY = true;	
			}
			else if(tag.equals(BGLYSM_NODE))
			{
				inBGLYSM = true;	
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = true;	
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = true;	
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = true;	
			}
			else if(tag.equals(YZNR_NODE))
			{
				inYZNR = true;	
			}
			else if(tag.equals(ZXZT_NODE))
			{
				inZXZT = true;	
			}
			else if(tag.equals(BZDJ_NODE))
			{
				inBZDJ = true;	
			}
			else if(tag.equals(SFFY_NODE))
			{
				inSFFY = true;	
			}
			else if(tag.equals(YSJE_NODE))
			{
				inYSJE = true;	
			}
			else if(tag.equals(SSJE_NODE))
			{
				inSSJE = true;	
			}
		}
		else if(SaxParser.parserTag.equals("RecordInfo_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				recordInfo = new SaxData.RecordInfo();
				inDATAPARAM = true;
			}
			else if(tag.equals(INFOLIST_NODE))
			{
				infoList = new ArrayList<SaxData.Info>();
				inINFOLIST = true;	
			}
			else if(tag.equals(INFO_NODE))
			{
				// Each INFO start makes the Info that the RQ, GHDH, ZDXX, JZKS, YS and JE text
				// fills.
				info = new SaxData.Info();
				inINFO = true;	
			}
			else if(tag.equals(RQ_NODE))
			{
				inRQ = true;	
			}
			else if(tag.equals(GHDH_NODE))
			{
				inGHDH = true;	
			}
			else if(tag.equals(ZDXX_NODE))
			{
				inZDXX = true;	
			}
			else if(tag.equals(JZKS_NODE))
			{
				inJZKS = true;	
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = true;	
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = true;	
			}
			else if(tag.equals(XMLIST_NODE))
			{
				// A fresh XM list per XMLIST, attached to the current Info at the XMLIST end.
				xMList = new ArrayList<SaxData.XM>();
				inXMLIST = true;	
			}
			else if(tag.equals(XM_NODE))
			{
				xM = new SaxData.XM();
				inXM = true;	
			}
			else if(tag.equals(MC_NODE))
			{
				inMC = true;	
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = true;	
			}
		}
		else if(SaxParser.parserTag.equals("Prescription_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				prescription = new SaxData.Prescription();
				inDATAPARAM = true;
			}
			else if(tag.equals(GROUP_NODE))
			{
				// GROUP means two things here. Inside an ITEM it starts one PrescriptionGroup with
				// its own MX list; outside an ITEM it starts the list of PrescriptionItem entries.
				// For example, with DATAPARAM > GROUP > ITEM > GROUP > MX, the first GROUP makes
				// prescriptionItemList, ITEM raises inITEM, and the second GROUP makes
				// prescriptionGroup.
				if(inITEM){
					prescriptionGroup = new SaxData.PrescriptionGroup();
					prescriptionXMList = new ArrayList<SaxData.PrescriptionXM>();
				}else {
					prescriptionItemList = new ArrayList<SaxData.PrescriptionItem>();
				}
				inGROUP = true;
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = true;
			}
			else if(tag.equals(RQ_NODE))
			{
				inRQ = true;
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = true;
			}
			else if(tag.equals(ZFY_NODE))
			{
				inZFY = true;
			}
			else if(tag.equals(ZD_NODE))
			{
				inZD = true;
			}
			else if(tag.equals(ITEM_NODE))
			{
				// Each ITEM gets its entry and a fresh group list, so the inner GROUPs of
				// different items do not share a list.
				prescriptionItem = new SaxData.PrescriptionItem();
				prescriptionGroupList = new ArrayList<SaxData.PrescriptionGroup>();
				inITEM = true;
			}
			else if(tag.equals(LB_NODE))
			{
				inLB = true;
			}
			else if(tag.equals(YF_NODE))
			{
				inYF = true;
			}
			else if(tag.equals(MX_NODE))
			{
				// MX elements become PrescriptionXM entries and are filled from NAME, GG, DL, YL,
				// DW, BLID, BGLY and BGLYSM text.
				prescriptionXM = new SaxData.PrescriptionXM();
				inMX = true;
			}
			else if(tag.equals(NAME_NODE))
			{
				inNAME = true;
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = true;
			}
			else if(tag.equals(DL_NODE))
			{
				inDL = true;
			}
			else if(tag.equals(YL_NODE))
			{
				inYL = true;
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = true;
			}
			else if(tag.equals(BLID_NODE))
			{
				inBLID = true;
			}
			else if(tag.equals(BGLY_NODE))
			{
				inBGLY = true;
			}
			else if(tag.equals(BGLYSM_NODE))
			{
				inBGLYSM = true;
			}
		}
		else if(SaxParser.parserTag.equals("DrugAdvice_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				drugAdviceData = new SaxData.DrugAdviceData();
				inDATAPARAM = true;
			}
			else if(tag.equals(MXLIST_NODE))
			{
				// MXLIST holds GROUP entries here, not MX entries; MX entries go into the list
				// opened by LIST inside each GROUP.
				drugAdviceGROUPList = new ArrayList<SaxData.DrugAdviceGROUP>();
				inMXLIST = true;
			}
			else if(tag.equals(GROUP_NODE))
			{
				drugAdviceGROUP = new SaxData.DrugAdviceGROUP();
				inGROUP = true;
			}
			else if(tag.equals(LIST_NODE))
			{
				drugAdviceMXList = new ArrayList<SaxData.DrugAdviceMX>();
				inLIST = true;
			}
			else if(tag.equals(MX_NODE))
			{
				drugAdviceMX = new SaxData.DrugAdviceMX();
				inMX = true;
			}
			else if(tag.equals(YF_NODE))
			{
				inYF = true;
			}
			else if(tag.equals(XM_NODE))
			{
				inXM = true;
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = true;
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = true;
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = true;
			}
			else if(tag.equals(DJ_NODE))
			{
				inDJ = true;
			}
			else if(tag.equals(YL_NODE))
			{
				inYL = true;
			}
		}
		else if(SaxParser.parserTag.equals("Receipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				receiptData = new SaxData.ReceiptData();
				inDATAPARAM = true;
			}
			else if(tag.equals(GROUP_NODE))
			{
				// GROUP opens the list of ITEM entries; it is attached to receiptData when GROUP
				// closes.
				receiptITEMList = new ArrayList<SaxData.ReceiptITEM>();
				inGROUP = true;
			}
			else if(tag.equals(ITEM_NODE))
			{
				// Each ITEM makes its own MX list, so MX entries from different items stay
				// separate.
				receiptITEM = new SaxData.ReceiptITEM();
				receiptMXList = new ArrayList<SaxData.ReceiptMX>();
				inITEM = true;
			}
			else if(tag.equals(MX_NODE))
			{
				receiptMX = new SaxData.ReceiptMX();
				inMX = true;
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = true;
			}
			else if(tag.equals(ZFFS_NODE))
			{
				inZFFS = true;
			}
			else if(tag.equals(SJ_NODE))
			{
				inSJ = true;
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = true;
			}
			else if(tag.equals(YSID_NODE))
			{
				inYSID = true;
			}
			else if(tag.equals(FY_NODE))
			{
				inFY = true;
			}
			else if(tag.equals(FM_NODE))
			{
				inFM = true;
			}
			else if(tag.equals(NAME_NODE))
			{
				inNAME = true;
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = true;
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = true;
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = true;
			}
			else if(tag.equals(DJ_NODE))
			{
				inDJ = true;
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = true;
			}
		}
	}

	/**
	 * Mirrors startElement within the same branch. It lowers the element's flag and, when an entry
	 * or list element closes, hands what was built to its parent. An entry is added when it
	 * closes, so its nested lists, attached at their own *LIST ends, are already in place by then.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// The tag is chosen the same way as in startElement, so an element's start and end match
		// the same constant.
		String tag = null;	
		
		if(localName != null)
		{
			tag = localName;
		}
		else
		{
			tag = qName;
		}
		
		if(SaxParser.parserTag.equals("publicData_tag"))
		{
			if(tag.equals(ROOT_NODE))
			{
				inROOT = false;
			}
			else if(tag.equals(STATE_NODE))
			{
				inSTATE = false;	
			}
			else if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;	
			}
			else if(tag.equals(ERROR_NODE))
			{
				// Attaches the holder made at the ERROR start. An ERROR with no ERRCODE or MSG
				// still gets a holder attached, with nothing set on it by this handler.
				publicData.setPublicErrorData(publicErrorData);
				inERROR = false;
			}
			else if(tag.equals(ERRCODE_NODE))
			{
				inERRCODE = false;
			}
			else if(tag.equals(MSG_NODE))
			{
				inMSG = false;
			}
		}
		else if(SaxParser.parserTag.equals("MCTest_tag"))
		{
			if(tag.equals(SJ_NODE))
			{
				inSJ = false;
			}
		}
		else if(SaxParser.parserTag.equals("UserInfoByCardNO_tag"))
		{
			if(tag.equals(LIST_NODE))
			{
				// The list is handed over at the LIST end, after every JZK inside it has been
				// appended at its own end.
				userInfoByCardNOData.setUserInfoByCardNOList(jzkList);	
				inLIST = false;
			}
			else if(tag.equals(JZK_NODE))
			{
				// Each JZK is appended when it closes, by which time its LB and KH text has
				// arrived.
				jzkList.add(jzk);
				inJZK = false;
			}
			else if(tag.equals(LB_NODE))
			{
				inLB = false;	
			}
			else if(tag.equals(KH_NODE))
			{
				inKH = false;	
			}
		}
		else if(SaxParser.parserTag.equals("UserInfoByRegNO_tag"))
		{
			if(tag.equals(BRID_NODE))
			{
				inBRID = false;	
			}
			else if(tag.equals(MZH_NODE))
			{
				inMZH = false;
			}
		}
		else if(SaxParser.parserTag.equals("UsableService_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				// The groups reach the result only now, at the DATAPARAM end.
				usableServiceData.setServiceGroup(serviceGroupList);
				inDATAPARAM = false;
			}
			else if(tag.equals(GROUP_NODE))
			{
				// The group receives its items first and is then added to the group list.
				serviceGroup.setServiceItem(serviceItemList);
				serviceGroupList.add(serviceGroup);
				inGROUP = false;	
			}
			else if(tag.equals(MKMC_NODE))
			{
				inMKMC = false;	
			}
			else if(tag.equals(MKMS_NODE))
			{
				inMKMS = false;	
			}
			else if(tag.equals(ITEM_NODE))
			{
				// An item is added to the list of the GROUP that is currently open.
				serviceItemList.add(serviceItem);
				inITEM = false;
			}
			else if(tag.equals(FWMC_NODE))
			{
				inFWMC = false;	
			}
			else if(tag.equals(FWMS_NODE))
			{
				inFWMS = false;	
			}
		}
		else if(SaxParser.parserTag.equals("Depart_tag"))
		{
			if(tag.equals(KSLIST_NODE))
			{
				departData.setKSList(ksList);
				inKSLIST = false;
			}
			else if(tag.equals(KS_NODE))
			{
				ksList.add(ks);
				inKS = false;
			}
			else if(tag.equals(ID_NODE))
			{
				inID = false;	
			}
			else if(tag.equals(MC_NODE))
			{
				inMC = false;	
			}
		}
		else if(SaxParser.parserTag.equals("VisitNoByUid_tag"))
		{
			if(tag.equals(INFO_NODE))
			{
				inINFO = false;
			}
			else if(tag.equals(MZH_NODE))
			{
				inMZH = false;	
			}
		}
		else if(SaxParser.parserTag.equals("CreateUser_tag"))
		{
			if(tag.equals(BRID_NODE))
			{
				inBRID = false;	
			}
			else if(tag.equals(MZH_NODE))
			{
				inMZH = false;	
			}
		}
		else if(SaxParser.parserTag.equals("PrePayRecord_tag"))
		{
			if(tag.equals(YE_NODE))
			{
				inYE = false;
			}
		}
		else if(SaxParser.parserTag.equals("SignalSource_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(GROUP_NODE))
			{
				inGROUP = false;
			}
			else if(tag.equals(RQ_NODE))
			{
				inRQ = false;
			}
			else if(tag.equals(HBLIST_NODE))
			{
				// Needs GROUP to have opened earlier, because signalSourceData is created there.
				signalSourceData.sethBList(hBList);
				inHBLIST = false;	
			}
			else if(tag.equals(HB_NODE))
			{
				// An HB is appended when it closes, after its SPANLIST end has already set its
				// SPAN list.
				hBList.add(hB);
				inHB = false;	
			}
			else if(tag.equals(XMID_NODE))
			{
				inXMID = false;	
			}
			else if(tag.equals(HYMC_NODE))
			{
				inHYMC = false;	
			}
			else if(tag.equals(HM_NODE))
			{
				inHM = false;	
			}
			else if(tag.equals(YSID_NODE))
			{
				inYSID = false;	
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = false;	
			}
			else if(tag.equals(ZC_NODE))
			{
				inZC = false;	
			}
			else if(tag.equals(KSID_NODE))
			{
				inKSID = false;	
			}
			else if(tag.equals(KSMC_NODE))
			{
				inKSMC = false;	
			}
			else if(tag.equals(YGHS_NODE))
			{
				inYGHS = false;	
			}
			else if(tag.equals(SYHS_NODE))
			{
				inSYHS = false;	
			}
			else if(tag.equals(DJ_NODE))
			{
				inDJ = false;	
			}
			else if(tag.equals(HL_NODE))
			{
				inHL = false;	
			}
			else if(tag.equals(HCXH_NODE))
			{
				inHCXH = false;	
			}
			else if(tag.equals(FSD_NODE))
			{
				inFSD = false;	
			}
			else if(tag.equals(KGSJ_NODE))
			{
				inKGSJ = false;	
			}
			else if(tag.equals(FWMC_NODE))
			{
				inFWMC = false;	
			}
			else if(tag.equals(SPANLIST_NODE))
			{
				// Attaches to whichever HB is current, so SPANLIST must sit inside an HB.
				hB.setsPanList(sPANList);
				inSPANLIST = false;	
			}
			else if(tag.equals(SPAN_NODE))
			{
				sPANList.add(sPAN);
				inSPAN = false;	
			}
			else if(tag.equals(SJD_NODE))
			{
				inSJD = false;	
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = false;	
			}
		}
		else if(SaxParser.parserTag.equals("PayReceipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(GHLIST_NODE))
			{
				// Each *LIST end in this branch attaches the finished list to the entry one level
				// up that is current at that moment: the result for GHLIST, GH for YZLIST, YZ for
				// FMLIST and DJLIST, and FM for MXLIST.
				payReceiptData.setGHlist(payReceiptGHList);
				inGHLIST = false;
			}
			else if(tag.equals(GH_NODE))
			{
				// Entries are appended when they close; nested lists were attached to them before
				// this point.
				payReceiptGHList.add(payReceiptGH);
				inGH = false;
			}
			else if(tag.equals(YZLIST_NODE))
			{
				payReceiptGH.setYZlist(payReceiptYZList);
				inYZLIST = false;
			}
			else if(tag.equals(YZ_NODE))
			{
				payReceiptYZList.add(payReceiptYZ);
				inYZ = false;
			}
			else if(tag.equals(FMLIST_NODE))
			{
				payReceiptYZ.setFMlist(payReceiptFMlist);
				inFMLIST = false;
			}
			else if(tag.equals(FM_NODE))
			{
				payReceiptFMlist.add(payReceiptFM);
				inFM = false;
			}
			else if(tag.equals(MXLIST_NODE))
			{
				payReceiptFM.setMXlist(payReceiptMXlist);
				inMXLIST = false;
			}
			else if(tag.equals(MX_NODE))
			{
				payReceiptMXlist.add(payReceiptMX);
				inMX = false;
			}
			else if(tag.equals(DJLIST_NODE))
			{
				payReceiptYZ.setDJlist(payReceiptDJlist);
				inDJLIST = false;
			}
			else if(tag.equals(DJ_NODE))
			{
				payReceiptDJlist.add(payReceiptDJ);
				inDJ = false;
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = false;	
			}
			else if(tag.equals(HL_NODE))
			{
				inHL = false;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = false;	
			}
			else if(tag.equals(KDKS_NODE))
			{
				inKDKS = false;	
			}
			else if(tag.equals(ZXZT_NODE))
			{
				inZXZT = false;	
			}
			else if(tag.equals(DJLX_NODE))
			{
				inDJLX = false;	
			}
			else if(tag.equals(ZFZT_NODE))
			{
				inZFZT = false;	
			}
			else if(tag.equals(SFYY_NODE))
			{
				inSFYY = false;	
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = false;	
			}
			else if(tag.equals(YZLX_NODE))
			{
				inYZLX = false;	
			}
			else if(tag.equals(YZID_NODE))
			{
				inYZID = false;	
			}
			else if(tag.equals(YZMC_NODE))
			{
				inYZMC = false;	
			}
			else if(tag.equals(MC_NODE))
			{
				inMC = false;	
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = false;	
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = false;	
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = false;	
			}
			else if(tag.equals(KDSJ_NODE))
			{
				inKDSJ = false;	
			}
			else if(tag.equals(SFJSK_NODE))
			{
				inSFJSK = false;	
			}
			else if(tag.equals(YTJE_NODE))
			{
				inYTJE = false;	
			}
		}
		else if(SaxParser.parserTag.equals("RegReceipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(GHLIST_NODE))
			{
				// The GH list reaches regReceiptData only when GHLIST closes.
				regReceiptData.setGHList(gHList);
				inGHLIST = false;
			}
			else if(tag.equals(GH_NODE))
			{
				gHList.add(gH);
				inGH = false;
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = false;	
			}
			else if(tag.equals(HL_NODE))
			{
				inHL = false;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = false;	
			}
			else if(tag.equals(KDKS_NODE))
			{
				inKDKS = false;	
			}
			else if(tag.equals(ZXZT_NODE))
			{
				inZXZT = false;	
			}
			else if(tag.equals(DJLX_NODE))
			{
				inDJLX = false;	
			}
			else if(tag.equals(ZFZT_NODE))
			{
				inZFZT = false;	
			}
			else if(tag.equals(SFYY_NODE))
			{
				inSFYY = false;	
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = false;	
			}
		}
		else if(SaxParser.parserTag.equals("LockOrUnLock_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(HX_NODE))
			{
				inHX = false;	
			}
		}
		else if(SaxParser.parserTag.equals("GHDHData_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(GHDH_NODE))
			{
				inGHDH = false;	
			}
		}
		else if(SaxParser.parserTag.equals("Preferential_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = false;	
			}
			else if(tag.equals(FB_NODE))
			{
				inFB = false;	
			}
		}
		else if(SaxParser.parserTag.equals("DoctorPlanChanged_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(TZLISTS_NODE))
			{
				// The TZ list is attached when TZLISTS closes, and inTZLISTS is lowered at the
				// same moment, after its last ITEM has closed.
				doctorPlanChangedData.settZList(tZList);
				inTZLISTS = false;	
			}
			else if(tag.equals(ITEM_NODE))
			{
				// Repeats the test from startElement, so the ITEM lands in the same list whose
				// object it created.
				if(inTZLISTS)
				{
					tZList.add(tzData);	
				}
				else
				{
					hZList.add(hzData);
				}
				inITEM = false;	
			}
			else if(tag.equals(HM_NODE))
			{
				inHM = false;	
			}
			else if(tag.equals(YSID_NODE))
			{
				inYSID = false;	
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = false;	
			}
			else if(tag.equals(KSSJ_NODE))
			{
				inKSSJ = false;	
			}
			else if(tag.equals(JSSJ_NODE))
			{
				inJSSJ = false;	
			}
			else if(tag.equals(BRIDS_NODE))
			{
				inBRIDS = false;	
			}
			else if(tag.equals(HZLISTS_NODE))
			{
				// The HZ list is attached when HZLISTS closes.
				doctorPlanChangedData.sethZList(hZList);
				inHZLISTS = false;	
			}
			else if(tag.equals(BRID_NODE))
			{
				inBRID = false;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = false;	
			}
			else if(tag.equals(YHM_NODE))
			{
				inYHM = false;	
			}
			else if(tag.equals(YYS_NODE))
			{
				inYYS = false;	
			}
			else if(tag.equals(YZC_NODE))
			{
				inYZC = false;	
			}
			else if(tag.equals(XHM_NODE))
			{
				inXHM = false;	
			}
			else if(tag.equals(XYS_NODE))
			{
				inXYS = false;	
			}
			else if(tag.equals(XZC_NODE))
			{
				inXZC = false;	
			}
		}
		else if(SaxParser.parserTag.equals("SingleAdviceReceipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(DJ_NODE))
			{
				inDJ = false;	
			}
			else if(tag.equals(YSJE_NODE))
			{
				inYSJE = false;	
			}
			else if(tag.equals(SSJE_NODE))
			{
				inSSJE = false;	
			}
			else if(tag.equals(FYMC_NODE))
			{
				inFYMC = false;	
			}
			else if(tag.equals(JSKZF_NODE))
			{
				inJSKZF = false;	
			}
			else if(tag.equals(FKSJ_NODE))
			{
				inFKSJ = false;	
			}
			else if(tag.equals(JYLSH_NODE))
			{
				inJYLSH = false;	
			}
			else if(tag.equals(YXTK_NODE))
			{
				inYXTK = false;	
			}
			else if(tag.equals(YBJS_NODE))
			{
				inYBJS = false;	
			}
			else if(tag.equals(SM_NODE))
			{
				inSM = false;	
			}
		}
		else if(SaxParser.parserTag.equals("RegRecord_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(GHLIST_NODE))
			{
				// The GH list is attached to regRecordData at the GHLIST end.
				regRecordData.setRegRecordGHList(regRecordGHList);
				inGHLIST = false;	
			}
			else if(tag.equals(GH_NODE))
			{
				regRecordGHList.add(regRecordGH);
				inGH = false;	
			}
			else if(tag.equals(GHDH_NODE))
			{
				inGHDH = false;	
			}
			else if(tag.equals(KS_NODE))
			{
				inKS = false;	
			}
			else if(tag.equals(KSID_NODE))
			{
				inKSID = false;	
			}
			else if(tag.equals(CJSJ_NODE))
			{
				inCJSJ = false;	
			}
			else if(tag.equals(YSXM_NODE))
			{
				inYSXM = false;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = false;	
			}
			else if(tag.equals(ZXZT_NODE))
			{
				inZXZT = false;	
			}
			else if(tag.equals(SFFK_NODE))
			{
				inSFFK = false;	
			}
			else if(tag.equals(GHFS_NODE))
			{
				inGHFS = false;	
			}
		}
		else if(SaxParser.parserTag.equals("AdviceReceipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(GH_NODE))
			{
				// setAdviceReceiptGH runs at each GH end. With several GH elements, the one
				// attached is the last to close.
				adviceReceiptData.setAdviceReceiptGH(adviceReceiptGH);
				inGH = false;	
			}
			else if(tag.equals(DL_NODE))
			{
				// The DL is attached to the GH that is current, so DL must sit inside GH.
				adviceReceiptGH.setAdviceReceiptDL(adviceReceiptDL);
				inDL = false;	
			}
			else if(tag.equals(YZLIST_NODE))
			{
				// The YZ list is attached to the result, not to the GH.
				adviceReceiptData.setAdviceReceiptYZList(adviceReceiptYZList);
				inYZLIST = false;	
			}
			else if(tag.equals(YZ_NODE))
			{
				adviceReceiptYZList.add(adviceReceiptYZ);
				inYZ = false;	
			}
			else if(tag.equals(YZMX_NODE))
			{
				// The MX list opened by YZMX is attached to the current YZ.
				adviceReceiptYZ.setAdviceReceiptMXList(adviceReceiptMXList);
				inYZMX = false;	
			}
			else if(tag.equals(MX_NODE))
			{
				adviceReceiptMXList.add(adviceReceiptMX);
				inMX = false;	
			}
			else if(tag.equals(DJLIST_NODE))
			{
				// The DJ list is attached to the same current YZ as the MX list.
				adviceReceiptYZ.setAdviceReceiptDJList(adviceReceiptDJList);
				inDJLIST = false;	
			}
			else if(tag.equals(DJ_NODE))
			{
				adviceReceiptDJList.add(adviceReceiptDJ);
				inDJ = false;	
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = false;	
			}
			else if(tag.equals(YYSJ_NODE))
			{
				inYYSJ = false;	
			}
			else if(tag.equals(JZSJ_NODE))
			{
				inJZSJ = false;	
			}
			else if(tag.equals(KDSJ_NODE))
			{
				inKDSJ = false;	
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = false;	
			}
			else if(tag.equals(DJLX_NODE))
			{
				inDJLX = false;	
			}
			else if(tag.equals(ZFZT_NODE))
			{
				inZFZT = false;	
			}
			else if(tag.equals(SFYY_NODE))
			{
				inSFYY = false;	
			}
			else if(tag.equals(SFJSK_NODE))
			{
				inSFJSK = false;	
			}
			else if(tag.equals(XH_NODE))
			{
				inXH = false;	
			}
			else if(tag.equals(QMRS_NODE))
			{
				inQMRS = false;	
			}
			else if(tag.equals(YZID_NODE))
			{
				inYZID = false;	
			}
			else if(tag.equals(YZLX_NODE))
			{
				inYZLX = false;	
			}
			else if(tag.equals(YZMC_NODE))
			{
				inYZMC = false;	
			}
			else if(tag.equals(ZXKS_NODE))
			{
				inZXKS = false;	
			}
			else if(tag.equals(ZXKSID_NODE))
			{
				inZXKSID = false;	
			}
			else if(tag.equals(BG_NODE))
			{
				inBG = false;	
			}
			else if(tag.equals(BGLY_NODE))
			{
				inBGLY = false;	
			}
			else if(tag.equals(BGLYSM_NODE))
			{
				inBGLYSM = false;	
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = false;	
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = false;	
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = false;	
			}
			else if(tag.equals(YZNR_NODE))
			{
				inYZNR = false;	
			}
			else if(tag.equals(ZXZT_NODE))
			{
				inZXZT = false;	
			}
			else if(tag.equals(BZDJ_NODE))
			{
				inBZDJ = false;	
			}
			else if(tag.equals(SFFY_NODE))
			{
				inSFFY = false;	
			}
			else if(tag.equals(YSJE_NODE))
			{
				inYSJE = false;	
			}
			else if(tag.equals(SSJE_NODE))
			{
				inSSJE = false;	
			}
		}
		else if(SaxParser.parserTag.equals("DrugAdvice_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(MXLIST_NODE))
			{
				// The GROUP list is attached to drugAdviceData at the MXLIST end.
				drugAdviceData.setDrugAdviceGROUPList(drugAdviceGROUPList);
				inMXLIST = false;
			}
			else if(tag.equals(GROUP_NODE))
			{
				drugAdviceGROUPList.add(drugAdviceGROUP);
				inGROUP = false;
			}
			else if(tag.equals(LIST_NODE))
			{
				// The MX list opened by LIST is attached to the current GROUP.
				drugAdviceGROUP.setDrugAdviceMXList(drugAdviceMXList);
				inLIST = false;
			}
			else if(tag.equals(MX_NODE))
			{
				drugAdviceMXList.add(drugAdviceMX);
				inMX = false;
			}
			else if(tag.equals(YF_NODE))
			{
				inYF = false;
			}
			else if(tag.equals(XM_NODE))
			{
				inXM = false;
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = false;
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = false;
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = false;
			}
			else if(tag.equals(DJ_NODE))
			{
				inDJ = false;
			}
			else if(tag.equals(YL_NODE))
			{
				inYL = false;
			}
		}
		else if(SaxParser.parserTag.equals("Receipt_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(GROUP_NODE))
			{
				// The ITEM list is attached to receiptData at the GROUP end.
				receiptData.setReceiptITEMList(receiptITEMList);
				inGROUP = false;
			}
			else if(tag.equals(ITEM_NODE))
			{
				// The item is appended before its MX list is set. The ArrayList holds a reference
				// to the same receiptITEM object, so the stored entry still receives the list.
				receiptITEMList.add(receiptITEM);
				receiptITEM.setReceiptMXList(receiptMXList);
				inITEM = false;
			}
			else if(tag.equals(MX_NODE))
			{
				receiptMXList.add(receiptMX);
				inMX = false;
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = false;
			}
			else if(tag.equals(ZFFS_NODE))
			{
				inZFFS = false;
			}
			else if(tag.equals(SJ_NODE))
			{
				inSJ = false;
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = false;
			}
			else if(tag.equals(YSID_NODE))
			{
				inYSID = false;
			}
			else if(tag.equals(FY_NODE))
			{
				inFY = false;
			}
			else if(tag.equals(FM_NODE))
			{
				inFM = false;
			}
			else if(tag.equals(NAME_NODE))
			{
				inNAME = false;
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = false;
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = false;
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = false;
			}
			else if(tag.equals(DJ_NODE))
			{
				inDJ = false;
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = false;
			}
		}
		else if(SaxParser.parserTag.equals("RecordInfo_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(INFOLIST_NODE))
			{
				// The INFO list is attached to recordInfo at the INFOLIST end.
				recordInfo.setInfoList(infoList);
				inINFOLIST = false;	
			}
			else if(tag.equals(INFO_NODE))
			{
				infoList.add(info);
				inINFO = false;	
			}
			else if(tag.equals(RQ_NODE))
			{
				inRQ = false;	
			}
			else if(tag.equals(GHDH_NODE))
			{
				inGHDH = false;	
			}
			else if(tag.equals(ZDXX_NODE))
			{
				inZDXX = false;	
			}
			else if(tag.equals(JZKS_NODE))
			{
				inJZKS = false;	
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = false;	
			}
			else if(tag.equals(JE_NODE))
			{
				inJE = false;	
			}
			else if(tag.equals(XMLIST_NODE))
			{
				// Sets the XM list on the Info that is current now, so XMLIST must close inside
				// its INFO.
				info.setxMlist(xMList);
				inXMLIST = false;	
			}
			else if(tag.equals(XM_NODE))
			{
				xMList.add(xM);
				inXM = false;	
			}
			else if(tag.equals(MC_NODE))
			{
				inMC = false;	
			}
			else if(tag.equals(SL_NODE))
			{
				inSL = false;	
			}
		}
		else if(SaxParser.parserTag.equals("Prescription_tag"))
		{
			if(tag.equals(DATAPARAM_NODE))
			{
				inDATAPARAM = false;
			}
			else if(tag.equals(GROUP_NODE))
			{
				// inITEM is still raised while an inner GROUP closes, because ITEM closes later.
				// The same test as in startElement therefore sends the inner GROUP to
				// prescriptionGroupList and the outer one to the prescription itself.
				if(inITEM){
					prescriptionGroup.setPrescriptionXMList(prescriptionXMList);
					prescriptionGroupList.add(prescriptionGroup);
				}else {
					prescription.setPrescriptionItemList(prescriptionItemList);
				}
				inGROUP = false;
			}
			else if(tag.equals(DJH_NODE))
			{
				inDJH = false;
			}
			else if(tag.equals(RQ_NODE))
			{
				inRQ = false;
			}
			else if(tag.equals(YS_NODE))
			{
				inYS = false;
			}
			else if(tag.equals(ZFY_NODE))
			{
				inZFY = false;
			}
			else if(tag.equals(ZD_NODE))
			{
				inZD = false;
			}
			else if(tag.equals(ITEM_NODE))
			{
				// The item receives its group list and is then added to the list opened by the
				// outer GROUP.
				prescriptionItem.setPrescriptionGroupList(prescriptionGroupList);
				prescriptionItemList.add(prescriptionItem);
				inITEM = false;
			}
			else if(tag.equals(LB_NODE))
			{
				inLB = false;
			}
			else if(tag.equals(YF_NODE))
			{
				inYF = false;
			}
			else if(tag.equals(MX_NODE))
			{
				// Each MX is added to the XM list of the inner GROUP that is open.
				prescriptionXMList.add(prescriptionXM);
				inMX = false;
			}
			else if(tag.equals(NAME_NODE))
			{
				inNAME = false;
			}
			else if(tag.equals(GG_NODE))
			{
				inGG = false;
			}
			else if(tag.equals(DL_NODE))
			{
				inDL = false;
			}
			else if(tag.equals(YL_NODE))
			{
				inYL = false;
			}
			else if(tag.equals(DW_NODE))
			{
				inDW = false;
			}
			else if(tag.equals(BLID_NODE))
			{
				inBLID = false;
			}
			else if(tag.equals(BGLY_NODE))
			{
				inBGLY = false;
			}
			else if(tag.equals(BGLYSM_NODE))
			{
				inBGLYSM = false;
			}
		}
	}

	/**
	 * Writes each text chunk into a field of the current object, chosen by the first raised flag
	 * in the branch's else-if chain. Leaf flags decide what is written. Container flags such as
	 * inDJ, inFM and inMX only choose between objects when a leaf name occurs at several levels.
	 * Text between child elements, such as indentation, is dropped whenever no tested flag is
	 * raised.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// The chunk is copied into a String because SAX lets the parser reuse ch once this call
		// returns.
		String content = new String(ch, start, length);
		
		if(SaxParser.parserTag.equals("publicData_tag"))
		{
			if(inSTATE)
			{
				publicData.setSTATE(content);	
			}
			else if(inDATAPARAM)
			{
				// Appends rather than replaces, joining in order every chunk of text inside
				// DATAPARAM, whether it arrives in one characters call or several. Only text is
				// joined, never the tags of nested elements. Because inDATAPARAM is tested before
				// inERRCODE and inMSG, ERRCODE or MSG text nested inside DATAPARAM is appended
				// here instead of going to publicErrorData.
				publicData.setDATAPARAM(publicData.getDATAPARAM() + content);	
			}
			else if(inERRCODE)
			{
				publicErrorData.setERRCODE(content);
			}
			else if(inMSG)
			{
				publicErrorData.setMSG(content);
			}
		}
		else if(SaxParser.parserTag.equals("MCTest_tag"))
		{
			if(inSJ)
			{
				// Uses the object created at the SJ start in this same branch.
				mcTestData.setSJ(content);
			}
		}
		else if(SaxParser.parserTag.equals("UserInfoByCardNO_tag"))
		{
			if(inLB)
			{
				// Both leaves go to the JZK opened most recently.
				jzk.setLB(content);	
			}
			else if(inKH)
			{
				jzk.setKH(content);	
			}
		}
		else if(SaxParser.parserTag.equals("UserInfoByRegNO_tag"))
		{
			if(inBRID)
			{
				userInfoByRegNOData.setBRID(content);	
			}
			else if(inMZH)
			{
				userInfoByRegNOData.setMZH(content);	
			}
		}
		else if(SaxParser.parserTag.equals("UsableService_tag"))
		{
			if(inMKMC)
			{
				// MKMC and MKMS text goes to the group and FWMC and FWMS text to the item. Both
				// objects exist because the GROUP and ITEM starts created them.
				serviceGroup.setMKMC(content);	
			}
			else if(inMKMS)
			{
				serviceGroup.setMKMS(content);	
			}
			else if(inFWMC)
			{
				serviceItem.setFWMC(content);
			}
			else if(inFWMS)
			{
				serviceItem.setFWMS(content);
			}
		}
		else if(SaxParser.parserTag.equals("Depart_tag"))
		{
			if(inID)
			{
				ks.setID(content);	
			}
			else if(inMC)
			{
				ks.setMC(content);	
			}
		}
		else if(SaxParser.parserTag.equals("VisitNoByUid_tag"))
		{
			if(inMZH)
			{
				visitNoByUidData.setMZH(content);	
			}
		}
		else if(SaxParser.parserTag.equals("CreateUser_tag"))
		{
			if(inBRID)
			{
				createUserData.setBRID(content);	
			}
			else if(inMZH)
			{
				createUserData.setMZH(content);	
			}
		}
		else if(SaxParser.parserTag.equals("PrePayRecord_tag"))
		{
			if(inYE)
			{
				// YE is the only text stored in this branch.
				prePayRecordData.setYE(content);
			}
		}
		else if(SaxParser.parserTag.equals("SignalSource_tag"))
		{
			if(inRQ)
			{
				// RQ goes to the result. The other leaves up to FWMC go to the current HB, and SJD
				// and SL go to the current SPAN.
				signalSourceData.setRQ(content);	
			}
			else if(inXMID)
			{
				hB.setXMID(content);	
			}
			else if(inHYMC)
			{
				hB.setHYMC(content);	
			}
			else if(inHM)
			{
				hB.setHM(content);	
			}
			else if(inYSID)
			{
				hB.setYSID(content);	
			}
			else if(inYS)
			{
				hB.setYS(content);	
			}
			else if(inZC)
			{
				hB.setZC(content);	
			}
			else if(inKSID)
			{
				hB.setKSID(content);	
			}
			else if(inKSMC)
			{
				hB.setKSMC(content);	
			}
			else if(inYGHS)
			{
				hB.setYGHS(content);	
			}
			else if(inSYHS)
			{
				hB.setSYHS(content);	
			}
			else if(inDJ)
			{
				hB.setDJ(content);	
			}
			else if(inHL)
			{
				hB.setHL(content);	
			}
			else if(inHCXH)
			{
				hB.setHCXH(content);	
			}
			else if(inFSD)
			{
				hB.setFSD(content);	
			}
			else if(inKGSJ)
			{
				hB.setKGSJ(content);	
			}
			else if(inFWMC)
			{
				hB.setFWMC(content);	
			}
			else if(inSJD)
			{
				sPAN.setSJD(content);	
			}
			else if(inSL)
			{
				sPAN.setSL(content);	
			}
		}
		else if(SaxParser.parserTag.equals("PayReceipt_tag"))
		{
			if(inDJH)
			{
				// DJH appears both in GH and in DJ, and inDJ decides which gets it. For example,
				// text in GH > YZLIST > YZ > DJLIST > DJ > DJH has inDJ raised and goes to
				// payReceiptDJ, while a DJH directly under GH goes to payReceiptGH.
				if(inDJ)
				{
					payReceiptDJ.setDJH(content);
				}
				else
				{
					payReceiptGH.setDJH(content);
				}
			}
			else if(inHL)
			{
				payReceiptGH.setHL(content);
			}
			else if(inYYSJ)
			{
				payReceiptGH.setYYSJ(content);
			}
			else if(inKDKS)
			{
				payReceiptGH.setKDKS(content);
			}
			else if(inZXZT)
			{
				payReceiptGH.setZXZT(content);
			}
			else if(inDJLX)
			{
				if(inDJ)
				{
					payReceiptDJ.setDJLX(content);
				}
				else
				{
					payReceiptGH.setDJLX(content);
				}
			}
			else if(inZFZT)
			{
				// Checked from the deepest level outward: FM first, then DJ, then GH. The
				// innermost open entry therefore receives ZFZT.
				if(inFM)
				{
					payReceiptFM.setZFZT(content);
				}
				else if(inDJ)
				{
					payReceiptDJ.setZFZT(content);
				}
				else
				{
					payReceiptGH.setZFZT(content);
				}
			}
			else if(inSFYY)
			{
				payReceiptGH.setSFYY(content);
			}
			else if(inJE)
			{
				// JE follows the same order as ZFZT: FM, then DJ, then GH.
				if(inFM)
				{
					payReceiptFM.setJE(content);
				}
				else if(inDJ)
				{
					payReceiptDJ.setJE(content);
				}
				else
				{
					payReceiptGH.setJE(content);
				}
			}
			else if(inYZLX)
			{
				payReceiptYZ.setYZLX(content);
			}
			else if(inYZID)
			{
				payReceiptYZ.setYZID(content);
			}
			else if(inYZMC)
			{
				payReceiptYZ.setYZMC(content);
			}
			else if(inMC)
			{
				// inMX is raised only inside an MX, which sits in an FM. MC text inside MX goes to
				// the MX, and other MC text goes to the enclosing FM.
				if(inMX)
				{
					payReceiptMX.setMC(content);
				}
				else
				{
					payReceiptFM.setMC(content);
				}
			}
			else if(inGG)
			{
				// In this branch GG, SL and DW text goes to the current MX whatever level encloses
				// it.
				payReceiptMX.setGG(content);
			}
			else if(inSL)
			{
				payReceiptMX.setSL(content);
			}
			else if(inDW)
			{
				payReceiptMX.setDW(content);
			}
			else if(inKDSJ)
			{
				// KDSJ, SFJSK and YTJE text goes to the current DJ.
				payReceiptDJ.setKDSJ(content);
			}
			else if(inSFJSK)
			{
				payReceiptDJ.setSFJSK(content);
			}
			else if(inYTJE)
			{
				payReceiptDJ.setYTJE(content);
			}
		}
		else if(SaxParser.parserTag.equals("RegReceipt_tag"))
		{
			if(inDJH)
			{
				// A single-level layout: every listed leaf goes to the current GH.
				gH.setDJH(content);
			}
			else if(inHL)
			{
				gH.setHL(content);
			}
			else if(inYYSJ)
			{
				gH.setYYSJ(content);
			}
			else if(inKDKS)
			{
				gH.setKDKS(content);
			}
			else if(inZXZT)
			{
				gH.setZXZT(content);
			}
			else if(inDJLX)
			{
				gH.setDJLX(content);
			}
			else if(inZFZT)
			{
				gH.setZFZT(content);
			}
			else if(inSFYY)
			{
				gH.setSFYY(content);
			}
			else if(inJE)
			{
				gH.setJE(content);
			}
		}
		else if(SaxParser.parserTag.equals("LockOrUnLock_tag"))
		{
			if(inHX)
			{
				// HX is the only text stored in this branch.
				lockOrUnLock.setHX(content);	
			}
		}
		else if(SaxParser.parserTag.equals("GHDHData_tag"))
		{
			if(inGHDH)
			{
				gHDHData.setGHDH(content);	
			}
		}
		else if(SaxParser.parserTag.equals("Preferential_tag"))
		{
			if(inJE)
			{
				preferentialData.setJE(content);	
			}
			else if(inFB)
			{
				preferentialData.setFB(content);	
			}
		}
		else if(SaxParser.parserTag.equals("DoctorPlanChanged_tag"))
		{
			// Routing uses the leaf name alone, not the enclosing list. HM, YSID, YS, KSSJ, JSSJ
			// and BRIDS go to the current TZData.
			if(inHM)
			{
				tzData.setHM(content);
			}
			else if(inYSID)
			{
				tzData.setYSID(content);
			}
			else if(inYS)
			{
				tzData.setYS(content);
			}
			else if(inKSSJ)
			{
				tzData.setKSSJ(content);
			}
			else if(inJSSJ)
			{
				tzData.setJSSJ(content);
			}
			else if(inBRIDS)
			{
				tzData.setBRIDS(content);
			}
			else if(inBRID)
			{
				// BRID, YYSJ, YHM, YYS, YZC, XHM, XYS and XZC go to the current HZData.
				hzData.setBRID(content);
			}
			else if(inYYSJ)
			{
				hzData.setYYSJ(content);
			}
			else if(inYHM)
			{
				hzData.setYHM(content);
			}
			else if(inYYS)
			{
				hzData.setYYS(content);
			}
			else if(inYZC)
			{
				hzData.setYZC(content);
			}
			else if(inXHM)
			{
				hzData.setXHM(content);
			}
			else if(inXYS)
			{
				hzData.setXYS(content);
			}
			else if(inXZC)
			{
				hzData.setXZC(content);
			}
		}
		else if(SaxParser.parserTag.equals("SingleAdviceReceipt_tag"))
		{
			if(inYSJE)
			{
				// Every leaf goes to the object created at the DJ start.
				singleAdviceReceiptData.setYSJE(content);
			}
			else if(inSSJE)
			{
				singleAdviceReceiptData.setSSJE(content);
			}
			else if(inFYMC)
			{
				singleAdviceReceiptData.setFYMC(content);
			}
			else if(inJSKZF)
			{
				singleAdviceReceiptData.setJSKZF(content);
			}
			else if(inFKSJ)
			{
				singleAdviceReceiptData.setFKSJ(content);
			}
			else if(inJYLSH)
			{
				singleAdviceReceiptData.setJYLSH(content);
			}
			else if(inYXTK)
			{
				singleAdviceReceiptData.setYXTK(content);
			}
			else if(inYBJS)
			{
				singleAdviceReceiptData.setYBJS(content);
			}
			else if(inSM)
			{
				singleAdviceReceiptData.setSM(content);
			}
		}
		else if(SaxParser.parserTag.equals("RegRecord_tag"))
		{
			if(inGHDH)
			{
				// KS here is a text leaf of the current GH, while in Depart_tag the same name
				// opens an entry.
				regRecordGH.setGHDH(content);
			}
			else if(inKS)
			{
				regRecordGH.setKS(content);
			}
			else if(inKSID)
			{
				regRecordGH.setKSID(content);
			}
			else if(inCJSJ)
			{
				regRecordGH.setCJSJ(content);
			}
			else if(inYSXM)
			{
				regRecordGH.setYSXM(content);
			}
			else if(inYYSJ)
			{
				regRecordGH.setYYSJ(content);
			}
			else if(inZXZT)
			{
				regRecordGH.setZXZT(content);
			}
			else if(inSFFK)
			{
				regRecordGH.setSFFK(content);
			}
			else if(inGHFS)
			{
				regRecordGH.setGHFS(content);
			}
		}
		else if(SaxParser.parserTag.equals("AdviceReceipt_tag"))
		{
			if(inDJH)
			{
				// As in PayReceipt_tag, a raised inDJ sends DJH, KDSJ, JE, DJLX and ZFZT to the DJ
				// entry, and otherwise they go to the GH.
				if(inDJ)
				{
					adviceReceiptDJ.setDJH(content);
				}
				else
				{
					adviceReceiptGH.setDJH(content);
				}
			}
			else if(inYYSJ)
			{
				adviceReceiptGH.setYYSJ(content);
			}
			else if(inJZSJ)
			{
				adviceReceiptGH.setJZSJ(content);
			}
			else if(inKDSJ)
			{
				if(inDJ)
				{
					adviceReceiptDJ.setKDSJ(content);
				}
				else
				{
					adviceReceiptGH.setKDSJ(content);
				}
				
			}
			else if(inJE)
			{
				if(inDJ)
				{
					adviceReceiptDJ.setJE(content);
				}
				else
				{
					adviceReceiptGH.setJE(content);	
				}
			}
			else if(inDJLX)
			{
				if(inDJ)
				{
					adviceReceiptDJ.setDJLX(content);
				}
				else
				{
					adviceReceiptGH.setDJLX(content);
				}
			}
			else if(inZFZT)
			{
				if(inDJ)
				{
					adviceReceiptDJ.setZFZT(content);
				}
				else
				{
					adviceReceiptGH.setZFZT(content);
				}
			}
			else if(inSFYY)
			{
				// SFYY and SFJSK go to the GH in this branch.
				adviceReceiptGH.setSFYY(content);
			}
			else if(inSFJSK)
			{
				adviceReceiptGH.setSFJSK(content);
			}
			else if(inXH)
			{
				// XH and QMRS text belongs to the DL inside GH.
				adviceReceiptDL.setXH(content);
			}
			else if(inQMRS)
			{
				adviceReceiptDL.setQMRS(content);
			}
			else if(inYZID)
			{
				// These leaves go to the current YZ.
				adviceReceiptYZ.setYZID(content);
			}
			else if(inYZLX)
			{
				adviceReceiptYZ.setYZLX(content);
			}
			else if(inYZMC)
			{
				adviceReceiptYZ.setYZMC(content);
			}
			else if(inZXKS)
			{
				adviceReceiptYZ.setZXKS(content);
			}
			else if(inZXKSID)
			{
				adviceReceiptYZ.setZXKSID(content);
			}
			else if(inBG)
			{
				adviceReceiptYZ.setBG(content);
			}
			else if(inBGLY)
			{
				adviceReceiptYZ.setBGLY(content);
			}
			else if(inBGLYSM)
			{
				adviceReceiptYZ.setBGLYSM(content);
			}
			else if(inGG)
			{
				// These leaves go to the current MX. ZXZT is tested only here in this branch, so
				// it always lands on an MX entry.
				adviceReceiptMX.setGG(content);
			}
			else if(inSL)
			{
				adviceReceiptMX.setSL(content);
			}
			else if(inDW)
			{
				adviceReceiptMX.setDW(content);
			}
			else if(inYZNR)
			{
				adviceReceiptMX.setYZNR(content);
			}
			else if(inZXZT)
			{
				adviceReceiptMX.setZXZT(content);
			}
			else if(inBZDJ)
			{
				adviceReceiptMX.setBZDJ(content);
			}
			else if(inSFFY)
			{
				adviceReceiptMX.setSFFY(content);
			}
			else if(inYSJE)
			{
				adviceReceiptMX.setYSJE(content);
			}
			else if(inSSJE)
			{
				adviceReceiptMX.setSSJE(content);
			}
		}
		else if(SaxParser.parserTag.equals("DrugAdvice_tag"))
		{
			if(inYF)
			{
				// YF goes to the current GROUP. DJ is a leaf here and goes with the other leaves
				// to the current MX.
				drugAdviceGROUP.setYF(content);	
			}
			else if(inXM)
			{
				drugAdviceMX.setXM(content)	;
			}
			else if(inGG)
			{
				drugAdviceMX.setGG(content);
			}
			else if(inSL)
			{
				drugAdviceMX.setSL(content);
			}
			else if(inDW)
			{
				drugAdviceMX.setDW(content);
			}
			else if(inDJ)
			{
				drugAdviceMX.setDJ(content);
			}
			else if(inYL)
			{
				drugAdviceMX.setYL(content);
			}
		}
		else if(SaxParser.parserTag.equals("RecordInfo_tag"))
		{
			if(inRQ)
			{
				// The first six leaves go to the current Info, and MC and SL go to the current XM.
				info.setRQ(content);
			}
			else if(inGHDH)
			{
				info.setGHDH(content);	
			}
			else if(inZDXX)
			{
				info.setZDXX(content);
			}
			else if(inJZKS)
			{
				info.setJZKS(content);
			}
			else if(inYS)
			{
				info.setYS(content);
			}
			else if(inJE)
			{
				info.setJE(content);
			}
			else if(inMC)
			{
				xM.setMC(content);
			}
			else if(inSL)
			{
				xM.setSL(content);
			}
		}
		else if(SaxParser.parserTag.equals("Prescription_tag"))
		{
			if(inDJH)
			{
				// DJH, RQ, YS, ZFY and ZD go to the prescription itself. LB goes to the current
				// item and YF to the current inner group; the remaining leaves go to the current
				// MX entry.
				prescription.setDJH(content);
			}
			else if(inRQ)
			{
				prescription.setRQ(content);
			}
			else if(inYS)
			{
				prescription.setYS(content);
			}
			else if(inZFY)
			{
				prescription.setZFY(content);
			}
			else if(inZD)
			{
				prescription.setZD(content);
			}
			else if(inLB)
			{
				prescriptionItem.setLB(content);
			}
			else if(inYF)
			{
				prescriptionGroup.setYF(content);
			}
			else if(inNAME)
			{
				prescriptionXM.setNAME(content);
			}
			else if(inGG)
			{
				prescriptionXM.setGG(content);
			}
			else if(inDL)
			{
				prescriptionXM.setDL(content);
			}
			else if(inYL)
			{
				prescriptionXM.setYL(content);
			}
			else if(inDW)
			{
				prescriptionXM.setDW(content);
			}
			else if(inBLID)
			{
				prescriptionXM.setBLID(content);
			}
			else if(inBGLY)
			{
				prescriptionXM.setBGLY(content);
			}
			else if(inBGLYSM)
			{
				prescriptionXM.setBGLYSM(content);
			}
		}
		else if(SaxParser.parserTag.equals("Receipt_tag"))
		{
			if(inDJH)
			{
				// DJH, ZFFS, SJ, YS, YSID and FY go to receiptData. FM here is a leaf of the
				// current ITEM, and the rest go to the current MX.
				receiptData.setDJH(content);
			}
			else if(inZFFS)
			{
				receiptData.setZFFS(content);
			}
			else if(inSJ)
			{
				receiptData.setSJ(content);
			}
			else if(inYS)
			{
				receiptData.setYS(content);
			}
			else if(inYSID)
			{
				receiptData.setYSID(content);
			}
			else if(inFY)
			{
				receiptData.setFY(content);
			}
			else if(inFM)
			{
				receiptITEM.setFM(content);
			}
			else if(inNAME)
			{
				receiptMX.setNAME(content);
			}
			else if(inGG)
			{
				receiptMX.setGG(content);
			}
			else if(inSL)
			{
				receiptMX.setSL(content);
			}
			else if(inDW)
			{
				receiptMX.setDW(content);
			}
			else if(inDJ)
			{
				receiptMX.setDJ(content);
			}
			else if(inJE)
			{
				receiptMX.setJE(content);
			}
		}
	}
}
