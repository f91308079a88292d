// Stand-in for the QuickBlox chat SDK's dialog builder helpers: in-memory, in-process.
package com.quickblox.chat.utils;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;

import java.util.ArrayList;
import java.util.Collections;

public class DialogUtils {

    public static QBChatDialog buildPrivateDialog(Integer recipientId) {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setType(QBDialogType.PRIVATE);
        dialog.setOccupantsIds(new ArrayList<>(Collections.singletonList(recipientId)));
        return dialog;
    }
}
