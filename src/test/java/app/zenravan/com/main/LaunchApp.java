/*
 * Starts WebServiceStub, points the zenravan.service system property at it, builds LoginMain and
 * drains the main looper so posted work shows on screen. It then prints the application and
 * activity class names, walks the visible view tree to print its texts, and draws the decor view
 * into a bitmap written as a PNG.
 */
package app.zenravan.com.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import app.zenravan.com.main.classes.LoginMain;
import webservicestub.WebServiceStub;

/**
 * The start command (see README): starts the web-service stand-in on port 8089, brings up the
 * launcher activity in the app's Application under Robolectric, prints what the screen shows and
 * saves it as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		WebServiceStub server = WebServiceStub.start(8089);
		// PeopleTest.post builds its request URLs from this same property.
		System.setProperty("zenravan.service", "http://127.0.0.1:8089/webservices/");
		Activity activity = Robolectric.buildActivity(LoginMain.class).setup().get();
		// Runs tasks queued on the main looper so the screen is settled before it is printed and
		// drawn.
		ShadowLooper.idleMainLooper();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("Screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; under native graphics mode the draw
		// produces real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/screen.png");
		server.stop();
	}

	private void print(View view) {
		// Views that are not VISIBLE are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// EditText is checked first because it is also a TextView; it prints its hint and text,
		// while empty plain TextViews print nothing.
		if (view instanceof EditText)
			System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		// Depth-first, in child order, so output follows the layout's order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
