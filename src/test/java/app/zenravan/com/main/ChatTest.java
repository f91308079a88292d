/*
 * Drives chat end to end: TestSupport registers web users, home() puts a web id into Globals and
 * builds HomeActivity, which signs that user into the chat service as "marple_" plus the web id.
 * DialogActivity is opened with the opponent's web id and chat id as extras, messages are typed
 * into it or injected from the other side through ChatServer, and rows() forces a layout pass so
 * the RecyclerViews can be counted and inspected. Activities opened through start() are recorded
 * and torn down after each test, or earlier by stopAll() when a test switches screens.
 */
package app.zenravan.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.utils.DialogUtils;
import com.quickblox.core.server.ChatServer;
import com.quickblox.ui.kit.chatmessage.adapter.QBMessagesAdapter;
import com.quickblox.users.model.QBUser;

import app.zenravan.com.main.classes.HomeActivity;
import app.zenravan.com.main.classes.MessageList;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.quickblox.DialogActivity;
import app.zenravan.com.main.quickblox.DialogChatAdapter;
import app.zenravan.com.main.quickblox.QBMarpleUtil;
import app.zenravan.com.main.webservice.WebServiceHandler;

/** Chat through the chat service: login from HomeActivity, DialogActivity, MessageList. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * The same Globals instance the activities get, so setUserId here chooses which web user
	 * HomeActivity signs into chat.
	 */
	private final Globals app = (Globals) RuntimeEnvironment.getApplication();
	/**
	 * Controllers from start(), in start order; tearDown pauses, stops and destroys each, and
	 * stopAll empties the list afterwards.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestSupport.init();
		// Both run before every test, so assertions such as an empty dialog list start from this
		// state.
		TestSupport.resetChat();
	}

	@After
	public void tearDown() {
		// Only controllers recorded by start() are closed here; HomeActivity instances built in
		// home() are not in the list.
		for (ActivityController<?> c : started)
			c.pause().stop().destroy();
	}

	@Test
	public void homeSignsUpWithChatFirstThenSignsIn() throws Exception {
		String ann = TestSupport.register("Ann", "1990-01-01");
		HomeActivity home = home(ann);
		QBUser user = QBChatService.getInstance().getUser();
		// The chat login is the web id behind a fixed prefix; web id 17 gives login marple_17.
		assertEquals("marple_" + ann, user.getLogin());
		// After sign-up the new chat id is written back to the web service, so its value there
		// equals the chat user's id.
		assertEquals(String.valueOf(user.getId()), webChatId(ann));

		// Logging out clears the chat user, so the next home() must sign in again rather than
		// reuse a session.
		home.findViewById(R.id.logout_btn).performClick();
		assertNull(QBChatService.getInstance().getUser());
		// The second start finds the chat account already made for this web id and signs in to it,
		// which is why the id matches the first one.
		home(ann);
		assertEquals(user.getId(), QBChatService.getInstance().getUser().getId());
	}

	@Test
	public void dialogFromSearchExtrasSendsAndShowsHistory() throws Exception {
		int bob = chatUser("Bob");
		String ann = TestSupport.register("Ann", "1990-01-01");
		home(ann);
		// Bob was made and logged out first, so the chat user at this point is Ann.
		DialogActivity chat = dialog(bobWebId, String.valueOf(bob));
		send(chat, "Hi Bob");
		sendAs(bob, "Hi Ann");
		RecyclerView rv = (RecyclerView) chat.findViewById(R.id.messages_rv);
		// Two rows, in send order: Ann's own message first, then Bob's incoming one.
		waitForRows(rv, 2);
		assertRow(rv, 0, "Hi Bob", true, "Ann");
		assertRow(rv, 1, "Hi Ann", false, "Bob");
	}

	@Test
	public void dialogWithoutChatIdSendsNothing() throws Exception {
		chatUser("Bob");
		home(TestSupport.register("Ann", "1990-01-01"));
		// A chat id of "0" and a missing extra are both treated as no chat id.
		for (String qbId : Arrays.asList("0", null)) {
			DialogActivity chat = dialog(bobWebId, qbId);
			TestSupport.waitUntil(() -> true);
			((EditText) chat.findViewById(R.id.message_et)).setText("Hello?");
			chat.findViewById(R.id.send_btn).performClick();
			// The text stays in the box because the tap sent nothing.
			assertEquals("Hello?", ((EditText) chat.findViewById(R.id.message_et)).getText().toString());
		}
		// Neither attempt created a dialog on the chat server.
		assertTrue(ChatServer.getDialogs(null, 0).isEmpty());
	}

	@Test
	public void messageListShowsPlaceholderThenRefreshesAndOpensDialog() throws Exception {
		int bob = chatUser("Bob");
		home(TestSupport.register("Ann", "1990-01-01"));
		MessageList list = start(MessageList.class, null);
		// The placeholder view becomes visible while Ann has no dialogs.
		TestSupport.waitUntil(() -> list.findViewById(R.id.holder).getVisibility() == View.VISIBLE);

		sendAs(bob, "Hi Ann");
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycle_view);
		// Bob's message creates the dialog, so one row appears and the placeholder is hidden.
		waitForRows(rv, 1);
		assertEquals(View.GONE, list.findViewById(R.id.holder).getVisibility());
		View row = rows(rv).get(0);
		assertEquals("Bob", text(row, R.id.user_name));
		assertEquals("Hi Ann", text(row, R.id.message));
		long now = System.currentTimeMillis();
		// The expected timestamp is the relative span of now against now at minute resolution,
		// which is how a message sent within the current minute is shown.
		assertEquals(DateUtils.getRelativeTimeSpanString(now, now, DateUtils.MINUTE_IN_MILLIS).toString(), text(row, R.id.timestamp));

		row.performClick();
		// waitForStarted yields the intent the row click started; the list is torn down before
		// that intent is replayed, so only the dialog screen runs.
		Intent open = TestSupport.waitForStarted(list);
		stopAll();
		DialogActivity chat = start(DialogActivity.class, open);
		// The dialog's title shows the opponent's name taken from the opened dialog.
		assertEquals("Bob", ((TextView) chat.findViewById(R.id.action_text)).getText().toString());
		RecyclerView messages = (RecyclerView) chat.findViewById(R.id.messages_rv);
		waitForRows(messages, 1);
		assertRow(messages, 0, "Hi Ann", false, "Bob");
	}

	@Test
	public void otherUserLoggedInLaterSeesDialogAndMessage() throws Exception {
		int bob = chatUser("Bob");
		String bobId = bobWebId;
		HomeActivity home = home(TestSupport.register("Ann", "1990-01-01"));
		send(dialog(bobId, String.valueOf(bob)), "Hello from Ann");
		// Ann's screens are closed before she logs out; home(bobId) then signs Bob in.
		stopAll();
		home.findViewById(R.id.logout_btn).performClick();

		// Bob's web id is the stored value, since chatUser set bobWebId before Ann was registered.
		home(bobId);
		MessageList list = start(MessageList.class, null);
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycle_view);
		waitForRows(rv, 1);
		assertEquals("Ann", text(rows(rv).get(0), R.id.user_name));
		assertEquals("Hello from Ann", text(rows(rv).get(0), R.id.message));
		rows(rv).get(0).performClick();
		Intent open = TestSupport.waitForStarted(list);
		stopAll();
		RecyclerView messages = (RecyclerView) start(DialogActivity.class, open).findViewById(R.id.messages_rv);
		waitForRows(messages, 1);
		// From Bob's side the same message is incoming and labelled with Ann's name.
		assertRow(messages, 0, "Hello from Ann", false, "Ann");
	}

	/** DialogChatAdapter: a message is incoming only when its sender is someone else than the chat user. */
	@Test
	public void incomingOrOutgoingBySender() throws Exception {
		home(TestSupport.register("Ann", "1990-01-01"));
		int me = QBChatService.getInstance().getUser().getId();
		// With me = 5 the senders are 5, 6 and null.
		List<QBChatMessage> list = Arrays.asList(message(me, "mine"), message(me + 1, "theirs"), message(null, "unknown"));
		DialogChatAdapter adapter = new DialogChatAdapter(list);
		// Own and null senders give view type 2, any other sender type 1, so the example yields
		// [2, 1, 2].
		assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2)));
		// After logout there is no chat user, and the same adapter now returns 2 for the message
		// from me + 1, so the current user is read on each call, not at construction.
		QBChatService.getInstance().logout();
		assertEquals(2, adapter.getItemViewType(1));
	}

	/** A chat login already taken (the chat id never reached the web service, "0" or empty there): 422, then sign-in keeps that id. */
	@Test
	public void secondSignUpOfSameLoginSignsInAndStoresId() throws Exception {
		// Runs the case twice, once with each placeholder value the web service may hold.
		for (String stored : Arrays.asList("0", "")) {
			TestSupport.resetChat();
			String ann = TestSupport.register("Ann", "1990-01-01");
			QBUser taken = new QBUser();
			taken.setLogin(QBMarpleUtil.QB_LOGIN_PREFIX + ann);
			taken.setPassword(QBMarpleUtil.QB_PASS);
			// The account is created straight on ChatServer, so HomeActivity's sign-up meets a
			// login that already exists.
			int id = ChatServer.signUp(taken).getId();
			// The web service keeps the placeholder rather than the real id until HomeActivity
			// replaces it.
			WebServiceHandler.setUserQbId(ann, stored);
			assertEquals(stored, webChatId(ann));
			home(ann);
			// HomeActivity ends up signed in to the pre-made account and writes its id back to the
			// web service.
			assertEquals(id, (int) QBChatService.getInstance().getUser().getId());
			assertEquals(String.valueOf(id), webChatId(ann));
		}
	}

	// ---- helpers ----

	/** Web-service id of the last user made by chatUser. */
	private String bobWebId;

	/** Registers a user, logs them into chat through HomeActivity, then out; returns the chat id. */
	private int chatUser(String name) throws Exception {
		// Each call overwrites bobWebId, so it names only the most recent user.
		bobWebId = TestSupport.register(name, "1991-02-02");
		HomeActivity home = home(bobWebId);
		int id = QBChatService.getInstance().getUser().getId();
		// The user is logged out again so the caller can sign in someone else.
		home.findViewById(R.id.logout_btn).performClick();
		return id;
	}

	private HomeActivity home(final String webId) throws Exception {
		// Set before the activity is built, because the wait below expects the login made from
		// this web id.
		app.setUserId(webId);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The wait checks the login, not just a non-null user, so a session left from another web
		// id does not end it early.
		TestSupport.waitUntil(() -> QBChatService.getInstance().getUser() != null
				&& QBChatService.getInstance().getUser().getLogin().equals("marple_" + webId));
		return home;
	}

	private String webChatId(String webId) {
		// The service call answers "true" on success and fills the app's fetched user data, from
		// which the stored chat id is read under quickblox_id.
		assertEquals("true", WebServiceHandler.getUserDataService(app, webId));
		return app.getFetchedUserdata().get("quickblox_id");
	}

	private DialogActivity dialog(String opponentId, String opponentQbId) {
		Intent intent = new Intent(app, DialogActivity.class).putExtra("opponent_id", opponentId);
		// A null chat id leaves the extra out entirely, unlike the string "0".
		if (opponentQbId != null)
			intent.putExtra("opponent_quick_blox_id", opponentQbId);
		return start(DialogActivity.class, intent);
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	private void stopAll() {
		// tearDown closes every recorded controller; clearing the list afterwards stops the After
		// method from closing them a second time.
		tearDown();
		started.clear();
	}

	/** Types and taps send once the dialog is ready (until then the tap keeps the text). */
	private void send(DialogActivity chat, String text) throws Exception {
		final EditText box = (EditText) chat.findViewById(R.id.message_et);
		box.setText(text);
		// The tap is repeated until the box empties, since before the dialog is ready a tap leaves
		// the text in place; an empty box means the message was taken.
		TestSupport.waitUntil(() -> {
			chat.findViewById(R.id.send_btn).performClick();
			return box.getText().length() == 0;
		});
	}

	/** Plays the other user: a message with the sender id set is sent as that sender. */
	private void sendAs(int sender, String body) throws Exception {
		// The private dialog is built from the sender's id through ChatServer, so the message
		// leaves as that user.
		QBChatDialog dialog = ChatServer.createPrivateDialog(DialogUtils.buildPrivateDialog(sender));
		QBChatMessage m = message(sender, body);
		// The save_to_history property asks the chat service to keep the message, so it shows in
		// the history and in the dialog list.
		m.setProperty("save_to_history", "1");
		dialog.sendMessage(m);
	}

	private static QBChatMessage message(Integer sender, String body) {
		QBChatMessage m = new QBChatMessage();
		m.setSenderId(sender);
		m.setBody(body);
		// The sent date is in whole seconds: 12,345 ms becomes 12.
		m.setDateSent(System.currentTimeMillis() / 1000);
		return m;
	}

	private static List<View> rows(RecyclerView rv) {
		// RecyclerView makes no children until it is measured and laid out; a fixed 480 by 1600
		// pass binds the rows, and only rows that fit in that height are counted.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 1600);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < rv.getChildCount(); i++)
			rows.add(rv.getChildAt(i));
		return rows;
	}

	private static void waitForRows(RecyclerView rv, int n) throws Exception {
		// Waits for exactly n laid-out rows, not at least n.
		TestSupport.waitUntil(() -> rows(rv).size() == n);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Own messages sit on the right with the own name after the time, the other's on the left with the dialog's name first. */
	private static void assertRow(RecyclerView rv, int position, String body, boolean own, String name) {
		// The holder lookup relies on the layout pass that waitForRows has already run through
		// rows().
		QBMessagesAdapter.TextMessageHolder h = (QBMessagesAdapter.TextMessageHolder) rv.findViewHolderForAdapterPosition(position);
		assertEquals(body, h.messageTextView.getText().toString());
		String time = h.timeTextMessageTextView.getText().toString();
		// Two spaces separate the name and the time: "time  Ann" for own messages, "Bob  time" for
		// incoming ones.
		assertTrue(time, own ? time.endsWith("  " + name) : time.startsWith(name + "  "));
		// A message counts as own when its bubble's container is the first child of the row
		// layout.
		assertEquals(own, ((LinearLayout) h.itemView).getChildAt(0) == h.messageTextView.getParent().getParent());
	}
}
