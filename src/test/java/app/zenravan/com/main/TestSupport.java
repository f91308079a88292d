package app.zenravan.com.main;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBIncomingMessagesManager;

import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.quickblox.QBMarpleUtil;
import app.zenravan.com.main.webservice.WebServiceHandler;

import webservicestub.WebServiceStub;

/**
 * Starts the web-service stand-in once per JVM on a free loopback port and points the app's
 * setting at it; waits for the app's background work.
 */
public class TestSupport {

	/** The stand-in started here (null when the setting was given from outside). */
	public static WebServiceStub server;

	static {
		if (System.getProperty("zenravan.service") == null) {
			server = WebServiceStub.start(0);
			System.setProperty("zenravan.service", "http://127.0.0.1:" + server.port() + "/webservices/");
		}
	}

	public static void init() {
	}

	/**
	 * Robolectric keeps statics between tests while each test builds a new application: drops
	 * the chat helper's singleton, which holds the first Globals, and the message listeners it left
	 * with the chat service, and logs the chat user out.
	 */
	public static void resetChat() throws Exception {
		Field instance = QBMarpleUtil.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Field listeners = QBIncomingMessagesManager.class.getDeclaredField("dialogMessageListeners");
		listeners.setAccessible(true);
		((Set<?>) listeners.get(QBChatService.getInstance().getIncomingMessagesManager())).clear();
		if (QBChatService.getInstance().isLoggedIn())
			QBChatService.getInstance().logout();
	}

	/** Signs a new user up through the app's web-service client; the Globals user is then that user. */
	public static String register(String name, String dob) {
		String status = WebServiceHandler.signUpService(RuntimeEnvironment.getApplication(), unique(name), "secret", name, "Springfield", dob, "0.0", "0.0", "12345");
		if (!status.equals("true"))
			throw new AssertionError(status);
		return ((Globals) RuntimeEnvironment.getApplication()).getUserId_2();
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
