package app.zenravan.com.main;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import webservicestub.WebServiceStub;

/**
 * Starts the web-service stand-in once per JVM on a free loopback port and points the app's
 * setting at it; waits for the app's background work.
 */
public class TestSupport {

	static {
		if (System.getProperty("zenravan.service") == null) {
			WebServiceStub server = WebServiceStub.start(0);
			System.setProperty("zenravan.service", "http://127.0.0.1:" + server.port() + "/webservices/");
		}
	}

	public static void init() {
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	public static Intent waitForStarted(final Activity activity) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	public static String waitForToast() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	public static String unique(String name) {
		return name + System.nanoTime() + "@example.com";
	}
}
