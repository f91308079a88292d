/*
 * Collects which of twenty-six interests a user wants in a match and saves them as one bitmask.
 * findViews gathers the checkboxes into ChArr, validate packs the checked ones into the mask, and
 * HitService sends it in the background. A true reply opens AboutMyMatchSocial and closes this
 * screen, any other reply is shown as a toast, and the back key is ignored.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.webservice.WebServiceHandler;

public class AboutMyMatchInterests extends Activity {
	ActionBar actionBar;
	CheckBox int_1,int_2,int_3,int_4,int_5,int_6,int_7,int_8,int_9,int_10;
	CheckBox int_11,int_12,int_13,int_14,int_15,int_16,int_17,int_18,int_19,int_20;
	CheckBox int_21,int_22,int_23,int_24,int_25,int_26;
	CheckBox []ChArr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_my_match_interests);
		actionBar = (ActionBar)findViewById(R.id.action_bar);
		 actionBar.back_btn.setVisibility(View.INVISIBLE);
		 actionBar.setActionText("About My Match - Interests");
		 
		 findViewById(R.id.match_social_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});
		 // ChArr is filled here, before any button click can make validate read it.
		 findViews();
	}
	public void findViews(){
		int_1 = (CheckBox)findViewById(R.id.advent_check);
		int_2 = (CheckBox)findViewById(R.id.antiquing_check);
		int_3 = (CheckBox)findViewById(R.id.boys_club_check);
		int_4 = (CheckBox)findViewById(R.id.business_check);
		int_5 = (CheckBox)findViewById(R.id.books_check);
		int_6 = (CheckBox)findViewById(R.id.board_games_check);
		int_7 = (CheckBox)findViewById(R.id.cards_check);
		int_8 = (CheckBox)findViewById(R.id.camping_check);
		int_9 = (CheckBox)findViewById(R.id.com_serv_check);
		int_10 = (CheckBox)findViewById(R.id.concert_check);
		int_11 = (CheckBox)findViewById(R.id.cooking_check);
		int_12 = (CheckBox)findViewById(R.id.dancing_check);
		int_13 = (CheckBox)findViewById(R.id.fishing_check);
		int_14 = (CheckBox)findViewById(R.id.gardining_check);
		int_15 = (CheckBox)findViewById(R.id.lectures_check);
		int_16 = (CheckBox)findViewById(R.id.movies_check);
		int_17 = (CheckBox)findViewById(R.id.museum_check);
		int_18 = (CheckBox)findViewById(R.id.arts_check);
		int_19 = (CheckBox)findViewById(R.id.physical_fit_check);
		int_20 = (CheckBox)findViewById(R.id.sport_check);
		int_21 = (CheckBox)findViewById(R.id.politics_check);
		int_22 = (CheckBox)findViewById(R.id.religion_check);
		int_23 = (CheckBox)findViewById(R.id.reastaurent_check);
		int_24 = (CheckBox)findViewById(R.id.shoping_check);
		int_25 = (CheckBox)findViewById(R.id.travel_check);
		int_26 = (CheckBox)findViewById(R.id.water_sport_check);
		// The order of the array does not change the mask, since each box's bit comes from its tag
		// and not from its position.
		ChArr = new CheckBox[]{int_1,int_2,int_3,int_4,int_5,int_6,int_7,int_8,int_9,int_10,int_11,int_12,int_13,int_14,int_15,int_16,int_17,
				int_18,int_19,int_20,int_21,int_22,int_23,int_24,int_25,int_26};
		
	}
	public void validate(){
		// Each checked box's tag is a bit index; the selection is sent as a bitmask
		int interest=0;
		// Boxes tagged 0, 2 and 5 give 1 + 4 + 32 = 37, which is sent as "37". If the tags were 0
		// to 25, checking all of them would give 67108863, which still fits in an int. A tag that
		// is not a number makes parseInt throw, and then nothing is sent.
		for(CheckBox c:ChArr){
			if(c.isChecked())
				interest = interest+(int)Math.pow(2,Integer.parseInt(c.getTag().toString()));
		}
		// The string passed to execute is never read; the mask reaches the task through its
		// constructor.
		new HitService(String.valueOf(interest)).execute("");
	}
	
	public class HitService extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		String interest="";
		public HitService(String interest){
			this.interest = interest;
		}
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(AboutMyMatchInterests.this, "", "Saving...");
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			
			// An exception sets "error" here, and the connection message is later shown instead
			// of moving on.
			String result = "false";
			try {
				result = WebServiceHandler.aboutMatchInterestService(AboutMyMatchInterests.this,interest);
				
			} catch (Exception e) {
					e.printStackTrace();
					result = "error";
			}
			return result;
		}

		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed first, so it closes whatever the reply is.
			pd.dismiss();
			if (result.equalsIgnoreCase("true")) {
				startActivity(new Intent(AboutMyMatchInterests.this, AboutMyMatchSocial.class));
				// finish removes this screen, so the next screen cannot go back to it.
				finish();
				
			} else if(result.equalsIgnoreCase("error")){
				Toast.makeText(AboutMyMatchInterests.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AboutMyMatchInterests.this, ""+result, Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * super is not called, so back presses do nothing here.
	 */
	@Override
	public void onBackPressed() {
	}
}
