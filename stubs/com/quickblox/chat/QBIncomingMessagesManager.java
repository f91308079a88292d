// Stand-in for the QuickBlox chat SDK's incoming message listener registry: in-memory, in-process.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QBIncomingMessagesManager {

    /**
     * Unlike the SDK, this class only stores listeners and never delivers incoming messages to
     * them.
     */
    private final Set<QBChatDialogMessageListener> dialogMessageListeners = new LinkedHashSet<>();

    QBIncomingMessagesManager() {
    }

    public synchronized void addDialogMessageListener(QBChatDialogMessageListener listener) {
        if (listener != null) {
            dialogMessageListeners.add(listener);
        }
    }

    public synchronized List<QBChatDialogMessageListener> getDialogMessageListeners() {
        return new ArrayList<>(dialogMessageListeners);
    }
}
