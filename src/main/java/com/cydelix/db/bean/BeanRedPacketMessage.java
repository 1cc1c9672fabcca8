package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A red packet sent in the meeting's chat, found again by its order number (order_no), with what
 * this user has done with it: opened, received (and the amount), failed, its child order and QR code.
 */
@DatabaseTable(tableName = "red_packet")
public class BeanRedPacketMessage {
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;
    @DatabaseField(columnName = "order_no")
    public String orderNo;
    @DatabaseField(columnName = "sender_id")
    public long senderId;
    @DatabaseField(columnName = "temp_user_id")
    public String tempUserId;
    @DatabaseField(columnName = "sender_name")
    public String senderName;
    @DatabaseField(columnName = "receiver_id")
    public String receiverId;
    @DatabaseField(columnName = "receiver_name")
    public String receiverName;
    @DatabaseField(columnName = "create_time")
    public String createTime;
    @DatabaseField(columnName = "customer_code")
    public String customerCode;
    @DatabaseField(columnName = "conf_id")
    public String confId;
    @DatabaseField(columnName = "temp_conf_id")
    public String tempConfId;
    @DatabaseField(columnName = "conf_name")
    public String confName;
    @DatabaseField(columnName = "compere_ums_id")
    public long compereUmsId;
    @DatabaseField(columnName = "source_type")
    public int sourceType;
    @DatabaseField(columnName = "red_packet_type")
    public int redPacketType;
    @DatabaseField(columnName = "total_amount")
    public long totalAmount;
    @DatabaseField(columnName = "total_num")
    public int totalNum;
    @DatabaseField(columnName = "wishing")
    public String wishing;
    @DatabaseField(columnName = "opened")
    public boolean isOpened;
    @DatabaseField(columnName = "received")
    public boolean isReceived;
    @DatabaseField(columnName = "fail")
    public boolean isFail;
    @DatabaseField(columnName = "child_order")
    public String childOrder;
    @DatabaseField(columnName = "received_amount")
    public long receivedAmount;
    @DatabaseField(columnName = "qr_code")
    public String qrCode;
}
