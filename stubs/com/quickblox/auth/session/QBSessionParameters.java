// Stand-in for the QuickBlox SDK's session parameters: in-memory, in-process.
package com.quickblox.auth.session;

public class QBSessionParameters {

    private final Integer userId;

    public QBSessionParameters(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
