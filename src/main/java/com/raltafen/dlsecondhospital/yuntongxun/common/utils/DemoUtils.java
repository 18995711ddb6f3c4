/*
 * Estimates how long an AMR-NB voice file plays, in whole seconds, from the file's size alone
 * without reading its content.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import java.io.File;

/**
 * 聊天文件工具
 */
public class DemoUtils {

    /** AMR 文件头 "#!AMR\n" 的字节数 */
    private static final int AMR_HEADER = 6;
    /** AMR-NB 12.2kbps：每 20 毫秒一帧 32 字节，即每秒 1600 字节 */
    private static final int AMR_BYTES_PER_SECOND = 1600;

    /**
     * 录音（AMR-NB）时长，秒，不足一秒按一秒；文件不存在为0
     */
    public static int calculateVoiceTime(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return 0;
        }
        // Header bytes are dropped first, so a file holding only the header (or less) counts as 0
        // seconds.
        long len = file.length() - AMR_HEADER;
        if (len <= 0) {
            return 0;
        }
        // Rounds up: 3206 bytes leaves 3200, (3200 + 1599) / 1600 = 2 seconds; 3207 leaves 3201,
        // giving 4800 / 1600 = 3.
        return (int) ((len + AMR_BYTES_PER_SECOND - 1) / AMR_BYTES_PER_SECOND);
    }
}
