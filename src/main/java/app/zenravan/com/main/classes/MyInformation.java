/*
 * Shows one user's profile in three tabs: physical traits, social details and match preferences.
 * onCreate binds the views, attaches the tab and navigation handlers, and reads the profile id
 * from the launching intent. Each onResume starts GetPhysicalService, which makes four chained web
 * service calls on a background thread behind a progress dialog. On success, updateDataOnUI fills
 * the text views from the four maps held in Globals. Several stored values are bit masks, which
 * the get... helpers turn into comma-separated labels using paired resource arrays.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.Utils.ImageLoadingSimple;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyInformation extends Activity {

	/**
	 * Tab selectors: exactly one shows its active drawable, matching the layout that is visible
	 * and the value of current.
	 */
	ImageView physicalBtn, socialBtn, matchBtn;
	
	//Layouts
	LinearLayout physicalLay, socialLay, matchLay;
	/**
	 * Holds the bottom buttons, which are hidden in onCreate when the shown profile is not the
	 * logged-in user's.
	 */
	RelativeLayout bottomBtns;

	Globals global;
	
	//Common Layout
	ImageView userImg;
	ImageView editBtn;
	TextView userName, age, locality;
	
	//Physical Layout
	TextView height;
	TextView ethnicity;
	TextView bodyType;
	TextView eyeColor;
	TextView hairColor;
	TextView desiredPos;
	
	//Social Layout
	TextView relationShip;
	TextView interests;
	TextView religion;
	TextView education;
	TextView smoke;
	TextView drink;
	TextView genDescription;
	
	/**
	 * Match-preference fields; unlike the physical tab, every one except the age range is decoded
	 * from a bit mask before display.
	 */
	TextView matchAge;
	TextView matchHeight;
	TextView matchEthnicity;
	TextView matchBdtype;
	TextView matchPos;
	TextView matchEye;
	TextView matchHair;
	TextView matchRelegion;
	TextView matchEducation;
	TextView matchSmoke;
	TextView matchDrink;
	
	//Current
	int current=1;

    ActionBar actionBar;
    
    
    /**
     * The profile id taken from the launching intent; it is passed to all four service calls and
     * compared with the logged-in user's id.
     */
    String idToUse = "";
    
    /**
     * The latest fetch; onDestroy closes its dialog if it is still loading.
     */
    GetPhysicalService getPhysicalService;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call in this class, or every lookup
		// returns null.
		setContentView(R.layout.my_info);
		
        actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.back_btn.setVisibility(View.VISIBLE);
		actionBar.setActionText("My Information");

		
		actionBar.back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	 			finish();
			}
		});
		
		// The application object must be a Globals instance, or this cast throws; it supplies both
		// the logged-in id and the fetched profile maps.
		global = (Globals)getApplicationContext();

		// initViews must run before applyActions, because the listeners are attached to the view
		// fields it assigns.
		initViews();
		applyActions();
		
		
		idToUse = getIntent().getStringExtra("id");
		
		// The numeric user id is turned into a string by concatenation, so it can be compared with
		// the intent extra; any other id means a different member's profile is being viewed.
		if(!(idToUse.equals(""+global.getUserId_2())))
		{
			bottomBtns.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onResume() {
		// The fetch runs on every resume, not only at creation, so changes saved on an edit screen
		// appear when the user returns.
		super.onResume();
		
		//Fetch Data
		fetchData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fetch still running (e.g. on rotation) must not leave its dialog on the destroyed
		// window; its own dismiss in onPostExecute then does nothing.
		if(getPhysicalService != null)
			getPhysicalService.pd.dismiss();
	}
	
	public void fetchData()
	{
		// A new task is created on each call because an AsyncTask instance can be executed only
		// once; the field keeps just the latest one for onDestroy.
		getPhysicalService = new GetPhysicalService();
		getPhysicalService.execute("");
	}
	
	private void initViews()
	{
		physicalBtn = (ImageView) findViewById(R.id.physical_btn);
		socialBtn = (ImageView) findViewById(R.id.social_btn);
		matchBtn = (ImageView) findViewById(R.id.my_match_btn);
		
		physicalLay = (LinearLayout) findViewById(R.id.physical_lay);
		socialLay = (LinearLayout) findViewById(R.id.social_lay);
		matchLay = (LinearLayout) findViewById(R.id.my_match_lay);
		
		userImg = (ImageView) findViewById(R.id.user_img);
		userName = (TextView) findViewById(R.id.user_name);
		age = (TextView) findViewById(R.id.user_age);
		locality = (TextView) findViewById(R.id.user_loc);
		
		//Physical Layout
		height =  (TextView) findViewById(R.id.height_txt);
		ethnicity =  (TextView) findViewById(R.id.ethnicity_txt);
		bodyType =  (TextView) findViewById(R.id.body_type_txt);
		eyeColor =  (TextView) findViewById(R.id.eye_color);
		hairColor =  (TextView) findViewById(R.id.hair_color_txt);
		desiredPos =  (TextView) findViewById(R.id.position_txt);

		//Social Layout
		relationShip =  (TextView) findViewById(R.id.relation_txt);
		interests =  (TextView) findViewById(R.id.interest_txt);
		religion =  (TextView) findViewById(R.id.relegion_txt);
		education =  (TextView) findViewById(R.id.edu_txt);
		smoke =  (TextView) findViewById(R.id.smoke_txt);
		drink =  (TextView) findViewById(R.id.drink_txt);
		genDescription =  (TextView) findViewById(R.id.gen_desc_txt);
		
		//Match
		matchAge = (TextView) findViewById(R.id.age_range_txt); 
		matchHeight = (TextView) findViewById(R.id.match_ht_txt);
		matchEthnicity = (TextView) findViewById(R.id.match_id_txt);
		matchBdtype = (TextView) findViewById(R.id.match_bd_type_txt);
		matchPos = (TextView) findViewById(R.id.match_des_pos_txt);
		matchEye = (TextView) findViewById(R.id.match_eye_color_txt);
		matchHair = (TextView) findViewById(R.id.match_hair_color_txt);
		matchRelegion = (TextView) findViewById(R.id.match_religion);
		matchEducation = (TextView) findViewById(R.id.match_edu_txt);
		matchSmoke = (TextView) findViewById(R.id.match_smoke_txt);
		matchDrink = (TextView) findViewById(R.id.match_drink_txt);
		
		//Edit Btn
		editBtn = (ImageView) findViewById(R.id.edit_btn);
		
		bottomBtns = (RelativeLayout) findViewById(R.id.bottom_btns);
	
	}
	
	private void applyActions()
	{
		//Nav
		findViewById(R.id.home_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//Edit Btn
		editBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// current selects the edit screen for the visible tab: 1 opens physical, 2 opens
				// social, 3 opens match; any other value does nothing.
				if(current==1)
				{
					//Start Edit Physical Screen
					startActivity(new Intent(MyInformation.this, EditPhysicalScreen.class));
				}
				else if(current==2)
				{
					startActivity(new Intent(MyInformation.this, EditSocialScreen.class));
				}
				else if(current==3)
				{
					startActivity(new Intent(MyInformation.this, EditMyMatch.class));
				}
			}
		});
		
		physicalBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The guard skips redrawing when this tab is already selected; otherwise it swaps
				// all three drawables and visibilities together so they stay consistent.
				if(current!=1)
				{
					physicalBtn.setBackgroundResource(R.drawable.physical_btn_active);
					socialBtn.setBackgroundResource(R.drawable.social_btn_inactive);
					matchBtn.setBackgroundResource(R.drawable.match_btn_inactive);
					
					physicalLay.setVisibility(View.VISIBLE);
					socialLay.setVisibility(View.GONE);
					matchLay.setVisibility(View.GONE);
					
					current = 1;
				}
				
			}
		});

		socialBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(current!=2)
				{
					physicalBtn.setBackgroundResource(R.drawable.physical_btn_inactive);
					socialBtn.setBackgroundResource(R.drawable.social_btn_active);
					matchBtn.setBackgroundResource(R.drawable.match_btn_inactive);
					
					physicalLay.setVisibility(View.GONE);
					socialLay.setVisibility(View.VISIBLE);
					matchLay.setVisibility(View.GONE);
					
					current = 2;
				}
			}
		});
		
		matchBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(current!=3)
				{
					physicalBtn.setBackgroundResource(R.drawable.physical_btn_inactive);
					socialBtn.setBackgroundResource(R.drawable.social_btn_inactive);
					matchBtn.setBackgroundResource(R.drawable.match_btn_active);
					
					physicalLay.setVisibility(View.GONE);
					socialLay.setVisibility(View.GONE);
					matchLay.setVisibility(View.VISIBLE);
					
					current = 3;
				}
			}
		});
	}

	/**
	 * Runs on the UI thread for onPreExecute and onPostExecute and on a worker thread for
	 * doInBackground, so the dialog and the views are touched only in the two UI callbacks.
	 */
	public class GetPhysicalService extends AsyncTask<String, Integer, String>
	{
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd  = new ProgressDialog(MyInformation.this);
			
			// The dialog shown here replaces the instance created just above, and it is the one
			// that onPostExecute and onDestroy dismiss.
			pd = ProgressDialog.show(MyInformation.this, "", "Loading...");
		}
		@Override
		protected String doInBackground(String... params) {
			// Each fetch runs only when the ones before it returned "true", so the first failure
			// is what reaches onPostExecute. If any call throws, "error" is returned.
			String result = "false";
			try {
				// A call that returns null would make the following equalsIgnoreCase throw; the
				// catch below then turns that into "error".
				result = WebServiceHandler.getUserDataService(MyInformation.this,idToUse);
				
				if(result.equalsIgnoreCase("true"))
					result = WebServiceHandler.getUserDataPhysicalService(MyInformation.this,idToUse);
				
				if(result.equalsIgnoreCase("true"))
					result = WebServiceHandler.getUserDataSocialService(MyInformation.this,idToUse);
				
				if(result.equalsIgnoreCase("true"))
					result = WebServiceHandler.getUserDataMyMatchService(MyInformation.this,idToUse);
				
			} catch (Exception e) {
				result = "error";
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Three outcomes: "true" fills the UI, "error" reports a connection problem, and any
			// other string (such as "false" or a server message) is shown as a toast exactly as
			// returned.
			if(result.equalsIgnoreCase("true"))
			{
				//Update UI
				updateDataOnUI();
			}
			else if(result.equalsIgnoreCase("error"))
			{
				Toast.makeText(MyInformation.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(MyInformation.this, ""+result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Decodes a bit mask stored as a decimal string into labels. Each index i from 1 upward pairs
	 * valuesArr[i] with labels[i], so both resource arrays must line up by index. For example, if
	 * the values were {0,1,2,4} and the input "6", the labels at indices 2 and 3 are joined as
	 * "A,B".
	 */
	private String getDesiredSexualPosition(String dPosition)
	{
		if(dPosition == "")
			return "";
		
		try
		{
			// Text that does not parse as an int, including an empty string or null, throws
			// NumberFormatException and ends in the catch, which returns "".
			int temp = Integer.parseInt(dPosition);
			
			int valuesArr[] = getResources().getIntArray(R.array.position_values_arr);
			String labels[] = getResources().getStringArray(R.array.position_arr);
			
			List<String> list = new ArrayList<String>();
			
			// Index 0 is never tested, so whatever label sits first in the arrays is never shown.
			for(int i=1; i<valuesArr.length; i++)
			{
				// Any shared bit selects the label; a value using only bit 31 gives a negative AND
				// result and is never matched.
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			// If no bit matches, the list is empty and the join returns an empty string.
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
	
	}
	
	/**
	 * Decodes the relationship mask using the relationship value and label arrays, with the same
	 * index pairing and skipping of index 0 as getDesiredSexualPosition.
	 */
	private String getRelationship(String dRelationShip)
	{
		if(dRelationShip == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dRelationShip);
			
			int valuesArr[] = getResources().getIntArray(R.array.relationship_values_arr);
			String labels[] = getResources().getStringArray(R.array.relationship_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the interests mask the same way; several interests can be set at once and appear
	 * comma-separated.
	 */
	private String getInterests(String dInterest)
	{
		if(dInterest == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dInterest);
			
			int valuesArr[] = getResources().getIntArray(R.array.interest_values_arr);
			String labels[] = getResources().getStringArray(R.array.interest_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes a height mask against height_values_arr with the same index-paired lookup.
	 */
	private String getHeight(String dHeight)
	{
		if(dHeight == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dHeight);
			
			int valuesArr[] = getResources().getIntArray(R.array.height_values_arr);
			String labels[] = getResources().getStringArray(R.array.height_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Reads its bits from match_height_values_arr but its labels from height_arr, so those two
	 * arrays must share length and order; a shorter label array throws inside the try and yields
	 * "".
	 */
	private String getMatchHeight(String dHeight)
	{
		if(dHeight == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dHeight);
			
			int valuesArr[] = getResources().getIntArray(R.array.match_height_values_arr);
			String labels[] = getResources().getStringArray(R.array.height_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the match ethnicity mask with the ethnicity value and label arrays.
	 */
	private String getEthnicity(String dEthnicity)
	{
		if(dEthnicity == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dEthnicity);
			
			int valuesArr[] = getResources().getIntArray(R.array.ethnicity_values_arr);
			String labels[] = getResources().getStringArray(R.array.ethnicity_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the match body type mask with the body type value and label arrays.
	 */
	private String getBodyType(String dBodyType)
	{
		if(dBodyType == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dBodyType);
			
			int valuesArr[] = getResources().getIntArray(R.array.body_type_values_arr);
			String labels[] = getResources().getStringArray(R.array.body_type_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the match eye color mask with the eye value and label arrays.
	 */
	private String getEyeColor(String dEyeColor)
	{
		if(dEyeColor == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dEyeColor);
			
			int valuesArr[] = getResources().getIntArray(R.array.eye_values_arr);
			String labels[] = getResources().getStringArray(R.array.eye_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the match hair color mask with the hair value and label arrays.
	 */
	private String getHairColor(String dHairColor)
	{
		if(dHairColor == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dHairColor);
			
			int valuesArr[] = getResources().getIntArray(R.array.hair_values_arr);
			String labels[] = getResources().getStringArray(R.array.hair_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the match religion mask with the religion value and label arrays.
	 */
	private String getReligion(String dReligion)
	{
		if(dReligion == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dReligion);
			
			int valuesArr[] = getResources().getIntArray(R.array.religion_values_arr);
			String labels[] = getResources().getStringArray(R.array.religion_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the match education mask with the edu value and label arrays.
	 */
	private String getEducation(String dEducation)
	{
		if(dEducation == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dEducation);
			
			int valuesArr[] = getResources().getIntArray(R.array.edu_values_arr);
			String labels[] = getResources().getStringArray(R.array.edu_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the match smoking mask with the smoke value and label arrays.
	 */
	private String getSmoke(String dSmoke)
	{
		if(dSmoke == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dSmoke);
			
			int valuesArr[] = getResources().getIntArray(R.array.smoke_values_arr);
			String labels[] = getResources().getStringArray(R.array.smoke_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Decodes the match drinking mask with the drink value and label arrays.
	 */
	private String getDrink(String dDrink)
	{
		if(dDrink == "")
			return "";
		
		try
		{
			int temp = Integer.parseInt(dDrink);
			
			int valuesArr[] = getResources().getIntArray(R.array.drink_values_arr);
			String labels[] = getResources().getStringArray(R.array.drink_arr);
			
			List<String> list = new ArrayList<String>();
			
			for(int i=1; i<valuesArr.length; i++)
			{
				if((valuesArr[i]&temp)>0)
				{
					list.add(labels[i]);
				}
			}
			
			return TextUtils.join(",", list);
		}
		catch(Exception e)
		{
			//error
			return "";
		}
		
	}
	
	/**
	 * Called only after all four fetches report "true"; it reads the four maps from Globals rather
	 * than from the task's result.
	 */
	public void updateDataOnUI()
	{
		HashMap<String, String> map = global.getFetchedUserdata();
		HashMap<String, String> mapPhys = global.getFetchedUserdataPhysical();
		HashMap<String, String> mapSocial = global.getFetchedUserdataSocial();
		HashMap<String, String> mapMyMatch = global.getFetchedUserDataMyMatch();
		
		//Common
		ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmapRound(map.get("image"), userImg, 100, 100, 1, 0);
		// Concatenating with "" turns a missing key's null into the text "null" rather than
		// throwing.
		userName.setText(""+map.get("username"));
		age.setText(""+map.get("dob"));
		locality.setText(""+map.get("location"));
		
		//Physical
		height.setText(""+mapPhys.get("height"));
		ethnicity.setText(""+mapPhys.get("ethnicity"));
		bodyType.setText(""+mapPhys.get("body_type"));
		eyeColor.setText(""+mapPhys.get("eye_color"));
		hairColor.setText(""+mapPhys.get("hair_color"));
		
		// Desired position is the one physical field stored as a bit mask, so it goes through the
		// same decoder used for the match tab.
		desiredPos.setText(""+getDesiredSexualPosition(mapPhys.get("desired_sex_position")));
		
		//Social
		relationShip.setText(""+getRelationship(mapSocial.get("relationship")));
		interests.setText(""+getInterests(mapSocial.get("interests")));
		religion.setText(""+mapSocial.get("religion"));
		education.setText(""+mapSocial.get("education"));
		smoke.setText(""+mapSocial.get("smoke"));
		drink.setText(""+mapSocial.get("drink"));
		genDescription.setText(""+mapSocial.get("about_me"));
	
		//Match
		String rangeAge = ""+mapMyMatch.get("match_agerange");
		// The age range arrives with its two ends separated by a comma; for example, "18,30" is
		// shown as "18-30".
		rangeAge = rangeAge.replace(",", "-");
		matchAge.setText(rangeAge);
		
		// Match height uses its own value array, unlike the profile's own height.
		matchHeight.setText(""+getMatchHeight(mapMyMatch.get("match_height")));
		matchEthnicity.setText(""+getEthnicity(mapMyMatch.get("match_ethnicity")));
		matchBdtype.setText(""+getBodyType(mapMyMatch.get("match_body_type")));
		matchPos.setText(""+getDesiredSexualPosition(mapMyMatch.get("match_desired_sex_position")));
		matchEye.setText(""+getEyeColor(mapMyMatch.get("match_eye_color")));
		matchHair.setText(""+getHairColor(mapMyMatch.get("match_hair_color")));
		matchRelegion.setText(""+getReligion(mapMyMatch.get("match_religion")));
		matchEducation.setText(""+getEducation(mapMyMatch.get("match_education")));
		matchSmoke.setText(""+getSmoke(mapMyMatch.get("match_smoke")));
		matchDrink.setText(""+getDrink(mapMyMatch.get("match_drink")));
		
	}
}
