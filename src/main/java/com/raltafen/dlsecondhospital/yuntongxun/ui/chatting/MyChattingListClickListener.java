/*
 * Handles clicks on chat rows by reading the MyViewHolderTag attached to the clicked view and
 * acting on its type. Type 2 toggles voice playback through the shared MediaPlayTools and marks
 * the playing row in the chat adapter's mVoicePosition. Type 3 opens an image viewer on the
 * attachment URL, and type 8 opens a rich-text link or, when that URL fails a check, a follow-up
 * plan screen; types 1, 4 and 9 only log.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltafen.dlsecondhospital.activity.FollowUpPlanActivity;
import com.raltafen.dlsecondhospital.activity.ImageWebViewActivity;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.CheckUtil;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.MediaPlayTools;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyViewHolderTag;

import java.util.ArrayList;

public class MyChattingListClickListener implements View.OnClickListener
{

    private MyChattingActivity mContext;
    

    /**
     * @param context the chatting activity
     */
    public MyChattingListClickListener(MyChattingActivity context, String groupName)
    {
        // The activity is needed for its mMyChattingFragment, for starting screens and for
        // receiving the web screen's result.
        mContext = context;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view's tag must be a MyViewHolderTag; it carries the message, the click type
        // and the row position.
        MyViewHolderTag tag = (MyViewHolderTag) v.getTag();
        YTXMsgInfo ymi = tag.detail;
        switch (tag.type)
        {
            case 1:
            {
                Utils.Log("====================================TAG_VIEW_FILE");

                break;
            }
            case 2:
            {

                /*
                 * 点击语音，进行播放
                 */
                Utils.Log("====================================TAG_VOICE");
                if (ymi != null)
                {
                    final MediaPlayTools instance = MediaPlayTools.getInstance();
                    final MyChattingListAdapter2 adapterForce = mContext.mMyChattingFragment.getChattingAdapter();
                    // Any current playback stops first, so a click either ends the sound or
                    // switches it to the newly clicked row.
                    if (instance.isPlaying())
                    {
                        instance.stop();
                    }
                    // A second click on the row already playing only clears the mark and
                    // refreshes, leaving playback stopped.
                    if (adapterForce.mVoicePosition == tag.position)
                    {
                        adapterForce.mVoicePosition = -1;
                        adapterForce.notifyDataSetChanged();
                    } else
                    {
                        // Once playback completes on its own, the mark is cleared so the row stops
                        // showing as playing.
                        instance.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {

                            @Override
                            public void OnVoicePlayCompletion()
                            {
                                adapterForce.mVoicePosition = -1;
                                adapterForce.notifyDataSetChanged();
                            }
                        });

                        String fileLocalPath = ymi.getFilePath();

                        // Plays from the local path that the adapter's setFilePath stored after
                        // the download.
                        instance.playVoice(fileLocalPath, false);
                        adapterForce.setVoicePosition(tag.position);
                        adapterForce.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 3:
            {
                Utils.Log("====================================TAG_VIEW_PICTURE");
                if (ymi != null)
                {
                    ArrayList<ViewImageInfo> vl = new ArrayList<ViewImageInfo>();
                    // The attachment URL fills both fields of the single viewer entry, which opens
                    // at index 0.
                    ViewImageInfo vii = new ViewImageInfo(ymi.getMsg_file_url(), ymi.getMsg_file_url());

                    vl.add(vii);
                    CCPAppManager.startChattingImageViewAction(mContext, 0, vl);
                }
                break;
            }
            case 4:
            {
                Utils.Log("====================================TAG_RESEND_MSG");
                break;
            }
            case 9:
            {
                Utils.Log("====================================TAG_IM_TEXT");
                break;
            }
            case 8:
            {
                Utils.Log("====================================TAG_IM_RICH_TEXT");
                doClickRichTextAction(ymi);
            }
            default:
                break;
        }
    }

    /**
     * 发送的富文本URL
     *
     * @param ymi
     */
    private void doClickRichTextAction(YTXMsgInfo ymi)
    {
        String url = ymi.getRichUrl();
        // A URL that fails the check opens the follow-up plan screen for the fragment's doctor
        // instead of a web page.
        if (!CheckUtil.isVailUrl(url))
        {
            Intent intent = new Intent(mContext, FollowUpPlanActivity.class);
            intent.putExtra("doctorId", "" + mContext.mMyChattingFragment.getDoctorId());
            mContext.startActivity(intent);
        } else
        {
            startWebActivity(url);
        }
    }

    private void startWebActivity(String url)
    {
        Intent intent = new Intent(mContext, ImageWebViewActivity.class);
        Bundle bunlde = new Bundle();
        bunlde.putString("title", "问诊表详情");
        bunlde.putString("url", url);
        intent.putExtras(bunlde);
        // The result comes back to the activity's onActivityResult under request code 1911.
        mContext.startActivityForResult(intent, 1911);
    }

}
