// Stand-in for the QuickBlox SDK's session manager: in-memory, shared by the whole JVM.
package com.quickblox.auth.session;

import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

public class QBSessionManager {

    private static final QBSessionManager instance = new QBSessionManager();

    private final List<QBSessionListener> listeners = new ArrayList<>();
    private QBSessionParameters sessionParameters;

    /**
     * Only onSessionCreated is ever called in this stub, whereas the SDK also reports updated,
     * restored, expired and deleted sessions.
     */
    public interface QBSessionListener {
        void onSessionCreated(QBSession session);

        void onSessionUpdated(QBSessionParameters sessionParameters);

        void onSessionRestored(QBSession session);

        void onSessionExpired();

        void onSessionDeleted();
    }

    public static QBSessionManager getInstance() {
        return instance;
    }

    public synchronized void addListener(QBSessionListener listener) {
        listeners.add(listener);
    }

    public synchronized QBSessionParameters getSessionParameters() {
        return sessionParameters;
    }

    public QBSession startSession(QBUser user) {
        QBSession session;
        List<QBSessionListener> current;
        synchronized (this) {
            sessionParameters = new QBSessionParameters(user.getId());
            session = new QBSession();
            current = new ArrayList<>(listeners);
        }
        for (QBSessionListener l : current) {
            l.onSessionCreated(session);
        }
        return session;
    }
}
