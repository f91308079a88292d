package app.zenravan.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import app.zenravan.com.main.classes.EditMyMatch;
import app.zenravan.com.main.classes.EditPhysicalScreen;
import app.zenravan.com.main.classes.EditSocialScreen;
import app.zenravan.com.main.classes.MyInformation;
import app.zenravan.com.main.webservice.EditProfilePicService;
import app.zenravan.com.main.webservice.WebServiceHandler;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/**
	 * JUnit makes a new instance for each test, so this picks up that test's application, the
	 * Globals object that register fills with the current user.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.init();
	}

	/** A user whose wizard answers are stored as the wizard screens send them (edituser "0"). */
	private String wizardUser(String name) throws Exception {
		// register leaves the new user as the Globals user. The update calls below take no user
		// id, so they act on that user, and each must answer "true" or setup fails.
		String id = TestSupport.register(name, "1990-04-12");
		assertEquals("true", WebServiceHandler.updatePhysicalProfileService(app, "4", "8", "2", "4", "1", "2", "0"));
		assertEquals("true", WebServiceHandler.updateSocialProfileService(app, "9", "64", "8", "1", "4", "Engineer", "0"));
		assertEquals("true", WebServiceHandler.updateInterestProfileService(app, "5", "0"));
		assertEquals("true", WebServiceHandler.updateEssayProfileService(app, "Hello there", "0"));
		assertEquals("true", WebServiceHandler.updateSurveysService(app, 1, "1", "2", "3", "4", "5", "1", "2", "0"));
		assertEquals("true", WebServiceHandler.aboutMatchPhysicalService(app, "6", "1", "0", "2", "0", "0"));
		// The age range goes out as "min,max". MyInformation later shows it as 25-40, and
		// EditMyMatch restores both age spinners from it.
		assertEquals("true", WebServiceHandler.aboutMatchSocialService(app, "25,40", "64", "0", "1", "0"));
		assertEquals("true", WebServiceHandler.aboutMatchInterestService(app, "5"));
		return id;
	}

	/**
	 * Builds MyInformation and takes it through its full setup for the given id. The wait ends
	 * once user_name has text, which the callers take as the fetch having landed. It fails after
	 * ten seconds.
	 */
	private static ActivityController<MyInformation> open(String id) throws Exception {
		final ActivityController<MyInformation> c = Robolectric.buildActivity(MyInformation.class,
				new Intent(RuntimeEnvironment.getApplication(), MyInformation.class).putExtra("id", id)).setup();
		TestSupport.waitUntil(() -> text(c.get(), R.id.user_name).length() > 0);
		return c;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int sel(Activity a, int id) {
		return ((Spinner) a.findViewById(id)).getSelectedItemPosition();
	}

	private static CheckBox box(Activity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	private static int bg(Activity a, int id) {
		// getCreatedFromResId gives the drawable resource the background was inflated from, so tab
		// checks can compare it with the active and inactive drawables.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Shows the tab, taps the edit button and opens the screen it starts. */
	private static <T extends Activity> T edit(Activity info, int tab, Class<T> screen) throws Exception {
		// The tab is clicked first so that the edit button starts the screen for that tab.
		// getNextStartedActivity also removes the intent from the queue, so each call sees only
		// its own start.
		info.findViewById(tab).performClick();
		info.findViewById(R.id.edit_btn).performClick();
		Intent started = shadowOf(info).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The started intent is reused, so the edit screen gets whatever extras MyInformation put
		// on it.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Taps save, waits for the screen to close, then lets MyInformation resume and fetch again. */
	private static void save(final Activity screen, final ActivityController<MyInformation> info, final int view, final String expected) throws Exception {
		screen.findViewById(R.id.save_btn).performClick();
		// Saving runs in the background; waiting for isFinishing confirms that the save answered
		// and the screen closed itself.
		TestSupport.waitUntil(screen::isFinishing);
		// Robolectric does not move MyInformation through its lifecycle when another screen
		// starts, so pause and resume are driven by hand to make it fetch again.
		info.pause().resume();
		// Only this one view is waited on; callers then read other views straight away.
		TestSupport.waitUntil(() -> text(info.get(), view).equals(expected));
	}

	private static void assertSentAsEdit(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Only the newest entry for the tag is checked, so the tag must have logged at least once
		// or get throws. The tag strings must match the app's log tags exactly, trailing space
		// included.
		assertTrue(tag, logs.get(logs.size() - 1).msg.contains("edituser=1"));
	}

	@Test
	public void myInformationShowsTheWizardAnswersInThreeTabs() throws Exception {
		// Other is registered first so that Owner, registered last, is the Globals user. Opening
		// Other's profile later covers viewing somebody else.
		String other = TestSupport.register("Other", "1985-01-02");
		String id = wizardUser("Owner");
		File png = File.createTempFile("picture", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		}
		// The picture is uploaded straight through the service class before MyInformation opens,
		// so the profile fetch has an image to load.
		assertEquals("true", new EditProfilePicService(app, png.getName(), ".png", id).doStart(new FileInputStream(png)));

		// open waits only for the name, so the picture gets its own wait below.
		final MyInformation a = open(id).get();
		assertEquals("Owner", text(a, R.id.user_name));
		assertEquals("1990-04-12", text(a, R.id.user_age));
		assertEquals("Springfield", text(a, R.id.user_loc));
		final ImageView picture = a.findViewById(R.id.user_img);
		// The cast runs on every poll. Whatever drawable the view holds before the download must
		// therefore already be a BitmapDrawable, or the exception ends the wait at once instead of
		// retrying.
		TestSupport.waitUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 100);

		assertEquals("5'5\" - 5'8\"", text(a, R.id.height_txt));
		assertEquals("Hispanic", text(a, R.id.ethnicity_txt));
		assertEquals("Athletic", text(a, R.id.body_type_txt));
		assertEquals("Brown", text(a, R.id.eye_color));
		assertEquals("Black", text(a, R.id.hair_color_txt));
		assertEquals("Top", text(a, R.id.position_txt));
		// bottom_btns is visible because this profile belongs to the Globals user.
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_btns).getVisibility());

		// Each tab click hides the other layouts and swaps the tab backgrounds between their
		// active and inactive drawables.
		a.findViewById(R.id.social_btn).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.physical_lay).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.social_lay).getVisibility());
		assertEquals(R.drawable.physical_btn_inactive, bg(a, R.id.physical_btn));
		assertEquals(R.drawable.social_btn_active, bg(a, R.id.social_btn));
		assertEquals("Friendship,Common Interests", text(a, R.id.relation_txt));
		assertEquals("Adventuresome,Night Out", text(a, R.id.interest_txt));
		// Several fields are joined with bars so that one assertion reports them all together.
		assertEquals("Christian|Bachelors|Never|Socially|Hello there", text(a, R.id.relegion_txt) + "|" + text(a, R.id.edu_txt)
				+ "|" + text(a, R.id.smoke_txt) + "|" + text(a, R.id.drink_txt) + "|" + text(a, R.id.gen_desc_txt));

		a.findViewById(R.id.my_match_btn).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.social_lay).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_match_lay).getVisibility());
		assertEquals(R.drawable.social_btn_inactive, bg(a, R.id.social_btn));
		assertEquals(R.drawable.match_btn_active, bg(a, R.id.my_match_btn));
		assertEquals("25-40", text(a, R.id.age_range_txt));
		assertEquals("5'0\" - 5'4\",5'5\" - 5'8\"", text(a, R.id.match_ht_txt));
		assertEquals("Asian|Blue|Christian|Never", text(a, R.id.match_id_txt) + "|" + text(a, R.id.match_eye_color_txt)
				+ "|" + text(a, R.id.match_religion) + "|" + text(a, R.id.match_smoke_txt));

		a.findViewById(R.id.physical_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.physical_lay).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_match_lay).getVisibility());
		assertEquals(R.drawable.physical_btn_active, bg(a, R.id.physical_btn));

		// A second MyInformation for the other user. Its hidden bottom_btns marks the difference
		// between viewing one's own profile and someone else's.
		MyInformation b = open(other).get();
		assertEquals("Other", text(b, R.id.user_name));
		assertEquals("1985-01-02", text(b, R.id.user_age));
		assertEquals(View.GONE, b.findViewById(R.id.bottom_btns).getVisibility());
	}

	@Test
	public void eachEditScreenRestoresSavesAndMyInformationShowsTheNewValues() throws Exception {
		ActivityController<MyInformation> info = open(wizardUser("Editor"));
		MyInformation a = info.get();

		// Each edit screen first shows the stored answers: the spinner positions below are what
		// the values sent in wizardUser restore to.
		EditPhysicalScreen phys = edit(a, R.id.physical_btn, EditPhysicalScreen.class);
		assertEquals(3, sel(phys, R.id.edit_ht_spin));
		assertEquals(4, sel(phys, R.id.ed_eth_spin));
		assertEquals(2, sel(phys, R.id.ed_bodytype_spin));
		assertEquals(3, sel(phys, R.id.ed_eye_color_spin));
		assertEquals(1, sel(phys, R.id.ed_hair_color_spin));
		assertEquals(2, sel(phys, R.id.ed_position_spin));
		((Spinner) phys.findViewById(R.id.edit_ht_spin)).setSelection(6);
		((Spinner) phys.findViewById(R.id.ed_position_spin)).setSelection(5);
		// Height position 6 and position entry 5 come back as Over 6'4" and Versatile. Ethnicity
		// was left alone and must survive the save.
		save(phys, info, R.id.height_txt, "Over 6'4\"");
		assertEquals("Versatile", text(a, R.id.position_txt));
		assertEquals("Hispanic", text(a, R.id.ethnicity_txt));
		assertSentAsEdit("names prof phy : ");

		EditSocialScreen soc = edit(a, R.id.social_btn, EditSocialScreen.class);
		// The relation and interest checkboxes mirror the labels MyInformation showed for the same
		// answers.
		assertTrue(box(soc, R.id.ed_friendship_check).isChecked() && box(soc, R.id.ed_interest_check).isChecked());
		assertTrue(!box(soc, R.id.ed_marriage_check).isChecked() && !box(soc, R.id.ed_love_check).isChecked());
		assertTrue(box(soc, R.id.ed_interest_chk_one).isChecked() && box(soc, R.id.ed_interest_chk_three).isChecked());
		assertTrue(!box(soc, R.id.ed_interest_chk_two).isChecked());
		assertEquals(7, sel(soc, R.id.ed_religion_spin));
		assertEquals(4, sel(soc, R.id.ed_edu_spin));
		assertEquals(1, sel(soc, R.id.ed_smoke_spin));
		assertEquals(3, sel(soc, R.id.ed_drink_spin));
		assertEquals("Engineer", text(soc, R.id.ed_occupation));
		box(soc, R.id.ed_friendship_check).setChecked(false);
		box(soc, R.id.ed_marriage_check).setChecked(true);
		// Interest box two is added; after saving, Antiquing appears between the two existing
		// labels.
		box(soc, R.id.ed_interest_chk_two).setChecked(true);
		((Spinner) soc.findViewById(R.id.ed_drink_spin)).setSelection(0);
		// The drink spinner was moved to position 0, which MyInformation shows as empty text.
		save(soc, info, R.id.relation_txt, "Marriage,Common Interests");
		assertEquals("Adventuresome,Antiquing,Night Out", text(a, R.id.interest_txt));
		assertEquals("", text(a, R.id.drink_txt));
		assertEquals("Christian", text(a, R.id.relegion_txt));
		assertSentAsEdit("names prof social : ");
		// The social screen's save sends two requests, one for the social answers and one for
		// interests, each marked as an edit.
		assertSentAsEdit("names prof interest : ");

		EditMyMatch match = edit(a, R.id.my_match_btn, EditMyMatch.class);
		// The age spinners are compared by item text, since the stored range holds the ages
		// themselves rather than positions.
		assertEquals("25", ((Spinner) match.findViewById(R.id.ed_min_age_spin)).getSelectedItem());
		assertEquals("40", ((Spinner) match.findViewById(R.id.ed_max_age_spin)).getSelectedItem());
		assertTrue(box(match, R.id.ed_ht_two).isChecked() && box(match, R.id.ed_ht_three).isChecked() && !box(match, R.id.ed_ht_one).isChecked());
		assertTrue(box(match, R.id.ed_eth_one).isChecked() && box(match, R.id.ed_eye_two).isChecked());
		assertTrue(box(match, R.id.ed_religion_seven).isChecked() && box(match, R.id.ed_smoke_one).isChecked());
		assertTrue(box(match, R.id.ed_interest_one).isChecked() && box(match, R.id.ed_interest_three).isChecked());
		assertTrue(!box(match, R.id.ed_body_type_one).isChecked() && !box(match, R.id.ed_pos_one).isChecked());
		box(match, R.id.ed_ht_two).setChecked(false);
		box(match, R.id.ed_pos_five).setChecked(true);
		// Select-all on body type ticks every box in that group; MyInformation then lists all five
		// labels.
		box(match, R.id.ed_body_type_selectall).setChecked(true);
		((Spinner) match.findViewById(R.id.ed_min_age_spin)).setSelection(12);
		// Min-age position 12 holds the entry 30, which gives 30-40. Unticking height two leaves
		// only 5'5" - 5'8".
		save(match, info, R.id.age_range_txt, "30-40");
		assertEquals("5'5\" - 5'8\"", text(a, R.id.match_ht_txt));
		assertEquals("Versatile", text(a, R.id.match_des_pos_txt));
		assertEquals("Slim,Athletic,Average,Muscular,Few Extra Pounds", text(a, R.id.match_bd_type_txt));
		assertEquals("Christian", text(a, R.id.match_religion));
	}

	/**
	 * Decoding: a mask with several bits joins its labels, a bit past the arrays has no label, an
	 * unset field shows nothing. Restoring: a multi-bit position fits no single spinner entry, an
	 * unset "0" mask checks nothing, an age the spinner lacks leaves it at its default.
	 */
	@Test
	public void decodingAndRestoringRules() throws Exception {
		TestSupport.register("Rules", "1990-04-12");
		// The 5 sent here comes back as two labels joined by a comma, Bottom and Mostly Bottom
		// (bits 0 and 2), while the zeros come back as empty text.
		assertEquals("true", WebServiceHandler.updatePhysicalProfileService(app, "2", "0", "0", "0", "0", "5", "0"));
		// Match height 65 is 64 + 1. Bit 0 names the first height; bit 6 lies past the six height
		// entries, so it adds no label.
		assertEquals("true", WebServiceHandler.aboutMatchPhysicalService(app, "65", "0", "0", "0", "0", "0"));
		// 17 is not among the min-age entries, so EditMyMatch leaves that spinner at position 0,
		// while 40 is found.
		assertEquals("true", WebServiceHandler.aboutMatchSocialService(app, "17,40", "0", "0", "0", "0"));
		// The id register returned was not kept, so it is read from Globals, where register left
		// it.
		ActivityController<MyInformation> info = open(((app.zenravan.com.main.global.Globals) app).getUserId_2());
		MyInformation a = info.get();
		assertEquals("Bottom,Mostly Bottom", text(a, R.id.position_txt));
		assertEquals("", text(a, R.id.ethnicity_txt));
		assertEquals("", text(a, R.id.relation_txt));
		assertEquals("Under 5'0\"", text(a, R.id.match_ht_txt));
		assertEquals("", text(a, R.id.match_des_pos_txt));

		// Built without an intent, so what it restores comes from the MyInformation fetch above.
		// The multi-bit position matches no single spinner entry and stays at 0.
		EditPhysicalScreen phys = Robolectric.buildActivity(EditPhysicalScreen.class).setup().get();
		assertEquals(2, sel(phys, R.id.edit_ht_spin));
		assertEquals(0, sel(phys, R.id.ed_eth_spin));
		assertEquals(0, sel(phys, R.id.ed_position_spin));

		EditSocialScreen soc = Robolectric.buildActivity(EditSocialScreen.class).setup().get();
		assertTrue(!box(soc, R.id.ed_friendship_check).isChecked() && !box(soc, R.id.ed_interest_chk_one).isChecked());
		assertEquals(0, sel(soc, R.id.ed_religion_spin));

		EditMyMatch match = Robolectric.buildActivity(EditMyMatch.class).setup().get();
		assertEquals(0, sel(match, R.id.ed_min_age_spin));
		assertEquals("40", ((Spinner) match.findViewById(R.id.ed_max_age_spin)).getSelectedItem());
		// From 65 only the first height box is ticked; box six stays clear, so the out-of-range
		// bit is ignored here too.
		assertTrue(box(match, R.id.ed_ht_one).isChecked() && !box(match, R.id.ed_ht_six).isChecked());
	}

	/** An edit screen restored in a new process, before any fetch, keeps every default. */
	@Test
	public void editScreensOpenedBeforeAnyFetchKeepTheirDefaults() {
		// No fetch ran in this test's fresh application, so each screen keeps its layout defaults.
		assertEquals(0, sel(Robolectric.buildActivity(EditPhysicalScreen.class).setup().get(), R.id.ed_position_spin));
		assertFalse(box(Robolectric.buildActivity(EditSocialScreen.class).setup().get(), R.id.ed_friendship_check).isChecked());
		assertEquals(0, sel(Robolectric.buildActivity(EditMyMatch.class).setup().get(), R.id.ed_min_age_spin));
	}

	/** A screen destroyed (e.g. rotated) while its fetch or save still runs closes that task's dialog. */
	@Test
	public void aScreenDestroyedWhileItsTaskRunsClosesItsDialog() {
		// With an executor that drops every task, each dialog stays open, so the test can see what
		// destroy does to it.
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the tasks never finish
		ActivityController<MyInformation> info = Robolectric.buildActivity(MyInformation.class,
				new Intent(app, MyInformation.class).putExtra("id", "1")).setup();
		// This is the dialog MyInformation showed for its fetch. The id "1" is never sent, because
		// the task never runs.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Full teardown; the dialog must be dismissed once the activity goes away.
		info.pause().stop().destroy();
		assertFalse(loading.isShowing());

		for (Class<? extends Activity> screen : Arrays.asList(EditPhysicalScreen.class, EditSocialScreen.class, EditMyMatch.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
			// Save starts a task that shows its own dialog, which is then checked the same way.
			c.get().findViewById(R.id.save_btn).performClick();
			Dialog saving = ShadowDialog.getLatestDialog();
			assertTrue(saving.isShowing());
			c.pause().stop().destroy();
			// The screen's simple name labels the failure so that it shows which screen kept its
			// dialog.
			assertFalse(screen.getSimpleName(), saving.isShowing());
		}
	}
}
