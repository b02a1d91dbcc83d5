package com.valletra.app.bean;

/**
 * A message of the user's message center.
 */
public class MessageBean {

    private String msgContent;
    private String createTime;

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
