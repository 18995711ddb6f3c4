/*
 * Collects photos of the front and back of an identity card and submits them with the patient's
 * name and ID number for real-name certification. Each upload button sets tag (0 for front, 1 for
 * back) and opens a choice dialog. The camera or gallery result goes to a crop activity, which
 * writes a 500x300 JPEG to a per-side temp file. onActivityResult then decodes that file, shows it
 * and stores it as a Base64 string. Every later callback reads tag again, so it must not change
 * between tapping a button and receiving the crop result. Submit starts CertifyAsync only when
 * both strings are non-empty and the agreement is on; on success it marks the selected patient in
 * GlobalInfo as certified and closes the screen.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.CertifyAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 实名认证菜单
 */
@SuppressLint("NewApi")
public class CertifyPhotoActivity extends Activity implements View.OnClickListener
{
    private LinearLayout llReturn;

    private ImageView ivFront;
    private Button btnFront;

    private ImageView ivBack;
    private Button btnBack;

    private ImageView ivAgree;
    private TextView tvAgreeHint;
    private Button btnSubmit;

    // 拍照
    private static final int RESULT_CAMERA_ONLY = 100;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * whether to crop a fresh image or to read the finished crop file.
     */
    private static final int RESULT_GALLERY_ONLY = 101;
    private static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;
    public final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * File URIs built in onCreate: the *1 pair holds the front capture and its crop, the *2 pair
     * holds the back, so taking one side never overwrites the other side's files.
     */
    private Uri imageUri1, imageCropUri1;
    private Uri imageUri2, imageCropUri2;

    /**
     * Starts true; each tap on ivAgree flips it, and submit is refused with a toast while it is
     * false.
     */
    private boolean isAgree = true;

    /**
     * Name and identity number taken from the launching intent and sent unchanged with the photos.
     */
    private String name = "", id = "";

    // 保存当前用户选择的患者的位置
    private int postion = 0;

    /**
     * Read from local "setting" storage in onCreate and passed to CertifyAsync with the request.
     */
    private String userId = "";
    private String userSessionId = "";

    // 判断点击的为那个拍照按钮---0代表正面，1代表反面
    private int tag = 0;

    /**
     * Base64 JPEG of each cropped side; empty until a crop for that side succeeds, and submit
     * checks both to know the two photos exist.
     */
    private String frontBase64Str = "", backBase64Str = "";

