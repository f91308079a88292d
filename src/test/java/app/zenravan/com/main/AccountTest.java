/*
 * Drives the account screens in Robolectric, calling WebServiceHandler directly to create accounts
 * and to check what the screens stored. Each test makes its own users with addresses from
 * TestSupport.unique, then acts through the small helpers at the end (field, type, click, spinner,
 * select). It waits with TestSupport on toasts, started intents or Globals, because each screen
 * answers from a background task. A Geocoder shadow fixes the city and zip that sign-up reads from
 * the device.
 */
package app.zenravan.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.quickblox.chat.QBChatService;

import app.zenravan.com.main.classes.Friends;
import app.zenravan.com.main.classes.HomeActivity;
import app.zenravan.com.main.classes.LoginMain;
import app.zenravan.com.main.classes.MessageList;
import app.zenravan.com.main.classes.MyInformation;
import app.zenravan.com.main.classes.Neighbours;
import app.zenravan.com.main.classes.PhysicalProfileScreen;
import app.zenravan.com.main.classes.ProfileFirstScreen;
import app.zenravan.com.main.classes.SearchScreen;
import app.zenravan.com.main.classes.Settings;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

/** Jobs 1, 2, 3, 10 and 18: log in, forgot password, sign up, the home hub and settings, from LoginMain. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The same application object as app, cast to Globals, so tests read the user, zip and birth
	 * date the app stored.
	 */
	Globals global;
	Context app;

	@Before
	public void setUp() throws Exception {
		TestSupport.init();
		TestSupport.resetChat();
		app = RuntimeEnvironment.getApplication();
		global = (Globals) app;
	}

	@Test
	public void loginChecksFieldsThenOpensHomeOnlyWithTheRightPassword() throws Exception {
		// account leaves Globals on the new user; its id is saved and then cleared so the final
		// check proves that login set it again.
		String email = account("acctLogin", "1990-05-12");
		String id = global.getUserId_2();
		global.setUserId("");
		LoginMain login = Robolectric.buildActivity(LoginMain.class).setup().get();
		click(login, R.id.login_btn);
		assertNotNull(field(login, R.id.email_et).getError());
		assertNotNull(field(login, R.id.password_et).getError());
		// Empty fields stop validate before HitService, so no progress dialog was ever shown.
		assertNull("nothing sent", ShadowDialog.getLatestDialog());

		type(login, R.id.email_et, email);
		type(login, R.id.password_et, "wrong");
		click(login, R.id.login_btn);
		assertEquals("Wrong email or password", TestSupport.waitForToast());
		// A refused login must not start any screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.password_et, "secret");
		click(login, R.id.login_btn);
		// HitService answers from the background, so the test waits for the started intent rather
		// than reading it at once.
		assertEquals(HomeActivity.class.getName(), TestSupport.waitForStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(id, global.getUserId_2());
	}

	@Test
	public void forgotPasswordSendsTheTypedEmailAndSaysWhatCameBack() throws Exception {
		String email = account("acctForgot", "1990-05-12");
		LoginMain login = Robolectric.buildActivity(LoginMain.class).setup().get();
		// An empty field is marked and ForgotService never starts.
		click(login, R.id.forgot_btn);
		assertNotNull(field(login, R.id.email_et).getError());
		assertNull("nothing sent", ShadowDialog.getLatestDialog());

		// An address that no account has.
		type(login, R.id.email_et, TestSupport.unique("nobody"));
		click(login, R.id.forgot_btn);
		assertEquals("No account found for this email", TestSupport.waitForToast());
		// Drops the toasts recorded so far, so the old message cannot satisfy the next wait.
		ShadowToast.reset();
		type(login, R.id.email_et, email);
		click(login, R.id.forgot_btn);
		assertEquals("Your password has been sent to your email", TestSupport.waitForToast());
	}

	/** Robolectric's own Geocoder shadow keeps its addresses per instance; the screen makes its own. */
	@Implements(Geocoder.class)
	public static class LyonGeocoder {
		/**
		 * Returns the same single address for any coordinates, so every fix becomes Lyon, 69001.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.US);
			address.setLocality("Lyon");
			address.setPostalCode("69001");
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = LyonGeocoder.class)
	public void signUpTakesCityAndZipFromTheDeviceAndOpensPhysicalProfile() throws Exception {
		// An account whose e-mail sign-up must reject as taken.
		String taken = account("acctTaken", "1990-05-12");
		LoginMain login = Robolectric.buildActivity(LoginMain.class).setup().get();
		click(login, R.id.signup_btn);
		Intent intent = TestSupport.waitForStarted(login);
		assertEquals(ProfileFirstScreen.class.getName(), intent.getComponent().getClassName());

		// Granted on the application shadow so the screen's permission checks pass; the result
		// call below still reports the grant to the screen.
		shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ProfileFirstScreen screen = Robolectric.buildActivity(ProfileFirstScreen.class, intent).setup().get();
		// Accepts the dialog the screen shows on start; idling then runs what that click queued.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		// 0 is PERMISSION_GRANTED, so both requested permissions are reported as granted.
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
		// The request is itself a started activity; taken off here, it can't pass for the next screen.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
		// The shadow geocoder turns these coordinates into Lyon and 69001.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(45.76, 4.83));
		// The fields fill after a geocoder call, so the test polls until the zip appears before
		// reading the city.
		TestSupport.waitUntil(() -> field(screen, R.id.zip_code_et).getText().toString().equals("69001"));
		assertEquals("Lyon", field(screen, R.id.location_et).getText().toString());

		type(screen, R.id.username_et, "Newbie");
		type(screen, R.id.password_et, "pw1");
		// The confirmation differs on purpose, to hit the password check.
		type(screen, R.id.confirm_password_et, "pw2");
		type(screen, R.id.email_et, taken);
		type(screen, R.id.confirm_email_et, taken);
		((CheckBox) screen.findViewById(R.id.terms_check)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.age_check)).setChecked(true);
		click(screen, R.id.tell_us_btn);
		assertEquals("Password does not match", field(screen, R.id.password_et).getError().toString());
		// The accepted alert is still the latest dialog, so the check is for a progress dialog,
		// which only a sent request would show.
		assertFalse("nothing sent", ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		type(screen, R.id.confirm_password_et, "pw1");
		click(screen, R.id.tell_us_btn);
		// With matching passwords the taken e-mail is refused with a toast.
		assertEquals("Email already exists", TestSupport.waitForToast());

		String email = TestSupport.unique("newbie");
		type(screen, R.id.email_et, email);
		type(screen, R.id.confirm_email_et, email);
		click(screen, R.id.tell_us_btn);
		// A fresh address lets sign-up go through to the next step.
		assertEquals(PhysicalProfileScreen.class.getName(), TestSupport.waitForStarted(screen).getComponent().getClassName());
		// Logging in with the typed password proves the account was stored with it; the same login
		// fills Globals' zip.
		assertEquals("true", WebServiceHandler.loginService(app, email, "pw1"));
		assertEquals("69001", global.getZipSettings());
		// Fetches the new user's stored record into Globals to check city and name.
		WebServiceHandler.getUserDataService(app, global.getUserId_2());
		assertEquals("Lyon", global.getFetchedUserdata().get("location"));
		assertEquals("Newbie", global.getFetchedUserdata().get("username"));

		// The action bar's back button leads to LoginMain.
		screen.findViewById(R.id.back_btn).performClick();
		assertEquals(LoginMain.class.getName(), TestSupport.waitForStarted(screen).getComponent().getClassName());
	}

	/** Before Android 12 the GPS provider throws without the fine permission, so only the network may be asked. */
	@Test
	@Config(shadows = LyonGeocoder.class)
	public void signUpWithOnlyApproximateLocationTakesCityAndZipFromTheNetwork() throws Exception {
		// Only approximate location; fine stays refused.
		shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		ProfileFirstScreen screen = Robolectric.buildActivity(ProfileFirstScreen.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// Enabled so a request on the network provider can receive the fix simulated below.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// -1 is PERMISSION_DENIED: the first requested permission is refused and the second
		// granted.
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, 0});
		// No updates were requested from GPS.
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// The fix goes to the network provider only, and Lyon must still come through.
		locations.simulateLocation(LocationManager.NETWORK_PROVIDER, fix(45.76, 4.83));
		TestSupport.waitUntil(() -> field(screen, R.id.zip_code_et).getText().toString().equals("69001"));
		assertEquals("Lyon", field(screen, R.id.location_et).getText().toString());
	}

	@Test
	public void homeLogsIntoChatSavesLocationShowsMatchesAndOpensEachScreen() throws Exception {
		// One timestamp suffix keeps the three usernames apart from other runs; the grid is
		// searched by these names.
		long n = System.nanoTime();
		String other = "acctOther" + n, liked = "acctLiked" + n, me = "acctMe" + n;
		account(other, "1985-01-01");
		account(liked, "1990-01-01");
		// Read now, while Globals still points at the account just made.
		String likedId = global.getUserId_2();
		// These profile and match values are chosen so that, as checked below, liked shows in my
		// matches and other only in preferred matches.
		WebServiceHandler.updatePhysicalProfileService(app, "4", "2", "0", "0", "0", "0", "0");
		WebServiceHandler.aboutMatchPhysicalService(app, "0", "1", "0", "0", "0", "0");
		account(me, "1992-01-01");
		String myId = global.getUserId_2();
		WebServiceHandler.updatePhysicalProfileService(app, "2", "1", "0", "0", "0", "0", "0");
		WebServiceHandler.aboutMatchPhysicalService(app, "4", "0", "0", "0", "0", "0");
		WebServiceHandler.aboutMatchSocialService(app, "18,60", "0", "0", "0", "0");

		shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// A cached GPS fix, with only the fine permission, for saveLocation to read.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.85, 2.35));
		// setup runs onCreate, which starts the user-data, chat, location and matches chain.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Chat login comes only after the user-data request answered "true".
		TestSupport.waitUntil(() -> QBChatService.getInstance().isLoggedIn());
		assertEquals(me, global.getFetchedUserdata().get("username"));
		// The literal names must equal GlobalConstants' PREF_NAME, LATTITUDE_LOC and LONGITUDE_LOC
		// to see what saveLocation wrote; 48.85 is stored as "48.85".
		assertEquals("48.85", app.getSharedPreferences("com.zenravan.app.prefs", 0).getString("lat_loc", ""));
		assertEquals("2.35", app.getSharedPreferences("com.zenravan.app.prefs", 0).getString("lng_loc", ""));
		// The location upload runs in its own background task, so the test polls the server copy
		// until it shows the latitude.
		TestSupport.waitUntil(() -> WebServiceHandler.getUserDataService(app, myId).equals("true") && global.getFetchedUserdata().get("latitude").equals("48.85"));

		GridView grid = (GridView) home.findViewById(R.id.result_grid);
		// The first match list arrives after user data, so the grid is polled.
		TestSupport.waitUntil(() -> names(grid).contains(liked));
		assertFalse(names(grid).contains(other));
		int at = names(grid).indexOf(liked);
		// Builds a row from the adapter to check that the tile shows the name.
		assertEquals(liked, ((TextView) grid.getAdapter().getView(at, null, grid).findViewById(R.id.name_txt)).getText().toString());
		// A null view is enough, since the listener reads only the position.
		grid.performItemClick(null, at, at);
		Intent profile = shadowOf(home).getNextStartedActivity();
		assertEquals(MyInformation.class.getName(), profile.getComponent().getClassName());
		assertEquals(likedId, profile.getStringExtra("id"));

		// Preferred matches replace the grid's list, which now also holds other.
		click(home, R.id.preferred_matches_btn);
		TestSupport.waitUntil(() -> names(grid).contains(other));
		assertTrue(names(grid).contains(liked));

		// Parallel arrays: button i must open screens[i]; only my profile carries an id, the
		// user's own.
		int[] buttons = {R.id.my_profile_btn, R.id.search_btn, R.id.neighbours_btn, R.id.friends_btn, R.id.messages_btn, R.id.settings_btn};
		Class<?>[] screens = {MyInformation.class, SearchScreen.class, Neighbours.class, Friends.class, MessageList.class, Settings.class};
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			if (i == 0)
				assertEquals(myId, opened.getStringExtra("id"));
		}

		// Besides opening login and finishing home, logout must end the chat session, checked
		// through QBChatService.
		click(home, R.id.logout_btn);
		assertEquals(LoginMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertFalse(QBChatService.getInstance().isLoggedIn());
	}

	@Test
	public void settingsSavesZipAndBirthDateThatTheNextLoginReturns() throws Exception {
		// Starts with zip 12345 and birth date 1990-05-12 from account.
		String email = account("acctSettings", "1990-05-12");
		// Login puts the user's zip and birth date into Globals, which Settings then shows.
		logIn(email);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Lets the spinners report their preset selections before they are read.
		settle();
		assertEquals("12345", field(settings, R.id.zip_et).getText().toString());
		assertEquals("1990", spinner(settings, R.id.year_spin).getSelectedItem());
		assertEquals("05", spinner(settings, R.id.month_spin).getSelectedItem());
		assertEquals("12", spinner(settings, R.id.date_spin).getSelectedItem());

		type(settings, R.id.zip_et, "54321");
		select(spinner(settings, R.id.year_spin), "1985");
		select(spinner(settings, R.id.month_spin), "11");
		select(spinner(settings, R.id.date_spin), "23");
		// Settles again so the new choices are reported before save reads them.
		settle();
		click(settings, R.id.save_btn);
		// Settings closes only after the save request has answered.
		TestSupport.waitUntil(() -> settings.isFinishing());

		// Cleared so the values checked next can only come from the new login.
		global.setZipSettings("");
		global.setDobSettings("");
		logIn(email);
		assertEquals("54321", global.getZipSettings());
		// The three spinners join as year-month-day: 1985, 11 and 23 give "1985-11-23".
		assertEquals("1985-11-23", global.getDobSettings());

		Settings again = Robolectric.buildActivity(Settings.class).setup().get();
		settle();
		type(again, R.id.zip_et, "67890");
		// Back home also saves: the changed zip is kept and the date stays as saved before.
		click(again, R.id.back_home_btn);
		assertFalse("stays until the save has answered", again.isFinishing());
		TestSupport.waitUntil(() -> again.isFinishing());
		logIn(email);
		assertEquals("67890", global.getZipSettings());
		assertEquals("1985-11-23", global.getDobSettings());
	}

	/** Signs up through the app's web-service client (zip 12345, password "secret"); Globals' user is then this one. */
	private String account(String name, String dob) {
		String email = TestSupport.unique(name);
		assertEquals("true", WebServiceHandler.signUpService(app, email, "secret", name, "Springfield", dob, "0.0", "0.0", "12345"));
		return email;
	}

	/**
	 * Uses the password every account here was made with, and waits until HomeActivity is started,
	 * by which time login has filled Globals.
	 */
	private void logIn(String email) throws Exception {
		LoginMain login = Robolectric.buildActivity(LoginMain.class).setup().get();
		type(login, R.id.email_et, email);
		type(login, R.id.password_et, "secret");
		click(login, R.id.login_btn);
		TestSupport.waitForStarted(login);
	}

	/**
	 * Labelled GPS even when simulated on the network provider, and stamped with the current time.
	 */
	private static Location fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Lets layout run, which is when spinners report their selections. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Reads "username" from each item the adapter holds; before any match list arrives the adapter
	 * is null and the list is empty.
	 */
	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			names.add(((HashMap<?, ?>) grid.getAdapter().getItem(i)).get("username").toString());
		return names;
	}

	/**
	 * Selects the last item whose text equals value; with no match the selection stays as it was.
	 */
	private static void select(Spinner spinner, String value) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(value))
				spinner.setSelection(i);
	}

	private static Spinner spinner(Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	private static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private static void type(Activity a, int id, String text) {
		field(a, id).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
