/*
 * Wraps the QuickBlox SDK for the app as one shared instance that signs the app user in, keeps a
 * chat session, and forwards chat results to registered QuickBloxListener observers. authUser
 * starts the chain: with no stored quickblox_id in the Globals user data it signs up, records the
 * new id on the app backend through QuickBloxIdService, then creates a session; otherwise it signs
 * in and creates a session. A created session leads to chat login and then initChattingForUser,
 * which attaches the shared message listener and fires onReadyToChat. Dialog lists, new dialogs,
 * message history and incoming messages all fan out through the same listeners list.
 */
package app.zenravan.com.main.quickblox;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSessionParameters;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.chat.utils.DialogUtils;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

public class QBMarpleUtil {

    public static final String QB_LOGIN_PREFIX = "marple_";
    public static final String QB_PASS = "testpasswordformarple";

    private static final String PROPERTY_SAVE_TO_HISTORY = "save_to_history";

    private static QBMarpleUtil instance;
    private Context context;
    private Globals globals;
    private ArrayList<QuckBloxListener> listeners = new ArrayList<>();

    /**
     * Forwards every incoming message to all registered listeners, whichever dialog it arrived in;
     * processError ignores errors.
     */
    private QBChatDialogMessageListener messageListener = new QBChatDialogMessageListener() {
        @Override
        public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
            for (QuckBloxListener l : listeners) {
                l.onNewMessage(qbChatMessage);
            }
        }

