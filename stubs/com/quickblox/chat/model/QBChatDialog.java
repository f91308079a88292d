// Stand-in for the QuickBlox chat SDK's dialog model: in-memory, in-process; the dialog is resolved
// by id in the shared store, so a deserialized copy works like the original.
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.server.ChatServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;

public class QBChatDialog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dialogId;
    private String name;
    private QBDialogType type;
    private ArrayList<Integer> occupantsIds = new ArrayList<>();
    private String lastMessage;
    private long lastMessageDateSent;
    private transient boolean joined;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = new ArrayList<>(occupantsIds);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public void initForChat(QBChatService chatService) {
        joined = chatService != null;
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * Delivery into the in-memory ChatServer finishes before this returns, with no XMPP stanza
     * sent; the local last-message fields are then copied from the sent message.
     */
    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        ChatServer.send(dialogId, message);
        lastMessage = message.getBody();
        lastMessageDateSent = message.getDateSent();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof QBChatDialog && dialogId != null && dialogId.equals(((QBChatDialog) o).dialogId);
    }

    @Override
    public int hashCode() {
        return dialogId == null ? 0 : dialogId.hashCode();
    }
}
