// Stand-in for the QuickBlox chat SDK's chat connection: in-memory, shared by the whole JVM.
package com.quickblox.chat;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

public class QBChatService {

    private static final QBChatService instance = new QBChatService();
    /**
     * These static settings are stored but never read here, so the debug flag, presence interval
     * and connection configuration have no effect.
     */
    private static boolean debugEnabled;
    private static int defaultAutoSendPresenceInterval;
    private static ConfigurationBuilder configurationBuilder;

    private final QBIncomingMessagesManager incomingMessagesManager = new QBIncomingMessagesManager();
    private volatile QBUser user;

    public static class ConfigurationBuilder {
        private int socketTimeout;
        private boolean keepAlive;
        private boolean useTls;

        public ConfigurationBuilder setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public ConfigurationBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public ConfigurationBuilder setUseTls(boolean useTls) {
            this.useTls = useTls;
            return this;
        }
    }

    private QBChatService() {
    }

    public static QBChatService getInstance() {
        return instance;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setDefaultAutoSendPresenceInterval(int seconds) {
        defaultAutoSendPresenceInterval = seconds;
    }

    public static void setConfigurationBuilder(ConfigurationBuilder builder) {
        configurationBuilder = builder;
    }

    /**
     * The login check runs on the caller's thread before this returns, and only the callback is
     * posted to the main looper, unlike the SDK's asynchronous login.
     */
    public void login(final QBUser user, QBEntityCallback<Void> callback) {
        new Performer<Void>(() -> {
            this.user = ChatServer.chatLogin(user);
            return null;
        }).performAsync(callback);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public QBUser getUser() {
        return user;
    }

    public void logout() throws SmackException.NotConnectedException {
        if (user == null) {
            throw new SmackException.NotConnectedException("chat is not logged in");
        }
        user = null;
    }

    public QBIncomingMessagesManager getIncomingMessagesManager() {
        return incomingMessagesManager;
    }
}
