/*
 * Collects the physical traits a user wants in a match from four groups of checkboxes (height,
 * ethnicity, body type and eye) and saves them to the server. onCreate loads the layout and wires
 * the submit button. findViews gathers each group into an array and links its select-all box.
 * validate packs each group into a bitmask, and HitService posts the four masks in the background.
 * On a true reply the screen opens AboutMyMatchInterests and closes itself, and since the back key
 * is ignored, saving is the only way forward.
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

public class AboutMyMatch extends Activity {
	ActionBar actionBar;
	CheckBox htOne,htTwo,htThree,htFour,htFive,htSix,htAll;
	CheckBox ethOne,ethTwo,ethThree,ethFour,ethFive,ethSix,ethSeven,ethEight,ethNine,ethAll;
	CheckBox bdtOne,bdtTwo,bdtThree,bdtFour,bdtFive,bdtSix,bdtAll;
	CheckBox eyeOne,eyeTwo,eyeThree,eyeFour,eyeFive,eyeSix,eyeAll;
	/**
	 * The arrays hold only the single-choice boxes of each group and not the select-all box, so
	 * select-all never adds a bit of its own.
	 */
	CheckBox [] htAr,ethAr,bdtAr,eyeAr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.about_my_match);
		 actionBar = (ActionBar)findViewById(R.id.action_bar);
		 actionBar.back_btn.setVisibility(View.INVISIBLE);
		 actionBar.setActionText("About My Match - Physical");
		
		 findViewById(R.id.match_interest_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});
		 // findViews runs before any click can be handled, so the arrays that validate reads are
		 // always filled by the time it runs.
		 findViews();
	}
	
	public void findViews(){
		htOne = (CheckBox)findViewById(R.id.first_ht);
		htTwo = (CheckBox)findViewById(R.id.sec_ht);
		htThree = (CheckBox)findViewById(R.id.third_ht);
		htFour = (CheckBox)findViewById(R.id.fourth_ht);
		htFive = (CheckBox)findViewById(R.id.fifth_ht);
		htSix = (CheckBox)findViewById(R.id.sixth_ht);
		htAll = (CheckBox)findViewById(R.id.select_all_ht);
		htAr = new CheckBox[]{htOne,htTwo,htThree,htFour,htFive,htSix};
		
	
		ethOne = (CheckBox)findViewById(R.id.first_eth);
		ethTwo = (CheckBox)findViewById(R.id.sec_eth);
		ethThree = (CheckBox)findViewById(R.id.third_eth);
		ethFour = (CheckBox)findViewById(R.id.fourth_eth);
		ethFive = (CheckBox)findViewById(R.id.fifth_eth);
		ethSix = (CheckBox)findViewById(R.id.sixth_eth);
		ethSeven = (CheckBox)findViewById(R.id.seventh_eth);
		ethEight = (CheckBox)findViewById(R.id.eighth_eth);
		ethNine = (CheckBox)findViewById(R.id.ninth_eth);
		ethAll = (CheckBox)findViewById(R.id.select_all_eth);
		ethAr = new CheckBox[]{ethOne,ethTwo,ethThree,ethFour,ethFive,ethSix,ethSeven,ethEight,ethNine};
		
		bdtOne = (CheckBox)findViewById(R.id.first_body);
		bdtTwo = (CheckBox)findViewById(R.id.sec_body);
		bdtThree = (CheckBox)findViewById(R.id.third_body);
		bdtFour = (CheckBox)findViewById(R.id.fourth_body);
		bdtFive = (CheckBox)findViewById(R.id.fifth_body);
		bdtSix = (CheckBox)findViewById(R.id.sixth_body);
		bdtAll = (CheckBox)findViewById(R.id.select_all_body);
		bdtAr = new CheckBox[]{bdtOne,bdtTwo,bdtThree,bdtFour,bdtFive,bdtSix};
		
		eyeOne = (CheckBox)findViewById(R.id.first_eye);
		eyeTwo = (CheckBox)findViewById(R.id.sec_eye);
		eyeThree = (CheckBox)findViewById(R.id.third_eye);
		eyeFour = (CheckBox)findViewById(R.id.fourth_eye);
		eyeFive = (CheckBox)findViewById(R.id.fifth_eye);
		eyeSix = (CheckBox)findViewById(R.id.sixth_eye);
		eyeAll = (CheckBox)findViewById(R.id.select_all_eye);
		eyeAr = new CheckBox[]{eyeOne,eyeTwo,eyeThree,eyeFour,eyeFive,eyeSix};
		
		// Checking or unchecking select-all sets every box in its group to the same state, but
		// changing one box by hand does not update select-all.
		htAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox c:htAr)
					c.setChecked(isChecked);
				
			}
		});
		
		ethAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox c:ethAr)
					c.setChecked(isChecked);
				
			}
		});
		
		bdtAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox c:bdtAr)
					c.setChecked(isChecked);
				
			}
		});
		
		eyeAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox c:eyeAr)
					c.setChecked(isChecked);
				
			}
		});
		
	}
	protected void validate() {
		
		
		// Each checked box's tag is a bit index; the selection is sent as a bitmask
		int ht=0,eth=0,bodyType=0,eye=0;
		// Each tag must parse as an integer, or parseInt throws and nothing is sent. For example,
		// checked boxes tagged 1 and 3 give 2 + 8 = 10, which is sent as "10", and no checked
		// boxes give 0. Tags must stay below 31 for the int cast to hold the power exactly.
		for(CheckBox temp:htAr){
			if(temp.isChecked())
				ht = ht+(int)Math.pow(2,Integer.parseInt(temp.getTag().toString()));
			
		}
		
		// Ethnicity is packed the same way over nine boxes; if their tags were 0 to 8, checking
		// all of them would give 511.
		for(CheckBox temp:ethAr){
			if(temp.isChecked())
				eth = eth+(int)Math.pow(2,Integer.parseInt(temp.getTag().toString()));
			
		}
		
		for(CheckBox temp:bdtAr){
			if(temp.isChecked())
				bodyType = bodyType+(int)Math.pow(2,Integer.parseInt(temp.getTag().toString()));
			
		}
		
		for(CheckBox temp:eyeAr){
			if(temp.isChecked())
				eye = eye+(int)Math.pow(2,Integer.parseInt(temp.getTag().toString()));
			
		}
		
		// The masks are sent as decimal strings, and the empty string passed to execute is never
		// read by doInBackground.
		new HitService(String.valueOf(ht),String.valueOf(eth),String.valueOf(bodyType),String.valueOf(eye)).execute("");
		
		
		
	}
	
	/**
	 * Shows a progress dialog, makes the network call off the main thread, and then picks the next
	 * step from the reply back on the main thread.
	 */
	public class HitService extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		String ht="",eth="",bdt="",eye="";
		public HitService(String ht,String eth,String bdt,String eye){
			this.ht=ht;
			this.eth = eth;
			this.bdt = bdt;
			this.eye = eye;
		}
	
		
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(AboutMyMatch.this, "", "Saving...");
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			
			// An exception sets "error", so onPostExecute shows the connection message.
			String result = "false";
			try {
				result = WebServiceHandler.aboutMatchPhysicalService(AboutMyMatch.this,ht,eth,bdt,eye,"0","0");
				
			} catch (Exception e) {
					e.printStackTrace();
					result = "error";
			}
			return result;
		}

		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any branch runs, so it closes on success, on error
			// and on any other reply.
			pd.dismiss();
			if (result.equalsIgnoreCase("true")) {
				startActivity(new Intent(AboutMyMatch.this, AboutMyMatchInterests.class));
				// finish removes this screen, so the next screen cannot go back to it.
				finish();
				
			} else if(result.equalsIgnoreCase("error")){
				Toast.makeText(AboutMyMatch.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			} else {
				// Any reply other than true or error is shown to the user as it stands.
				Toast.makeText(AboutMyMatch.this, ""+result, Toast.LENGTH_SHORT).show();
			}

		}
	}
	/**
	 * super is not called, so pressing back does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	
}
