/*
 * Tells whether a string is an http or https address by matching the trimmed text against one
 * compiled, case-insensitive pattern; null gives false.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import java.util.regex.Pattern;

/**
 * 内容校验
 */
public class CheckUtil {

    private static final Pattern URL_PATTERN = Pattern.compile("^https?://[^\\s/$.?#][^\\s]*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * 是否为可打开的网页地址（http 或 https）
     */
    public static boolean isVailUrl(String url) {
        return url != null && URL_PATTERN.matcher(url.trim()).matches();
    }
}
