/*
 * Lets the user tick interests from 26 checkboxes and saves the whole selection as one number.
 * validate folds the checked boxes into a bit mask, using each box's tag as the bit index.
 * HitService then sends that mask to the web service off the main thread. On "true" it opens
 * EssayScreen and closes this screen; any other result keeps the user here with a toast. The back
 * key and the action bar back button are both disabled, so a successful save is the way forward.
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

public class InterestScreen extends Activity {
	ActionBar actionBar;
	CheckBox interest1,interest2,interest3,interest4,interest5,
	 interest6,interest7,interest8,interest9,interest10,
	 interest11,interest12,interest13,interest14,interest15,
	 interest16,interest17,interest18,interest19,interest20,
	 interest21,interest22,interest23,interest24,interest25,
	 interest26;
	/**
	 * Built in findViews. validate only walks this array; bit positions come from each box's tag,
	 * not from its array index.
	 */
	CheckBox[] interestChecks;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interests);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		// The back button is hidden, and onBackPressed below does nothing, so the user cannot
		// leave before saving.
		actionBar.back_btn.setVisibility(View.INVISIBLE);
		actionBar.setActionText("Your Interests");		
		findViewById(R.id.essay_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});
		findViews();		
	}

	public void findViews(){
		interest1 = (CheckBox) findViewById(R.id.adventuresome_check);
		interest2 = (CheckBox) findViewById(R.id.antiquing_check);
		interest3 = (CheckBox) findViewById(R.id.nightout_check);
		interest4 = (CheckBox) findViewById(R.id.business_check);
		interest5 = (CheckBox) findViewById(R.id.books_check);
		interest6 = (CheckBox) findViewById(R.id.board_games_check);
		interest7 = (CheckBox) findViewById(R.id.cards_check);
		interest8 = (CheckBox) findViewById(R.id.camping_check);
		interest9 = (CheckBox) findViewById(R.id.com_serv_check);
		interest10 = (CheckBox) findViewById(R.id.concert_check);
		interest11 = (CheckBox) findViewById(R.id.cooking_check);
		interest12 = (CheckBox) findViewById(R.id.dancing_check);
		interest13 = (CheckBox) findViewById(R.id.fishing_check);
		interest14 = (CheckBox) findViewById(R.id.gardining_check);
		interest15 = (CheckBox) findViewById(R.id.lectures_check);
		interest16 = (CheckBox) findViewById(R.id.movies_check);
		interest17 = (CheckBox) findViewById(R.id.museum_check);
		interest18 = (CheckBox) findViewById(R.id.perform_check);
		interest19 = (CheckBox) findViewById(R.id.phy_fit_check);
		interest20 = (CheckBox) findViewById(R.id.sports_check);
		interest21 = (CheckBox) findViewById(R.id.politics_check);
		interest22 = (CheckBox) findViewById(R.id.religion_check);
		interest23 = (CheckBox) findViewById(R.id.restaurent_check);
		interest24 = (CheckBox) findViewById(R.id.shoppings_check);
		interest25 = (CheckBox) findViewById(R.id.travel_check);
		interest26 = (CheckBox) findViewById(R.id.water_sport_check);
		// All 26 slots must be filled before validate iterates, since it calls isChecked on every
		// element.
		interestChecks = new CheckBox[26];
		interestChecks[0] = interest1;
		interestChecks[1] = interest2;
		interestChecks[2] = interest3;
		interestChecks[3] = interest4;
		interestChecks[4] = interest5;
		interestChecks[5] = interest6;
		interestChecks[6] = interest7;
		interestChecks[7] = interest8;
		interestChecks[8] = interest9;
		interestChecks[9] = interest10;
		interestChecks[10] = interest11;
		interestChecks[11] = interest12;
		interestChecks[12] = interest13;
		interestChecks[13] = interest14;
		interestChecks[14] = interest15;
		interestChecks[15] = interest16;
		interestChecks[16] = interest17;
		interestChecks[17] = interest18;
		interestChecks[18] = interest19;
		interestChecks[19] = interest20;
		interestChecks[20] = interest21;
		interestChecks[21] = interest22;
		interestChecks[22] = interest23;
		interestChecks[23] = interest24;
		interestChecks[24] = interest25;
		interestChecks[25] = interest26;
		
	}
	/**
	 * An empty selection is not rejected: with no boxes checked, 0 is sent as "0".
	 */
	public void validate(){
		// Each checked box sets the bit given by its tag
		int value = 0;
		for(CheckBox checkBox:interestChecks){
			if(checkBox.isChecked()){
				// Math.pow returns a double, and the compound += narrows it back to int. Example:
				// boxes tagged 0 and 3 checked give 1 + 8 = 9, which is sent as "9".
				value+=Math.pow(2, Integer.parseInt(checkBox.getTag().toString()));
			}
		}
		new HitService(String.valueOf(value)).execute("");

	}
	@Override
	public void onBackPressed() {
	}
	public class HitService extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		/**
		 * The interest mask as decimal text, fixed when the task is constructed.
		 */
		String intr = "";
		public HitService(String intr){
			this.intr = intr;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(InterestScreen.this);
			pd = ProgressDialog.show(InterestScreen.this, "", "Saving...");
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "false";
			try {
				result = WebServiceHandler.updateInterestProfileService(InterestScreen.this,intr,"0");
			} catch (Exception e) {
				e.printStackTrace();
				// An exception is mapped to "error", so the user sees the connection message
				// rather than the raw result text.
				result = "error";
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result.equalsIgnoreCase("true")) {
				// Finishing after starting EssayScreen takes this screen off the back stack, so
				// going back from the essay does not return here.
				startActivity(new Intent(InterestScreen.this, EssayScreen.class));
				finish();
			} else if (result.equalsIgnoreCase("error")) {
				Toast.makeText(InterestScreen.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(InterestScreen.this, "" + result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
