/*
 * Names each chat row kind by a string code and a numeric id, and fromValue turns a code back into
 * its constant; the row classes report the constant's ordinal as their view type.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model;

/**
 * 聊天行的种类。value 为 "C" + 消息类型码（YTXMsgInfo.getType()）+ "T"（发出）或 "R"（收到），
 * id 为适配器里行对象的键；序号（ordinal）即适配器的 view type
 */
public enum ChattingRowType {

    /** 图片 */
    IMAGE_ROW_RECEIVED("C200R", 1),
    /**
     * Ordinals run from 0 here to 9 for the last constant; reordering or inserting constants
     * shifts every later ordinal.
     */
    IMAGE_ROW_TRANSMIT("C200T", 2),
    /** 文件 */
    FILE_ROW_RECEIVED("C1024R", 3),
    FILE_ROW_TRANSMIT("C1024T", 4),
    /** 语音 */
    VOICE_ROW_RECEIVED("C60R", 5),
    VOICE_ROW_TRANSMIT("C60T", 6),
    /** 文字 */
    DESCRIPTION_ROW_RECEIVED("C2000R", 7),
    DESCRIPTION_ROW_TRANSMIT("C2000T", 8),
    /** 图文 */
    RICH_TEXT_ROW_TO("C2600T", 14),
    RICH_TEXT_ROW_RECEIVED("C2600R", 15);

    private final String value;
    private final int id;

    ChattingRowType(String value, int id) {
        this.value = value;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * 按 value 找，找不到为 null
     */
    public static ChattingRowType fromValue(String value) {
        // A linear scan over the ten constants: fromValue("C60T") returns VOICE_ROW_TRANSMIT,
        // ordinal 5, id 6; no match, or null input, returns null.
        for (ChattingRowType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
