/*
 * Shows the user's saved zip code and date of birth, lets them change both, and posts the new
 * values to the server. onCreate wires the action bar and buttons and registers spinner listeners
 * that copy each selection into the day, mon and yr fields. It then calls setSettings to restore
 * the stored values from Globals. validate captures the zip text and starts HitSettingsService,
 * which reads the three date fields from the activity on its background thread and finishes the
 * screen once the server answers true.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Settings extends Activity{
	
	  Globals global;
	  
	  EditText zipEd;

	  ActionBar actionBar;
	  
	  Spinner daySpinner,monthSpinner,yearSpinner;
	  
	  
	  /**
	   * Latest spinner selections, written only by the listeners below and read when
	   * HitSettingsService runs, so they hold whatever the spinners show at save time.
	   */
	  String day = "";
	  String mon = "";
	  String yr  = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		global = ((Globals)getApplicationContext());
		actionBar = (ActionBar)findViewById(R.id.action_bar);
		actionBar.back_btn.setVisibility(View.VISIBLE);
		actionBar.back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		actionBar.setActionText("Settings");
		
		findViewById(R.id.save_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				validate();
			}
		});
		// Saves like the save button; the save task closes this screen once the server answers true.
		findViewById(R.id.back_home_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				validate();
			}
		});
		
		daySpinner  = (Spinner)findViewById(R.id.date_spin);
		monthSpinner = (Spinner)findViewById(R.id.month_spin);
		yearSpinner  = (Spinner)findViewById(R.id.year_spin);
		zipEd       = (EditText)findViewById(R.id.zip_et);
		
		daySpinner.setOnItemSelectedListener  (new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				day = daySpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				mon = monthSpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		yearSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				yr  = yearSpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		// Runs after the listeners are registered, so the selections restored here reach day, mon
		// and yr through those listeners.
		setSettings();
		
	}
	/**
	 * Expects the stored date of birth as year, month and day joined by hyphens. For example,
	 * '1990-05-12' selects '1990', '05' and '12' only if those exact strings appear in the year,
	 * month and date arrays. A null or shorter string throws inside the try and leaves the
	 * spinners where they were. The zip text is set before the try, so it is restored either way.
	 */
	public void setSettings(){
		zipEd.setText(global.getZipSettings());
		String dob = global.getDobSettings();
		try{
		String arr[] = dob.split("-");
		List<String> yearlist = Arrays.asList(getResources().getStringArray(R.array.year_arr));
		List<String> monthlist = Arrays.asList(getResources().getStringArray(R.array.month_arr));
		List<String> daylist = Arrays.asList(getResources().getStringArray(R.array.date_arr));
		yearSpinner.setSelection(yearlist.indexOf(arr[0]));
		 monthSpinner.setSelection(monthlist.indexOf(arr[1]));
		daySpinner.setSelection(daylist.indexOf(arr[2]));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onBackPressed() {
	
		super.onBackPressed();
	}
	/**
	 * The zip is captured now, but the date fields are read later from the activity when the
	 * task's background step runs.
	 */
	public void validate(){
        String zipcode = zipEd.getText().toString();
        new HitSettingsService(zipcode).execute("");
        
}
   
   /**
    * Posts the settings behind a blocking 'Saving...' dialog; the zip is fixed when the task is
    * constructed.
    */
   public class HitSettingsService extends AsyncTask<String, Integer, String>{
	    ProgressDialog pd;
	    String         zip = "";
	    
	    public HitSettingsService(String zip){
	    	
	    	this.zip = zip;
	    }
	   
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new  ProgressDialog(Settings.this);
			pd = ProgressDialog.show(Settings.this, "", "Saving...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Becomes 'error' if the call throws, and onPostExecute then shows the connection message.
			String response = "false";
			try{
				response = WebServiceHandler.setSettingsService(Settings.this,day,mon,yr,zip);
			}catch(Exception e){
				e.printStackTrace();
				response = "error";
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// A reply of 'true' closes the screen, 'error' gives the connection message, and any
			// other reply text is shown to the user verbatim.
			if(result.equalsIgnoreCase("true")){
	
				finish();
				}else if(result.equalsIgnoreCase("error")){
			Toast.makeText(Settings.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			
			}else{
				
				Toast.makeText(Settings.this, ""+result, Toast.LENGTH_SHORT).show();
			}
			
		}
	   
   }
	   
	   
	   
   
   
   public class HitService extends AsyncTask<String, Integer, String>{

	    ProgressDialog pd;
	    String         email = "";
	    String         pass  = "";
	    ArrayList<String> fbdataList;
        int which;
	    
	    
	    public HitService(String name,String pass){
	    	this.email = name;
	    	this.pass  = pass;
	    }

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new  ProgressDialog(Settings.this);
			pd = ProgressDialog.show(Settings.this, "", "Logging in...");
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "false";
			try{
				response = WebServiceHandler.loginService(Settings.this, email, pass);
			}catch(Exception e){
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if(result.equalsIgnoreCase("true")){

				setSettings();
				}else{
			
			Toast.makeText(Settings.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}
			
		}
	   
   }
	

}
