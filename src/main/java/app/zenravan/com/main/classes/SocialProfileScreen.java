/*
 * Collects the social part of the user's profile from five spinners and an occupation field, then
 * saves it to the server before moving on to InterestScreen. findViews fills each spinner from a
 * label string array. validate maps each selected position to a number from a matching values
 * array and starts HitService, which calls the web service off the main thread. The system Back
 * key and the action-bar back button are both disabled, so the only way forward is the interest
 * button followed by a successful save.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.webservice.WebServiceHandler;

public class SocialProfileScreen extends Activity{
	
	   ActionBar actionBar;
	   
	
	   Spinner relationSpin,religionSpin,eduSpin,smokeSpin,drinkSpin;
	   EditText occupation;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.profile_social);
		
		actionBar  = (ActionBar)findViewById(R.id.action_bar);

		actionBar.back_btn.setVisibility(View.INVISIBLE);
		
		actionBar.setActionText("About Me - Social");
		
		findViewById(R.id.interest_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				validate();
			}
		});
		
		findViews();
	}
	
	/**
	 * Each label array here and its values array in validate are read by the same index, so their
	 * entries must stay in the same order.
	 */
	public void findViews(){
		
		relationSpin  = (Spinner)findViewById(R.id.relation_spin);
		religionSpin  = (Spinner)findViewById(R.id.religion_spin);
		eduSpin       = (Spinner)findViewById(R.id.edu_spin);
		smokeSpin     = (Spinner)findViewById(R.id.smoke_spin);
		drinkSpin     = (Spinner)findViewById(R.id.drink_spin);
		occupation      = (EditText)findViewById(R.id.occupation_ed);
		
		String relationArr[] = getResources().getStringArray(R.array.relationship_arr);
		String religionArr[] = getResources().getStringArray(R.array.religion_arr);
		String eduArr[]      = getResources().getStringArray(R.array.edu_arr);
		String smokeArr[]    = getResources().getStringArray(R.array.smoke_arr);
		String drinkArr[]    = getResources().getStringArray(R.array.drink_arr);
		
		
		SpinnerAdapterCommon.setAdapterToSpinner(SocialProfileScreen.this, relationArr, relationSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(SocialProfileScreen.this, religionArr, religionSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(SocialProfileScreen.this, eduArr, eduSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(SocialProfileScreen.this, smokeArr, smokeSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(SocialProfileScreen.this, drinkArr, drinkSpin);
	
	}
	

	/**
	 * Leaving out super.onBackPressed makes the Back key do nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Position 0 keeps the value 0 and does not read the values array. Any other position indexes
	 * that array directly; for example, religion at position 3 sends religionArr[3]. A values
	 * array shorter than its label array throws ArrayIndexOutOfBoundsException here on the main
	 * thread.
	 */
	public void  validate(){
		 
		int relationArr[] = getResources().getIntArray(R.array.relationship_values_arr);
		int religionArr[] = getResources().getIntArray(R.array.religion_values_arr);
		int eduArr[]      = getResources().getIntArray(R.array.edu_values_arr);
		int smokeArr[]    = getResources().getIntArray(R.array.smoke_values_arr);
		int drinkArr[]    = getResources().getIntArray(R.array.drink_values_arr);
		
		int relation = 0;
		int religion = 0;
		int edu      = 0;
		int smoke    = 0;
		int drink    = 0;
		
		
		if(relationSpin.getSelectedItemPosition()!=0){
			relation = relationArr[relationSpin.getSelectedItemPosition()];
		}
		
		if(religionSpin.getSelectedItemPosition()!=0){
			religion = religionArr[religionSpin.getSelectedItemPosition()];
		}

		if(eduSpin.getSelectedItemPosition()!=0){
			edu = eduArr[eduSpin.getSelectedItemPosition()];
		}
		
		if(smokeSpin.getSelectedItemPosition()!=0){
			smoke = smokeArr[smokeSpin.getSelectedItemPosition()];
		}
		
		if(drinkSpin.getSelectedItemPosition()!=0){
			drink = drinkArr[drinkSpin.getSelectedItemPosition()];
		}
		
		// All six values are sent as strings, and the occupation text goes as typed, even when
		// empty.
		new HitService(String.valueOf(relation),String.valueOf(religion),String.valueOf(edu),String.valueOf(smoke),String.valueOf(drink),occupation.getText().toString()).execute("");
	}
	
   public class HitService extends AsyncTask<String, Integer, String>{

    ProgressDialog pd;
    String         relation = "";
    String         religion = "";
    String         edu      = "";
    String         smoke    = "";
    String         drink    = "";
    String         occup    = "";
    
    public HitService(String relation,String religion,String edu,String smoke,String drink,String occup){
    	this.relation = relation;
    	this.religion = religion;
    	this.edu      = edu;
    	this.smoke    = smoke;
    	this.drink    = drink;
    	this.occup    = occup;
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new  ProgressDialog(SocialProfileScreen.this);
		pd = ProgressDialog.show(SocialProfileScreen.this, "", "Saving...");
	}

	@Override
	protected String doInBackground(String... params) {
		// Set to 'error' when the call throws, and the connection message is then shown.
		String response = "false";
		try{
			response = WebServiceHandler.updateSocialProfileService(SocialProfileScreen.this,relation,religion,edu,smoke,drink,occup,"0");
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
		// On 'true' the next screen is started and this one finished, so Back from InterestScreen
		// does not return here.
		if(result.equalsIgnoreCase("true")){
			startActivity(new Intent(SocialProfileScreen.this,InterestScreen.class));
			finish();
			}else if(result.equalsIgnoreCase("error")){
		Toast.makeText(SocialProfileScreen.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
		
		}else{
			
			Toast.makeText(SocialProfileScreen.this, ""+result, Toast.LENGTH_SHORT).show();
		}
		
	}
   
}
   

}
