// Stand-in for the QuickBlox SDK's session sign-in: in-memory, in-process.
package com.quickblox.auth;

import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QBAuth {

    /**
     * Signs in through the in-process ChatServer, where the SDK asks its server for the session
     * over the network.
     */
    public static Performer<QBSession> createSession(final QBUser user) {
        return new Performer<>(() -> QBSessionManager.getInstance().startSession(ChatServer.signIn(user)));
    }
}
