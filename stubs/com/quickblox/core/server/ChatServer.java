// Stand-in for the QuickBlox backend (users, dialogs, message history): in-memory, shared by the
// whole JVM.
package com.quickblox.core.server;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSessionParameters;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackException;

public final class ChatServer {

    private static final String PROPERTY_SAVE_TO_HISTORY = "save_to_history";

    /**
     * All users, dialogs and history live in static maps that last only as long as the process;
     * user ids start again at 1001 and dialog numbers at 1.
     */
    private static final Map<Integer, QBUser> users = new LinkedHashMap<>();
    private static final Map<String, Dialog> dialogs = new LinkedHashMap<>();
    private static int nextUserId = 1001;
    private static long nextDialogId = 1;
    private static long updateCount;

    private static final class Dialog {
        String id;
        List<Integer> occupants;
        String lastMessage;
        long lastMessageDateSent;
        long updated;
        final List<QBChatMessage> history = new ArrayList<>();
    }

    private ChatServer() {
    }

    public static synchronized QBUser signUp(QBUser user) throws QBResponseException {
        if (user.getLogin() == null || user.getPassword() == null || findByLogin(user.getLogin()) != null) {
            throw new QBResponseException(422, "login has already been taken");
        }
        QBUser stored = copy(user);
        stored.setId(nextUserId++);
        users.put(stored.getId(), stored);
        return copy(stored);
    }

    public static synchronized QBUser signIn(QBUser user) throws QBResponseException {
        return copy(checkPassword(findByLogin(user.getLogin()), user));
    }

    public static synchronized QBUser chatLogin(QBUser user) throws QBResponseException {
        return copy(checkPassword(user.getId() == null ? null : users.get(user.getId()), user));
    }

    public static synchronized QBChatDialog createPrivateDialog(QBChatDialog request) throws QBResponseException {
        QBUser me = currentUser();
        // Group and other non-private dialogs are refused with 422, while the hosted QuickBlox
        // service creates group dialogs as well.
        if (request.getType() != null && request.getType() != QBDialogType.PRIVATE) {
            throw new QBResponseException(422, "only private dialogs are supported");
        }
        Integer opponent = otherOccupant(request.getOccupants(), me.getId());
        if (opponent == null || !users.containsKey(opponent)) {
            throw new QBResponseException(404, "opponent not found");
        }
        for (Dialog d : dialogs.values()) {
            if (d.occupants.contains(me.getId()) && d.occupants.contains(opponent)) {
                return answer(d, me);
            }
        }
        Dialog d = new Dialog();
        d.id = String.format("%024x", nextDialogId++);
        d.occupants = new ArrayList<>(Arrays.asList(me.getId(), opponent));
        dialogs.put(d.id, d);
        return answer(d, me);
    }

    public static synchronized ArrayList<QBChatDialog> getDialogs(QBDialogType type, int limit) throws QBResponseException {
        QBUser me = currentUser();
        List<Dialog> mine = new ArrayList<>();
        for (Dialog d : dialogs.values()) {
            // A GROUP type yields an empty list, because this store holds only private dialogs.
            if (d.occupants.contains(me.getId()) && (type == null || type == QBDialogType.PRIVATE)) {
                mine.add(d);
            }
        }
        mine.sort(Comparator.comparingLong((Dialog d) -> d.lastMessageDateSent)
                .thenComparingLong(d -> d.updated).reversed());
        ArrayList<QBChatDialog> result = new ArrayList<>();
        for (Dialog d : mine) {
            if (limit > 0 && result.size() >= limit) {
                break;
            }
            result.add(answer(d, me));
        }
        return result;
    }

    public static synchronized ArrayList<QBChatMessage> getMessages(String dialogId, int limit) throws QBResponseException {
        QBUser me = currentUser();
        Dialog d = dialogs.get(dialogId);
        if (d == null) {
            throw new QBResponseException(404, "dialog not found");
        }
        if (!d.occupants.contains(me.getId())) {
            throw new QBResponseException(403, "not an occupant of this dialog");
        }
        List<QBChatMessage> sorted = new ArrayList<>(d.history);
        sorted.sort(Comparator.comparingLong(QBChatMessage::getDateSent));
        ArrayList<QBChatMessage> result = new ArrayList<>();
        for (QBChatMessage m : sorted) {
            if (limit > 0 && result.size() >= limit) {
                break;
            }
            result.add(copy(m));
        }
        return result;
    }

