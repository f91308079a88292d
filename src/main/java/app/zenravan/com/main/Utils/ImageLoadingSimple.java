/*
 * Downloads pictures on a pool of three worker threads and hands them to image views on the main
 * thread, keeping each bitmap that decodes in an in-memory map shared by every caller of the
 * single enum instance. Both public entry points go through load, which tags the view, serves a
 * cached bitmap at once and otherwise queues download. download decodes the stream, scales it to
 * the requested width and height and, for round pictures, masks it to a circle in toRound.
 */
package app.zenravan.com.main.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from URLs off the UI thread into image views, keeping each one once it is loaded.
 */
public class ImageLoadingSimple {

	public enum BitmapManager {
		INSTANCE;

		/**
		 * Synchronized because worker threads put into it while the main thread reads it; keys are
		 * the URL, with "#round" added for circular versions.
		 */
		private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
		private final ExecutorService pool = Executors.newFixedThreadPool(3);
		/**
		 * Bound to the main looper so the work posted to it may touch views.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		public void loadBitmap(String url, ImageView imageView, int width, int height, int sampleSize) {
			load(url, imageView, width, height, false);
		}

		public void loadBitmapRound(String url, ImageView imageView, int width, int height, int sampleSize, int border) {
			load(url, imageView, width, height, true);
		}

		/**
		 * The view keeps the URL as its tag, so a recycled row only gets the picture it asks for last.
		 */
		private void load(final String url, final ImageView imageView, final int width, final int height, final boolean round) {
			imageView.setTag(url);
			final String key = url + (round ? "#round" : "");
			Bitmap cached = cache.get(key);
			if (cached != null) {
				imageView.setImageBitmap(cached);
				return;
			}
			// Only strings starting with "http" and not ending in "/" are fetched; the text "null"
			// from a missing field, or a bare folder path, stops here and leaves the view showing
			// what it had.
			if (url == null || !url.startsWith("http") || url.endsWith("/"))
				return;
			pool.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = download(url, width, height, round);
					if (bitmap == null)
						return;
					cache.put(key, bitmap);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The tag may have been replaced while downloading, so only a view
							// still asking for this URL is updated; the bitmap stays cached either
							// way.
							if (url.equals(imageView.getTag()))
								imageView.setImageBitmap(bitmap);
						}
					});
				}
			});
		}

		private Bitmap download(String url, int width, int height, boolean round) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap == null)
					return null;
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				return round ? toRound(bitmap) : bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		private Bitmap toRound(Bitmap bitmap) {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			// Half the shorter side, so a 115 by 115 picture gets a circle of radius 57.5 centred
			// at (57.5, 57.5).
			float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
			new Canvas(output).drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, radius, paint);
			return output;
		}
	}
}
