/*
 * Feeds a chat list view from a list of YTXMsgInfo messages, choosing a row renderer for each
 * message by its type and send direction and letting that renderer inflate or reuse the row view.
 * setItems swaps in new messages and, for each message of type "2", starts a background thread
 * that downloads its attachment into a ytx folder on external storage, or into the app files dir
 * when no card is mounted. When a download finishes or the file is already there, setFilePath
 * posts to the UI thread, stores the local path on every message with that URL and refreshes the
 * list. Row clicks go to one MyChattingListClickListener, which also reads and writes
 * mVoicePosition to mark the row whose voice message is playing.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.DateUtil;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.LogUtil;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.BaseHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.ChattingRowType;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyBaseChattingRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyDescriptionRxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyDescriptionTxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyFileRxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyFileTxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyIChattingRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyImageRxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyImageTxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyRichTextRxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyRichTextTxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyVoiceRxRow;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyVoiceTxRow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("rawtypes")
public class MyChattingListAdapter2 extends BaseAdapter
{

    private Context mContext;
    /**
     * Renderers keyed by the id that ChattingRowType gives for a row key; initRowItems fills it
     * once, and one instance of each kind is reused for every position of that kind.
     */
    private HashMap<Integer, MyIChattingRow> mRowItems;
    private ArrayList<String> mShowTimePosition;
    protected View.OnClickListener mOnClickListener;

    /**
     * Position of the voice message being played, -1 if none
     */
    public int mVoicePosition = -1;
    private ColorStateList[] mChatNameColor;
    private long mThread = -1;
    /**
     * Page size is 18, and mTotalCount starts equal to it; increaseCount and isLimitCount are the
     * only code that compares the two.
     */
    private int mMsgCount = 18;
    private int mTotalCount = mMsgCount;
    private String chatEndTxt = "";
    private int mVerticalPadding;
    private int mHorizontalPadding;
    private String mUsername;
    /**
     * The caller's own list, not a copy: setItems clears and refills this same object, so the
     * caller sees the change, and every position-based method reads from it.
     */
    private List<YTXMsgInfo> ytxMsgInfoList;

    /**
     * @param ctx     context
     * @param ymil the source set of adapter
     */
    public MyChattingListAdapter2(Context ctx, List<YTXMsgInfo> ymil)
    {
        mContext = ctx;
        ytxMsgInfoList = ymil;
        mRowItems = new HashMap<Integer, MyIChattingRow>();
        mShowTimePosition = new ArrayList<>();
        initRowItems();

        // The context must be a MyChattingActivity or this cast throws; this single listener is
        // what getOnClickListener hands out.
        mOnClickListener = new MyChattingListClickListener(
                ((MyChattingActivity) mContext), null);
        mVerticalPadding = mContext.getResources().getDimensionPixelSize(
                R.dimen.SmallestPadding);
        mHorizontalPadding = mContext.getResources().getDimensionPixelSize(
                R.dimen.LittlePadding);

        // Text colors for the time label and the user name
        mChatNameColor = new ColorStateList[]{
                mContext.getResources().getColorStateList(R.color.white),
                mContext.getResources().getColorStateList(
                        R.color.chatroom_user_displayname_color)};
    }

    /**
     * Add more display data
     *
     * @return number of additional messages to show
     */
    public int increaseCount()
    {

        // Each call adds 18 to mMsgCount. From the starting values 18 and 18, the first call
        // raises mMsgCount to 36, which is above mTotalCount, so it returns 18 % 18 = 0; after
        // that isLimitCount holds (18 < 36) and each later call returns 0 at once.
        int more = 0;
        if (isLimitCount())
        {
            return more;
        }
        mMsgCount += 18;
        if (mMsgCount <= mTotalCount)
        {
            more = 18;
        } else
        {
            more = mTotalCount % 18;
        }

        return more;

    }

    /**
     * Display the amount is greater than the total amount returns true or false
     */
    public boolean isLimitCount()
    {
        return mTotalCount < mMsgCount;
    }

    @Override
    public int getCount()
    {
        return ytxMsgInfoList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return ytxMsgInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Set the text shown at the end of the chat
     *
     * @param content
     */
    public void setChattingEndTxt(String content)
    {
        chatEndTxt = content;
    }

    /**
     * Replace the items and download the files of messages of type "2"
     *
     */
    public void setItems(ArrayList items)
    {

        // Items are copied into the shared list before the loop, so index i reads the same element
        // as items.get(i). No refresh happens here; rows update when setFilePath posts.
        ytxMsgInfoList.clear();
        ytxMsgInfoList.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            YTXMsgInfo ytxMsgInfo = ytxMsgInfoList.get(i);
            if (ytxMsgInfo.getMsg_type().equals("2")) {
                // One thread per type "2" message; the folder is "/<package name>/ytx/" below the
                // chosen storage root, and the message's file name is appended to it.
                downFile(ytxMsgInfo.getMsg_file_url(), "/" + Utils.getPackageName() + "/ytx/", ytxMsgInfo.getMsg_file_name());
            }
        }
    }

    /**
     * Runs on a new thread, so nothing here touches views or the message list directly; the result
     * reaches them only through setFilePath.
     */
    private void downFile(final String url, final String filePath, final String fileName) {
        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                FileOutputStream fileOutputStream = null;
                File download = null;
                try {
                    HttpResponse response = client.execute(get);
                    // An error reply is not the attachment, so nothing is saved or linked.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        return;
                    }
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();
                    if (inputStream != null) {
                        File file = null;
                        /**
                         * SDcard
                         */
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            File dir = new File(
                                    Environment.getExternalStorageDirectory() + filePath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            file = new File(Environment.getExternalStorageDirectory() + filePath + fileName);
                            // A file name that resolves outside the download folder ends the
                            // download with nothing written or linked.
                            if (!isInsideDir(dir, file)) {
                                return;
                            }
                            // A file already on disk is linked to its messages without
                            // downloading again; a new one is linked once it is complete.
                            if (file.exists()) {
                                setFilePath(url, file.getAbsolutePath());
                                return;
                            }
                            file.createNewFile();
                        } else {
                            File dir = new File(mContext.getFilesDir() + filePath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            file = new File(mContext.getFilesDir() + filePath + fileName);
                            if (!isInsideDir(dir, file)) {
                                return;
                            }
                            if (file.exists()) {
                                setFilePath(url, file.getAbsolutePath());
                                return;
                            }
                            file.createNewFile();
                        }
                        // Recorded before the stream opens so the catch block can delete a file
                        // left half-written by a failed read or write.
                        download = file;
                        fileOutputStream = new FileOutputStream(file);
                        byte[] b = new byte[1024];
                        int count = 0;
                        int charb = -1;
                        // Copies in 1024-byte chunks, writing only the charb bytes each read
                        // actually returned.
                        while ((charb = inputStream.read(b)) != -1) {
                            fileOutputStream.write(b, 0, charb);
                            count += charb;
                        }

                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Linking happens only after the stream is flushed and closed, so a message
                    // never points at a file still being written.
                    setFilePath(url, download.getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial file would count as downloaded next time, so it is removed.
                    if (download != null) {
                        download.delete();
                    }
                }

            }

        }.start();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the compare. With dir
     * "/sdcard/pkg/ytx", the name "../a.png" gives "/sdcard/pkg/a.png", which lacks the prefix
     * "/sdcard/pkg/ytx/" and fails. The trailing separator stops "/sdcard/pkg/ytx2/a.png" from
     * passing on the shorter prefix "/sdcard/pkg/ytx". An IOException from resolving reaches the
     * caller's catch block.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Every message with the same URL gets the same path, so duplicate attachments share one file.
     * getMsg_file_url() must be non-null for every item. The download thread calls this, so the
     * list is read and the adapter notified on the UI thread.
     */
    public void setFilePath(final String url, final String path) {
        // Posting to the main looper makes the loop and notifyDataSetChanged run on the UI thread,
        // after any list change already queued there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ytxMsgInfoList.size(); i++) {
                    YTXMsgInfo ytxMsgInfo = ytxMsgInfoList.get(i);
                    if (ytxMsgInfo.getMsg_file_url().equals(url)) {
                        ytxMsgInfo.setFilePath(path);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getView(int p, View convertView, ViewGroup parent)
    {

        // Only the first row shows a time label, formatted from that message's time.
        boolean isShowTime = p == 0 ? true : false;

        // The renderer comes from the message's getType and getIsSend; getItemViewType resolves it
        // the same way, so the list reuses views only between rows of the same kind.
        MyBaseChattingRow rowItem = getBaseChattingRow(ytxMsgInfoList.get(p).getType(), ytxMsgInfoList.get(p).getIsSend());

        View chatView = rowItem.buildChatView(LayoutInflater.from(mContext), convertView);

        // The renderer's view is expected to carry a BaseHolder as its tag; the code below reads
        // it without checking.
        BaseHolder holder = (BaseHolder) chatView.getTag();

        if (isShowTime)
        {
            holder.getChattingTime().setVisibility(View.VISIBLE);
            holder.getChattingTime().setBackgroundResource(R.drawable.chat_tips_bg);
            holder.getChattingTime().setText(DateUtil.getDateString(ytxMsgInfoList.get(p).getTime(),3).trim());
            holder.getChattingTime().setTextColor(mChatNameColor[0]);
            holder.getChattingTime().setPadding(mHorizontalPadding,
                    mVerticalPadding, mHorizontalPadding, mVerticalPadding);

        } else
        {
            // A recycled view may come from position 0, so its label is hidden and its background
            // and shadow are reset.
            holder.getChattingTime().setVisibility(View.GONE);
            holder.getChattingTime().setShadowLayer(0, 0, 0, 0);
            holder.getChattingTime().setBackgroundResource(0);
        }

        // Message data is bound after the time label is set, with the position passed along.
        rowItem.buildChattingBaseData(mContext, holder, ytxMsgInfoList.get(p), p);


        // The user name is recolored only when the renderer left it present and visible.
        if (holder.getChattingUser() != null && holder.getChattingUser().getVisibility() == View.VISIBLE)
        {
            holder.getChattingUser().setTextColor(mChatNameColor[1]);
            holder.getChattingUser().setShadowLayer(0, 0, 0, 0);
        }

        return chatView;
    }

    @Override
    public int getViewTypeCount()
    {
        // One view type per ChattingRowType value; the list view expects every getItemViewType
        // result to fall between 0 and this count minus one.
        return ChattingRowType.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {

        return getBaseChattingRow(ytxMsgInfoList.get(position).getType(), ytxMsgInfoList.get(position).getIsSend()).getChatViewType();
    }

    void initRowItems()
    {

        // Keys run 1 to 8, then 14 and 15; each must match an id that ChattingRowType.getId can
        // return, or getBaseChattingRow yields null for that key.
        mRowItems.put(1, new MyImageRxRow(1));
        mRowItems.put(2, new MyImageTxRow(2));

        mRowItems.put(3, new MyFileRxRow(3));
        mRowItems.put(4, new MyFileTxRow(4));

        mRowItems.put(5, new MyVoiceRxRow(5));
        mRowItems.put(6, new MyVoiceTxRow(6));

        mRowItems.put(7, new MyDescriptionRxRow(7));
        mRowItems.put(8, new MyDescriptionTxRow(8));

        mRowItems.put(14, new MyRichTextTxRow(14));
        mRowItems.put(15, new MyRichTextRxRow(15));

    }

    /**
     * Get the implementation class of chatBase based on the type
     *
     * @param rowType
     * @param sendRow
     * @return
     */
    public MyBaseChattingRow getBaseChattingRow(int rowType, boolean sendRow)
    {

        // Builds the enum key from type and direction: type 1 sent gives "C1T", type 1 received
        // gives "C1R".
        StringBuilder builder = new StringBuilder("C").append(rowType);
        if (sendRow)
        {
            builder.append("T");
        } else
        {
            builder.append("R");
        }
        LogUtil.d("ChattingListAdapter", "builder.toString() = " + builder.toString());
        ChattingRowType fromValue = ChattingRowType.fromValue(builder.toString());
        LogUtil.d("ChattingListAdapter", "fromValue = " + fromValue);
        // The enum value's id, not the raw message type, selects the renderer.
        MyIChattingRow iChattingRow = mRowItems.get(fromValue.getId());
        return (MyBaseChattingRow) iChattingRow;
    }

    /**
     * 设置SetPositon
     *
     * @param position
     */
    public void setVoicePosition(int position)
    {

        this.mVoicePosition = position;
    }

    /**
     * 获取点击监听
     *
     * @return
     */
    public View.OnClickListener getOnClickListener()
    {
        return mOnClickListener;
    }

    public void onPause()
    {
        // Clearing the position on pause leaves no row marked as playing when the screen comes
        // back.
        this.mVoicePosition = -1;
    }

    public void onResume()
    {
    }

    public void onDestory()
    {
        // After this mRowItems is null, so getView and getItemViewType cannot resolve rows any
        // more; call it only when the list is finished with.
        ImageLoader.getInstance().clearMemoryCache();
        if (mRowItems != null)
        {
            mRowItems.clear();
            mRowItems = null;
        }
        mOnClickListener = null;

    }

}