        @Override
        public void processError(String s, QBChatException e, QBChatMessage qbChatMessage, Integer integer) {

        }
    };

    private QBMarpleUtil(Globals globals) {
        this.globals = globals;
    }

    /**
     * The first call casts the given context to Globals, so it must be the application object of
     * that type or a ClassCastException follows; later calls ignore the argument and return the
     * stored instance.
     */
    public static QBMarpleUtil getInstance(Context context) {
        if (instance == null) {
            instance = new QBMarpleUtil((Globals) context);
        }
        return instance;
    }

    public void addListener(QuckBloxListener listener) {
        listeners.add(listener);
    }

    /**
     * Only the first matching entry is removed; a listener added twice stays registered once.
     */
    public void removeListener(QuckBloxListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The session listener callbacks do nothing; the chat configuration set after it must be in
     * place before authUser so the chat login in onSessionCreated uses it.
     */
    public void init() {
        QBSessionManager.getInstance().addListener(new QBSessionManager.QBSessionListener() {
            @Override
            public void onSessionCreated(QBSession qbSession) {

            }

            @Override
            public void onSessionUpdated(QBSessionParameters sessionParameters) {

            }

            @Override
            public void onSessionRestored(QBSession qbSession) {

            }

            @Override
            public void onSessionExpired() {

            }

            @Override
            public void onSessionDeleted() {

            }
        });

        initChatService();
    }

    private void initChatService() {
        QBChatService.setDebugEnabled(true);
        QBChatService.setDefaultAutoSendPresenceInterval(60);

        QBChatService.ConfigurationBuilder chatServiceConfigurationBuilder = new QBChatService.ConfigurationBuilder();
        chatServiceConfigurationBuilder.setSocketTimeout(60);
        chatServiceConfigurationBuilder.setKeepAlive(true);
        chatServiceConfigurationBuilder.setUseTls(true);

        QBChatService.setConfigurationBuilder(chatServiceConfigurationBuilder);
    }

    /**
     * An id that is null, "0" or empty counts as no linked QuickBlox account, so a new one is
     * signed up; the null check comes first so the later string calls never see null.
     */
    public void authUser() {
        HashMap<String, String> qbUserInfo = globals.getFetchedUserdata();
        if (qbUserInfo.get("quickblox_id") == null || qbUserInfo.get("quickblox_id").equalsIgnoreCase("0") || qbUserInfo.get("quickblox_id").isEmpty()) {
            signupQBUser();
        } else {
            loginQBUser();
        }
    }

    public void signupQBUser() {
        QBUsers.signUp(getQbUser()).performAsync(new QBEntityCallback<QBUser>() {

            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                signupQuickBlox(qbUser.getId());
            }

            @Override
            public void onError(QBResponseException e) {
                // A 422 response is handled by signing in with the same login instead; any other
                // error ends the flow with no listener call.
                if (e.getHttpStatusCode() == 422) {
                    loginQBUser();
                }
            }
        });
    }

    public void loginQBUser() {
        QBUsers.signIn(getQbUser()).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                // Sign-in can succeed while the app still has no stored id, so the id is recorded
                // first and QuickBloxIdService then creates the session itself.
                if (globals.getFetchedUserdata().get("quickblox_id") == null || globals.getFetchedUserdata().get("quickblox_id").equalsIgnoreCase("0") || globals.getFetchedUserdata().get("quickblox_id").isEmpty()) {
                    signupQuickBlox(qbUser.getId());
                } else {
                    createUserSession();
                }
            }

            @Override
            public void onError(QBResponseException e) {

            }
        });
    }

    /**
     * Returns true only when REST session parameters exist and the chat connection is logged in.
     */
    public boolean checkSignIn() {
        if (QBSessionManager.getInstance().getSessionParameters() == null || !QBChatService.getInstance().isLoggedIn()) {
            return false;
        }
        return true;
    }

    /**
     * Logs out of chat only; does nothing when chat is not logged in, and a NotConnectedException
     * is printed rather than thrown.
     */
    public void logout() {
        if (QBChatService.getInstance().isLoggedIn() == false) {
            return;
        }

        try {
            QBChatService.getInstance().logout();
        } catch (SmackException.NotConnectedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh user on each call from the fetched data; for an app user id of "57" the login
     * is "marple_57". No id is set here, so onSessionCreated adds it before chat login.
     */
    protected QBUser getQbUser() {
        QBUser user = new QBUser();
        user.setFullName(globals.getFetchedUserdata().get("username"));
        user.setLogin(QB_LOGIN_PREFIX + globals.getUserId_2());
        user.setPassword(QB_PASS);
        return user;
    }

    private void createUserSession() {
        QBAuth.createSession(getQbUser()).performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession qbSession, Bundle args) {
                onSessionCreated(qbSession);
            }

            @Override
            public void onError(QBResponseException errors) {

            }
        });
    }

    /**
     * The Handler binds to the looper of the thread running this method, so after chat login
     * initChattingForUser is posted back to that thread.
     */
    private void onSessionCreated(QBSession qbSession) {
        QBChatService chatService = QBChatService.getInstance();
        QBUser user = getQbUser();

        final Handler handler = new Handler();


        // Chat login needs the numeric QuickBlox id; with none stored the flow stops, and a
        // non-numeric value makes parseInt throw NumberFormatException.
        if (globals.getFetchedUserdata().get("quickblox_id") == null) {
            return;
        }
        user.setId(Integer.parseInt(globals.getFetchedUserdata().get("quickblox_id")));

        // An already logged-in chat skips login and goes straight to initChattingForUser.
        if(!chatService.isLoggedIn()) {
            chatService.login(user, new QBEntityCallback() {
                @Override
                public void onSuccess(Object o, Bundle bundle) {
                    handler.post(new Runnable() {
                        public void run() {
                            initChattingForUser();
                        }
                    });
                }

                @Override
                public void onError(QBResponseException e) {

                }
            });
        } else {
            initChattingForUser();
        }
    }

    private void initChattingForUser() {
        QBChatService.getInstance().getIncomingMessagesManager().addDialogMessageListener(messageListener);
        for (QuckBloxListener l : listeners) {
            l.onReadyToChat();
        }
    }

    /**
     * Up to 1000 dialogs are requested; on error every listener receives null, so onDialogsLoaded
     * must handle a null list.
     */
    public void getDialogs() {
        QBRequestGetBuilder customObjectRequestBuilder = new QBRequestGetBuilder();
        customObjectRequestBuilder.setLimit(1000);

        QBRestChatService.getChatDialogs(null, customObjectRequestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle args) {
                for (QuckBloxListener l : listeners) {
                    l.onDialogsLoaded(dialogs);
                }
            }

            @Override
            public void onError(QBResponseException e) {
                for (QuckBloxListener l : listeners) {
                    l.onDialogsLoaded(null);
                }
            }
        });
    }

    /**
     * Binds the dialog to the chat service so sendMessage can use it, and attaches the shared
     * message listener; a null dialog does nothing and any exception is only logged.
     */
    public void initMessaging(QBChatDialog dialog) {
        QBChatService chatService = QBChatService.getInstance();

        if (dialog == null)
            return;

        try {
            dialog.initForChat(QBChatService.getInstance());

            DiscussionHistory discussionHistory = new DiscussionHistory();
            discussionHistory.setMaxStanzas(0);

            // listen incoming messages
            chatService.getIncomingMessagesManager().addDialogMessageListener(messageListener);


        } catch (Exception e) {
            Log.e("Chat", "CAn't init chat");
        }

    }

    /**
     * The QuickBlox id is passed as a string, so 123 becomes "123" for the backend call.
     */
    private void signupQuickBlox(int qbId) {
        new QuickBloxIdService(globals.getUserId_2(), String.valueOf(qbId)).execute();
    }

    /**
     * An inner class so that onPostExecute can update the shared Globals data and call
     * createUserSession.
     */
    public class QuickBloxIdService extends AsyncTask<String, Integer, String> {

        String userId ="";
        String qbId="";

        public QuickBloxIdService(String userId, String qbId) {
            this.userId=userId;
            this.qbId=qbId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Stays "false" when the backend call throws; otherwise holds whatever the call
            // returns.
            String result = "false";

            try {
                result = WebServiceHandler.setUserQbId(userId, qbId);
            } catch(Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread; stores the id whatever the backend answered, so
         * onSessionCreated finds it and later authUser calls take the sign-in path.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            globals.getFetchedUserdata().put("quickblox_id", qbId);
            createUserSession();
            if(result.equalsIgnoreCase("true")) {
            }
        }
    }

    /**
     * Group dialogs must be joined before sending; private dialogs skip that check. Returns false
     * when not joined or not connected, true once the message is handed to the dialog.
     */
    public boolean sendMessage(QBChatDialog dialog, String text) {
        if (dialog.getType() == QBDialogType.GROUP) {
            if (!dialog.isJoined()) {
                return false;
            }
        }

        try {
            QBChatMessage chatMessage = new QBChatMessage();
            chatMessage.setBody(text);
            chatMessage.setProperty(PROPERTY_SAVE_TO_HISTORY, "1");
            // The send time is in whole seconds, so 12345678 ms becomes 12345.
            chatMessage.setDateSent(System.currentTimeMillis() / 1000);
            chatMessage.setMarkable(true);

            dialog.sendMessage(chatMessage);
            return true;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null id does nothing; otherwise the id must be a numeric QuickBlox user id, and the
     * created private dialog goes to every listener's onDialogReady, while an error reaches no
     * listener.
     */
    public void createChatWithOpponent(String id) {
        if (id != null) {
            QBChatDialog dialog = DialogUtils.buildPrivateDialog(Integer.parseInt(id));
            QBRestChatService.createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
                @Override
                public void onSuccess(QBChatDialog dialog, Bundle args) {
                    for (QuckBloxListener l : listeners) {
                        l.onDialogReady(dialog);
                    }
                }

                @Override
                public void onError(QBResponseException e) {

                }
            });
        }
    }

    /**
     * Loads up to 500 messages of the dialog; on error no listener is called.
     */
    public void getMessages(QBChatDialog dialog){
        QBMessageGetBuilder messageGetBuilder = new QBMessageGetBuilder();
        messageGetBuilder.setLimit(500);
        QBRestChatService.getDialogMessages(dialog, messageGetBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> messages, Bundle args) {
                for (QuckBloxListener l : listeners) {
                    l.onMessagesLoaded(messages);
                }
            }

            @Override
            public void onError(QBResponseException e) {
            }
        });
    }
}