    // 用户当前选择的是哪个患者
    private String patientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_certify_photo);

        // Registers with CacheActivityManager once, so that finishSingleActivityByClass can later
        // close this screen.
        if (!CacheActivityManager.activityList.contains(this))
            CacheActivityManager.addActivity(this);

        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");

        // Extras are optional; without them name and id stay empty and postion stays 0, so submit
        // would use the first patient in the shared list.
        Bundle bd = this.getIntent().getExtras();
        if (null != bd)
        {
            name = bd.getString("name");
            id = bd.getString("identity");
            postion = bd.getInt("poc");
            Utils.Log("poc = " + postion);
        }

        // Temp files sit at the storage root returned by getSDCardPath, e.g. "<root>/temp1.jpg"
        // for the front capture and "<root>/temp_crop1.jpg" for its crop; the *2 files do the same
        // for the back.
        String path = getSDCardPath();
        String imageFileSuffix = ".jpg";
        File imageTemp = new File(path + "/temp1" + imageFileSuffix);
        imageUri1 = Uri.fromFile(imageTemp);
        File imageCropTemp = new File(getSDCardPath() + "/temp_crop1"
                + imageFileSuffix);
        imageCropUri1 = Uri.fromFile(imageCropTemp);

        File imageTemp2 = new File(path + "/temp2" + imageFileSuffix);
        imageUri2 = Uri.fromFile(imageTemp2);

        File imageCropTemp2 = new File(getSDCardPath() + "/temp_crop2"
                + imageFileSuffix);
        imageCropUri2 = Uri.fromFile(imageCropTemp2);

        initView();

    }

    private void initView()
    {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_certify_photo);
        llReturn.setOnClickListener(this);

        ivFront = (ImageView) findViewById(R.id.iv_shenfen_front_certify_photo);
        btnFront = (Button) findViewById(R.id.btn_upload_front_certify_photo);
        btnFront.setOnClickListener(this);

        ivBack = (ImageView) findViewById(R.id.iv_shenfen_back_certify_photo);
        btnBack = (Button) findViewById(R.id.btn_upload_back_certify_photo);
        btnBack.setOnClickListener(this);

        ivAgree = (ImageView) findViewById(R.id.iv_agreed_certify_photo);
        ivAgree.setOnClickListener(this);
        tvAgreeHint = (TextView) findViewById(R.id.tv_agreed_hint_certify_photo);
        // The text is shown underlined like a link, and tapping it opens RegisterHintActivity.
        tvAgreeHint.setText(Html.fromHtml("<u>大医星海隐私条款</u>"));
        tvAgreeHint.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_submit_certify_photo);
        btnSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        // Every click passes through Utils.isNotFastDoubleClick; when it returns false the click
        // is dropped entirely.
        if (Utils.isNotFastDoubleClick())
        {
            if (v == llReturn)
            {
                // 返回
                CacheActivityManager
                        .finishSingleActivityByClass(CertifyPhotoActivity.class);
            }
            else if (v == btnFront)
            {
                // 选择身份证正面照片
                tag = 0;
                takePhoto();
            }
            else if (v == btnBack)
            {
                // 选择身份证反面照片
                tag = 1;
                takePhoto();
            }
            else if (v == ivAgree)
            {
                // 同意隐私条款
                isAgree = !isAgree;
                // The icon is set while agreed and cleared with a null bitmap otherwise, so the
                // picture always mirrors isAgree.
                if (isAgree)
                    ivAgree.setImageResource(R.drawable.btn_agreement_ok);
                else
                    ivAgree.setImageBitmap(null);
            }
            else if (v == tvAgreeHint)
            {
                Intent intent = new Intent(this, RegisterHintActivity.class);
                startActivity(intent);
            }
            else if (v == btnSubmit)
            {

                // Checks run in a fixed order: front photo, back photo, then agreement. The first
                // one that fails shows a toast and nothing is sent.
                if (Utils.strNullMeans(frontBase64Str))
                {
                    Utils.Toast(this, "身份证正面照没有");
                }
                else if (Utils.strNullMeans(backBase64Str))
                {
                    Utils.Toast(this, "身份证反面照没有");
                }
                else if (!isAgree)
                {
                    Utils.Toast(this, "请同意协议");
                }
                else
                {
                    // postion indexes the shared patient list, so it must be within the list's
                    // size or get throws.
                    patientId = GlobalInfo.userInfo.getPatientList()
                            .get(postion).getId();
                    // Runs on the thread-pool executor; the UpdateUi callback receives a String
                    // and treats only "Successed" as success, any other value as failure.
                    new CertifyAsync(userId, userSessionId, patientId, name, id,
                            frontBase64Str, backBase64Str, this, new UpdateUi()
                            {
                                @Override
                                public void updateUI(Object ob)
                                {
                                    String result = (String) ob;
                                    if ("Successed".equals(result))
                                    {
                                        Utils.Toast(CertifyPhotoActivity.this,
                                                "提交成功");
                                        // 将当前的状态赋值为已经实名成功
                                        GlobalInfo.userInfo.getPatientList()
                                                .get(postion).setIsRealname("1");

                                        // Closing through CacheActivityManager also removes the
                                        // activity from its cached list.
                                        CacheActivityManager
                                                .finishSingleActivityByClass(CertifyPhotoActivity.class);
                                    }
                                    else
                                    {
                                        Utils.Toast(CertifyPhotoActivity.this,
                                                "提交失败");
                                    }

                                }
                            })
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    new Integer[0]);
                }

            }
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Page analytics: onPageStart and onResume here pair with onPageEnd and onPause in
        // onPause.
        MobclickAgent.onPageStart("CertifyPhotoActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd("CertifyPhotoActivity");
        MobclickAgent.onPause(this);
    }

    private void takePhoto()
    {
        // The dialog reports the choice as an object whose toString is "0" for camera or "1" for
        // gallery; any other value does nothing.
        Utils.ShowSelectPhotoDialog(0, this, new UpdateUi()
        {
            @Override
            public void updateUI(Object ob)
            {
                if ("0".equals(ob.toString()))
                {
                    // Camera capture starts only when external storage is mounted, because the
                    // image is written to a file on it; otherwise the choice is silently ignored.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED))
                    {
                        takeCameraOnly();
                    }
                }
                else if ("1".equals(ob.toString()))
                {
                    doPickPhotoFromGallery();
                }

            }
        });
    }

    private void takeCameraOnly()
    {
        // Asks the camera to write the full image to the current side's temp file instead of
        // returning data; if tag is neither 0 nor 1, no EXTRA_OUTPUT is set.
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.putExtra("return-data", false);
        switch (tag)
        {
            case 0:
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
                break;
            case 1:
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
                break;
            default:
                break;
        }
        mIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        mIntent.putExtra("noFaceDetection", true);
        startActivityForResult(mIntent, RESULT_CAMERA_ONLY);
    }

    public void cropImg(Uri uri)
    {
        // Starts the platform crop action with a 5:3 aspect ratio and a 500x300 output, so a card
        // photo becomes a 500-pixel-wide, 300-pixel-high JPEG. The file it writes, temp_crop1 or
        // temp_crop2, is picked by tag.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        switch (tag)
        {
            case 0:
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri1);
                break;
            case 1:
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri2);
                break;
            default:
                break;
        }

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }

    public static String getSDCardPath()
    {
        // Reads the mount table line by line for an entry containing both "sdcard" and
        // ".android_secure". For a line with at least five space-separated fields, the second
        // field without "/.android_secure" is the result, e.g. "tmpfs /mnt/sdcard/.android_secure
        // tmpfs ro 0 0" gives "/mnt/sdcard".
        String cmd = "cat /proc/mounts";
        Runtime run = Runtime.getRuntime();
        BufferedInputStream in = null;
        BufferedReader inBr = null;
        try
        {
            Process p = run.exec(cmd);
            in = new BufferedInputStream(p.getInputStream());
            inBr = new BufferedReader(new InputStreamReader(in));

            String lineStr;
            while ((lineStr = inBr.readLine()) != null)
            {
                if (lineStr.contains("sdcard")
                        && lineStr.contains(".android_secure"))
                {
                    String[] strArray = lineStr.split(" ");
                    if ((null != strArray) && (strArray.length >= 5))
                    {
                        return strArray[1].replace("/.android_secure", "");
                    }
                }

                if (p.waitFor() != 0)
                {
                    p.exitValue();
                }
            }
        }
        catch (Exception e)
        {
            // On any exception, and when no line matches, the public external storage directory is
            // returned instead.
            return Environment.getExternalStorageDirectory().getPath();
        }
        finally
        {
            // Closing happens in finally, so the reader and stream are released whether the method
            // returns a match, fails or falls through.
            try
            {
                if (null != inBr)
                {
                    inBr.close();
                }
                if (null != in)
                {
                    in.close();
                }
            }
            catch (Exception e)
            {
                // Do nothing
            }
        }

        return Environment.getExternalStorageDirectory().getPath();
    }

    protected void doPickPhotoFromGallery()
    {
        try
        {
            // ACTION_PICK over the media store images; the chosen image's URI comes back in
            // data.getData() and is cropped from there.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            switch (tag)
            {
                case 0:
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
                    break;
                case 1:
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
                    break;
                default:
                    break;
            }
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            startActivityForResult(intent, RESULT_GALLERY_ONLY);
        }
        catch (final ActivityNotFoundException e)
        {
            // 没有可用的图库应用，忽略
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving any earlier photo and Base64 string for
        // that side in place.
        if (resultCode == RESULT_OK)
        {

            switch (requestCode)
            {
                case RESULT_CAMERA_ONLY:
                    // The camera wrote to the temp file chosen by tag, so the same tag picks which
                    // file to crop.
                    switch (tag)
                    {
                        case 0:
                            cropImg(imageUri1);
                            break;
                        case 1:
                            cropImg(imageUri2);
                            break;
                        default:
                            break;
                    }
                    break;
                case RESULT_GALLERY_ONLY:
                    // The picked image's content URI is cropped directly; the crop output still
                    // goes to the crop file chosen by tag.
                    Uri uri = data.getData();
                    cropImg(uri);

                    break;
                case RESULT_CAMERA_CROP_PATH_RESULT:

                    Bitmap bm;
                    try
                    {
                        // Decodes the crop file for the current side, closing the stream in
                        // finally even if decoding throws, then shows the bitmap and stores its
                        // Base64 form.
                        switch (tag)
                        {
                            case 0:
                                InputStream in1 = getContentResolver()
                                        .openInputStream(imageCropUri1);
                                try
                                {
                                    bm = BitmapFactory.decodeStream(in1);
                                }
                                finally
                                {
                                    in1.close();
                                }
                                ivFront.setImageBitmap(bm);
                                // The bitmap is compressed again as a JPEG at quality 100 before
                                // encoding, so the string holds compressed file bytes rather than
                                // raw pixels.
                                frontBase64Str = Base64.encodeToString(
                                        BitmaptoBytes(bm), Base64.DEFAULT);
                                break;
                            case 1:
                                InputStream in2 = getContentResolver()
                                        .openInputStream(imageCropUri2);
                                try
                                {
                                    bm = BitmapFactory.decodeStream(in2);
                                }
                                finally
                                {
                                    in2.close();
                                }
                                ivBack.setImageBitmap(bm);
                                backBase64Str = Base64.encodeToString(
                                        BitmaptoBytes(bm), Base64.DEFAULT);
                                break;
                            default:
                                break;
                        }

                    }
                    catch (Exception e)
                    {
                        // Any failure while opening, decoding or encoding the crop is only
                        // printed; that side's image and string keep their previous values.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 图片格式转换为byte[]格式
    public byte[] BitmaptoBytes(Bitmap bm)
    {
        // Compresses into memory at maximum JPEG quality; the returned array is the complete JPEG
        // content.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] datas = baos.toByteArray();
        return datas;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first press of the back key, not its repeats, closes the screen through
        // CacheActivityManager.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            CacheActivityManager
                    .finishSingleActivityByClass(CertifyPhotoActivity.class);
            return false;
        }
        return false;
    }
}
