/*
 * Checks that the app's launcher intent resolves to LoginMain, and that building LoginMain runs
 * under the Globals application, leaves Fabric initialized and inflates the email field and login
 * button.
 */
package app.zenravan.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.fabric.sdk.android.Fabric;

import app.zenravan.com.main.classes.LoginMain;
import app.zenravan.com.main.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsLoginInGlobals() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("app.zenravan.com.main");
		// With no flags resolveActivity returns the best launcher match for the package, or null
		// if none exists, in which case the next line throws instead of failing the assertion.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(LoginMain.class.getName(), info.activityInfo.name);

		// setup() drives the activity through create, start, resume and visible, so the layout
		// exists before the view lookups.
		Activity activity = Robolectric.buildActivity(LoginMain.class).setup().get();
		assertTrue(activity.getApplication() instanceof Globals);
		assertTrue(Fabric.isInitialized());
		assertNotNull(activity.findViewById(R.id.email_et));
		assertNotNull(activity.findViewById(R.id.login_btn));
	}
}
