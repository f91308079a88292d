// Stand-in for the QuickBlox chat SDK's message model: in-memory, in-process.
package com.quickblox.chat.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK's message, which also has an id, attachments and read and delivered ids, this
 * stub keeps only the body, properties, send time, markable flag, sender, recipient and dialog.
 */
public class QBChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String body;
    private final HashMap<String, String> properties = new HashMap<>();
    private long dateSent;
    private boolean markable;
    private Integer senderId;
    private Integer recipientId;
    private String dialogId;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public boolean isMarkable() {
        return markable;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }
}
