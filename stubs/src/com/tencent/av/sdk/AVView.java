/*
 * stand-in for the Tencent AV SDK, which can't be had.
 * Describes one video stream in a request-view answer.
 */
package com.tencent.av.sdk;

public class AVView {
}
