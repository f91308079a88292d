/*
 * Lets the user choose which traits they want in a match, using groups of check boxes plus a
 * minimum and maximum age spinner, and saves the choices to a web service. onCreate calls
 * findViews to bind every box, group the boxes into arrays and attach the select-all listeners,
 * then calls UpdateDataOnUI to restore earlier choices from the map held by Globals. Each group is
 * stored as one integer bit mask in which a check box's tag is its bit index. The save button
 * calls validate, which rebuilds the same masks from the checked boxes and passes them as strings
 * to HitService. HitService sends them in three service calls off the main thread and closes the
 * screen only when the final result is "true".
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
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

import java.util.HashMap;

public class EditMyMatch extends Activity{

	/**
	 * Each group keeps its member boxes in individual fields and in an array; the select-all box
	 * stays outside the array, so its listener drives only the members and never itself.
	 */
	CheckBox htOne,htTwo,htThree,htFour,htFive,htSix,htAll;
	/**
	 * The arrays drive both encoding in validate and decoding in UpdateDataOnUI, so a box left out
	 * of its array is neither saved nor restored.
	 */
	CheckBox[] htAr;
	
	
	CheckBox ethOne,ethTwo,ethThree,ethFour,ethFive,ethSix,ethSeven,ethEight,ethNine,ethAll;
	CheckBox[] ethAr;
	
	
	CheckBox bdtOne,bdtTwo,bdtThree,bdtFour,bdtFive,bdtAll;
	CheckBox[] bdtAr;
	
	
	CheckBox eyeOne,eyeTwo,eyeThree,eyeFour,eyeFive,eyeSix,eyeAll;
	CheckBox[] eyeAr;
	
	
	CheckBox hairOne,hairTwo,hairThree,hairFour,hairFive,hairSix,hairSeven,hairEight,hairNine,hairAll;
	CheckBox[] hairAr;
	
	
	CheckBox posOne,posTwo,posThree,posFour,posFive,posAll;
	CheckBox[] posAr;

	CheckBox religion1,religion2,religion3,religion4,religion5,religion6,religion7,religion8,religion9,religion10,religion11,religion12,religion13,religion14,religion15,religion16,religion17,religionAll;
	CheckBox[] relArr;

	
	CheckBox edu1,edu2,edu3,edu4,edu5,edu6,edu7,edu8,eduAll;

	CheckBox[] eduArr;

	CheckBox smoke1,smoke2,smoke3,smoke4,smoke5,smoke6,smoke7,smokeAll;
	CheckBox[] smokeArr;
	
	CheckBox drink1,drink2,drink3,drink4,drink5,drink6,drink7,drinkAll;
	CheckBox[] drinkArr;
	
	Spinner minSpin,maxSpin;
	/**
	 * Age labels loaded from resources in findViews; they fill the spinners and are searched by
	 * text to restore a saved age.
	 */
	String[] min,max;
	
	CheckBox int_1,int_2,int_3,int_4,int_5,int_6,int_7,int_8,int_9,int_10,int_11,int_12,int_13,int_14,int_15,int_16,int_17,int_18,int_19,int_20,int_21,int_22,int_23,int_24,int_25,int_26;
	/**
	 * The 26 interest boxes; unlike the other groups, this one has no select-all box.
	 */
	CheckBox[] ChArr;
	
	ActionBar actionBar;
	/**
	 * Shared application object that supplies the previously fetched match settings read in
	 * UpdateDataOnUI.
	 */
	Globals global;
	/**
	 * The latest save; onDestroy closes its dialog if it is still saving.
	 */
	HitService hs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_my_match);
		
		actionBar = (ActionBar)findViewById(R.id.action_bar);
		actionBar.back_btn.setVisibility(View.VISIBLE);
		actionBar.setActionText("Edit About My Match Info");
		actionBar.back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// This cast succeeds only when the app's application class is Globals.
		global = (Globals)getApplicationContext();
		
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validate();	
			}
		});
		
		// findViews must run before UpdateDataOnUI, because it fills the arrays and the min and
		// max age lists that UpdateDataOnUI reads.
		findViews();
		
		UpdateDataOnUI();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A save still running (e.g. on rotation) must not leave its dialog on the destroyed
		// window; its own dismiss in onPostExecute then does nothing.
		if(hs != null)
			hs.pd.dismiss();
	}
	
	
	/**
	 * Binds every view by id, builds the per-group arrays in layout order and attaches one
	 * select-all listener per group (except interests).
	 */
	public void findViews(){
		 
		htOne = (CheckBox)findViewById(R.id.ed_ht_one);
		htTwo = (CheckBox)findViewById(R.id.ed_ht_two);
		htThree = (CheckBox)findViewById(R.id.ed_ht_three);
		htFour = (CheckBox)findViewById(R.id.ed_ht_four);
		htFive = (CheckBox)findViewById(R.id.ed_ht_five);
		htSix = (CheckBox)findViewById(R.id.ed_ht_six);
		htAll = (CheckBox)findViewById(R.id.ed_ht_select_all);
		
		// The array size must match the number of members, and each member's layout tag must hold
		// a distinct integer bit index for the mask encoding to work.
		htAr = new CheckBox[6];
		htAr[0] = htOne;
		htAr[1] = htTwo;
		htAr[2] = htThree;
		htAr[3] = htFour;
		htAr[4] = htFive;
		htAr[5] = htSix;
		
		
		ethOne = (CheckBox)findViewById(R.id.ed_eth_one);
		ethTwo = (CheckBox)findViewById(R.id.ed_eth_two);
		ethThree = (CheckBox)findViewById(R.id.ed_eth_three);
		ethFour = (CheckBox)findViewById(R.id.ed_eth_four);
		ethFive = (CheckBox)findViewById(R.id.ed_eth_five);
		ethSix = (CheckBox)findViewById(R.id.ed_eth_six);
		ethSeven = (CheckBox)findViewById(R.id.ed_eth_seven);
		ethEight = (CheckBox)findViewById(R.id.ed_eth_eight);
		ethNine = (CheckBox)findViewById(R.id.ed_eth_nine);
		ethAll = (CheckBox)findViewById(R.id.ed_eth_selectall);
		
		ethAr = new CheckBox[9];
		ethAr[0] = ethOne;
		ethAr[1] = ethTwo;
		ethAr[2] = ethThree;
		ethAr[3] = ethFour;
		ethAr[4] = ethFive;
		ethAr[5] = ethSix;
		ethAr[6] = ethSeven;
		ethAr[7] = ethEight;
		ethAr[8] = ethNine;
		
		
		bdtOne = (CheckBox)findViewById(R.id.ed_body_type_one);
		bdtTwo = (CheckBox)findViewById(R.id.ed_body_type_two);
		bdtThree = (CheckBox)findViewById(R.id.ed_body_type_three);
		bdtFour = (CheckBox)findViewById(R.id.ed_body_type_four);
		bdtFive = (CheckBox)findViewById(R.id.ed_body_type_five);
		bdtAll = (CheckBox)findViewById(R.id.ed_body_type_selectall);
		
		bdtAr = new CheckBox[5];
		bdtAr[0] = bdtOne;
		bdtAr[1] = bdtTwo;
		bdtAr[2] = bdtThree;
		bdtAr[3] = bdtFour;
		bdtAr[4] = bdtFive;
		

		
		eyeOne = (CheckBox)findViewById(R.id.ed_eye_one);
		eyeTwo = (CheckBox)findViewById(R.id.ed_eye_two);
		eyeThree = (CheckBox)findViewById(R.id.ed_eye_three);
		eyeFour = (CheckBox)findViewById(R.id.ed_eye_four);
		eyeFive = (CheckBox)findViewById(R.id.ed_eye_five);
		eyeSix = (CheckBox)findViewById(R.id.ed_eye_six);
		eyeAll = (CheckBox)findViewById(R.id.ed_eye_selectall);
		
		eyeAr = new CheckBox[6];
		eyeAr[0] = eyeOne;
		eyeAr[1] = eyeTwo;
		eyeAr[2] = eyeThree;
		eyeAr[3] = eyeFour;
		eyeAr[4] = eyeFive;
		eyeAr[5] = eyeSix;
		
		
		hairOne = (CheckBox)findViewById(R.id.ed_hair_one);
		hairTwo = (CheckBox)findViewById(R.id.ed_hair_two);
		hairThree = (CheckBox)findViewById(R.id.ed_hair_three);
		hairFour = (CheckBox)findViewById(R.id.ed_hair_four);
		hairFive = (CheckBox)findViewById(R.id.ed_hair_five);
		hairSix = (CheckBox)findViewById(R.id.ed_hair_six);
		hairSeven = (CheckBox)findViewById(R.id.ed_hair_seven);
		hairEight = (CheckBox)findViewById(R.id.ed_hair_eight);
		hairNine = (CheckBox)findViewById(R.id.ed_hair_nine);
		hairAll = (CheckBox)findViewById(R.id.ed_hair_selectall);
		
		hairAr = new CheckBox[9];
		hairAr[0] = hairOne;
		hairAr[1] = hairTwo;
		hairAr[2] = hairThree;
		hairAr[3] = hairFour;
		hairAr[4] = hairFive;
		hairAr[5] = hairSix;
		hairAr[6] = hairSeven;
		hairAr[7] = hairEight;
		hairAr[8] = hairNine;
		
		
		posOne = (CheckBox)findViewById(R.id.ed_pos_one);
		posTwo = (CheckBox)findViewById(R.id.ed_pos_two);
		posThree = (CheckBox)findViewById(R.id.ed_pos_three);
		posFour = (CheckBox)findViewById(R.id.ed_pos_four);
		posFive = (CheckBox)findViewById(R.id.ed_pos_five);
		posAll = (CheckBox)findViewById(R.id.ed_pos_selectall);
		
		posAr = new CheckBox[5];
		posAr[0] = posOne;
		posAr[1] = posTwo;
		posAr[2] = posThree;
		posAr[3] = posFour;
		posAr[4] = posFive;
		
		
		// Checking the select-all box checks every member, and unchecking it clears every member,
		// including boxes the user checked individually. Members have no listeners of their own,
		// so changing a member never updates the select-all box.
		htAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : htAr ){
					c.setChecked(isChecked);
				}
			}
		});
		
		
		ethAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : ethAr ){
					c.setChecked(isChecked);
				}
			}
		});
		
		
		bdtAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : bdtAr ){
					c.setChecked(isChecked);
				}
			}
		});
		
		
		eyeAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : eyeAr ){
					c.setChecked(isChecked);
				}
			}
		});
		
		
		
		hairAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : hairAr ){
					c.setChecked(isChecked);
				}
			}
		});
		
		
		
		posAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : posAr ){
					c.setChecked(isChecked);
				}
			}
		});
		
		
		
		religion1=(CheckBox)findViewById(R.id.ed_religion_one); 
		religion2=(CheckBox)findViewById(R.id.ed_religion_two); 
		religion3=(CheckBox)findViewById(R.id.ed_religion_three); 
		religion4=(CheckBox)findViewById(R.id.ed_religion_four); 
		religion5=(CheckBox)findViewById(R.id.ed_religion_five); 
		religion6=(CheckBox)findViewById(R.id.ed_religion_six); 
		religion7=(CheckBox)findViewById(R.id.ed_religion_seven); 
		religion8=(CheckBox)findViewById(R.id.ed_religion_eight); 
		religion9=(CheckBox)findViewById(R.id.ed_religion_nine); 
		religion10=(CheckBox)findViewById(R.id.ed_religion_ten); 
		religion11=(CheckBox)findViewById(R.id.ed_religion_eleven); 
		religion12=(CheckBox)findViewById(R.id.ed_religion_twelve); 
		religion13=(CheckBox)findViewById(R.id.ed_religion_thirteen); 
		religion14=(CheckBox)findViewById(R.id.ed_religion_fourteen); 
		religion15=(CheckBox)findViewById(R.id.ed_religion_fifteen); 
		religion16=(CheckBox)findViewById(R.id.ed_religion_sixteen); 
		religion17=(CheckBox)findViewById(R.id.ed_religion_seventeen);
		religionAll=(CheckBox)findViewById(R.id.ed_religion_selectall);
		
		
		relArr = new CheckBox[17];
		relArr[0] = religion1;
		relArr[1] = religion2;
		relArr[2] = religion3;
		relArr[3] = religion4;
		relArr[4] = religion5;
		relArr[5] = religion6;
		relArr[6] = religion7;
		relArr[7] = religion8;
		relArr[8] = religion9;
		relArr[9] = religion10;
		relArr[10] = religion11;
		relArr[11] = religion12;
		relArr[12] = religion13;
		relArr[13] = religion14;
		relArr[14] = religion15;
		relArr[15] = religion16;
		relArr[16] = religion17;
		
		
		
		
		edu1=(CheckBox)findViewById(R.id.ed_edu_one);		
		edu2=(CheckBox)findViewById(R.id.ed_edu_two);
		edu3=(CheckBox)findViewById(R.id.ed_edu_three);
		edu4=(CheckBox)findViewById(R.id.ed_edu_four);
		edu5=(CheckBox)findViewById(R.id.ed_edu_five);
		edu6=(CheckBox)findViewById(R.id.ed_edu_six);
		edu7=(CheckBox)findViewById(R.id.ed_edu_seven);
		edu8=(CheckBox)findViewById(R.id.ed_edu_eight);
		eduAll=(CheckBox)findViewById(R.id.ed_edu_select_all);
		
		eduArr = new CheckBox[8];
		eduArr[0] = edu1;
		eduArr[1] = edu2;
		eduArr[2] = edu3;
		eduArr[3] = edu4;
		eduArr[4] = edu5;
		eduArr[5] = edu6;
		eduArr[6] = edu7;
		eduArr[7] = edu8;
		
		
		
		smoke1=(CheckBox)findViewById(R.id.ed_smoke_one);
		smoke2=(CheckBox)findViewById(R.id.ed_smoke_two);
		smoke3=(CheckBox)findViewById(R.id.ed_smoke_three);
		smoke4=(CheckBox)findViewById(R.id.ed_smoke_four);
		smoke5=(CheckBox)findViewById(R.id.ed_smoke_five);
		smoke6=(CheckBox)findViewById(R.id.ed_smoke_six);
		smoke7=(CheckBox)findViewById(R.id.ed_smoke_seven);
		smokeAll=(CheckBox)findViewById(R.id.ed_smoke_selectall);
		
		smokeArr = new CheckBox[7];
		smokeArr[0] = smoke1;
		smokeArr[1] = smoke2;
		smokeArr[2] = smoke3;
		smokeArr[3] = smoke4;
		smokeArr[4] = smoke5;
		smokeArr[5] = smoke6;
		smokeArr[6] = smoke7;
		
		
		
		drink1=(CheckBox)findViewById(R.id.ed_drink_one);	
		drink2=(CheckBox)findViewById(R.id.ed_drink_two);	
		drink3=(CheckBox)findViewById(R.id.ed_drink_three);	
		drink4=(CheckBox)findViewById(R.id.ed_drink_four);	
		drink5=(CheckBox)findViewById(R.id.ed_drink_five);	
		drink6=(CheckBox)findViewById(R.id.ed_drink_six);	
		drink7=(CheckBox)findViewById(R.id.ed_drink_seven);	
		drinkAll=(CheckBox)findViewById(R.id.ed_drink_selectall);	
		
		drinkArr = new CheckBox[7];
		drinkArr[0] = drink1;
		drinkArr[1] = drink2;
		drinkArr[2] = drink3;
		drinkArr[3] = drink4;
		drinkArr[4] = drink5;
		drinkArr[5] = drink6;
		drinkArr[6] = drink7;
		
		
		
		minSpin=(Spinner)findViewById(R.id.ed_min_age_spin);
		maxSpin=(Spinner)findViewById(R.id.ed_max_age_spin);
		// UpdateDataOnUI restores the spinners by index in these same arrays, so the spinner items
		// must keep the arrays' order.
		min = getResources().getStringArray(R.array.min_age_arr);
		max = getResources().getStringArray(R.array.max_age_arr);
		SpinnerAdapterCommon.setAdapterToSpinner(EditMyMatch.this, min, minSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(EditMyMatch.this, max, maxSpin);
		
		religionAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : relArr ){
					c.setChecked(isChecked);
				}
			}
		});
		
		eduAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : eduArr ){
					c.setChecked(isChecked);
				}	
			}
			
		});
		
		smokeAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : smokeArr ){
					c.setChecked(isChecked);
				}	
			}
			
		});
		
		drinkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				for(CheckBox c : drinkArr ){
					c.setChecked(isChecked);
				}	
			}
			
		});
	
		
		int_1=(CheckBox)findViewById(R.id.ed_interest_one); 
		int_2=(CheckBox)findViewById(R.id.ed_interest_two); 
		int_3=(CheckBox)findViewById(R.id.ed_interest_three);
		int_4=(CheckBox)findViewById(R.id.ed_interest_four); 
		int_5=(CheckBox)findViewById(R.id.ed_interest_five); 
		int_6=(CheckBox)findViewById(R.id.ed_interest_six);
		int_7=(CheckBox)findViewById(R.id.ed_interest_seven); 
		int_8=(CheckBox)findViewById(R.id.ed_interest_eight); 
		int_9=(CheckBox)findViewById(R.id.ed_interest_nine); 
		int_10=(CheckBox)findViewById(R.id.ed_interest_ten); 
		int_11=(CheckBox)findViewById(R.id.ed_interest_eleven); 
		int_12=(CheckBox)findViewById(R.id.ed_interest_twelve);
		int_13=(CheckBox)findViewById(R.id.ed_interest_thirteen); 
		int_14=(CheckBox)findViewById(R.id.ed_interest_fourteen); 
		int_15=(CheckBox)findViewById(R.id.ed_interest_fifteen); 
		int_16=(CheckBox)findViewById(R.id.ed_interest_sixteen); 
		int_17=(CheckBox)findViewById(R.id.ed_interest_seventeen);
		int_18=(CheckBox)findViewById(R.id.ed_interest_eighteen); 
		int_19=(CheckBox)findViewById(R.id.ed_interest_nineteen); 
		int_20=(CheckBox)findViewById(R.id.ed_interest_twenty); 
		int_21=(CheckBox)findViewById(R.id.ed_interest_twen_one); 
		int_22=(CheckBox)findViewById(R.id.ed_interest_twen_two); 
		int_23=(CheckBox)findViewById(R.id.ed_interest_twen_three); 
		int_24=(CheckBox)findViewById(R.id.ed_interest_twen_four); 
		int_25=(CheckBox)findViewById(R.id.ed_interest_twen_five); 
		int_26=(CheckBox)findViewById(R.id.ed_interest_twen_six);
		
		
		// Interest boxes are encoded like the other groups, so with 26 members the tags must stay
		// within the bit range of an int.
		ChArr = new CheckBox[26];
		ChArr[0] = int_1;
		ChArr[1] = int_2;
		ChArr[2] = int_3;
		ChArr[3] = int_4;
		ChArr[4] = int_5;
		ChArr[5] = int_6;
		ChArr[6] = int_7;
		ChArr[7] = int_8;
		ChArr[8] = int_9;
		ChArr[9] = int_10;
		ChArr[10] = int_11;
		ChArr[11] = int_12;
		ChArr[12] = int_13;
		ChArr[13] = int_14;
		ChArr[14] = int_15;
		ChArr[15] = int_16;
		ChArr[16] = int_17;
		ChArr[17] = int_18;
		ChArr[18] = int_19;
		ChArr[19] = int_20;
		ChArr[20] = int_21;
		ChArr[21] = int_22;
		ChArr[22] = int_23;
		ChArr[23] = int_24;
		ChArr[24] = int_25;
		ChArr[25] = int_26;
	}
	
	
	/**
	 * Copies the stored match settings onto the screen: it selects the age spinners by text match,
	 * then checks every box whose bit is set in its group's stored mask.
	 */
	public void UpdateDataOnUI(){
		
		HashMap<String, String> map = global.getFetchedUserDataMyMatch();
		// Nothing fetched yet (the screen restored in a new process): every control keeps its
		// layout default.
		if(map.isEmpty())
			return;
		
		String age_range=""+map.get("match_agerange");
		String htDetails = ""+map.get("match_height");
		String ethDetails = ""+map.get("match_ethnicity");
		String bodyDetails = ""+map.get("match_body_type");
		String posDetails= ""+map.get("match_desired_sex_position");
		String eyeDetails = ""+map.get("match_eye_color");
		String hairDetails = ""+map.get("match_hair_color");
		
		String relDetails = ""+map.get("match_religion");
		String eduDetails = ""+map.get("match_education");
		String smokeDetails = ""+map.get("match_smoke");
		String drinkDetails = ""+map.get("match_drink");
		String interestDetails = ""+map.get("match_interests");
		
		
		try{
			String age = "",maxAge = "";
			// The age range is stored as "min,max". For "25,40", ar is ["25","40"], so minSpin
			// moves to the index where min[i] is "25" and maxSpin to the index where max[i] is
			// "40". Any parts after the second are ignored.
			String[] ar = age_range.split(",");
			if(ar.length > 0){
				age= ar[0];
						
				// The loop has no break, so if a label appears twice the last matching index wins.
				// If nothing matches, the spinner keeps its default position.
				for (int i = 0; i < min.length; i++) {
					if(age.equals("" + min[i])){
						minSpin.setSelection(i);
					}
				}
				
				if(ar.length > 1){
					maxAge = ar[1];
					for (int i = 0; i < max.length; i++) {
						if(maxAge.equals("" + max[i])){
							maxSpin.setSelection(i);
						}
					}
				}
			}
			
		}catch(Exception e){
			// A failure while restoring the ages is only printed; the check box groups below are
			// still restored.
			e.printStackTrace();
		}
		
		
		
		
		
		// total is reused in every group as the bit value of the box being tested.
		int total = 0;
		// Decoding example for a stored mask of 5: the box tagged 0 gives total 1 and 1&5=1, so it
		// is checked. Tag 1 gives 2&5=0, so it is left alone. Tag 2 gives 4&5=4, so it is checked.
		// A mask of zero or less skips the loop entirely.
		int matchHt = Integer.parseInt(htDetails);
		if(matchHt > 0){

			for(CheckBox cc : htAr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchHt) > 0){
					// Boxes are only ever set to checked here and never cleared, so any box
					// checked in the layout stays checked whatever the mask says.
					cc.setChecked(true);
				}
			}
		}
		
		// Same bit test as the height group, applied to the ethnicity mask and its boxes.
		int matchEth = Integer.parseInt(ethDetails);
		if(matchEth > 0){

			for(CheckBox cc : ethAr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchEth) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		
		
		int matchbtype = Integer.parseInt(bodyDetails);
		if(matchbtype > 0){

			for(CheckBox cc : bdtAr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchbtype) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		int matchEye = Integer.parseInt(eyeDetails);
		if(matchEye > 0){

			for(CheckBox cc : eyeAr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchEye) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		int matchHair = Integer.parseInt(hairDetails);
		if(matchHair > 0){

			for(CheckBox cc : hairAr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchHair) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		// The position mask follows the same pattern; the select-all boxes are never set during
		// restore, even when every member ends up checked.
		int matchPos = Integer.parseInt(posDetails);
		if(matchPos > 0){

			for(CheckBox cc : posAr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchPos) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		int matchRelegion = Integer.parseInt(relDetails);
		if(matchRelegion > 0){

			for(CheckBox cc : relArr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchRelegion) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		int matchEdu = Integer.parseInt(eduDetails);
		if(matchEdu > 0){

			for(CheckBox cc : eduArr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchEdu) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		int matchSmk = Integer.parseInt(smokeDetails);
		if(matchSmk > 0){

			for(CheckBox cc : smokeArr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchSmk) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		int matchDrink = Integer.parseInt(drinkDetails);
		if(matchDrink > 0){

			for(CheckBox cc : drinkArr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchDrink) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		
		// The interest mask uses the same decoding across all 26 boxes in ChArr.
		int matchInt = Integer.parseInt(interestDetails);
		if(matchInt > 0){

			for(CheckBox cc : ChArr){					
				total = (int) Math.pow(2,Integer.parseInt(cc.getTag().toString()));
				if((total&matchInt) > 0){
					cc.setChecked(true);
				}
			}
		}
		
		
	}
	
	
	/**
	 * Performs no checks despite its name: it encodes each group into a mask, reads both age
	 * labels and starts HitService.
	 */
	protected void validate() {

		int hAg = 0;
		for(CheckBox box : htAr){
			if(box.isChecked()){			
				// Adds 2 to the power of the tag for each checked box. With distinct tags the sum
				// equals a bitwise OR, so UpdateDataOnUI's & test reverses it. For example, tags 1
				// and 3 checked give 2+8=10. Duplicate tags would add the same bit twice and carry
				// into another bit. An empty group yields 0, which restore treats as nothing
				// checked.
				hAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		
		int eAg = 0;
		for(CheckBox box : ethAr){
			if(box.isChecked()){			
				eAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
	
		
		int bAg = 0;
		for(CheckBox box : bdtAr){
			if(box.isChecked()){			
				bAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		
		int eyAg = 0;
		for(CheckBox box : eyeAr){
			if(box.isChecked()){			
				eyAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		// The ages are sent as the spinners' label text and joined below as "min,max", the same
		// format UpdateDataOnUI splits on a comma.
		String minAg = minSpin.getSelectedItem().toString();
		String maxAg = maxSpin.getSelectedItem().toString();
	
		
			
		int hrAg = 0;
		for(CheckBox box : hairAr){
			if(box.isChecked()){			
				hrAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		int posAg = 0;
		for(CheckBox box : posAr){
			if(box.isChecked()){			
				posAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		
		int relAg = 0;
		for(CheckBox box : relArr){
			if(box.isChecked()){			
				relAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		

		int eduAg = 0;
		for(CheckBox box : eduArr){
			if(box.isChecked()){			
				eduAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		
		int smkAg = 0;
		for(CheckBox box : smokeArr){
			if(box.isChecked()){			
				smkAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		
		int drkAg = 0;
		for(CheckBox box : drinkArr){
			if(box.isChecked()){			
				drkAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		
		int ChAg = 0;
		for(CheckBox box : ChArr){
			if(box.isChecked()){			
				ChAg += (int) Math.pow(2,Integer.parseInt(box.getTag().toString()));
			}
		}
		
		// The arguments must follow the constructor's order; the joined age range is the seventh
		// argument and all masks travel as decimal strings.
		hs = new HitService(""+hAg,""+eAg,""+bAg,""+eyAg,""+hrAg,""+posAg,minAg+","+maxAg,""+relAg,""+eduAg,""+smkAg,""+drkAg,""+ChAg);
		// execute runs onPreExecute on the UI thread, doInBackground on a worker thread and
		// onPostExecute back on the UI thread.
		hs.execute("");
	}
	
	
	/**
	 * Carries one save to the server: it holds the encoded values, shows a progress dialog while
	 * three service calls run, then either closes the screen or reports the result.
	 */
	public class HitService extends AsyncTask<String ,Integer,String>{

		String ht = "";
		String eth = "";
		String bdt = "";
		String eye = "";
		String hair = "";
		String pos = "";
		String agerange = "";
		String relegion = "";
		String edu  = "";
		String smoke = "";
		String drink = "";
		String interest = "";
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, or in onDestroy if the screen
		 * goes first.
		 */
		ProgressDialog pd;
		
		/**
		 * Stores each encoded value for doInBackground; the parameter order matches the call in
		 * validate, not the order of the service calls.
		 */
		public HitService(String ht,String eth,String bdt,String eye,String hair,String pos,String agerange,String relegion,String edu,String smoke,String drink,String interest) {
			this.ht = ht;
			this.eth = eth;
			this.bdt = bdt;
			this.eye = eye;
			this.pos = pos;
			this.hair = hair;
			this.agerange = agerange;
			this.relegion = relegion;
			this.edu = edu;
			this.smoke = smoke;
			this.drink = drink;
			this.interest = interest;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a modal "Saving..." dialog that stays up until onPostExecute dismisses it.
			pd = ProgressDialog.show(EditMyMatch.this, "", "Saving...");
		}

		@Override
		protected String doInBackground(String... params) {
			
			// If a service call throws, "error" is what onPostExecute receives, and the
			// connection message is shown.
			String result = "false";
			
			try {
				
				// The physical call receives pos before hair, which differs from the constructor's
				// order; keep this argument order when editing.
				result = WebServiceHandler.aboutMatchPhysicalService(EditMyMatch.this, ht, eth, bdt, eye, pos, hair);
				// The social call takes the "min,max" age string along with the religion,
				// education, smoke and drink masks.
				if(result.equalsIgnoreCase("true"))
					result = WebServiceHandler.aboutMatchSocialService(EditMyMatch.this, agerange, relegion, edu, smoke, drink);
				// Each call runs only when the ones before it returned "true", so the value
				// returned is the first failure's, or the interest call's when all succeed.
				if(result.equalsIgnoreCase("true"))
					result = WebServiceHandler.aboutMatchInterestService(EditMyMatch.this, interest);
				
			} catch (Exception e) {
				result = "error";
				e.printStackTrace();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any outcome, so it never outlives the save attempt.
			pd.dismiss();
			
			
			// The comparison ignores case: "true" ends the activity and returns to the previous
			// screen, "error" shows a generic connection message, and any other text is shown to
			// the user as it is.
			if(result.equalsIgnoreCase("true")){
				finish();
			}
			else if(result.equalsIgnoreCase("error")){
				Toast.makeText(EditMyMatch.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(EditMyMatch.this, ""+result, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
