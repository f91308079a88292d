// Stand-in for the QuickBlox SDK's app settings: keeps the values, in-process.
package com.quickblox.auth.session;

import android.content.Context;

public class QBSettings {

    private static final QBSettings instance = new QBSettings();

    private String applicationId;
    private String authorizationKey;
    private String authorizationSecret;
    private String accountKey;

    public static QBSettings getInstance() {
        return instance;
    }

    /**
     * The context is ignored, and no code reads these keys back, unlike in the SDK.
     */
    public QBSettings init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
        return this;
    }

    public QBSettings setAccountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }
}
