/*
 * Collects an online consultation question for one doctor and submits it. The doctor's fields
 * arrive as intent extras and fill the header. The patient and the disease are chosen in other
 * screens whose results come back through onActivityResult. Up to three photos, from the camera or
 * the gallery through PhotoUtils, are uploaded one at a time as soon as they are picked, and each
 * is kept at the same index in three parallel lists. The ask button checks the form in a fixed
 * order, sends everything through ExpertAskAsync and, on success, closes this screen and the
 * expert screens before opening the order detail.
 */
package com.raltafen.dlsecondhospital.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.ExpertAskAsync;
import com.raltafen.dlsecondhospital.async.UploadPicAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.BitmapUtils;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.PermissionUtils;
import com.raltafen.dlsecondhospital.publics.util.PhotoUtils;
import com.raltafen.dlsecondhospital.publics.util.ScreenUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 填写问题
 */
public class AdviceQuestionActivity extends BaseActivity implements View.OnClickListener {


    /**
     * llOver is an overlay that is visible when the screen opens. The agree button hides it, the
     * disagree button leaves the screen, and ivShowOver shows it again.
     */
    private LinearLayout llReturn, llOver;
    private ImageView ivShowOver;

    private TextView tvAgree, tvNoAgree;

    private ImageView ivIcon;
    private TextView tvName, tvPosition, tvOffice;

    /**
     * Filled from intent extras through postData, so a missing extra becomes an empty string.
     * officeId is forwarded to DiseaseActivity, and cost is forwarded to ExpertAskAsync.
     */
    private String doctorId, name, position, office, subOffice, imageUrl, officeId, cost;

    /**
     * Set only when a patient is chosen in onActivityResult. It stays null until then, but submit
     * is already blocked by mIndex in that case.
     */
    private String patientId;

    /**
     * Read from the "setting" local store and passed to both the photo upload task and the ask
     * task.
     */
    private String userId, userSessionId;

    private TextView tvPatient;
    private RadioGroup rgType;

    /**
     * Five consultation-purpose boxes. Submit joins the labels of the checked boxes with commas
     * and needs at least one.
     */
    private CheckBox cbXuqiu[] = new CheckBox[5];
    private TextView tvDiseaseName;
    private EditText etDes;

    private LinearLayout llPhoto;
    /**
     * Six illness-duration options that behave as a single choice through setSelected. The label
     * of the selected option becomes sickness_age.
     */
    private TextView tvTime[] = new TextView[6];
    private EditText etHistory, etTreatment, etDrug;

    private TextView tvAsk;
    private ImageView ivAdd;

    /**
     * Holds the displayed bitmaps. bitmapList, pathList and imgList are parallel: index i in each
     * belongs to the same photo. They grow together only after an upload succeeds and shrink
     * together in delPic, so any change must keep them in step.
     */
    private List<Bitmap> bitmapList;
    private List<String> pathList;
    /**
     * Holds the server URLs returned by UploadPicAsync. These are joined with commas and sent with
     * the question.
     */
    private List<String> imgList;
    /**
     * Three fixed image slots with matching delete buttons. showPhoto maps list index i to slot i.
     */
    private ImageView ivPics[] = new ImageView[3];
    private ImageView ivDels[] = new ImageView[3];

    /**
     * Set to "1", "2" or "3" by the patient-type radio group. It is null until a choice is made,
     * and submit rejects it while it is empty.
     */
    private String sub_type;

    private String sickness_age;

    /**
     * Index into GlobalInfo.userInfo.getPatientList() for the chosen patient. The value -1 means
     * no patient has been picked and blocks submit.
     */
    private int mIndex = -1;

    /**
     * Disease id from DiseaseActivity. It is set back to null when a result carries no "id", so an
     * earlier choice is not sent by mistake.
     */
    private String id;

    /**
     * True from the start of upImg until the upload callback runs. While it is true, adding
     * another photo is refused.
     */
    private boolean isUpImg;     //图片是否正在上传

