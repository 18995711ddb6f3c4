package com.raltafen.dlsecondhospital.view;

/**
 * IUserRoomView 房间界面view
 */
public interface IUserRoomView {

    /**
     * 退房成功
     */
    void onQuitRoomSuccess();

    /**
     * 退房失败
     */
    void onQuitRoomFailed(int errCode, String errMsg);

    /**
     * 进房成功
     */
    void onEnterRoom();
    /**
     * 进房失败
     */
    void onEnterRoomFailed(String module, int errCode, String errMsg);
}
