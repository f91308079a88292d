// Stand-in for the QuickBlox chat SDK's chat error: in-memory, in-process.
package com.quickblox.chat.exception;

public class QBChatException extends Exception {

    public QBChatException(String message) {
        super(message);
    }
}
