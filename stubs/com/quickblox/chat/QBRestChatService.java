// Stand-in for the QuickBlox chat SDK's dialog and history requests: in-memory, in-process.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;

import java.util.ArrayList;

public class QBRestChatService {

    /**
     * Only private dialogs can be created here, and a group request fails with status 422, though
     * QuickBlox supports group dialogs.
     */
    public static Performer<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new Performer<>(() -> ChatServer.createPrivateDialog(dialog));
    }

    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(final QBDialogType type, final QBRequestGetBuilder builder) {
        return new Performer<>(() -> ChatServer.getDialogs(type, builder == null ? 0 : builder.getLimit()));
    }

    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog, final QBMessageGetBuilder builder) {
        return new Performer<>(() -> ChatServer.getMessages(dialog == null ? null : dialog.getDialogId(), builder == null ? 0 : builder.getLimit()));
    }
}
