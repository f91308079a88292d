/*
 * Collects seven yes/no answers for part three of a survey and saves them through the web service
 * before moving on to part four. findViews binds the fourteen check boxes and makes each pair
 * mutually exclusive. The button calls validate, which reduces each pair to "Yes", "No" or "" and
 * starts HitService. That task shows a "Saving..." dialog, calls
 * WebServiceHandler.updateSurveysService in the background, and on "true" opens SurveyFour and
 * finishes. The back key is ignored, so the screen can only be left by saving.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.webservice.WebServiceHandler;

public class SurveyThree extends Activity {
	ActionBar actionBar;
	/**
	 * Yes/No check box pairs for the seven questions, in question order. findViews assigns them,
	 * and they must be bound before validate dereferences them.
	 */
	CheckBox firstYes, firstNo, secYes, secNo,thirdYes, thirdNo,fourthYes, fourthNo,fifthYes, fifthNo,sixthYes, sixthNo,seventhYes, seventhNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_three);
		actionBar =(ActionBar)findViewById(R.id.action_bar);
		// The back button is hidden here, and onBackPressed is emptied, so the user cannot go back
		// to earlier parts.
		actionBar.back_btn.setVisibility(View.INVISIBLE);
		actionBar.setActionText("Survey Part 3");
		
		// Tapping the part-four button saves this part. Moving on happens later, inside
		// HitService, and only after the server says "true".
		findViewById(R.id.part_four_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validate();
				
			}
		});
		
		findViews();
	}
	
	/**
	 * The back key is swallowed, so the survey flow cannot be abandoned from here.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}

	
	/**
	 * Looks up each question's two boxes by layout id and adds the listeners that keep a pair from
	 * being checked at the same time.
	 */
	public void findViews() {
		firstYes=(CheckBox)findViewById(R.id.think_through_yes);
		firstNo=(CheckBox)findViewById(R.id.think_through_no);
		
		secYes=(CheckBox)findViewById(R.id.make_dec_yes);
		secNo=(CheckBox)findViewById(R.id.make_dec_no);
		
		thirdYes=(CheckBox)findViewById(R.id.firm_decs_maker_yes);
		thirdNo=(CheckBox)findViewById(R.id.firm_decs_maker_no);
		
		fourthYes=(CheckBox)findViewById(R.id.no_empathy_yes);
		fourthNo=(CheckBox)findViewById(R.id.no_empathy_no);
		
		fifthYes=(CheckBox)findViewById(R.id.analyse_situation_yes);
		fifthNo=(CheckBox)findViewById(R.id.analyse_situation_no);
		
		sixthYes=(CheckBox)findViewById(R.id.emotion_dec_wrong_yes);
		sixthNo=(CheckBox)findViewById(R.id.emotion_dec_wrong_no);
		
		seventhYes=(CheckBox)findViewById(R.id.fairness_justice_yes);
		seventhNo=(CheckBox)findViewById(R.id.fairness_justice_no);
		
		// each Yes/No pair behaves like a radio group: checking one unchecks the other
		firstYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  // The partner is cleared only when this box becomes checked. That partner's listener
			  // then sees false and stops, which prevents endless toggling.
			  if(isChecked)
				  firstNo.setChecked(false);
		  }
		});
		
		firstNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  firstYes.setChecked(false);
		  }
		});
		
		secYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  secNo.setChecked(false);
		  }
		});
		
		secNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  secYes.setChecked(false);
		  }
		});
		
		thirdYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  thirdNo.setChecked(false);
		  }
		});
		
		thirdNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  thirdYes.setChecked(false);
		  }
		});
		
		fourthYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  fourthNo.setChecked(false);
		  }
		});
		
		fourthNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  fourthYes.setChecked(false);
		  }
		});
		
		fifthYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  fifthNo.setChecked(false);
		  }
		});
		
		fifthNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  fifthYes.setChecked(false);
		  }
		});
		
		sixthYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  sixthNo.setChecked(false);
		  }
		});
		
		sixthNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  sixthYes.setChecked(false);
		  }
		});
		
		seventhYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  seventhNo.setChecked(false);
		  }
		});
		
		seventhNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  if(isChecked)
				  seventhYes.setChecked(false);
		  }
		});
	}
	
	/**
	 * Reads every pair and submits them all at once. An unanswered question is sent as "" instead
	 * of being blocked.
	 */
	public void validate()
	{

		String firstAnswer="";
		
		if(firstYes.isChecked())
			firstAnswer="Yes";
		// No is checked second, so it would override Yes if both were set. The paired listeners
		// ensure that at most one is set.
		if(firstNo.isChecked())
			firstAnswer="No";

		String secondAnswer="";
		
		if(secYes.isChecked())
			secondAnswer="Yes";
		if(secNo.isChecked())
			secondAnswer="No";
		
		String thirdAnswer="";
		
		if(thirdYes.isChecked())
			thirdAnswer="Yes";
		if(thirdNo.isChecked())
			thirdAnswer="No";
		
		
		String fourthAnswer="";
		
		if(fourthYes.isChecked())
			fourthAnswer="Yes";
		if(fourthNo.isChecked())
			fourthAnswer="No";
		
		String fifthAnswer="";
		
		if(fifthYes.isChecked())
			fifthAnswer="Yes";
		if(fifthNo.isChecked())
			fifthAnswer="No";
		
		
		
		String sixthAnswer="";
		
		if(sixthYes.isChecked())
			sixthAnswer="Yes";
		if(sixthNo.isChecked())
			sixthAnswer="No";
		
		String seventhAnswer="";
		
		if(seventhYes.isChecked())
			seventhAnswer="Yes";
		if(seventhNo.isChecked())
			seventhAnswer="No";
		
		// A fresh task is created per tap, since an AsyncTask instance cannot run twice. The ""
		// passed to execute goes unused.
		new HitService(firstAnswer,secondAnswer,thirdAnswer,fourthAnswer,fifthAnswer,sixthAnswer,seventhAnswer).execute("");
	
	
	
	}
	
	

	/**
	 * Background save of the seven answers. The fields are copied in the constructor, so
	 * doInBackground reads values captured at tap time, not live check box state.
	 */
	public class HitService extends AsyncTask<String, Integer, String>{

		ProgressDialog pd;

		String firstAnswer="",secondAnswer="",thirdAnswer="",fourthAnswer="",fifthAnswer="",sixthAnswer="",seventhAnswer="";
		public HitService(String firstAnswer, String secondAnswer,String thirdAnswer,String fourthAnswer,String fifthAnswer,String sixthAnswer,String seventhAnswer) {
			
			this.firstAnswer=firstAnswer;
			this.secondAnswer=secondAnswer;
			this.thirdAnswer=thirdAnswer;
			this.fourthAnswer=fourthAnswer;
			this.fifthAnswer=fifthAnswer;
			this.sixthAnswer=sixthAnswer;
			this.seventhAnswer=seventhAnswer;
			
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SurveyThree.this);			
			// ProgressDialog.show creates and displays a new dialog, overwriting the reference
			// assigned just above. The overwritten reference is what onPostExecute dismisses.
			pd = ProgressDialog.show(SurveyThree.this, "", "Saving...");
		}

		@Override
		protected String doInBackground(String... params) {

			// The default when the call throws. The else branch in onPostExecute then displays
			// "false".
			String status="false";

			try {
				// Part number 3 goes with "Survey Part 3", in the same slot where SurveyOne passes
				// 1.
				status = WebServiceHandler.updateSurveysService(SurveyThree.this,3,
						firstAnswer,secondAnswer,thirdAnswer,fourthAnswer,fifthAnswer,sixthAnswer,seventhAnswer,
				"0");
			
				
			}catch (Exception e) {
				e.printStackTrace();
	
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// The dialog closes first, whatever the result, so a failure never leaves it showing.
			pd.dismiss();
			// Only "true", case-insensitive, advances to SurveyFour. Any other reply keeps the
			// user here to try again.
			if(result.equalsIgnoreCase("true"))
			{
				startActivity(new Intent(SurveyThree.this,SurveyFour.class));
				// Finishing removes part three from the back stack once part four is open.
				finish();
			}
			else if(result.equalsIgnoreCase("error")){
				// "error" gets a fixed connection message instead of the raw text.
				Toast.makeText(SurveyThree.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
				
			}else{
				// Every other reply is shown verbatim, including "false" from a caught exception.
				Toast.makeText(SurveyThree.this, ""+result, Toast.LENGTH_SHORT).show();
				
			}
		}
		
		

	}
	
	

}
