/*
 * Shows one consultation order: patient details, the patient's description and images, and the
 * expert's reply sections, with a bottom bar leading to the chat or its record. initView reads the
 * order id, state and chat group details from the Intent, binds the views, sets the bottom label
 * from state and then calls loadData. ConsultDetailAsync returns the order as JSON text, and the
 * callback fills the views and stores the image URLs in imageUrls. onClick reads the same state
 * and imageUrls, so the bar's action always matches its label and the image viewer can open only
 * after a load has returned images.
 */
package com.raltafen.dlsecondhospital.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.ConsultDetailAsync;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.GroupSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConsultDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivHead;
    private ImageView ivGender;
    private ImageView ivArraw;
    private TextView tvPatientName;
    private TextView tvAge;
    private TextView tvPurpose;
    private TextView tvPatientType;
    private TextView tvDiseaseName;
    private LinearLayout llDescription;
    private TextView tvDescription;
    private LinearLayout llDescpContent;
    /**
     * Holds the three thumbnail views; its length caps how many images get a thumbnail and which
     * indexes onClick can open.
     */
    private ImageView[] ivPics = new ImageView[3];
    private TextView tvDuration;
    private TextView tvFamilyHistory;
    private TextView tvTreatmentProcess;
    private TextView tvMedicalHistory;
    private LinearLayout llReplyModule;
    private LinearLayout llExpertAnalysis;
    private TextView tvExpertAnalysis;
    private LinearLayout llTreatmentAdvice;
    private TextView tvTreatmentAdvice;
    private LinearLayout llDrugAdvice;
    private TextView tvDrugAdvice;
    private LinearLayout llOther;
    private TextView tvOther;
    private LinearLayout llBottom;
    private TextView tvBottom;
    private SyncImageLoader syncImageLoader;
    /**
     * Every URL from the last loaded image_list_json, not only the three shown; null until a load
     * returns that array.
     */
    private String[] imageUrls;
    private String consultOrderId;

    /**
     * Stays -1 when the Intent gives no state; set once in initView and read again in onClick.
     */
    private int state = -1;

    private ImageView ivUnread;

    private String userId;
    private String userSessionId;

    /**
     * These start as empty strings so the emptiness checks in onClick still work when the Intent
     * lacks these extras.
     */
    private String imGroupId = "";
    private String doctorName = "";
    private String groupName = "";

    private LinearLayout llAttention;
    private TextView tvAttention;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_consult_detail;
    }

    /**
     * Intent extras are read first, then the views are found, and loadData comes last because its
     * callback writes into these views.
     */
    @Override
    protected void initView() {
        if (getIntent().hasExtra("consultOrderId")) {
            consultOrderId = getIntent().getStringExtra("consultOrderId");
        }
        if (getIntent().hasExtra("state")) {
            state = getIntent().getIntExtra("state", -1);
        }
        if (getIntent().hasExtra("imGroupId")) {
            imGroupId = getIntent().getStringExtra("imGroupId");
        }
        if (getIntent().hasExtra("doctorName")) {
            doctorName = getIntent().getStringExtra("doctorName");
        }
        if (getIntent().hasExtra("groupName")) {
            groupName = getIntent().getStringExtra("groupName");
        }

        ivHead = (ImageView) get(R.id.iv_head_myconsult_detail);
        tvPatientName = (TextView) get(R.id.tv_patient_name_myconsult_detail);
        ivGender = (ImageView) get(R.id.iv_gender_myconsult_detail);
        tvAge = (TextView) get(R.id.tv_age_myconsult_detail);
        tvPurpose = (TextView) get(R.id.tv_purpose_myconsult_detail);
        tvPatientType = (TextView) get(R.id.tv_patient_type_myconsult_detail);
        tvDiseaseName = (TextView) get(R.id.tv_disease_name_myconsult_detail);
        llDescription = (LinearLayout) get(R.id.ll_description_myconsult_detail);
        llDescription.setOnClickListener(this);
        ivArraw = (ImageView) get(R.id.iv_arraw_myconsult_detail);
        tvDescription = (TextView) get(R.id.tv_description_myconsult_detail);
        llDescpContent = (LinearLayout) get(R.id.ll_description_content_myconsult_detail);
        ivPics[0] = (ImageView) get(R.id.iv_image1_myconsult_detail);
        ivPics[1] = (ImageView) get(R.id.iv_image2_myconsult_detail);
        ivPics[2] = (ImageView) get(R.id.iv_image3_myconsult_detail);
        // All thumbnails start hidden; loadData reveals one per returned image, at most three.
        for (int i = 0; i < ivPics.length; i++) {
            ivPics[i].setVisibility(View.GONE);
        }
        ivPics[0].setOnClickListener(this);
        ivPics[1].setOnClickListener(this);
        ivPics[2].setOnClickListener(this);
        tvDuration = (TextView) get(R.id.tv_duration_myconsult_detail);
        tvFamilyHistory = (TextView) get(R.id.tv_family_history_myconsult_detail);
        tvTreatmentProcess = (TextView) get(R.id.tv_treatment_process_myconsult_detail);
        tvMedicalHistory = (TextView) get(R.id.tv_medical_history_myconsult_detail);
        llReplyModule = (LinearLayout) get(R.id.ll_reply_module_myconsult_detail);
        llExpertAnalysis = (LinearLayout) get(R.id.ll_expert_analysis_myconsult_detail);
        tvExpertAnalysis = (TextView) get(R.id.tv_expert_analysis_myconsult_detail);
        llTreatmentAdvice = (LinearLayout) get(R.id.ll_treatment_advice_myconsult_detail);
        tvTreatmentAdvice = (TextView) get(R.id.tv_treatment_advice_myconsult_detail);
        llDrugAdvice = (LinearLayout) get(R.id.ll_drug_advice_myconsult_detail);
        tvDrugAdvice = (TextView) get(R.id.tv_drug_advice_myconsult_detail);
        llOther = (LinearLayout) get(R.id.ll_other_myconsult_detail);
        tvOther = (TextView) get(R.id.tv_other_myconsult_detail);
        llAttention = (LinearLayout) get(R.id.ll_attention_myconsult_detail);
        tvAttention = (TextView) get(R.id.tv_attention_myconsult_detail);
        llBottom = (LinearLayout) get(R.id.ll_bottom_myconsult_detail);
        llBottom.setOnClickListener(this);
        tvBottom = (TextView) get(R.id.tv_consult_room_myconsult_detail);
        ivUnread = (ImageView) get(R.id.iv_unread_myconsult_item);

        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");

        syncImageLoader = new SyncImageLoader();

        // State -1 hides the bottom bar; 0 and 1 set its label for an active or finished
        // consultation; any other value leaves the bar visible with the layout's own text, and
        // onClick does nothing for it.
        switch (state) {
            case -1:
                llBottom.setVisibility(View.GONE);
                break;
            case 0://进行中
                tvBottom.setText("进入咨询室");
                break;
            case 1://完成
                tvBottom.setText("咨询室记录");
                break;

            default:
                break;
        }

        loadData();


    }

    /**
     * Requests the detail for consultOrderId and fills the screen in the callback. A null result
     * leaves every view as initView left it, and the error flag is not read. Only building the
     * JSONObject can throw here, since the opt methods do not, so a bad body fills nothing and the
     * exception is just printed.
     */
    private void loadData() {
        new ConsultDetailAsync(userId, userSessionId, consultOrderId, this, new NetUpdateUi() {
            @Override
            public void updateUI(Object ob, boolean isNetError) {
                if (ob != null) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) ob);
                        tvPatientName.setText(jsonObject.optString("name"));
                        // The avatar goes through SyncImageLoader as a one-element list, and
                        // imageLoadListener rounds it when it arrives.
                        List<String> temp = new ArrayList<String>();
                        temp.add(jsonObject.optString("image_url"));
                        syncImageLoader.loadImage(MyConsultDetailActivity.this, ivHead, 0, 0, temp, imageLoadListener);
                        // Gender "1" gets the man icon; any other value, including a missing key,
                        // gets the other icon.
                        if ("1".equals(jsonObject.optString("gender"))) {
                            ivGender.setImageResource(R.drawable.dl_second_icon_man);
                        } else {
                            ivGender.setImageResource(R.drawable.dl_second_icon_famle);
                        }
                        tvAge.setText(jsonObject.optString("age") + "岁");
                        // sub_type "1", "2" and "3" map to the three visit labels; anything else
                        // leaves the label empty.
                        String subType = jsonObject.optString("sub_type");
                        String subTypeValue = "";
                        if ("1".equals(subType)) {
                            subTypeValue = "初诊";
                        } else if ("2".equals(subType)) {
                            subTypeValue = "复诊";
                        } else if ("3".equals(subType)) {
                            subTypeValue = "术后复诊";
                        }
                        tvPatientType.setText(subTypeValue);
                        tvPurpose.setText(jsonObject.optString("target"));
                        tvDiseaseName.setText(jsonObject.optString("sickness"));
                        tvDescription.setText(jsonObject.optString("description"));
                        tvDuration.setText(Utils.getFitStr(jsonObject.optString("sickness_age"), "无"));
                        tvFamilyHistory.setText(Utils.getFitStr(jsonObject.optString("family_history"), "无"));
                        tvTreatmentProcess.setText(Utils.getFitStr(jsonObject.optString("treatment"), "无"));
                        tvMedicalHistory.setText(Utils.getFitStr(jsonObject.optString("medicine_history"), "无"));
                        // imageUrls keeps every URL while only the first ivPics.length get a
                        // visible thumbnail. Example: five URLs give an array of five, thumbnails
                        // 0 to 2 are shown, and tapping the third opens the viewer at index 2 of
                        // all five. Without the array, imageUrls keeps its previous value.
                        JSONArray imageUrils = jsonObject.optJSONArray("image_list_json");
                        if (imageUrils != null) {
                            imageUrls = new String[imageUrils.length()];
                            for (int i = 0; i < imageUrils.length(); i++) {
                                imageUrls[i] = imageUrils.optString(i);
                                if (i < ivPics.length) {
                                    ivPics[i].setVisibility(View.VISIBLE);
                                    Utils.setHttpImageLimit(imageUrils.optString(i), ivPics[i], R.drawable.dl_second_icon_user_no);
                                }
                            }
                        }
                        String other_suggestion = jsonObject.optString("other_suggestion");
                        String medicine_suggestion = jsonObject.optString("medicine_suggestion");
                        String diagnosis = jsonObject.optString("diagnosis");
                        String notice_something = jsonObject.optString("notice_something");
                        String treat_suggestion = jsonObject.optString("treat_suggestion");
                        // The whole reply block is hidden only when all five reply fields are
                        // empty; otherwise each section is shown or hidden by its own field, so a
                        // reply with only a diagnosis shows just the expert analysis row.
                        if (Utils.strNullMeans(other_suggestion) && Utils.strNullMeans(medicine_suggestion) && Utils.strNullMeans(diagnosis) && Utils.strNullMeans(notice_something)
                                && Utils.strNullMeans(treat_suggestion)) {
                            llReplyModule.setVisibility(View.GONE);
                        } else {
                            llReplyModule.setVisibility(View.VISIBLE);
                            if (Utils.strNullMeans(other_suggestion)) {
                                llOther.setVisibility(View.GONE);
                            } else {
                                llOther.setVisibility(View.VISIBLE);
                                tvOther.setText(other_suggestion);
                            }

                            if (Utils.strNullMeans(medicine_suggestion)) {
                                llDrugAdvice.setVisibility(View.GONE);
                            } else {
                                llDrugAdvice.setVisibility(View.VISIBLE);
                                tvDrugAdvice.setText(medicine_suggestion);
                            }

                            if (Utils.strNullMeans(diagnosis)) {
                                llExpertAnalysis.setVisibility(View.GONE);
                            } else {
                                llExpertAnalysis.setVisibility(View.VISIBLE);
                                tvExpertAnalysis.setText(diagnosis);
                            }


                            if (Utils.strNullMeans(notice_something)) {
                                llAttention.setVisibility(View.GONE);
                            } else {
                                llAttention.setVisibility(View.VISIBLE);
                                tvAttention.setText(notice_something);
                            }

                            if (Utils.strNullMeans(treat_suggestion)) {
                                llTreatmentAdvice.setVisibility(View.GONE);
                            } else {
                                llTreatmentAdvice.setVisibility(View.VISIBLE);
                                tvTreatmentAdvice.setText(treat_suggestion);
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Used for the avatar only: a loaded drawable is cut to a round bitmap before display, while a
     * null drawable or a load error leaves the view unchanged. Being a field initialiser, it is
     * already set when initView calls loadData.
     */
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
        @Override
        public void onError(ImageView imageView, Integer id, int imageType) {
        }

        @Override
        public void onImageLoad(ImageView imageView, Integer id, Drawable drawable, int imageType) {
            if (drawable != null) {
                imageView.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(drawable)));
            }
        }

        @Override
        public void onMyScrollLayout(Integer id, List<Drawable> data) {
        }
    };

    /**
     * Views are matched by identity rather than by id. The description header toggles its content
     * and flips the arrow icon, the bottom bar acts according to state, and each thumbnail opens
     * the image viewer at its own index.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {
            if (v == llDescription) {
                if (llDescpContent.getVisibility() == View.VISIBLE) {
                    llDescpContent.setVisibility(View.GONE);
                    ivArraw.setImageResource(R.drawable.dl_second_btn_down_arrow);
                } else {
                    llDescpContent.setVisibility(View.VISIBLE);
                    ivArraw.setImageResource(R.drawable.dl_second_btn_top_arrow);
                }
            } else if (v == llBottom) {
                switch (state) {
                    case 0://进行中
                        // An active consultation opens the chat for imGroupId only when that id is
                        // non-empty; GroupSqlManager.checkGroup is called with the id before the
                        // chat starts.
                        if (!Utils.strNullMeans(imGroupId)) {
                            ECContacts econtacts = new ECContacts();
                            econtacts.setGroupId(imGroupId);
                            econtacts.setImGroupId(imGroupId);
                            econtacts.setGroupName("" + groupName);

                            ECGroup mGroup = new ECGroup();
                            mGroup.setGroupId(imGroupId);
                            mGroup.setName("" + groupName);
                            GroupSqlManager.checkGroup(imGroupId);
                            CCPAppManager.startChattingAction(this, econtacts, false);
                        }
                        break;
                    case 1://完成
                        // A finished consultation opens the record screen for the same group, also
                        // passing consultOrderId; nothing happens without a group id.
                        if (!Utils.strNullMeans(imGroupId)) {
                            ECContacts econtacts = new ECContacts();
                            econtacts.setGroupId(imGroupId);
                            econtacts.setImGroupId(imGroupId);
                            econtacts.setGroupName("" + groupName);
                            CCPAppManager.startConsultRecord(this, econtacts, consultOrderId, false);
                        }
                        break;

                    default:
                        break;
                }

            } else if (v == ivPics[0]) {
                showBigPic(0);
            } else if (v == ivPics[1]) {
                showBigPic(1);
            } else if (v == ivPics[2]) {
                showBigPic(2);
            }
        }
    }

    /**
     * Does nothing until a load has filled imageUrls; then it passes the whole URL array and the
     * tapped index to ImagePagerActivity.
     */
    private void showBigPic(int position) {
        if (imageUrls != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("image_urls", imageUrls);
            bundle.putInt("image_index", position);
            IntentUtils.goTo(this, ImagePagerActivity.class, bundle);
        }
    }


}
