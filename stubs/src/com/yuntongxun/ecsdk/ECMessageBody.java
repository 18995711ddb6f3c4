/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * Base of the message bodies.
 */
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
