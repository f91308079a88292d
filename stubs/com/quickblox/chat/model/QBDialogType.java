// Stand-in for the QuickBlox chat SDK's dialog type: in-memory, in-process.
package com.quickblox.chat.model;

public enum QBDialogType {
    PRIVATE,
    GROUP
}
