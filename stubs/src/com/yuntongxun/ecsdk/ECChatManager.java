/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * Sends in-process: a message gets an id, the signed-in sender and the send time, file bodies
 * get their own file as remote address (there is no file server), and the listener hears
 * the result at once.
 */
package com.yuntongxun.ecsdk;

import java.io.File;
import java.util.UUID;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    ECChatManager() {
    }

    /**
     * @return the message id, null when the message could not be sent
     */
    public String sendMessage(ECMessage message, OnSendMessageListener listener) {
        String from = ECDevice.getUserId();
        ECError error;
        if (from == null) {
            error = new ECError(ECError.FAILED, "not logged in");
        } else if (message.getTo() == null || message.getTo().length() == 0) {
            error = new ECError(ECError.FAILED, "no receiver");
        } else if (message.getBody() instanceof ECFileMessageBody
                && !new File(((ECFileMessageBody) message.getBody()).getLocalUrl()).isFile()) {
            error = new ECError(ECError.FAILED, "file not found");
        } else {
            error = new ECError(ECError.SUCCESS, "");
        }
        if (error.isSuccess()) {
            message.setMsgId(UUID.randomUUID().toString());
            message.setFrom(from);
            message.setMsgTime(System.currentTimeMillis());
            if (message.getBody() instanceof ECFileMessageBody) {
                ECFileMessageBody body = (ECFileMessageBody) message.getBody();
                body.setRemoteUrl("file://" + body.getLocalUrl());
            }
            message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        } else {
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        if (listener != null) {
            listener.onSendMessageComplete(error, message);
        }
        return error.isSuccess() ? message.getMsgId() : null;
    }
}
