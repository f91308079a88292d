/*
 * Binds a string array to a spinner, using the app's sppiner_item layout for the closed view and
 * the platform dropdown layout for the open list.
 */
package app.zenravan.com.main.classes;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.zenravan.com.main.R;

public class SpinnerAdapterCommon {

	public static void setAdapterToSpinner(Context ctx,String strArr[],Spinner sp){
		
		ArrayAdapter<String>  adapter = new ArrayAdapter<String>(ctx, R.layout.sppiner_item, strArr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
	}
}
