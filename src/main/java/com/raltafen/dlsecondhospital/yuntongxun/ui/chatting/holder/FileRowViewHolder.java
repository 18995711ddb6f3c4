/*
 * File row holder that adds the file area, name and size views to BaseHolder's controls, plus a
 * static formatter for byte counts.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder;

import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

/**
 * 文件消息行：文件名与大小
 */
public class FileRowViewHolder extends BaseHolder {

    public View fileArea;
    public TextView fileNameTv;
    public TextView fileSizeTv;

    public FileRowViewHolder(int type) {
        super(type);
    }

    @Override
    public BaseHolder initBaseHolder(View baseView, boolean isReceive) {
        super.initBaseHolder(baseView, isReceive);
        fileArea = baseView.findViewById(R.id.chatting_file_ll);
        fileNameTv = (TextView) baseView.findViewById(R.id.chatting_file_name_tv);
        fileSizeTv = (TextView) baseView.findViewById(R.id.chatting_file_size_tv);
        return this;
    }

    /**
     * 文件大小（字节数）显示为 B/KB/MB，读不出时原样显示
     */
    public static String formatSize(String bytes) {
        // Under 1024 bytes the size shows whole bytes (500 gives 500B). Below 1024 KB it shows one
        // decimal of KB (1536 gives 1.5KB), and above that MB (3145728 gives 3.0MB).
        long size;
        try {
            size = Long.parseLong(bytes);
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as 12.5, comes back unchanged.
            return bytes;
        }
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024f);
        }
        return String.format("%.1fMB", size / (1024f * 1024f));
    }
}
