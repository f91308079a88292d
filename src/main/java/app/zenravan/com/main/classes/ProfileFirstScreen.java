/*
 * Runs the first sign-up screen: it binds the form, checks each field in turn and, when all pass,
 * sends the sign-up in a background task that also registers the saved push token and then opens
 * PhysicalProfileScreen. On creation it asks whether to request location access. If access is
 * granted, MyLocation takes the first GPS or network fix, or after 20 seconds the newest
 * last-known one. The callback turns that fix into a city name and postal code, which it writes
 * into the location and zip fields.
 */
package app.zenravan.com.main.classes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.Utils.Utils;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileFirstScreen extends Activity
{
	/**
	 * Bound in findViews; validate and the location callback read these fields, so findViews must
	 * run before either of them.
	 */
	public EditText username;
	public EditText password;
	public EditText confirmPass;
	public EditText email;
	public EditText confirmEmail;
	public EditText zipCodeEditText;
	public EditText locationEditText;
		
	/**
	 * Checked only after the zip code passes, with terms of use tested before age, so at most one
	 * of their two toasts appears.
	 */
	CheckBox im_eighteen , toc;
	Globals global;
	
	Spinner monthSpin;
	Spinner dateSpin;
	Spinner yearSpin;
	Spinner sexSpin;
	
	ActionBar actionBar;
	SharedPreferences sharedPreferences;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_first);
		
		// HitService reads the push token saved under "save_gcm_token" from this preferences file.
		sharedPreferences = getSharedPreferences("com.zenravan.app.prefs", MODE_PRIVATE);
		global = (Globals)getApplicationContext();
		
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		
			// Returns to LoginMain and closes this screen; onBackPressed is empty, so this button
			// is the only way back.
			actionBar.findViewById(R.id.back_btn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				startActivity(new Intent(ProfileFirstScreen.this, LoginMain.class));
				finish();
			}});
		actionBar.setActionText("Start Your Proile");
		
		findViewById(R.id.tell_us_btn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				validate();
			}});
		findViews();
		addLocationPermission();
	}
	
	
	
	/**
	 * Shows the permission question on every creation; only Yes requests both location
	 * permissions, with request code 1, which onRequestPermissionsResult checks before starting a
	 * lookup.
	 */
	private void addLocationPermission(){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(getString(R.string.location_permission));
		builder1.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ActivityCompat.requestPermissions(ProfileFirstScreen.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
						dialog.cancel();
					}
				});

		builder1.setNegativeButton(
				"No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}




	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		if (requestCode == 1) {
			// Goes on when either permission is granted; with neither, no lookup starts and the
			// fields stay empty.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			// Runs on the main thread when a listener fires, or on the Timer thread after the
			// fallback; the geocoder lookup blocks, and the text is set through runOnUiThread.
			LocationResult locationResult = new LocationResult() {
				@Override
				public void gotLocation(Location location){
					// no fix was found before the timeout
					if (location == null)
						return;
					Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
					List<Address> addresses;
					try{
						// Asks for at most one address; an IOException from the geocoder is caught
						// and the fields keep their text.
						addresses = gcd.getFromLocation(
								location.getLatitude(),
								location.getLongitude(), 1);
						if(addresses.size() > 0){
							final String cityName = addresses.get(0).getLocality();
							final String postalCode = addresses.get(0).getPostalCode();
							runOnUiThread(new Runnable() {
								public void run() {
									locationEditText.setText(cityName);
									zipCodeEditText.setText(postalCode);
								}
							});
						}

					} catch (IOException e){
						e.printStackTrace();
					}
				}};
			// A new MyLocation is made for each grant; the boolean from getLocation is ignored, so
			// when no provider is enabled nothing is shown.
			MyLocation myLocation = new MyLocation();
			myLocation.getLocation(this, locationResult);
		}
	}
	/**
	 * Fills the four spinners from string-array resources and binds the text fields and
	 * checkboxes; validate later reads the spinners through getSelectedItem.
	 */
	public void findViews()
	{
		monthSpin = (Spinner)findViewById(R.id.month_spin);
		dateSpin = (Spinner)findViewById(R.id.date_spin);
		yearSpin = (Spinner)findViewById(R.id.year_spin);
		sexSpin = (Spinner)findViewById(R.id.sex_spin);
		
		String monthArr[] = getResources().getStringArray(R.array.month_arr);
		String dateArr[] = getResources().getStringArray(R.array.date_arr);
		String yearArr[] = getResources().getStringArray(R.array.year_arr);
		String sexArr[] = getResources().getStringArray(R.array.sex_arr);
				
		SpinnerAdapterCommon.setAdapterToSpinner(this , monthArr, monthSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(this , dateArr, dateSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(this , yearArr, yearSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(this , sexArr, sexSpin);
		
		username  = (EditText)findViewById(R.id.username_et);
		password  = (EditText)findViewById(R.id.password_et);
		confirmPass  = (EditText)findViewById(R.id.confirm_password_et);
		email  = (EditText)findViewById(R.id.email_et);
		confirmEmail  = (EditText)findViewById(R.id.confirm_email_et);
		locationEditText  = (EditText)findViewById(R.id.location_et);
		zipCodeEditText  = (EditText)findViewById(R.id.zip_code_et);
		
		im_eighteen = (CheckBox)findViewById(R.id.age_check);
		toc = (CheckBox)findViewById(R.id.terms_check);
	}	
	
	
	
	/**
	 * Clears old errors, then checks username, password, confirmation, email, email confirmation,
	 * location, zip and the two checkboxes, setting an error or toast on each failure and clearing
	 * flag; only when flag stays true is the sign-up task started.
	 */
	public void validate()
	{
		String temp = "";	
		boolean flag = true;
		
		username.setError(null);	password.setError(null);	  confirmPass.setError(null); 
		email.setError(null); confirmEmail.setError(null);	 locationEditText.setError(null);   zipCodeEditText.setError(null);

		temp = temp+username.getText().toString();
		// pass holds the value under test at each step, and the next field is read only in the
		// else branch after a step passes. For example, with an empty username pass stays empty,
		// so the password field also gets its error.
		String pass = temp , tempPass = "" , tempEmail = "";
		if(temp.length()==0)
		{	username.setError("Please enter username");		flag = false;	}
		else
			pass = "" + password.getText().toString();
		
		if(pass.length()==0)
		{	password.setError("Please enter password");	flag = false;	}
		else
			tempPass = "" + confirmPass.getText().toString();
		
		if(!tempPass.equals(pass))
		{	password.setError("Password does not match");		flag = false;		}
		else pass = "" + email.getText().toString();
		
		// Utils.eMailValidation decides what counts as a valid address; its rules are not set
		// here.
		if(!Utils.eMailValidation(pass))
		{	email.setError("PLease enter valid email");		flag = false;		}
		else tempEmail =  "" + confirmEmail.getText().toString();
		
		if(!pass.equals(tempEmail))
		{	email.setError("Email does not match");		flag = false;		}
		else pass = locationEditText.getText().toString();
		
		if(pass.length()==0)
		{	locationEditText.setError("PLease enter your locationEditText");		flag = false;		}
		else pass = zipCodeEditText.getText().toString();
		
		if(pass.length()==0)
		{	zipCodeEditText.setError("PLease enter your zip Code");		flag = false;		}
		else if(!toc.isChecked())
		{	Toast.makeText(this, "Please accept Terms of use.", Toast.LENGTH_SHORT).show();	flag = false;		}
		else if(!im_eighteen.isChecked())
		{	Toast.makeText(this, "Please confirm your age.", Toast.LENGTH_SHORT).show();flag = false;		}
		
		if(flag)
		{
			// Builds year-month-day from the spinner texts as shown, so selections of 1990, 05 and
			// 12 give "1990-05-12".
			String yearPart = yearSpin.getSelectedItem().toString()+"-";
			String yearMonthPart = yearPart+monthSpin.getSelectedItem().toString() + "-";
			String dob = yearMonthPart+dateSpin.getSelectedItem().toString();
			// The "" argument reaches doInBackground but is not used; all input comes through the
			// constructor.
			new HitService(email.getText().toString(), password.getText().toString(), username.getText().toString(), locationEditText.getText().toString(), zipCodeEditText.getText().toString(), dob).execute("");
		}	
	}		
	/**
	 * Back presses are ignored, so the user cannot leave the form that way while the save dialog
	 * is showing.
	 */
	@Override
	public void onBackPressed(){	}

	/**
	 * Sends the sign-up off the main thread and, on success, registers the device token for the
	 * user id held in Globals.
	 */
	public class HitService extends AsyncTask<String , Integer , String>
	{
		ProgressDialog pd;
		String email = "";
    	String pass = "";
    	String username = "";
    	String loc = "";
    	String dob = "";
    	String zipCode = "";
    	int which;
		ArrayList<String> fbdataList;
		
		public HitService(String email, String pass, String username, String loc, String zipCode, String dob) {
			super();
			this.email = email;
			this.pass = pass;
			this.username = username;
			this.loc = loc;
			this.dob = dob;
			this.zipCode = zipCode;
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pd = new ProgressDialog(ProfileFirstScreen.this);
			// The dialog is shown before the work starts and dismissed in onPostExecute whatever
			// the result.
			pd = pd.show(ProfileFirstScreen.this, "", "Saving...");
		}
		@Override
		protected String doInBackground(String... params){
			// If signUpService throws, "false" is returned; if only the device registration
			// throws, the earlier "true" is kept and the screen still moves on.
			String st = "false";
			try
			{
				st = WebServiceHandler.signUpService(ProfileFirstScreen.this, email, pass, username, loc, dob,"0.0","0.0",zipCode);
				
				if(st.equalsIgnoreCase("true"))
				{
					// An empty token is sent when none has been saved.
					String token = sharedPreferences.getString("save_gcm_token", "");
					String user_id = global.getUserId_2()+"";
					WebServiceHandler.setDeviceIdService(ProfileFirstScreen.this, user_id, token);
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			return st;
		}	
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.dismiss();
			
			// "true" moves on and closes this screen, "error" shows a connection message, and any
			// other text from the server is shown as it is.
			if(result.equalsIgnoreCase("true"))
			{	startActivity(new Intent(ProfileFirstScreen.this, PhysicalProfileScreen.class));finish();		}
			else if(result.equalsIgnoreCase("error"))
				Toast.makeText(ProfileFirstScreen.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(ProfileFirstScreen.this, "" + result, Toast.LENGTH_SHORT).show();
		}	
	}	
	
	
	
	/**
	 * Listens on GPS (with the fine permission) and network at once, taking the first fix; after 20
	 * seconds falls back to the newest last-known fix or null.
	 */
	public class MyLocation {
		/**
		 * timer1 is set before any listener can fire, because both listeners cancel it on their
		 * first fix.
		 */
		Timer timer1;
		LocationManager lm;
		LocationResult locationResult;
		boolean gps_enabled = false;
		boolean network_enabled = false;
		boolean gps_allowed = false;

		/**
		 * Returns false without listening when no provider is enabled, or when GPS is enabled and
		 * neither permission is granted; otherwise it registers listeners with zero time and
		 * distance limits and starts the 20000 ms fallback.
		 */
		@SuppressWarnings("static-access")
		public boolean getLocation(Context context, LocationResult result) {
			// I use LocationResult callback class to pass location value from
			// MyLocation to user code.
			locationResult = result;
			if (lm == null)
				lm = (LocationManager) context
						.getSystemService(context.LOCATION_SERVICE);
			// exceptions will be thrown if provider is not permitted.
			try {
				gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {
			}
			try {
				network_enabled = lm
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
			}
			// don't start listeners if no provider is enabled
			if (!gps_enabled && !network_enabled)
				return false;
			if (gps_enabled && ActivityCompat.checkSelfPermission(ProfileFirstScreen.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ProfileFirstScreen.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				return false;
			// GPS needs the fine permission; with it, GPS updates are requested even when only the
			// network provider is enabled, and with only coarse the network provider is used alone.
			gps_allowed = ActivityCompat.checkSelfPermission(ProfileFirstScreen.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			if (gps_allowed)
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
						locationListenerGps);
			if (network_enabled)
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
						locationListenerNetwork);
			timer1 = new Timer();
			timer1.schedule(new GetLastLocation(), 20000);
			return true;
		}

		/**
		 * The first fix cancels the fallback timer, so the result is delivered once, and both
		 * listeners are removed so later fixes are dropped.
		 */
		LocationListener locationListenerGps = new LocationListener() {
			public void onLocationChanged(Location location) {
				timer1.cancel();
				locationResult.gotLocation(location);
				lm.removeUpdates(this);
				lm.removeUpdates(locationListenerNetwork);
			}

			public void onProviderDisabled(String provider) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};

		LocationListener locationListenerNetwork = new LocationListener() {
			public void onLocationChanged(Location location) {
				timer1.cancel();
				locationResult.gotLocation(location);
				lm.removeUpdates(this);
				lm.removeUpdates(locationListenerGps);
			}

			public void onProviderDisabled(String provider) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};

		/**
		 * Runs on the Timer's own thread after 20 seconds without a fix; it stops both listeners
		 * first so that a late fix cannot deliver a second result.
		 */
		class GetLastLocation extends TimerTask {
			@Override
			public void run() {
				lm.removeUpdates(locationListenerGps);
				lm.removeUpdates(locationListenerNetwork);
				if (gps_enabled && ActivityCompat.checkSelfPermission(ProfileFirstScreen.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ProfileFirstScreen.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
					return;
				Location net_loc = null, gps_loc = null;
				if (gps_allowed)
					gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (network_enabled)
					net_loc = lm
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				// if there are both values use the latest one
				if (gps_loc != null && net_loc != null) {
					// Prefers the newer fix by its time: a GPS fix at 1000 ms and a network fix at
					// 2000 ms deliver the network fix, and equal times also give the network fix.
					if (gps_loc.getTime() > net_loc.getTime())
						locationResult.gotLocation(gps_loc);
					else
						locationResult.gotLocation(net_loc);
					return;
				}

				if (gps_loc != null) {
					locationResult.gotLocation(gps_loc);
					return;
				}
				if (net_loc != null) {
					locationResult.gotLocation(net_loc);
					return;
				}
				// With no last-known fix either, null is passed, and the callback in
				// onRequestPermissionsResult returns on null.
				locationResult.gotLocation(null);
			}
		}

	}

	/**
	 * Lets MyLocation hand its single result back to the caller that started the lookup.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