    public static synchronized void send(String dialogId, final QBChatMessage message) throws SmackException.NotConnectedException {
        final QBUser me = QBChatService.getInstance().getUser();
        if (me == null) {
            throw new SmackException.NotConnectedException("chat is not logged in");
        }
        final Dialog d = dialogId == null ? null : dialogs.get(dialogId);
        if (d == null) {
            throw new IllegalStateException("dialog " + dialogId + " does not exist");
        }
        if (message.getSenderId() == null) {
            message.setSenderId(me.getId());
        }
        final Integer senderId = message.getSenderId();
        message.setDialogId(d.id);
        message.setRecipientId(otherOccupant(d.occupants, senderId));
        if (message.getDateSent() == 0) {
            message.setDateSent(System.currentTimeMillis() / 1000);
        }
        if ("1".equals(message.getProperty(PROPERTY_SAVE_TO_HISTORY))) {
            d.history.add(copy(message));
        }
        d.lastMessage = message.getBody();
        d.lastMessageDateSent = message.getDateSent();
        d.updated = ++updateCount;
        // Incoming messages arise only from send calls in this process. Listeners run, posted to
        // the main looper, when the sender id differs from the logged-in chat user and that user
        // is an occupant of the dialog. The real service pushes other users' messages over XMPP
        // instead.
        if (!senderId.equals(me.getId()) && d.occupants.contains(me.getId())) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (QBChatDialogMessageListener l : QBChatService.getInstance().getIncomingMessagesManager().getDialogMessageListeners()) {
                    l.processMessage(d.id, message, senderId);
                }
            });
        }
    }

    private static QBUser currentUser() throws QBResponseException {
        QBUser chatUser = QBChatService.getInstance().getUser();
        if (chatUser != null) {
            return chatUser;
        }
        QBSessionParameters session = QBSessionManager.getInstance().getSessionParameters();
        QBUser sessionUser = session == null ? null : users.get(session.getUserId());
        if (sessionUser == null) {
            throw new QBResponseException(401, "no user session");
        }
        return sessionUser;
    }

    private static QBUser findByLogin(String login) {
        for (QBUser u : users.values()) {
            if (u.getLogin().equals(login)) {
                return u;
            }
        }
        return null;
    }

    private static QBUser checkPassword(QBUser stored, QBUser given) throws QBResponseException {
        if (stored == null || !stored.getPassword().equals(given.getPassword())) {
            throw new QBResponseException(401, "unauthorized");
        }
        return stored;
    }

    private static Integer otherOccupant(List<Integer> occupants, Integer userId) {
        for (Integer id : occupants) {
            if (id != null && !id.equals(userId)) {
                return id;
            }
        }
        return null;
    }

    private static QBChatDialog answer(Dialog d, QBUser me) {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setDialogId(d.id);
        dialog.setType(QBDialogType.PRIVATE);
        dialog.setOccupantsIds(new ArrayList<>(d.occupants));
        QBUser other = users.get(otherOccupant(d.occupants, me.getId()));
        if (other != null) {
            dialog.setName(other.getFullName() != null ? other.getFullName() : other.getLogin());
        }
        dialog.setLastMessage(d.lastMessage);
        dialog.setLastMessageDateSent(d.lastMessageDateSent);
        return dialog;
    }

    private static QBUser copy(QBUser user) {
        QBUser c = new QBUser();
        c.setId(user.getId());
        c.setLogin(user.getLogin());
        c.setPassword(user.getPassword());
        c.setFullName(user.getFullName());
        return c;
    }

    private static QBChatMessage copy(QBChatMessage m) {
        QBChatMessage c = new QBChatMessage();
        c.setBody(m.getBody());
        c.setDateSent(m.getDateSent());
        c.setMarkable(m.isMarkable());
        c.setSenderId(m.getSenderId());
        c.setRecipientId(m.getRecipientId());
        c.setDialogId(m.getDialogId());
        for (Map.Entry<String, String> e : m.getProperties().entrySet()) {
            c.setProperty(e.getKey(), e.getValue());
        }
        return c;
    }
}
