/*
 * stand-in for the Tencent iLive video SDK, which can't be had.
 * The answer of a login or room call.
 */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
