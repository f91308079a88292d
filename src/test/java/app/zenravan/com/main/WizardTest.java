package app.zenravan.com.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.zenravan.com.main.classes.*;
import app.zenravan.com.main.contants.GlobalConstants;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

/** Profile wizard (jobs 4 to 9): each screen as a new user meets it, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

	/**
	 * These bytes are written for both gallery and camera picks and then compared with what the
	 * uploads path serves back.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	/**
	 * Set again in setUp for each test: the application, and the id of the user registered for
	 * that test.
	 */
	Globals app;
	String id;

	@Before
	public void setUp() {
		TestSupport.init();
		app = (Globals) RuntimeEnvironment.getApplication();
		// Each test gets a new user, and register makes it the Globals user the screens save for.
		id = TestSupport.register("wizard", "1990-05-01");
	}

	static <T extends Activity> T open(Class<T> screen) {
		// Built without an intent, so each screen relies on the Globals user set in setUp.
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void check(Activity a, int... boxes) {
		for (int box : boxes)
			((CheckBox) a.findViewById(box)).setChecked(true);
	}

	static void spin(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
	}

	static String label(Activity a, int array, int position) {
		// Expected stored text is read from the same string array the spinner uses, so positions
		// map to labels without hard-coding them.
		return a.getResources().getStringArray(array)[position];
	}

	/** Clicks the screen's save button and checks that the next screen is started. */
	static void saveOpens(Activity a, int button, Class<?> next) throws Exception {
		a.findViewById(button).performClick();
		// waitForStarted polls until the save has answered and the screen has started its
		// successor; the class-name check fails if any other screen opened.
		assertEquals(next.getName(), TestSupport.waitForStarted(a).getComponent().getClassName());
	}

	Map<String, String> physical() {
		// Each fetch must answer "true"; the map returned is the one that fetch just filled in
		// Globals.
		assertEquals("true", WebServiceHandler.getUserDataPhysicalService(app, id));
		return app.getFetchedUserdataPhysical();
	}

	Map<String, String> social() {
		assertEquals("true", WebServiceHandler.getUserDataSocialService(app, id));
		return app.getFetchedUserdataSocial();
	}

	Map<String, String> match() {
		assertEquals("true", WebServiceHandler.getUserDataMyMatchService(app, id));
		return app.getFetchedUserDataMyMatch();
	}

	/** Picks dialog item 0 (camera) or 1 (gallery) from the photo box; returns the intent it started. */
	static Intent pickPhoto(PhysicalProfileScreen a, int item) {
		// The photo box opens an alert dialog. Clicking an item starts the camera or gallery
		// intent, which must not be null.
		a.findViewById(R.id.user_img_lay).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertNotNull(started);
		return started;
	}

	/** The photo is shown, then saving uploads it: get_user_info names it and the uploads path serves it. */
	void assertShownAndUploaded(PhysicalProfileScreen a, String extension) throws Exception {
		// No wait comes before this read: the picture is expected in the view as soon as
		// receiveResult returns.
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.user_img)).getDrawable()).getBitmap();
		assertEquals(1, shown.getWidth()); // the 1x1 picture
		assertEquals(1, shown.getHeight());
		// The save is what uploads the picture, so the check waits until the save has reached the
		// next screen.
		saveOpens(a, R.id.tell_us_more_btn, SocialProfileScreen.class);
		assertEquals("true", WebServiceHandler.getUserDataService(app, id));
		String url = app.getFetchedUserdata().get("image");
		// The stored image URL must sit under the image base URL and end with the extension the
		// screen chose: .png from the gallery file, .jpg for a camera capture.
		assertTrue(url, url.startsWith(GlobalConstants.IMAGE_BASE_URL) && url.endsWith(extension));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(PNG, in.readAllBytes());
		}
	}

	/** The gallery's media provider: answers the file path of any picture asked for. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set before the provider is installed; every query row returns it as the DATA column.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row for any query: the URI's last segment as _ID and the shared path as DATA,
			// whatever projection, selection or order was asked for.
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
			c.addRow(new Object[]{uri.getLastPathSegment(), path});
			return c;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Writes have no effect here: insert returns null, and delete and update report zero
			// rows.
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void physicalWithGalleryPhoto() throws Exception {
		PhysicalProfileScreen a = open(PhysicalProfileScreen.class);
		spin(a, R.id.height_spin, 3);
		spin(a, R.id.ethnicity_spin, 2);
		spin(a, R.id.body_type_spin, 6);
		spin(a, R.id.eye_color_spin, 1);
		// hair colour left at position 0: sent as 0, so no label comes back
		check(a, R.id.bottom_check, R.id.most_bottom_check); // tags 0 and 2
		File png = File.createTempFile("gallery", ".png");
		Files.write(png.toPath(), PNG);
		Gallery.path = png.getPath();
		// Registered under the MediaStore authority, so the picked content URI below resolves to
		// this provider.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Intent chooser = pickPhoto(a, 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The result carries the picked content URI. Its id 7 comes back from the provider as _ID,
		// alongside the temp file's path.
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertShownAndUploaded(a, ".png");

		Map<String, String> p = physical();
		// Spinner answers are stored as labels. Hair colour left at position 0 is stored as empty
		// text, and the two ticked position boxes give 1 + 4 = 5.
		assertEquals(label(a, R.array.height_arr, 3), p.get("height"));
		assertEquals(label(a, R.array.ethnicity_arr, 2), p.get("ethnicity"));
		assertEquals(label(a, R.array.body_type_arr, 6), p.get("body_type"));
		assertEquals(label(a, R.array.eye_arr, 1), p.get("eye_color"));
		assertEquals("", p.get("hair_color"));
		assertEquals("5", p.get("desired_sex_position"));
	}

	@Test
	public void physicalWithCameraPhoto() throws Exception {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		// A camera activity is registered for ACTION_IMAGE_CAPTURE before the screen opens, so the
		// capture intent resolves in the package manager.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		PhysicalProfileScreen a = open(PhysicalProfileScreen.class);
		Intent capture = pickPhoto(a, 0);
		// The capture intent carries a file URI in EXTRA_OUTPUT, and the test writes the picture
		// to it.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), PNG); // what the camera app does
		// The data intent is null, because the picture is already in the output file.
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		// The upload is expected under a .jpg name, while its bytes must still equal PNG.
		assertShownAndUploaded(a, ".jpg");
	}

	@Test
	public void socialProfile() throws Exception {
		Activity a = open(SocialProfileScreen.class);
		spin(a, R.id.relation_spin, 2);
		spin(a, R.id.religion_spin, 3);
		spin(a, R.id.smoke_spin, 1);
		spin(a, R.id.drink_spin, 7);
		((EditText) a.findViewById(R.id.occupation_ed)).setText("Baker");
		saveOpens(a, R.id.interest_btn, InterestScreen.class);

		Map<String, String> s = social();
		// Relationship is stored as the number "2", while religion, smoke and drink are stored as
		// labels. Education was never chosen, so it is empty.
		assertEquals("2", s.get("relationship"));
		assertEquals(label(a, R.array.religion_arr, 3), s.get("religion"));
		assertEquals("", s.get("education"));
		assertEquals(label(a, R.array.smoke_arr, 1), s.get("smoke"));
		assertEquals(label(a, R.array.drink_arr, 7), s.get("drink"));
		assertEquals("Baker", s.get("occupation"));
	}

	@Test
	public void interestScreen() throws Exception {
		Activity a = open(InterestScreen.class);
		check(a, R.id.adventuresome_check, R.id.nightout_check, R.id.water_sport_check); // tags 0, 2, 25
		saveOpens(a, R.id.essay_btn, EssayScreen.class);
		// Tags 0, 2 and 25 give 1 + 4 + 33554432 = 33554437.
		assertEquals(String.valueOf(1 + 4 + (1 << 25)), social().get("interests"));
	}

	@Test
	public void essayScreen() throws Exception {
		Activity a = open(EssayScreen.class);
		((EditText) a.findViewById(R.id.desc_edtext)).setText("I like long walks.");
		saveOpens(a, R.id.personality_survey_btn, SurveyOne.class);
		// about_me comes back with the social data.
		assertEquals("I like long walks.", social().get("about_me"));
	}

	/** Each part: question 1 ticked Yes then No (No clears Yes), question 2 Yes, the rest unanswered. */
	void survey(Class<? extends Activity> screen, String part, int yes1, int no1, int yes2, int button, Class<?> next) throws Exception {
		Activity a = open(screen);
		check(a, yes1, no1, yes2);
		// Ticking No after Yes must leave Yes clear; this is checked before saving.
		assertFalse(((CheckBox) a.findViewById(yes1)).isChecked());
		saveOpens(a, button, next);
		Map<String, String> stored = TestSupport.server.stored(id);
		assertEquals("No", stored.get(part + "_answer1"));
		assertEquals("Yes", stored.get(part + "_answer2"));
		// An unanswered question is stored as empty text.
		assertEquals("", stored.get(part + "_answer3"));
	}

	@Test
	public void surveys() throws Exception {
		// All four parts run in order for one user. Each part's forward button opens the next
		// survey, and the last one opens AboutMyMatch.
		survey(SurveyOne.class, "survey_part_one", R.id.meet_new_yes, R.id.meet_new_no, R.id.talking_yes, R.id.surv_parttwo_btn, SurveyTwo.class);
		survey(SurveyTwo.class, "survey_part_two", R.id.factcle_things_yes, R.id.factcle_things_no, R.id.practicle_yes, R.id.part_three_btn, SurveyThree.class);
		survey(SurveyThree.class, "survey_part_three", R.id.think_through_yes, R.id.think_through_no, R.id.make_dec_yes, R.id.part_four_btn, SurveyFour.class);
		survey(SurveyFour.class, "survey_part_four", R.id.plan_in_advance_yes, R.id.plan_in_advance_no, R.id.follow_plan_yes, R.id.about_match_btn, AboutMyMatch.class);
	}

	@Test
	public void aboutMyMatchPhysical() throws Exception {
		Activity a = open(AboutMyMatch.class);
		check(a, R.id.select_all_ht, R.id.sec_eth, R.id.fourth_eth, R.id.sixth_eye); // all six heights; tags 1, 3; tag 5
		saveOpens(a, R.id.match_interest_btn, AboutMyMatchInterests.class);
		Map<String, String> m = match();
		// Six heights give 2^6 - 1 = 63, ethnicity tags 1 and 3 give 2 + 8 = 10, no body type
		// gives 0, and eye tag 5 gives 32.
		assertEquals("63", m.get("match_height"));
		assertEquals("10", m.get("match_ethnicity"));
		assertEquals("0", m.get("match_body_type"));
		assertEquals("32", m.get("match_eye_color"));
	}

	@Test
	public void aboutMyMatchInterests() throws Exception {
		Activity a = open(AboutMyMatchInterests.class);
		check(a, R.id.advent_check, R.id.arts_check); // tags 0 and 17
		saveOpens(a, R.id.match_social_btn, AboutMyMatchSocial.class);
		// Tags 0 and 17 give 1 + 131072 = 131073.
		assertEquals(String.valueOf(1 + (1 << 17)), match().get("match_interests"));
	}

	@Test
	public void aboutMyMatchSocial() throws Exception {
		Activity a = open(AboutMyMatchSocial.class);
		spin(a, R.id.min_spin, 7);
		spin(a, R.id.max_spin, 20);
		check(a, R.id.selectall_releigion_check, R.id.masters_edu_check, R.id.never_drink_chk, R.id.quit_drink_chk); // all 17; tag 4; tags 0, 6
		saveOpens(a, R.id.sub_btn, Subscription.class);
		Map<String, String> m = match();
		// The age range is the two spinner labels joined by a comma.
		assertEquals(label(a, R.array.min_age_arr, 7) + "," + label(a, R.array.max_age_arr, 20), m.get("match_agerange"));
		// Seventeen religions give 2^17 - 1 = 131071, masters tag 4 gives 16, no smoke answer
		// gives 0, and drink tags 0 and 6 give 1 + 64 = 65.
		assertEquals(String.valueOf((1 << 17) - 1), m.get("match_religion"));
		assertEquals("16", m.get("match_education"));
		assertEquals("0", m.get("match_smoke"));
		assertEquals("65", m.get("match_drink"));
	}

	@Test
	public void subscriptionOpensHome() throws Exception {
		saveOpens(open(Subscription.class), R.id.home_btn, HomeActivity.class);
	}

	static int checkedBoxes(View v) {
		// Counts checked boxes anywhere under v; a CheckBox counts only itself.
		if (v instanceof CheckBox)
			return ((CheckBox) v).isChecked() ? 1 : 0;
		int n = 0;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				n += checkedBoxes(((ViewGroup) v).getChildAt(i));
		return n;
	}

	/** Each select-all box ticks its own group (and only it) and clearing it clears the group. */
	static void assertSelectAll(Activity a, int selectAll, int groupSize) {
		View root = a.getWindow().getDecorView();
		CheckBox all = a.findViewById(selectAll);
		all.setChecked(true);
		// groupSize + 1, because the select-all box counts too: seven for the six heights.
		// Counting the whole window also shows that no box outside the group was ticked.
		assertEquals(groupSize + 1, checkedBoxes(root));
		all.setChecked(false);
		// The window must be back at zero, which also requires that nothing was ticked before the
		// call.
		assertEquals(0, checkedBoxes(root));
	}

	@Test
	public void selectAllBoxes() {
		assertSelectAll(open(PhysicalProfileScreen.class), R.id.select_all_check, 5);
		// The select-alls on one screen run in turn, each relying on the previous one having
		// cleared its group.
		Activity m = open(AboutMyMatch.class);
		assertSelectAll(m, R.id.select_all_ht, 6);
		assertSelectAll(m, R.id.select_all_eth, 9);
		assertSelectAll(m, R.id.select_all_body, 6);
		assertSelectAll(m, R.id.select_all_eye, 6);
		Activity s = open(AboutMyMatchSocial.class);
		assertSelectAll(s, R.id.selectall_releigion_check, 17);
		assertSelectAll(s, R.id.selectall_edu_check, 8);
		assertSelectAll(s, R.id.select_all_smk_chk, 7);
		assertSelectAll(s, R.id.select_all_drink_chk, 7);
	}

	static void assertStaysWithToast(Activity a, int button, final String message) throws Exception {
		// Clearing the last toast makes waitForToast wait for this click's toast rather than an
		// older one.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		assertEquals(message, TestSupport.waitForToast());
		// No screen started and this one not finishing: the failed save keeps the user where they
		// were.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	/** A "false" answer shows its message; no connection shows the fixed text; either way the screen stays. */
	@Test
	public void failedSaveStaysOnScreen() throws Exception {
		Activity a = open(EssayScreen.class);
		app.setUserId("0"); // not a user the service knows
		assertStaysWithToast(a, R.id.personality_survey_btn, "Unknown user_id: 0");

		app.setUserId(id);
		final InetSocketAddress closed;
		// Binding port 0 and then closing the socket gives a loopback port with no listener behind
		// it.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = new InetSocketAddress("127.0.0.1", s.getLocalPort());
		}
		ProxySelector normal = ProxySelector.getDefault();
		// every socket goes through a SOCKS proxy on a closed port: the service can't be reached
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, closed));
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			assertStaysWithToast(a, R.id.personality_survey_btn, "Unable to connect,Please try again...");
		} finally {
			ProxySelector.setDefault(normal);
		}
	}
}
