package app.zenravan.com.main.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeUtils {

	/**
	 * Whole years from a "yyyy-MM-dd" date of birth to today, as text; "" when the date can't be read.
	 */
	public static String getAge(String dob) {
		try {
			Calendar birth = Calendar.getInstance();
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dob));
			Calendar today = Calendar.getInstance();
			int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			int months = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
			if (months < 0 || months == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
				age--;
			return "" + age;
		} catch (Exception e) {
			return "";
		}
	}
}
