/*
 * Shows part one of a survey as seven yes/no questions and sends the answers to the server, moving
 * on to part two only when the server accepts them. The layout's check boxes are looked up and
 * paired in findViews. When the button is tapped, validate turns each pair into "Yes", "No" or an
 * empty string and starts HitService. HitService shows a progress dialog, calls
 * WebServiceHandler.updateSurveysService off the UI thread, then opens SurveyTwo or shows a toast,
 * depending on the returned string. The back key does nothing, so the only way forward is a
 * successful save.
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

public class SurveyOne extends Activity {
	ActionBar actionBar;
	/**
	 * One Yes and one No check box per question. They are null until findViews runs, and validate
	 * reads all fourteen.
	 */
	CheckBox firstYes, firstNo, secYes, secNo,thirdYes, thirdNo,fourthYes, fourthNo,fifthYes, fifthNo,sixthYes, sixthNo,seventhYes, seventhNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_one);
		actionBar =(ActionBar)findViewById(R.id.action_bar);
		// The custom action bar's back button is hidden, matching the disabled back key below.
		actionBar.back_btn.setVisibility(View.INVISIBLE);
		actionBar.setActionText("Survey Part 1");
		
		// The listener is set before findViews, but no tap can arrive until onCreate returns, so
		// the check boxes are always bound by the time validate runs.
		findViewById(R.id.surv_parttwo_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validate();
				
			}
		});
		
		findViews();
	}
	
	/**
	 * Left empty so the back key cannot leave the survey partway through.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}

	
	/**
	 * Binds the fourteen check boxes to their layout ids in question order, then links each Yes/No
	 * pair.
	 */
	public void findViews() {
		firstYes=(CheckBox)findViewById(R.id.meet_new_yes);
		firstNo=(CheckBox)findViewById(R.id.meet_new_no);
		
		secYes=(CheckBox)findViewById(R.id.talking_yes);
		secNo=(CheckBox)findViewById(R.id.talking_no);
		
		thirdYes=(CheckBox)findViewById(R.id.upfront_interest_yes);
		thirdNo=(CheckBox)findViewById(R.id.upfront_interest_no);
		
		fourthYes=(CheckBox)findViewById(R.id.get_exited_yes);
		fourthNo=(CheckBox)findViewById(R.id.get_exited_no);
		
		fifthYes=(CheckBox)findViewById(R.id.values_feelings_yes);
		fifthNo=(CheckBox)findViewById(R.id.values_feelings_no);
		
		sixthYes=(CheckBox)findViewById(R.id.energetic_yes);
		sixthNo=(CheckBox)findViewById(R.id.energetic_no);
		
		seventhYes=(CheckBox)findViewById(R.id.social_yes);
		seventhNo=(CheckBox)findViewById(R.id.social_no);
		
		// each Yes/No pair behaves like a radio group: checking one unchecks the other
		firstYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		  {
			  // Only a check clears the partner. The partner's listener then fires with isChecked
			  // false and does nothing, so the two never loop. Unchecking a box leaves both boxes
			  // in the pair clear.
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
	 * Maps each pair to an answer and submits all seven, without rejecting unanswered questions. A
	 * pair with neither box checked sends an empty string.
	 */
	public void validate()
	{

		String firstAnswer="";
		
		if(firstYes.isChecked())
			firstAnswer="Yes";
		// No is tested last, so it would win if both were checked. The paired listeners keep that
		// from happening.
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
		
		// A new task is built on every tap, because an AsyncTask can be executed only once. The ""
		// argument is not read by doInBackground.
		new HitService(firstAnswer,secondAnswer,thirdAnswer,fourthAnswer,fifthAnswer,sixthAnswer,seventhAnswer).execute("");
	
	
	
	}
	
	

	/**
	 * Carries the seven answers from validate into a background save, and holds the progress
	 * dialog it opens until the result comes back.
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
			// The dialog that ProgressDialog.show returns replaces the one built on the line
			// above, and that is the one later dismissed.
			pd = new ProgressDialog(SurveyOne.this);			
			pd = ProgressDialog.show(SurveyOne.this, "", "Saving...");
		}

		@Override
		protected String doInBackground(String... params) {

			// Stays "false" when the service call throws, and onPostExecute then shows "false" as
			// a toast.
			String status="false";

			try {
				// The 1 matches the "Survey Part 1" title. SurveyThree passes 3 for its own part.
				status = WebServiceHandler.updateSurveysService(SurveyOne.this,1,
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

			// Dismissed before the branch, so the dialog closes on every outcome.
			pd.dismiss();
			// Only the exact text "true", in any letter case, counts as a successful save.
			if(result.equalsIgnoreCase("true"))
			{
				startActivity(new Intent(SurveyOne.this,SurveyTwo.class));
				// This screen is closed after SurveyTwo starts, so it is not left underneath.
				finish();
			}
			else if(result.equalsIgnoreCase("error")){
				Toast.makeText(SurveyOne.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
				
			}else{
				// Any other string is shown to the user as it stands. A thrown exception therefore
				// surfaces as "false".
				Toast.makeText(SurveyOne.this, ""+result, Toast.LENGTH_SHORT).show();
				
			}
		}
		
		

	}
	
	

}
