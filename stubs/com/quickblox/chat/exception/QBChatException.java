// Stand-in for the QuickBlox chat SDK's chat error: in-memory, in-process.
package com.quickblox.chat.exception;

public class QBChatException extends Exception {

    private static final long serialVersionUID = 1L;

    public QBChatException(String message) {
        super(message);
    }
}
