// Stand-in for the QuickBlox SDK's request failure: in-memory, in-process.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int httpStatusCode;

    public QBResponseException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
