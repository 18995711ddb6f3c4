/*
 * Callback that receives the raw string returned by a network request.
 */
package com.raltafen.dlsecondhospital.net;

/**
 * Description：网络返回接口
 */

public interface NetReturnListener {
	void netReturn(String backInfo);
}
