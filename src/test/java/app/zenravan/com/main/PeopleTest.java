/*
 * Registers users with TestSupport.register, shapes their profiles, locations and friendships
 * through WebServiceHandler, then drives the search, neighbour, friend and chat screens under
 * Robolectric. The tests rely on register leaving the new user as the current user in Globals, and
 * on setUserId to switch who later calls act for. Screen content is read through each list's own
 * adapter rather than through a layout pass. post() talks to the web service directly, acting as
 * the other party in a chat.
 */
package app.zenravan.com.main;

import static app.zenravan.com.main.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.zenravan.com.main.classes.*;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.quickblox.DialogActivity;
import app.zenravan.com.main.webservice.WebServiceHandler;

/** Search, neighbours, friends and the web-service chat between users signed up through the app. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	/**
	 * Its current user id decides who each WebServiceHandler call acts for.
	 */
	Globals g;

	@Before
	public void setUp() {
		init();
		g = (Globals) RuntimeEnvironment.getApplication();
	}

	/**
	 * Three days past the anniversary keeps the age at exactly the given years; dob(40) gives age
	 * 40.
	 */
	static String dob(int years) {
		return LocalDate.now().minusYears(years).minusDays(3).toString();
	}

	/** A user of the given age, religion value and position mask, set through the app's profile calls. */
	String user(String name, int age, String religion, String position) {
		String id = register(name, dob(age));
		// The position mask is the sixth argument of the physical profile; the other fields are
		// zeroed.
		assertEquals("true", WebServiceHandler.updatePhysicalProfileService(g, "0", "0", "0", "0", "0", position, "0"));
		// The religion value is the second argument of the social profile.
		assertEquals("true", WebServiceHandler.updateSocialProfileService(g, "0", religion, "0", "0", "0", "", "0"));
		return id;
	}

	/** What each row of the list shows in the given text view, through the screen's own adapter. */
	static List<String> shown(AdapterView<?> list, int textId) {
		List<String> out = new ArrayList<String>();
		// An absent adapter yields an empty list; getView with a null recycled view inflates a
		// fresh row for each position, so no layout is needed.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return out;
	}

	static void pick(Activity a, int spinner, String value) {
		Spinner s = (Spinner) a.findViewById(spinner);
		// Compares each entry's string form and keeps the last match; no match leaves the
		// selection as it was.
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equals(value))
				s.setSelection(i);
	}

	/** Clicks a grid cell, then an item of the menu it opens. */
	static void menu(AdapterView<?> grid, int row, int item) {
		// The cell click must open an AlertDialog at once, since the menu item is clicked on the
		// latest one.
		shadowOf(grid).performItemClick(row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static void waitToast(final String text) throws Exception {
		// The expected text is compared first, so a null latest toast simply reads as false.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the screen a started intent names, in this test's application. */
	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
		// Checks the target class before building, so a wrong intent fails with a clear message.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup();
	}

	/** Searches on the search screen and returns the result screen it opens. */
	static SearchResult search(String min, String max, int... boxes) throws Exception {
		SearchScreen s = Robolectric.buildActivity(SearchScreen.class).setup().get();
		pick(s, R.id.min_spin, min);
		pick(s, R.id.max_spin, max);
		// Each id is clicked once, which checks the box from its default state.
		for (int b : boxes)
			s.findViewById(b).performClick();
		s.findViewById(R.id.search_btn).performClick();
		// The result screen is built from the intent the search button started.
		return open(SearchResult.class, waitForStarted(s)).get();
	}

	static List<String> names(SearchResult r) {
		return shown((AdapterView<?>) r.findViewById(R.id.result_grid), R.id.name_txt);
	}

	@Test
	public void searchFindsFittingUsersAndItsMenuActs() throws Exception {
		// A nanoTime suffix makes each name distinct within the run, so a name in the results
		// belongs to this test's user.
		String x = "x" + System.nanoTime(), other = "y" + System.nanoTime(), old = "z" + System.nanoTime();
		String xId = user(x, 40, "128", "2");     // Hindu, Top
		user(other, 40, "256", "2");               // Jewish, Top
		user(old, 60, "128", "2");
		// The searcher is 30, outside the range searched below, so it cannot appear in the
		// results.
		g.setUserId(register("searcher", dob(30)));

		SearchResult r = search("35", "45", R.id.search_relegion_eight, R.id.search_pos_two);   // Hindu, Top
		AdapterView<?> grid = (AdapterView<?>) r.findViewById(R.id.result_grid);
		List<String> names = names(r);
		assertTrue(names.contains(x));
		// other is 40 but fails the ticked boxes, and old passes the boxes but is 60, outside 35
		// to 45.
		assertFalse(names.contains(other) || names.contains(old));
		int row = names.indexOf(x);

		// Item 0 opens the profile screen with the user's web id.
		menu(grid, row, 0);
		Intent i = shadowOf(r).getNextStartedActivity();
		assertEquals(MyInformation.class.getName(), i.getComponent().getClassName());
		assertEquals(xId, i.getStringExtra("id"));
		menu(grid, row, 1);
		waitToast("Friend request sent successfully...");
		// A repeated request is answered with a different toast.
		menu(grid, row, 1);
		waitToast("Friend request already sent");
		menu(grid, row, 2);
		i = shadowOf(r).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(xId, i.getStringExtra("opponent_id"));
		// x never signed into chat, so its chat id reaches the dialog as "0", which DialogActivity
		// treats as having no chat id.
		assertEquals("0", i.getStringExtra("opponent_quick_blox_id"));
	}

	@Test
	public void searchRules() throws Exception {
		String x = "x" + System.nanoTime(), other = "y" + System.nanoTime(), old = "z" + System.nanoTime();
		user(x, 40, "128", "2");
		user(other, 40, "256", "1");
		user(old, 60, "128", "2");
		// No box checked: the age range alone decides.
		List<String> names = names(search("35", "45"));
		// other differs in religion and position yet appears, since with no box ticked those
		// fields are not filtered.
		assertTrue(names.contains(x) && names.contains(other));
		assertFalse(names.contains(old));
		// A reversed range holds nobody.
		assertEquals(List.of(), names(search("45", "35")));
	}

	@Test
	public void neighboursShowsUsersWithinTheRadius() throws Exception {
		String near = "n" + System.nanoTime(), far = "f" + System.nanoTime();
		String nearId = register(near, dob(33));
		// Acts for the user just registered, who is the current user.
		WebServiceHandler.setUserLocation(g, "-54.90", "-68.30");   // about 11 km away
		register(far, dob(33));
		WebServiceHandler.setUserLocation(g, "-55.80", "-68.30");   // about 110 km away
		register("me", dob(30));
		assertEquals("true", WebServiceHandler.setUserLocation(g, "-54.80", "-68.30"));
		// The own location goes to both the web service and the app's preferences before
		// Neighbours is built.
		g.getSharedPreferences("com.zenravan.app.prefs", 0).edit().putString("lat_loc", "-54.80").putString("lng_loc", "-68.30").commit();

		Neighbours n = Robolectric.buildActivity(Neighbours.class).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) n.findViewById(R.id.result_grid);
		// The grid has no adapter until the neighbour request has answered.
		waitUntil(() -> grid.getAdapter() != null);
		List<String> names = shown(grid, R.id.name_txt);
		assertFalse(names.contains(far));
		int row = names.indexOf(near);
		// The age column derives from dob(33) and reads "33".
		assertEquals("33", shown(grid, R.id.age).get(row));

		menu(grid, row, 0);
		assertEquals(nearId, shadowOf(n).getNextStartedActivity().getStringExtra("id"));
		menu(grid, row, 1);
		waitToast("Friend request sent successfully...");
		// Here item 2 shares through a chooser wrapping ACTION_SEND, not a chat screen as in
		// search results.
		menu(grid, row, 2);
		Intent chooser = shadowOf(n).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void neighboursRotatedWhileLoadingClosesTheLoader() throws Exception {
		register("me", dob(30));
		final List<Runnable> running = new ArrayList<Runnable>();
		// AsyncTask work is collected instead of run, so the request is still pending when the
		// activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(running::add);   // the request is still out
		ActivityController<Neighbours> ctl = Robolectric.buildActivity(Neighbours.class).setup();
		// The latest dialog at this point is the loader shown during setup.
		Dialog loading = ShadowDialog.getLatestDialog();
		ctl.recreate();   // the device is rotated
		assertFalse(loading.isShowing());
		// A copy is iterated because running a task may queue more into the same list; tasks added
		// during the loop are not run by it.
		for (Runnable r : new ArrayList<Runnable>(running))
			r.run();
		final AdapterView<?> grid = (AdapterView<?>) ctl.get().findViewById(R.id.result_grid);
		// The recreated activity still receives the answer and fills its grid.
		waitUntil(() -> grid.getAdapter() != null);
	}

	@Test
	public void friendRequestsAcceptDenyAndFriendsGrid() throws Exception {
		String a = "a" + System.nanoTime(), c = "c" + System.nanoTime();
		// b is registered last and so is current; both requests below are then sent explicitly as
		// a and as c.
		String aId = register(a, dob(30)), cId = register(c, dob(31)), bId = register("b", dob(32));
		g.setUserId(aId);
		assertEquals("true", WebServiceHandler.sendFriendRequestService(g, bId));
		g.setUserId(cId);
		assertEquals("true", WebServiceHandler.sendFriendRequestService(g, bId));
		g.setUserId(bId);

		final Friends f = Robolectric.buildActivity(Friends.class).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) f.findViewById(R.id.result_grid);
		waitUntil(() -> grid.getAdapter() != null);
		// Two pending requests and no friends yet, so the grid is empty.
		assertEquals("2", ((TextView) f.findViewById(R.id.no_of_req)).getText().toString());
		assertEquals(0, grid.getAdapter().getCount());
		f.findViewById(R.id.request_text).performClick();
		final FriendRequest fr = open(FriendRequest.class, shadowOf(f).getNextStartedActivity()).get();
		final AdapterView<?> list = (AdapterView<?>) fr.findViewById(R.id.request_list);
		waitUntil(() -> list.getAdapter() != null);
		// Requests are listed in the order they were sent, so a comes first.
		assertEquals(a, shown(list, R.id.name_txt).get(0));
		list.getAdapter().getView(0, null, list).findViewById(R.id.accept_img).performClick();
		// Accepting removes a's row, leaving c's.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(c, shown(list, R.id.name_txt).get(0));
		list.getAdapter().getView(0, null, list).findViewById(R.id.reject_img).performClick();
		// Handling the last request closes the request screen.
		waitUntil(() -> fr.isFinishing());

		final Friends f2 = Robolectric.buildActivity(Friends.class).setup().get();
		final AdapterView<?> grid2 = (AdapterView<?>) f2.findViewById(R.id.result_grid);
		waitUntil(() -> grid2.getAdapter() != null);
		assertEquals("0", ((TextView) f2.findViewById(R.id.no_of_req)).getText().toString());
		// Only the accepted user appears as a friend.
		assertEquals(List.of(a), shown(grid2, R.id.name_txt));
		shadowOf(grid2).performItemClick(0);
		Intent chat = shadowOf(f2).getNextStartedActivity();
		assertEquals(ChatScreen.class.getName(), chat.getComponent().getClassName());
		assertEquals(aId, chat.getStringExtra("id"));
		// Both are friends now; the denied request is gone.
		g.setUserId(aId);
		assertEquals("true", WebServiceHandler.getFriendsService(g));
		// The friends list stores each friend's id under user_id.
		assertEquals(bId, g.getFriends().get(0).get("user_id"));
		g.setUserId(cId);
		assertEquals("true", WebServiceHandler.getFriendsService(g));
		assertTrue(g.getFriends().isEmpty());
	}

	@Test
	public void friendRequestRules() throws Exception {
		String aId = register("a", dob(30)), bId = register("b", dob(30));
		// Sent by b, the current user after the last register.
		assertEquals("true", WebServiceHandler.sendFriendRequestService(g, aId));
		g.setUserId(aId);
		// a accepts the request from b, making them friends.
		assertEquals("true", WebServiceHandler.acceptFriendRequestService(g, bId));
		// A request to a friend is refused, from either side.
		assertEquals("Already friends", WebServiceHandler.sendFriendRequestService(g, bId));
		g.setUserId(bId);
		assertEquals("Already friends", WebServiceHandler.sendFriendRequestService(g, aId));
	}

	/**
	 * Arguments alternate key and value and must come in pairs, or kv[i + 1] is out of bounds;
	 * only values are URL-encoded, so ("action", "get_chat", "user_id", "5") gives
	 * action=get_chat&user_id=5.
	 */
	static String post(String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("zenravan.service") + "webservice.php").openConnection();
		// Enabling output makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(b.toString().getBytes("UTF-8"));
		}
		// The whole response is read as UTF-8; an error status makes getInputStream throw an
		// IOException.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** The chat rows as the screen shows them: "me:" or "other:" and the text. */
	static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// The me_lay visibility tells own rows from the other's, and also chooses which text
			// view holds the message.
			boolean me = v.findViewById(R.id.me_lay).getVisibility() == View.VISIBLE;
			out.add((me ? "me:" : "other:") + ((TextView) v.findViewById(me ? R.id.me_txt : R.id.other_txt)).getText());
		}
		return out;
	}

	@Test
	public void chatScreenSendsAndPollsMessages() throws Exception {
		// a is registered last and is the current user; the chat screen opens with b.
		final String bId = register("b", dob(30)), aId = register("a", dob(30));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class).putExtra("id", bId);
		ActivityController<ChatScreen> ctl = Robolectric.buildActivity(ChatScreen.class, i).setup();
		ChatScreen chat = ctl.get();
		final AdapterView<?> list = (AdapterView<?>) chat.findViewById(R.id.chat_list);
		// The adapter appears only once the first chat request has answered.
		waitUntil(() -> list.getAdapter() != null);   // first get_chat answered
		EditText box = (EditText) chat.findViewById(R.id.input_box);
		box.setText("   ");
		chat.findViewById(R.id.send_btn).performClick();
		// A message of blanks only adds no row.
		assertEquals(List.of(), rows(list));
		box.setText("hello");
		chat.findViewById(R.id.send_btn).performClick();
		assertEquals(List.of("me:hello"), rows(list));
		// The sent message shows at once and the box is cleared.
		assertEquals("", box.getText().toString());
		// Queries as b about a until the sent text is stored on the server.
		waitUntil(() -> post("action", "get_chat", "user_id", bId, "friend_id", aId, "page_number", "0").contains("hello"));
		String stored = post("action", "get_chat", "user_id", bId, "friend_id", aId, "page_number", "0");
		// Splitting on the "text" key gives one piece more than the number of messages, so 2
		// pieces mean 1 message and the send was stored once.
		assertEquals(1, stored.split("\"text\"").length - 1);
		post("action", "send_msg", "user_id", bId, "friend_id", aId, "text", "hi there");
		// Polling brings b's reply in as an incoming row after the local one.
		waitUntil(() -> rows(list).equals(List.of("me:hello", "other:hi there")));
		ctl.pause();
		ctl.resume();   // back on the screen after a moment away
		post("action", "send_msg", "user_id", bId, "friend_id", aId, "text", "still there?");
		// Polling goes on after pause and resume and picks up the third message.
		waitUntil(() -> rows(list).size() == 3);
		ctl.pause();
	}

	@Test
	public void chatScreenKeepsTheReadersPlace() throws Exception {
		final String bId = register("b", dob(30)), aId = register("a", dob(30));
		// Forty messages from b, indices 0 to 39.
		for (int k = 0; k < 40; k++)
			post("action", "send_msg", "user_id", bId, "friend_id", aId, "text", "old " + k);
		// In touch mode setSelection scrolls the list rather than selecting a row.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // the user scrolls by touch
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class).putExtra("id", bId);
		ActivityController<ChatScreen> ctl = Robolectric.buildActivity(ChatScreen.class, i).setup();
		final ListView list = (ListView) ctl.get().findViewById(R.id.chat_list);
		// Position 39 is the newest of the forty.
		waitUntil(() -> list.getLastVisiblePosition() == 39);   // opens at the newest
		list.setSelection(0);   // the user scrolls up to read
		for (int k = 0; k < 2; k++) {   // two polls bring nothing new
			// Each poll replaces the chat list object in Globals, so two changes of reference mark
			// two polls.
			final Object seen = g.getChatList();
			waitUntil(() -> g.getChatList() != seen);
		}
		ShadowLooper.idleMainLooper();
		// Polls that bring nothing new leave the list scrolled where the reader put it.
		assertEquals(0, list.getFirstVisiblePosition());
		post("action", "send_msg", "user_id", bId, "friend_id", aId, "text", "new");
		// The 41st message, at position 40, scrolls into view.
		waitUntil(() -> list.getLastVisiblePosition() == 40);   // a new message shows
		ctl.pause();
	}

	@Test
	public void chatScreenTellsWhenAMessageIsRefused() throws Exception {
		register("a", dob(30));
		// No user has this id, so the server refuses the message and its error reaches the toast.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class).putExtra("id", "999999");
		ActivityController<ChatScreen> ctl = Robolectric.buildActivity(ChatScreen.class, i).setup();
		((EditText) ctl.get().findViewById(R.id.input_box)).setText("hello");
		ctl.get().findViewById(R.id.send_btn).performClick();
		waitToast("Unknown friend_id: 999999");
		ctl.pause();
	}
}
