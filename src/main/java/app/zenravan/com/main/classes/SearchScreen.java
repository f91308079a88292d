/*
 * Builds a search form of two age spinners and eleven groups of checkboxes, then sends the picked
 * values to a web service off the UI thread. onCreate sets the layout and action bar and calls
 * findViewsAndApplyActions, which looks up every view, gathers each category's boxes into an array
 * and wires the buttons and select-all boxes. Pressing the search button runs doSearch, which
 * joins each group's checked labels into a comma-separated string and hands them, with the age
 * pair, to a new SearchService task. The task shows a loading dialog, calls
 * WebServiceHandler.getSearchService in the background, and on a reply of "true" opens
 * SearchResult; any other reply becomes a toast.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

/**
 * This class is for Search screen
 * */

public class SearchScreen extends Activity{

	/**
	 * Filled from the age string arrays in findViewsAndApplyActions and read in doSearch, so they
	 * hold items before any search can run.
	 */
	Spinner minSpin,maxSpin;	

	/**
	 * The app's Application object, reached through getApplicationContext in onCreate.
	 */
	Globals global;
	/**
	 * Custom action bar found in the search layout; its back_btn is shown and closes this screen.
	 */
	ActionBar actionBar;
	/** The latest search, whose loading dialog is dismissed when the screen is destroyed. */
	SearchService searchService;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {	   
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.back_btn.setVisibility(View.VISIBLE);
		actionBar.setActionText("Search");
		
		// The cast throws ClassCastException unless the app's Application object is a Globals, so
		// the screen cannot open under any other Application class.
		global = (Globals) getApplicationContext();		

		// Back finishes this activity, so Android returns to the screen that started it; the
		// form's choices are not kept.
		actionBar.back_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});

		// Has to come after setContentView, because every findViewById inside it looks in the
		// search layout; called earlier, each lookup would return null and the later casts and
		// listener calls would fail.
		findViewsAndApplyActions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A search still running must not leave its dialog on a destroyed screen; its own dismiss
		// then does nothing.
		if(searchService != null)
			searchService.pd.dismiss();
	}

	/**
	 * Looks up every control once, groups each category's boxes into an array in screen order, and
	 * wires the select-all boxes; doSearch reads only these arrays, so a box left out of its array
	 * is never sent.
	 */
	public void findViewsAndApplyActions(){

		// Wiring the buttons before the arrays exist is fine, since a click can only be handled
		// after onCreate returns, by which time every array is built.
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				doSearch();
			}
		});
		
		// The home button only finishes this screen, the same as the back button.
		findViewById(R.id.home_btn).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});

		minSpin = (Spinner) findViewById(R.id.min_spin);
		maxSpin = (Spinner) findViewById(R.id.max_spin);

		// The entries of these resource arrays are exactly the strings sent as the age range, so
		// picking "25" and "30" sends "25,30"; editing the arrays changes what the service
		// receives.
		min = getResources().getStringArray(R.array.min_age_arr);
		max = getResources().getStringArray(R.array.max_age_arr);

		SpinnerAdapterCommon.setAdapterToSpinner(SearchScreen.this, min, minSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(SearchScreen.this, max, maxSpin);

		htOne = (CheckBox) findViewById(R.id.search_ht_one);
		htTwo = (CheckBox) findViewById(R.id.search_ht_two);
		htThree = (CheckBox) findViewById(R.id.search_ht_three);
		htFour = (CheckBox) findViewById(R.id.search_ht_four);
		htFive = (CheckBox) findViewById(R.id.search_ht_five);
		htSix = (CheckBox) findViewById(R.id.search_ht_six);
		htAll = (CheckBox) findViewById(R.id.search_ht_selectall);

		// Array order sets the order of labels in the joined string doSearch builds; the
		// select-all box is kept out so its own label is never sent.
		htAr = new CheckBox[] {htOne,htTwo,htThree,htFour,htFive,htSix};

		ethOne = (CheckBox) findViewById(R.id.search_eth_one);
		ethTwo = (CheckBox) findViewById(R.id.search_eth_two);
		ethThree = (CheckBox) findViewById(R.id.search_eth_three);
		ethFour = (CheckBox) findViewById(R.id.search_eth_four);
		ethFive = (CheckBox) findViewById(R.id.search_eth_five);
		ethSix = (CheckBox) findViewById(R.id.search_eth_six);
		ethSeven = (CheckBox) findViewById(R.id.search_eth_seven);
		ethEight = (CheckBox) findViewById(R.id.search_eth_eight);
		ethNine = (CheckBox) findViewById(R.id.search_eth_nine);
		ethAll = (CheckBox) findViewById(R.id.search_eth_selectall);

		ethAr = new CheckBox[] {ethOne,ethTwo,ethThree,ethFour,ethFive,ethSix,ethSeven,ethEight,ethNine};

		bdtOne = (CheckBox) findViewById(R.id.search_body_one);
		bdtTwo = (CheckBox) findViewById(R.id.search_body_two);
		bdtThree = (CheckBox) findViewById(R.id.search_body_three);
		bdtFour = (CheckBox) findViewById(R.id.search_body_four);
		bdtFive = (CheckBox) findViewById(R.id.search_body_five);
		bdtAll = (CheckBox) findViewById(R.id.search_body_selectall);

		bdtAr = new CheckBox[] {bdtOne,bdtTwo,bdtThree,bdtFour,bdtFive};

		eyeOne = (CheckBox) findViewById(R.id.search_eye_one);
		eyeTwo = (CheckBox) findViewById(R.id.search_eye_two);
		eyeThree = (CheckBox) findViewById(R.id.search_eye_three);
		eyeFour = (CheckBox) findViewById(R.id.search_eye_four);
		eyeFive = (CheckBox) findViewById(R.id.search_eye_five);
		eyeSix = (CheckBox) findViewById(R.id.search_eye_six);
		eyeAll = (CheckBox) findViewById(R.id.search_eye_selectall);

		eyeAr = new CheckBox[] {eyeOne,eyeTwo,eyeThree,eyeFour,eyeFive,eyeSix};

		hairOne = (CheckBox) findViewById(R.id.search_hair_one);
		hairTwo = (CheckBox) findViewById(R.id.search_hair_two);
		hairThree = (CheckBox) findViewById(R.id.search_hair_three);
		hairFour = (CheckBox) findViewById(R.id.search_hair_four);
		hairFive = (CheckBox) findViewById(R.id.search_hair_five);
		hairSix = (CheckBox) findViewById(R.id.search_hair_six);
		hairAll = (CheckBox) findViewById(R.id.search_hair_selectall);

		hairAr = new CheckBox[] {hairOne,hairTwo,hairThree,hairFour,hairFive,hairSix};

		posOne = (CheckBox) findViewById(R.id.search_pos_one);
		posTwo = (CheckBox) findViewById(R.id.search_pos_two);
		posThree = (CheckBox) findViewById(R.id.search_pos_three);
		posFour = (CheckBox) findViewById(R.id.search_pos_four);
		posFive = (CheckBox) findViewById(R.id.search_pos_five);
		posAll = (CheckBox) findViewById(R.id.search_pos_selectall);

		posAr = new CheckBox[] {posOne,posTwo,posThree,posFour,posFive};

		// Checking a select-all box sets every box in its group to the same state, and unchecking
		// it clears them all, even ones picked by hand; checking or clearing a single box does not
		// change the select-all box.
		htAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : htAr)
					cb.setChecked(isChecked);				
			}
		});

		// Same select-all rule as the height group, applied to the nine ethnicity boxes.
		ethAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : ethAr)
					cb.setChecked(isChecked);				
			}
		});

		bdtAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : bdtAr)
					cb.setChecked(isChecked);				
			}
		});

		eyeAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : eyeAr)
					cb.setChecked(isChecked);				
			}
		});

		hairAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : hairAr)
					cb.setChecked(isChecked);				
			}
		});

		posAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : posAr)
					cb.setChecked(isChecked);				
			}
		});

		// These ten groups follow the same pattern: look up each box, then gather all but the
		// select-all box into an array.
		religion1 = (CheckBox) findViewById(R.id.search_relegion_one);
		religion2 = (CheckBox) findViewById(R.id.search_relegion_two);
		religion3 = (CheckBox) findViewById(R.id.search_relegion_three);
		religion4 = (CheckBox) findViewById(R.id.search_relegion_four);
		religion5 = (CheckBox) findViewById(R.id.search_relegion_five);
		religion6 = (CheckBox) findViewById(R.id.search_relegion_six);
		religion7 = (CheckBox) findViewById(R.id.search_relegion_seven);
		religion8 = (CheckBox) findViewById(R.id.search_relegion_eight);
		religion9 = (CheckBox) findViewById(R.id.search_relegion_nine);
		religion10 = (CheckBox) findViewById(R.id.search_relegion_ten);
		religion11 = (CheckBox) findViewById(R.id.search_relegion_eleven);
		religion12 = (CheckBox) findViewById(R.id.search_relegion_tweleve);
		religion13 = (CheckBox) findViewById(R.id.search_relegion_thirteen);
		religion14 = (CheckBox) findViewById(R.id.search_relegion_fourteen);
		religion15 = (CheckBox) findViewById(R.id.search_relegion_fifteen);
		religion16 = (CheckBox) findViewById(R.id.search_relegion_sixteen);
		religion17 = (CheckBox) findViewById(R.id.search_relegion_seventeen);
		religionAll = (CheckBox) findViewById(R.id.search_relegion_selectall);

		// Seventeen religion boxes; adding one to the layout also needs an entry here or it is
		// never sent.
		relArr = new CheckBox[]{religion1, religion2, religion3, religion4, religion5, religion6, religion7, religion8, religion9,
				religion10, religion11, religion12, religion13, religion14, religion15, religion16, religion17};

		edu1 = (CheckBox) findViewById(R.id.search_edu_one);
		edu2 = (CheckBox) findViewById(R.id.search_edu_two);
		edu3 = (CheckBox) findViewById(R.id.search_edu_three);
		edu4 = (CheckBox) findViewById(R.id.search_edu_four);
		edu5 = (CheckBox) findViewById(R.id.search_edu_five);
		edu6 = (CheckBox) findViewById(R.id.search_edu_six);
		edu7 = (CheckBox) findViewById(R.id.search_edu_seven);
		edu8 = (CheckBox) findViewById(R.id.search_edu_eight);
		eduAll = (CheckBox) findViewById(R.id.search_edu_selectall);

		eduArr = new CheckBox[]{edu1,edu2,edu3,edu4,edu5,edu6,edu7,edu8};

		smoke1= (CheckBox) findViewById(R.id.search_smoke_one);
		smoke2 = (CheckBox) findViewById(R.id.search_smoke_two);
		smoke3 = (CheckBox) findViewById(R.id.search_smoke_three);
		smoke4 = (CheckBox) findViewById(R.id.search_smoke_four);
		smoke5 = (CheckBox) findViewById(R.id.search_smoke_five);
		smoke6 = (CheckBox) findViewById(R.id.search_smoke_six);
		smoke7 = (CheckBox) findViewById(R.id.search_smoke_seven);
		smokeAll = (CheckBox) findViewById(R.id.search_smoke_selectall);

		smokeArr = new CheckBox[]{smoke1,smoke2,smoke3,smoke4,smoke5,smoke6,smoke7};

		drink1 = (CheckBox) findViewById(R.id.search_drink_one);
		drink2 = (CheckBox) findViewById(R.id.search_drink_two);
		drink3 = (CheckBox) findViewById(R.id.search_drink_three);
		drink4 = (CheckBox) findViewById(R.id.search_drink_four);
		drink5 = (CheckBox) findViewById(R.id.search_drink_five);
		drink6 = (CheckBox) findViewById(R.id.search_drink_six);
		drink7 = (CheckBox) findViewById(R.id.search_drink_seven);
		drinkAll = (CheckBox) findViewById(R.id.search_drink_selectall);

		drinkArr = new CheckBox[]{drink1,drink2,drink3,drink4,drink5,drink6,drink7};

		// Select-all wiring for religion, education, smoking and drinking works like the height
		// group's.
		religionAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : relArr)
					cb.setChecked(isChecked);				
			}
		});

		eduAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : eduArr)
					cb.setChecked(isChecked);				
			}
		});

		smokeAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : smokeArr)
					cb.setChecked(isChecked);				
			}
		});

		drinkAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(CheckBox cb : drinkArr)
					cb.setChecked(isChecked);				
			}
		});

		// Interest boxes have no select-all box, so each one is checked by hand; all twenty-six
		// are gathered into ChArr.
		int_1  = (CheckBox) findViewById(R.id.search_interest_one);
		int_2  = (CheckBox) findViewById(R.id.search_interest_two);
		int_3  = (CheckBox) findViewById(R.id.search_interest_three);
		int_4  = (CheckBox) findViewById(R.id.search_interest_four);
		int_5  = (CheckBox) findViewById(R.id.search_interest_five);
		int_6  = (CheckBox) findViewById(R.id.search_interest_six);
		int_7  = (CheckBox) findViewById(R.id.search_interest_seven);
		int_8  = (CheckBox) findViewById(R.id.search_interest_eight);
		int_9  = (CheckBox) findViewById(R.id.search_interest_nine);
		int_10 = (CheckBox) findViewById(R.id.search_interest_tent);
		int_11 = (CheckBox) findViewById(R.id.search_interest_eleven);
		int_12 = (CheckBox) findViewById(R.id.search_interest_twelve);
		int_13 = (CheckBox) findViewById(R.id.search_interest_thirteen);
		int_14 = (CheckBox) findViewById(R.id.search_interest_fourteen);
		int_15 = (CheckBox) findViewById(R.id.search_interest_fifteen);
		int_16 = (CheckBox) findViewById(R.id.search_interest_sixteen);
		int_17 = (CheckBox) findViewById(R.id.search_interest_seventeen);
		int_18 = (CheckBox) findViewById(R.id.search_interest_eighteen);
		int_19 = (CheckBox) findViewById(R.id.search_interest_ninteen);
		int_20 = (CheckBox) findViewById(R.id.search_interest_twenty);
		int_21 = (CheckBox) findViewById(R.id.search_interest_twen_one);
		int_22 = (CheckBox) findViewById(R.id.search_interest_twen_two);
		int_23 = (CheckBox) findViewById(R.id.search_interest_twen_three);
		int_24 = (CheckBox) findViewById(R.id.search_interest_twen_four);
		int_25 = (CheckBox) findViewById(R.id.search_interest_twen_five);
		int_26 = (CheckBox) findViewById(R.id.search_interest_twen_six);

		ChArr = new CheckBox[]{int_1,int_2,int_3,int_4,int_5,int_6,int_7,int_8,int_9,int_10,int_11,int_12,int_13,int_14,
				int_15,int_16,int_17,int_18,int_19,int_20,int_21,int_22,int_23,int_24,int_25,int_26};
	}

	/**
	 * Declared after the methods that fill them; field order in a Java class has no effect on when
	 * they can be used.
	 */
	String min[];
	String max[];

	CheckBox htOne,htTwo,htThree,htFour,htFive,htSix,htAll;
	CheckBox[] htAr;

	CheckBox ethOne,ethTwo,ethThree,ethFour,ethFive,ethSix,ethSeven,ethEight,ethNine,ethAll;
	CheckBox[] ethAr;

	CheckBox bdtOne,bdtTwo,bdtThree,bdtFour,bdtFive,bdtAll;
	CheckBox[] bdtAr;

	CheckBox eyeOne,eyeTwo,eyeThree,eyeFour,eyeFive,eyeSix,eyeAll;
	CheckBox[] eyeAr;

	CheckBox hairOne,hairTwo,hairThree,hairFour,hairFive,hairSix,hairAll;
	CheckBox[] hairAr;

	CheckBox posOne,posTwo,posThree,posFour,posFive,posAll;
	CheckBox[] posAr;

	CheckBox religion1,religion2,religion3,religion4,religion5,religion6,religion7,religion8,religion9,
	religion10,religion11,religion12,religion13,religion14,religion15,religion16,religion17,religionAll;
	CheckBox[] relArr;

	CheckBox edu1,edu2,edu3,edu4,edu5,edu6,edu7,edu8,eduAll;
	CheckBox[] eduArr;

	CheckBox smoke1,smoke2,smoke3,smoke4,smoke5,smoke6,smoke7,smokeAll;
	CheckBox[] smokeArr;

	CheckBox drink1,drink2,drink3,drink4,drink5,drink6,drink7,drinkAll;
	CheckBox[] drinkArr;


	CheckBox int_1,int_2,int_3,int_4,int_5,int_6,int_7,int_8,int_9,int_10
	,int_11,int_12,int_13,int_14,int_15,int_16,int_17,int_18,int_19,int_20
	,int_21,int_22,int_23,int_24,int_25,int_26;

	CheckBox[] ChArr;

	/**
	 * Reads the form and starts a new search task; each group loop collects the visible labels of
	 * checked boxes in array order, so the text on the screen is what the service receives.
	 */
	public void doSearch(){

		String intrestStr = "",minAge,maxAge,htStr="",ethStr="",bdtStr="",eyeStr="",hairStr="",posStr="",
		relStr="",eduStr="",smokeStr="",drinkStr="";

		// getSelectedItem returns the chosen string from the resource array set on the spinner.
		minAge = minSpin.getSelectedItem().toString();
		maxAge = maxSpin.getSelectedItem().toString();

		// The first checked label is added bare and each later one after a comma, so no leading or
		// trailing comma appears: with interest boxes 3 and 7 checked, labelled "Music" and
		// "Travel", intrestStr becomes "Music,Travel"; with none checked it stays "".
		for(CheckBox cb : ChArr){
			if(cb.isChecked()){
				if(intrestStr.length() == 0)
					intrestStr += cb.getText().toString();
				else
					intrestStr += ","+cb.getText().toString();
			}
		}

		// Each loop below repeats the same join for its own group into its own string.
		for(CheckBox cb : htAr){
			if(cb.isChecked()){
				if(htStr.length() == 0)
					htStr += cb.getText().toString();
				else
					htStr += ","+cb.getText().toString();
			}
		}	

		for(CheckBox cb : ethAr){
			if(cb.isChecked()){
				if(ethStr.length() == 0)
					ethStr += cb.getText().toString();
				else
					ethStr += ","+cb.getText().toString();
			}
		}	

		for(CheckBox cb : bdtAr){
			if(cb.isChecked()){
				if(bdtStr.length() == 0)
					bdtStr += cb.getText().toString();
				else
					bdtStr += ","+cb.getText().toString();
			}
		}	

		for(CheckBox cb : eyeAr){
			if(cb.isChecked()){
				if(eyeStr.length() == 0)
					eyeStr += cb.getText().toString();
				else
					eyeStr += ","+cb.getText().toString();
			}
		}	

		for(CheckBox cb : hairAr){
			if(cb.isChecked()){
				if(hairStr.length() == 0)
					hairStr += cb.getText().toString();
				else
					hairStr += ","+cb.getText().toString();
			}
		}

		for(CheckBox cb : posAr){
			if(cb.isChecked()){
				if(posStr.length() == 0)
					posStr += cb.getText().toString();
				else
					posStr += ","+cb.getText().toString();
			}
		}

		for(CheckBox cb : relArr){
			if(cb.isChecked()){
				if(relStr.length() == 0)
					relStr += cb.getText().toString();
				else
					relStr += ","+cb.getText().toString();
			}
		}

		for(CheckBox cb : eduArr){
			if(cb.isChecked()){
				if(eduStr.length() == 0)
					eduStr += cb.getText().toString();
				else
					eduStr += ","+cb.getText().toString();
			}
		}

		for(CheckBox cb : smokeArr){
			if(cb.isChecked()){
				if(smokeStr.length() == 0)
					smokeStr += cb.getText().toString();
				else
					smokeStr += ","+cb.getText().toString();
			}
		}

		for(CheckBox cb : drinkArr){
			if(cb.isChecked()){
				if(drinkStr.length() == 0)
					drinkStr += cb.getText().toString();
				else
					drinkStr += ","+cb.getText().toString();
			}
		}

		// Replaces any earlier task reference, so onDestroy reaches only the dialog of the most
		// recent search; the interest string goes last, matching the constructor's final
		// parameter.
		searchService=new SearchService(SearchScreen.this, minAge+","+maxAge, htStr, ethStr, bdtStr, eyeStr, hairStr, posStr, relStr, eduStr, smokeStr, drinkStr, intrestStr);
		// The "" argument is passed to doInBackground, which does not read it.
		searchService.execute("");
	}

	/**This class is for search service calling
	 * The format of passing keys are like 22,28 age range 
	 * heights,eth,body type,eye,hair color,position,relegion,education,smoking,drinking and interest
	 * */

	public class SearchService extends AsyncTask<String, Integer, String>{

		/**
		 * Context passed in by the caller, SearchScreen.this from doSearch, used only to start
		 * SearchResult.
		 */
		Context c;
		/**
		 * Set in onPreExecute, which execute runs on the UI thread before it returns, so pd is
		 * already set whenever onDestroy finds a searchService.
		 */
		ProgressDialog pd;
		/**
		 * Each string is kept as given; an empty one means no box in that group was checked.
		 */
		String ageRange,hts,eth,bdt,eye,hair,pos,rel,edu,smoke,drink,interest;

		/**
		 * Parameters run age range, height, ethnicity, body, eye, hair, position, religion,
		 * education, smoking, drinking, then interest, the order doSearch passes them in.
		 */
		public SearchService(Context con, String ageRange, String height, String ethniciyt, String body, String eye_color,
				String hair_color, String position, String relegion, String education, String smoking, String drinking, String parts_of_me) {
			c=con;
			this.ageRange = ageRange;
			hts = height;
			eth = ethniciyt;
			bdt = body;
			eye = eye_color;
			hair = hair_color;
			pos = position;
			rel = relegion;
			edu = education;
			smoke = smoking;
			drink = drinking;
			interest = parts_of_me;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd =new ProgressDialog(SearchScreen.this);
			// show both builds and displays the dialog; the dialog it returns is the one kept in
			// pd and dismissed later.
			pd = ProgressDialog.show(SearchScreen.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Every path overwrites this start value, with either the handler's reply or "error".
			String result = "false";
			// Religion (rel) is passed to the handler ahead of position (pos), the reverse of the
			// constructor's order, so a change to either signature has to keep the two matched.
			try
			{
				// "error" is returned when the call throws, so a failure with no reply from the
				// handler shows up as the connection-error message.
				result = WebServiceHandler.getSearchService(SearchScreen.this,ageRange,hts,eth,bdt,eye,hair,rel,pos,edu,smoke,drink,interest);	
			}
			catch (Exception e) {
				e.printStackTrace();
				result = "error";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String info) {
			super.onPostExecute(info);
			// Dismissed before the reply is checked, so the dialog goes away on every outcome.
			pd.dismiss();
			// Match ignores case, so "TRUE" also opens the results; the Intent carries no extras,
			// so SearchResult gets nothing from this screen through it.
			if(info.equalsIgnoreCase("true")){
				c.startActivity(new Intent(SearchScreen.this,SearchResult.class));
			}else if (info.equalsIgnoreCase("error")) {
				// "error" only arises from the catch in doInBackground, and so marks a call that
				// threw rather than a reply.
				Toast.makeText(SearchScreen.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}
			else
				Toast.makeText(SearchScreen.this, ""+info, Toast.LENGTH_SHORT).show();
		}
	}
}
