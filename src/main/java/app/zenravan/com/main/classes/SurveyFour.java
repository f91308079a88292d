/*
 * Asks seven yes/no questions, each as a pair of check boxes, and saves the answers through the
 * web service before opening AboutMyMatch. findViews binds the boxes and makes each pair mutually
 * exclusive. validate turns each pair into 'Yes', 'No' or an empty string and starts HitService,
 * which posts the answers in a fixed order on a background thread. Back is disabled and the
 * action-bar back button is hidden, so a successful save is the only way off the screen.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.webservice.WebServiceHandler;

public class SurveyFour extends Activity{
	
	 ActionBar actionBar;

	 /**
	  * Each Yes/No pair answers one question, and the pairs are listed in the order their answers
	  * are sent to the server.
	  */
	 CheckBox firstYes,firstNo;
	 CheckBox secYes,secNo;
	 CheckBox thirdYes,thirdNo;
	 CheckBox fourthYes,fourthNo;
	 CheckBox fifthYes,fifthNo;
	 CheckBox sixthYes,sixthNo;
	 CheckBox seventhYes,seventhNo;

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_four);
		actionBar = (ActionBar)findViewById(R.id.action_bar);

		actionBar.back_btn.setVisibility(View.INVISIBLE);
		actionBar.setActionText("Survey Part 4");
		
		findViewById(R.id.about_match_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			validate();
	
			}
		});
		
		
		findViews();
	}
	
	/**
	 * Must run after setContentView, since every lookup reads the survey_four layout. A missing id
	 * yields null, and the listener setup below then throws.
	 */
	public void findViews(){
		
		firstYes = (CheckBox)findViewById(R.id.plan_in_advance_yes);
		firstNo  = (CheckBox)findViewById(R.id.plan_in_advance_no);
		
		secYes   = (CheckBox)findViewById(R.id.follow_plan_yes);
		secNo    = (CheckBox)findViewById(R.id.follow_plan_no);
		
		thirdYes   = (CheckBox)findViewById(R.id.prefer_structure_yes);
		thirdNo    = (CheckBox)findViewById(R.id.prefer_structure_no);
		
		fourthYes   = (CheckBox)findViewById(R.id.list_maker_yes);
		fourthNo    = (CheckBox)findViewById(R.id.list_maker_no);
		
		fifthYes   = (CheckBox)findViewById(R.id.roughness_yes);
		fifthNo    = (CheckBox)findViewById(R.id.roughness_no);
		
		sixthYes   = (CheckBox)findViewById(R.id.schedule_imp_yes);
		sixthNo    = (CheckBox)findViewById(R.id.schedule_imp_no);
		
		seventhYes   = (CheckBox)findViewById(R.id.not_spntaneous_yes);
		seventhNo    = (CheckBox)findViewById(R.id.not_spntaneous_no);
		
		
		// Checking one box of a pair unchecks its partner, but unchecking never rechecks anything,
		// so a pair can end with neither box set. When firstNo is cleared this way, its own
		// listener runs with isChecked false and does nothing, which keeps the pair from bouncing
		// back and forth.
		firstYes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					firstNo.setChecked(false);
				}
			}
		});
		
       // Mirror of the listener above; the same two-way pattern repeats for each of the seven
       // pairs.
       firstNo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					firstYes.setChecked(false);
				}
			}
		});
       
       secYes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					secNo.setChecked(false);
				}
			}
		});
       
       secNo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					secYes.setChecked(false);
				}
			}
		});
       
       thirdYes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					thirdNo.setChecked(false);
				}
			}
		});
       
       thirdNo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					thirdYes.setChecked(false);
				}
			}
		});
       
       fourthYes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					fourthNo.setChecked(false);
				}
			}
		});
       
       fourthNo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					fourthYes.setChecked(false);
				}
			}
		});
       
       fifthYes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					fifthNo.setChecked(false);
				}
			}
		});
       
       fifthNo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					fifthYes.setChecked(false);
				}
			}
		});
       
       sixthYes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					sixthNo.setChecked(false);
				}
			}
		});
       
       sixthNo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					sixthYes.setChecked(false);
				}
			}
		});
       
       
       seventhYes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					seventhNo.setChecked(false);
				}
			}
		});
       
       seventhNo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					seventhYes.setChecked(false);
				}
			}
		});
	
	}
	
	/**
	 * If neither box is checked, the answer stays an empty string and is still sent, so no
	 * question is required. The later No test would override Yes only if both boxes were checked,
	 * which the listeners prevent.
	 */
	public void validate(){
		
		String firstAnswer       = "";
		String secondAnswer      = "";
		String thirdAnswer       = "";
		String fourthAnswer      = "";
		String fifthAnswer       = "";
		String sixthAnswer       = "";
		String seventhAnswer     = "";
		
		if(firstYes.isChecked()){
			firstAnswer   = "Yes";
		}
		if(firstNo.isChecked()){
			firstAnswer   = "No";
		}
		
         if(secYes.isChecked()){
        	 secondAnswer   = "Yes";
		}
		
		if(secNo.isChecked()){
			secondAnswer   = "No";
		}
		
         if(thirdYes.isChecked()){
        	 thirdAnswer   = "Yes";
		}
		
		if(thirdNo.isChecked()){
			thirdAnswer   = "No";
		}
		
         if(fourthYes.isChecked()){
        	 fourthAnswer   = "Yes";
		}
		
		if(fourthNo.isChecked()){
			fourthAnswer   = "No";
		}
		
         if(fifthYes.isChecked()){
        	 fifthAnswer   = "Yes";
		}
		
		if(fifthNo.isChecked()){
			fifthAnswer   = "No";
		}
		
         if(sixthYes.isChecked()){
        	 sixthAnswer   = "Yes";
		}
		
		if(sixthNo.isChecked()){
			sixthAnswer   = "No";
		}
		
         if(seventhYes.isChecked()){
        	 seventhAnswer   = "Yes";
		}
		
		if(seventhNo.isChecked()){
			seventhAnswer   = "No";
		}
		
	
		// Argument order must match the HitService constructor, which passes the answers on in the
		// same order to updateSurveysService. For example, the third pair's answer lands in
		// preferStructure.
		new HitService(firstAnswer,secondAnswer,thirdAnswer,fourthAnswer,fifthAnswer,sixthAnswer,seventhAnswer).execute("");
	}
	
	
	@Override
	public void onBackPressed() {
		
	}
	
	 /**
	  * Holds one answer per question, captured when validate runs, and posts them while a
	  * 'Saving...' dialog blocks the screen.
	  */
	 public class HitService extends AsyncTask<String, Integer, String>{

	    ProgressDialog pd;
	    String         planInAdvance = "";
	    String         followPlan   = "";
	    String         preferStructure  = "";
	    String         listMaker = "";
	    String         roughness        = "";
	    String         scheduleImportant    = "";
	    String         notSpontaneous = "";
	    
	    public HitService(String planInAdvance,String followPlan,String preferStructure,String listMaker,String roughness,String scheduleImportant,String notSpontaneous){
	    	this.planInAdvance = planInAdvance;
	    	this.followPlan = followPlan;
	    	this.preferStructure = preferStructure;
	    	this.listMaker = listMaker;
	    	this.roughness = roughness;
	    	this.scheduleImportant = scheduleImportant;
	    	this.notSpontaneous = notSpontaneous;
	    }

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new  ProgressDialog(SurveyFour.this);
			pd = ProgressDialog.show(SurveyFour.this, "", "Saving...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Set to 'error' if the service call throws, and onPostExecute then shows the
			// connection message.
			String response = "false";
			try{
				response = WebServiceHandler.updateSurveysService(SurveyFour.this,4,planInAdvance,followPlan,preferStructure,listMaker,roughness,scheduleImportant,notSpontaneous,"0");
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
			// Only the reply 'true', ignoring case, advances. 'error' gets the fixed connection
			// message, and anything else is shown to the user as returned. finish follows
			// startActivity, so this survey page is not left in the back stack.
			if(result.equalsIgnoreCase("true")){
			
				startActivity(new Intent(SurveyFour.this,AboutMyMatch.class));
				finish();
				}else if(result.equalsIgnoreCase("error")){
			Toast.makeText(SurveyFour.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			
			}else{
				
				Toast.makeText(SurveyFour.this, ""+result, Toast.LENGTH_SHORT).show();
			}
			
		}
	   
   }

}