    private int type = 0;       //为1时提交成功后同时关闭专家搜索页面

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_advice_question;
    }

    @Override
    protected void initView() {

        doctorId = postData("id");
        name = postData("name");
        position = postData("position");
        office = postData("office");
        subOffice = postData("subOffice");
        imageUrl = postData("image");
        officeId = postData("officeId");
        cost = postData("cost");

        // Without the extra, type stays 0 and the search page is left open after a successful
        // submit.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }

        userId = Utils.readLocalInfo(this, "setting", "userId");

        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");


        // Width left for the photo row: the screen width minus two 15-margins and three 5dp gaps.
        // For example, with 1080px, a 45px margin and 5dp = 15px, this is 1080 − 90 − 45 = 945.
        // Each child is then 945 / 4 = 236px tall (integer division).
        int space = ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.layout_margin_15) * 2;
        space = space - Utils.dpToPx(this, 5) * 3;


        llReturn = (LinearLayout) findViewById(R.id.ll_back_advice_question);
        llReturn.setOnClickListener(this);

        llOver = (LinearLayout) findViewById(R.id.ll_overlap);
        llOver.setOnClickListener(this);
        llOver.setVisibility(View.VISIBLE);

        ivShowOver = (ImageView) findViewById(R.id.iv_showover);
        ivShowOver.setOnClickListener(this);

        tvAgree = (TextView) findViewById(R.id.tv_agree_advice_question);
        tvAgree.setOnClickListener(this);

        tvNoAgree = (TextView) findViewById(R.id.tv_noagree_advice_question);
        tvNoAgree.setOnClickListener(this);

        ivIcon = (ImageView) findViewById(R.id.adviceQuestion_iv_icon);
        tvName = (TextView) findViewById(R.id.adviceQuestion_tv_name);
        tvPosition = (TextView) findViewById(R.id.adviceQuestion_tv_position);
        tvOffice = (TextView) findViewById(R.id.adviceQuestion_tv_office);
        tvPatient = (TextView) findViewById(R.id.adviceQuestion_tv_patient);
        rgType = (RadioGroup) findViewById(R.id.adviceQuestion_rg_patientType);
        cbXuqiu[0] = (CheckBox) findViewById(R.id.adviceQuestion_rb_xuqiu0);
        cbXuqiu[1] = (CheckBox) findViewById(R.id.adviceQuestion_rb_xuqiu1);
        cbXuqiu[2] = (CheckBox) findViewById(R.id.adviceQuestion_rb_xuqiu2);
        cbXuqiu[3] = (CheckBox) findViewById(R.id.adviceQuestion_rb_xuqiu3);
        cbXuqiu[4] = (CheckBox) findViewById(R.id.adviceQuestion_rb_xuqiu4);

        tvDiseaseName = (TextView) findViewById(R.id.adviceQuestion_tv_diseaseName);
        etDes = (EditText) findViewById(R.id.adviceQuestion_et_des);

        llPhoto = (LinearLayout) findViewById(R.id.adviceQuestion_ll_addImg);

        tvTime[0] = (TextView) findViewById(R.id.adviceQuestion_tv_time0);
        tvTime[1] = (TextView) findViewById(R.id.adviceQuestion_tv_time1);
        tvTime[2] = (TextView) findViewById(R.id.adviceQuestion_tv_time2);
        tvTime[3] = (TextView) findViewById(R.id.adviceQuestion_tv_time3);
        tvTime[4] = (TextView) findViewById(R.id.adviceQuestion_tv_time4);
        tvTime[5] = (TextView) findViewById(R.id.adviceQuestion_tv_time5);

        etHistory = (EditText) findViewById(R.id.adviceQuestion_et_familyHistory);
        etTreatment = (EditText) findViewById(R.id.adviceQuestion_et_treatment);
        etDrug = (EditText) findViewById(R.id.adviceQuestion_et_drug);
        tvAsk = (TextView) findViewById(R.id.adviceQuestion_tv_ask);

        ivAdd = (ImageView) findViewById(R.id.adviceQuestion_iv_add);
        ivPics[0] = (ImageView) findViewById(R.id.adviceQuestion_iv_pic0);
        ivPics[1] = (ImageView) findViewById(R.id.adviceQuestion_iv_pic1);
        ivPics[2] = (ImageView) findViewById(R.id.adviceQuestion_iv_pic2);

        ivDels[0] = (ImageView) findViewById(R.id.adviceQuestion_iv_del0);
        ivDels[1] = (ImageView) findViewById(R.id.adviceQuestion_iv_del1);
        ivDels[2] = (ImageView) findViewById(R.id.adviceQuestion_iv_del2);
        Utils.setTextViewDrawableRight(tvDiseaseName, 10, 17, 8, R.drawable.dl_second_arrow_right);

        Utils.setTextViewDrawableRight(tvPatient, 10, 17, 8, R.drawable.dl_second_arrow_right);

        tvAsk.setOnClickListener(this);

        ivDels[0].setOnClickListener(this);
        ivDels[1].setOnClickListener(this);
        ivDels[2].setOnClickListener(this);

        ivAdd.setOnClickListener(this);
        tvPatient.setOnClickListener(this);
        tvDiseaseName.setOnClickListener(this);

        // Sets the height of every child of llPhoto to a quarter of space, so the row height
        // follows the screen width.
        for (int i = 0; i < llPhoto.getChildCount(); i++) {
            ViewGroup.LayoutParams params = llPhoto.getChildAt(i).getLayoutParams();
            params.height = space / 4;
            llPhoto.getChildAt(i).setLayoutParams(params);
        }


        tvTime[0].setOnClickListener(this);
        tvTime[1].setOnClickListener(this);
        tvTime[2].setOnClickListener(this);
        tvTime[3].setOnClickListener(this);
        tvTime[4].setOnClickListener(this);
        tvTime[5].setOnClickListener(this);


        // Registers this activity with the PhotoUtils singleton. A chosen image reaches upImg
        // through this callback after onActivityResult forwards the result. onDestroy releases the
        // registration.
        PhotoUtils.getInstance().init(this, new PhotoUtils.ImgCallBack() {
            @Override
            public void loadImg(Bitmap bitmap, String path) {
                upImg(bitmap, path);
            }
        });

        bitmapList = new ArrayList<>();
        pathList = new ArrayList<>();
        imgList = new ArrayList<>();

        // Ids not in these cases leave sub_type unchanged.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.adviceQuestion_rb_patientOne:
                        sub_type = "1";
                        break;
                    case R.id.adviceQuestion_rb_patientTwo:
                        sub_type = "2";
                        break;
                    case R.id.adviceQuestion_rb_patientThree:
                        sub_type = "3";
                        break;
                }
            }
        });

        tvName.setText("" + name);
        // Builds "office | subOffice", adding the separator only when both parts are present. For
        // example, office "A" with an empty subOffice gives "A", and both present gives "A | B".
        StringBuffer officeBuild = new StringBuffer("");
        if (!Utils.strNullMeans(office)) {
            officeBuild.append(office);
        }
        if (!Utils.strNullMeans(subOffice)) {
            if (officeBuild.length() > 0) {
                officeBuild.append(" | ");
            }
            officeBuild.append(subOffice);
        }
        tvOffice.setText("" + officeBuild);
        tvPosition.setText("" + position);
        BitmapUtils.setIMHeadImage(imageUrl, ivIcon, 1);
    }

    @Override
    protected void onDestroy() {
        // Releases PhotoUtils before super.onDestroy so the singleton no longer holds this
        // activity.
        PhotoUtils.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Slots below bitmapList.size() show their bitmap and delete button, and the rest are hidden.
     * For example, with two photos, slots 0 and 1 are visible and slot 2 is gone.
     */
    private void showPhoto() {
        for (int i = 0; i < ivPics.length; i++) {
            if (i < bitmapList.size()) {
                ivPics[i].setVisibility(View.VISIBLE);
                ivDels[i].setVisibility(View.VISIBLE);
                ivPics[i].setImageBitmap(bitmapList.get(i));
            } else {
                ivPics[i].setVisibility(View.GONE);
                ivDels[i].setVisibility(View.GONE);
            }
        }


    }


    /**
     * Returns an empty string, never the default null, when the key is absent from the launching
     * intent.
     */
    public String postData(String key) {
        return getIntent().hasExtra(key) ? getIntent().getStringExtra(key) : "";
    }

    @Override
    public void onClick(View v) {
        // All click handling below runs only when Utils.isNotFastDoubleClick() returns true. Any
        // other click is dropped without a message.
        if (Utils.isNotFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_back_advice_question:
                    exitActvity();
                    break;
                case R.id.tv_noagree_advice_question:
                    exitActvity();
                    break;
                case R.id.iv_showover:
                    llOver.setVisibility(View.VISIBLE);
                    break;
                case R.id.adviceQuestion_tv_patient:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    // Request code 291 is matched in onActivityResult to read the chosen patient
                    // index.
                    IntentUtils.goTo(this, PesonManagerActivity.class, bundle, 291);

                    break;
                case R.id.adviceQuestion_tv_diseaseName:
                    Bundle diseaseBundle = new Bundle();
                    diseaseBundle.putString("officeId", officeId);
                    // Request code 1110 is matched in onActivityResult to read the disease name
                    // and id, and officeId is passed along to the disease list.
                    IntentUtils.goTo(this, DiseaseActivity.class, diseaseBundle, 1110);
                    break;
                case R.id.adviceQuestion_iv_add:

                    // The limit of three matches the three image slots. The isUpImg check below is
                    // needed as well, because a pending upload is not yet counted in bitmapList.
                    if (bitmapList.size() >= 3) {
                        Utils.ShowEnterDialog(this, "病情描述补充最多上传3张图片", "", "确认", "", "提示", 2, null);
                    } else {
                        if (!isUpImg) {
                            Utils.ShowSelectPhotoDialog(0, this, new UpdateUi() {
                                @Override
                                public void updateUI(Object ob) {

                                    // Choice "0" is the camera and runs only when external storage
                                    // is mounted; otherwise nothing happens. Choice "1" is the
                                    // gallery and has no storage check. Both ask for the same
                                    // three permissions and act only when all are granted.
                                    if ("0".equals(ob.toString())) {
                                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                            PermissionUtils.getInstance().init(new PermissionUtils.CallBack() {
                                                @Override
                                                public void callBack(boolean isHasPermissions) {
                                                    if (isHasPermissions) {
                                                        PhotoUtils.getInstance().doTakePhoto();
                                                    }
                                                }
                                            }).checkPermissions(AdviceQuestionActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
                                        }
                                    } else if ("1".equals(ob.toString())) {
                                        PermissionUtils.getInstance().init(new PermissionUtils.CallBack() {
                                            @Override
                                            public void callBack(boolean isHasPermissions) {
                                                if (isHasPermissions) {
                                                    PhotoUtils.getInstance().doPickPhotoFromGallery();
                                                }
                                            }
                                        }).checkPermissions(AdviceQuestionActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);

                                    }
                                }
                            });
                        } else {
                            Utils.Toast(getApplicationContext(), "图片上传中，请稍后再试。");
                        }


                    }
                    break;
                // Delete button i removes photo i. Buttons are shown only for filled slots, so the
                // index exists in all three lists.
                case R.id.adviceQuestion_iv_del0:
                    delPic(0);
                    break;
                case R.id.adviceQuestion_iv_del1:
                    delPic(1);
                    break;
                case R.id.adviceQuestion_iv_del2:
                    delPic(2);
                    break;
                case R.id.adviceQuestion_tv_time0:
                    setTime(0);
                    break;
                case R.id.adviceQuestion_tv_time1:
                    setTime(1);

                    break;
                case R.id.adviceQuestion_tv_time2:
                    setTime(2);
                    break;
                case R.id.adviceQuestion_tv_time3:
                    setTime(3);

                    break;
                case R.id.adviceQuestion_tv_time4:
                    setTime(4);
                    break;
                case R.id.adviceQuestion_tv_time5:
                    setTime(5);
                    break;
                case R.id.adviceQuestion_tv_ask:

                    // Checks run in this order, and each failure shows a toast and stops the
                    // submit: patient, patient type, at least one purpose, a description of at
                    // least 10 trimmed characters, then duration. The purposes are collected
                    // before the type check but are only tested after it.
                    if (mIndex == -1) {
                        Utils.Toast(getApplicationContext(), "请选择就诊人。");
                        return;
                    }
                    StringBuilder target = new StringBuilder("");
                    for (int i = 0; i < cbXuqiu.length; i++) {
                        if (cbXuqiu[i].isChecked()) {
                            target.append(cbXuqiu[i].getText()).append(",");
                        }

                    }
                    if (Utils.strNullMeans(sub_type)) {
                        Utils.Toast(getApplicationContext(), "请选择患者类型。");
                        return;
                    }
                    // Drops the trailing comma. For example, checking boxes 0 and 2 labelled "A"
                    // and "C" gives "A,C".
                    if (target.length() > 0) {
                        target.deleteCharAt(target.length() - 1);
                    } else {
                        Utils.Toast(getApplicationContext(), "请选择咨询目的。");
                        return;
                    }
                    // The disease name is sent as displayed, without any check.
                    String sickness = tvDiseaseName.getText().toString();
                    String description = etDes.getText().toString();

                    // The length is measured after trimming, so ten spaces followed by "abc" still
                    // fails.
                    if (Utils.strNullMeans(description) || description.trim().length() < 10) {
                        Utils.Toast(getApplicationContext(), "病情描述请不要少于10个字。");
                        return;
                    }

                    if (Utils.strNullMeans(sickness_age)) {
                        Utils.Toast(getApplicationContext(), "请选择患病时长。");
                        return;
                    }

                    String familyHistory = etHistory.getText().toString().trim();
                    String treatment = etTreatment.getText().toString().trim();
                    String medicineHistory = etDrug.getText().toString().trim();

                    // Image URLs are joined with commas in list order. With no photos this is an
                    // empty string.
                    StringBuilder imgeListJson = new StringBuilder("");

                    for (int i = 0; i < imgList.size(); i++) {
                        imgeListJson.append(imgList.get(i)).append(",");
                    }
                    if (imgeListJson.length() > 0) {
                        imgeListJson.deleteCharAt(imgeListJson.length() - 1);
                    }

                    // executeOnExecutor runs the request on the thread pool instead of the default
                    // serial AsyncTask queue.
                    new ExpertAskAsync(userId, userSessionId, doctorId, patientId, sub_type, target.toString(), sickness, description, sickness_age, familyHistory, treatment, medicineHistory, imgeListJson.toString(), cost, id, AdviceQuestionActivity.this, new NetUpdateUi() {
                        @Override
                        public void updateUI(Object ob, boolean isNetError) {
                            // A null result leaves the user on the filled form, and nothing else
                            // happens here.
                            if (ob != null) {

                                // The result is cast to JSONObject. optString returns an empty
                                // string for any missing key.
                                JSONObject obj = (JSONObject) ob;
                                String consultOrderId = obj.optString("consultOrderId");

                                String orderNo = obj.optString("orderNo");

                                String orderTime = obj.optString("orderTime");
                                Bundle bundle = new Bundle();
                                bundle.putString("consultOrderId", consultOrderId);
                                bundle.putString("orderNo", orderNo);
                                bundle.putInt("type", 1);
                                // Finishes this activity and the expert advice and expert info
                                // screens, and the search screen when type is 1. It then opens the
                                // order detail with the order id, order number and type 1. Calling
                                // finish first does not stop the following startActivity from
                                // using this context.
                                CacheActivityManager.finishSingleActivity(AdviceQuestionActivity.this);
                                CacheActivityManager.finishSingleActivityByClass(ExpertAdviceActivity.class);
                                CacheActivityManager.finishSingleActivityByClass(ExpertInfoActivity.class);
                                if (type == 1) {
                                    CacheActivityManager.finishSingleActivityByClass(ExpertSearchOfficeDoctorActivity.class);
                                }

                                IntentUtils.goTo(AdviceQuestionActivity.this, ConsultOrderDetailActivity.class, bundle);
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    break;
                case R.id.tv_agree_advice_question:
                    llOver.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the callback passed to checkPermissions in onClick is invoked.
        PermissionUtils.getInstance().onRequestPermissionsResult( this, requestCode, permissions, grantResults);
    }

    /**
     * Removes the same index from all three lists, so the later photos shift left. For example,
     * deleting slot 0 of three moves photos 1 and 2 into slots 0 and 1.
     */
    private void delPic(int position) {
        bitmapList.remove(position);
        pathList.remove(position);
        imgList.remove(position);
        showPhoto();
    }

    /**
     * Marks only the chosen option as selected. Passing -1 clears every option but leaves
     * sickness_age as it was.
     */
    public void setTime(int position) {
        for (int i = 0; i < tvTime.length; i++) {
            tvTime[i].setSelected(position == i);
        }
        if (position != -1) {
            sickness_age = tvTime[position].getText().toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PhotoUtils first, so camera and gallery results reach upImg. Only
        // then are the request codes for the patient and disease screens checked.
        PhotoUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291 && data != null) {
            // An index of -1, or no extra at all, is ignored and the previous patient choice
            // stays.
            int index = data.getIntExtra("index", -1);
            if (index != -1) {
                mIndex = index;

                // The index is looked up in the global patient list, so it must refer to that same
                // list. For example, a patient with gender "1" and age "30" is shown as "Name | 男
                // | 30岁", and gender "0" gives 女.
                PatientInfo info = GlobalInfo.userInfo.getPatientList().get(index);
                StringBuilder builder = new StringBuilder("");
                if (!Utils.strNullMeans(info.getName())) {
                    builder.append(info.getName()).append(" | ");
                }
                builder.append("0".equals(info.getGender()) ? "女" : "男");
                if (!Utils.strNullMeans(info.getAge())) {
                    builder.append(" | ").append(info.getAge()).append("岁");
                }
                tvPatient.setText(builder.toString());
                patientId = info.getId();

            }
        } else if (requestCode == 1110 && data != null) {
            // Concatenating with "" turns a missing name into the text "null" rather than passing
            // null to setText.
            tvDiseaseName.setText("" + data.getStringExtra("name"));
            if (data.hasExtra("id")) {
                id = data.getStringExtra("id");
            } else {
                id = null;
            }
        }
    }

    /**
     * Rejects a null bitmap or an empty path before anything else. It then sets isUpImg and
     * reloads the image from path with the bounds 1280 and 768. The image is encoded as JPEG at
     * quality 75 and then as Base64.DEFAULT, which inserts line breaks, and uploaded with the
     * argument "1".
     */
    public void upImg(final Bitmap bitmap, final String path) {
        if (bitmap == null) {
            Utils.Toast(getApplicationContext(), "数据错误");
            return;
        }
        if (Utils.strNullMeans(path)) {
            Utils.Toast(getApplicationContext(), "数据错误");
            return;
        }
        isUpImg = true;
        Bitmap bm = BitmapUtils.getRealBitmap(path, 1280, 768);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        String babyphoto = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        new UploadPicAsync(userId, userSessionId, babyphoto, "1", this, new UpdateUi() {
            @Override
            public void updateUI(Object ob) {
                // The flag is cleared whatever the outcome. The photo is stored only when a
                // non-empty URL comes back, and the bitmap stored is the one passed in, not the
                // re-encoded copy.
                isUpImg = false;
                String picUrl = (String) ob;
                if (!Utils.strNullMeans(picUrl)) {
                    bitmapList.add(bitmap);
                    pathList.add(path);
                    imgList.add(picUrl);
                    showPhoto();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
