/*
 * Callbacks through which QBMarpleUtil hands dialog lists, new dialogs, message history, each new
 * message and chat readiness to registered observers.
 */
package app.zenravan.com.main.quickblox;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;

import java.util.ArrayList;

public interface QuckBloxListener {
    public void onDialogsLoaded(ArrayList<QBChatDialog> dialogs);

    public void onReadyToChat();

    public void onDialogReady(QBChatDialog dialog);

    public void onMessagesLoaded(ArrayList<QBChatMessage> messages);

    public void onNewMessage(QBChatMessage mess);
}
