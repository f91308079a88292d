package app.zenravan.com.main.Utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the profile photo (camera file, gallery path, preview) and e-mail checks.
 */
public class Utils {

	public static boolean eMailValidation(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * The file path behind a gallery URI, or null when the provider gives none.
	 */
	public static String getRealPathFromURI(Uri uri, Context context) {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null)
			return null;
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Decodes the picture at the path, scaled down by powers of two to about 512 pixels.
	 */
	public static Bitmap getImageFromPath(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 512)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The file name's extension with its dot (".jpg" for "a/b.jpg", as EditProfilePicService
	 * compares it), or "" when it has none.
	 */
	public static String getExtention(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	/**
	 * A new, not yet written picture file for the camera, named by the time and the given prefix.
	 */
	public static File getOutputMediaFile(String prefix) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Zenravan");
		if (!dir.exists() && !dir.mkdirs())
			return null;
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		return new File(dir, prefix + "IMG_" + time + ".jpg");
	}
}
