// Stand-in for the QuickBlox SDK's user sign-up and sign-in: in-memory, in-process.
package com.quickblox.users;

import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QBUsers {

    public static Performer<QBUser> signUp(final QBUser user) {
        return new Performer<>(() -> ChatServer.signUp(user));
    }

    public static Performer<QBUser> signIn(final QBUser user) {
        return new Performer<>(() -> ChatServer.signIn(user));
    }
}
