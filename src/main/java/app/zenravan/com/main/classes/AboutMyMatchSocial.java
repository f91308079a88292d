/*
 * Collects a user's match preferences, an age range from two spinners and four groups of
 * checkboxes, and submits them to the web service in the background. onCreate inflates the layout,
 * wires the submit button and then calls findViews, which looks up every box, groups each set into
 * an array and installs one select-all listener per group. validate turns each group into a single
 * integer bitmask and hands all values to HitService. Its reply either moves on to the
 * Subscription screen or shows a toast. Back presses are ignored, so a successful save is the only
 * path where this screen finishes itself.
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
import android.widget.Spinner;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.webservice.WebServiceHandler;

public class AboutMyMatchSocial extends Activity
{

	ActionBar actionBar;
	Spinner minSpin,maxSpin;
	
	CheckBox religionAll,religion1,religion2,religion3,religion4,religion5,religion6,religion7,
	religion8,religion9,religion10,religion11,religion12,religion13,religion14,religion15,religion16,religion17;
	
	CheckBox edu1,edu2,edu3,edu4,edu5,edu6,edu7,edu8,eduAll;
	
	CheckBox smoke1,smoke2,smoke3,smoke4,smoke5,smoke6,smoke7,smokeAll;
	
	CheckBox drink1,drink2,drink3,drink4,drink5,drink6,drink7,drinkAll;
	
	
	/**
	 * Each array holds one group's individual boxes without its select-all box, so the select-all
	 * listeners and validate's bitmask loops touch only real choices; the sizes are 17, 8, 7 and
	 * 7.
	 */
	CheckBox[] relArr,eduArr,smokeArr,drinkArr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_my_match_social);
		actionBar= (ActionBar) findViewById(R.id.action_bar);
        // The back button is hidden and onBackPressed below does nothing, so the user cannot step
        // back out of this form.
        actionBar.back_btn.setVisibility(View.INVISIBLE);
        actionBar.setActionText("About My Match - Social");
        
        // The listener is set before findViews runs, which works because a click can only arrive
        // after onCreate returns, when the arrays and spinners exist.
        findViewById(R.id.sub_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				validate();
				
			}
		});
        
        findViews();
        
	}
	
	
	public void findViews()
	{
		
		religion1=(CheckBox) findViewById(R.id.adven_check);
		religion2=(CheckBox) findViewById(R.id.methodist_check);
		religion3=(CheckBox) findViewById(R.id.agnostic_check);
		religion4=(CheckBox) findViewById(R.id.moslem_check);
		religion5=(CheckBox) findViewById(R.id.atheist_check);
		religion6=(CheckBox) findViewById(R.id.mormon_check);
		religion7=(CheckBox) findViewById(R.id.bortist_check);
		religion8=(CheckBox) findViewById(R.id.pentecostal_check);
		religion9=(CheckBox) findViewById(R.id.bhudh_check);
		religion10=(CheckBox) findViewById(R.id.prites_check);
		religion11=(CheckBox) findViewById(R.id.cathetic_check);
		religion12=(CheckBox) findViewById(R.id.qualer_check);
		religion13=(CheckBox) findViewById(R.id.christen_check);
		religion14=(CheckBox) findViewById(R.id.science_check);
		religion15=(CheckBox) findViewById(R.id.hindu_check);
		religion16=(CheckBox) findViewById(R.id.other_check);
		religion17=(CheckBox) findViewById(R.id.jew_check);
		religionAll=(CheckBox) findViewById(R.id.selectall_releigion_check);
		// Array order does not affect the submitted value, because validate takes each box's bit
		// from its tag, not its index.
		relArr=new CheckBox[17];
		relArr[0]=religion1;
		relArr[1]=religion2;
		relArr[2]=religion3;
		relArr[3]=religion4;
		relArr[4]=religion5;
		relArr[5]=religion6;
		relArr[6]=religion7;
		relArr[7]=religion8;
		relArr[8]=religion9;
		relArr[9]=religion10;
		relArr[10]=religion11;
		relArr[11]=religion12;
		relArr[12]=religion13;
		relArr[13]=religion14;
		relArr[14]=religion15;
		relArr[15]=religion16;
		relArr[16]=religion17;
		
		edu1=(CheckBox) findViewById(R.id.curr_stu_edu_check);
		edu2=(CheckBox) findViewById(R.id.masters_edu_check);
		edu3=(CheckBox) findViewById(R.id.high_school_edu_check);
		edu4=(CheckBox) findViewById(R.id.phd_edu_check);
		edu5=(CheckBox) findViewById(R.id.some_college_edu_check);
		edu6=(CheckBox) findViewById(R.id.school_of_life_edu_check);
		edu7=(CheckBox) findViewById(R.id.col_degree_edu_check);
		edu8=(CheckBox) findViewById(R.id.betch_edu_check);
		eduAll=(CheckBox) findViewById(R.id.selectall_edu_check);
		eduArr=new CheckBox[8];
		eduArr[0]=edu1;
		eduArr[1]=edu2;
		eduArr[2]=edu3;
		eduArr[3]=edu4;
		eduArr[4]=edu5;
		eduArr[5]=edu6;
		eduArr[6]=edu7;
		eduArr[7]=edu8;
		
		smoke1=(CheckBox) findViewById(R.id.never_smk_chk);
		smoke2=(CheckBox) findViewById(R.id.v_often_smk_chk);
		smoke3=(CheckBox) findViewById(R.id.rare_smk_chk);
		smoke4=(CheckBox) findViewById(R.id.trying_to_quit_smk_chk);
		smoke5=(CheckBox) findViewById(R.id.social_smk_chk);
		smoke6=(CheckBox) findViewById(R.id.quit_smk_chk);
		smoke7=(CheckBox) findViewById(R.id.often_smk_chk);
		smokeAll=(CheckBox) findViewById(R.id.select_all_smk_chk);
		smokeArr=new CheckBox[7];
		smokeArr[0]=smoke1;
		smokeArr[1]=smoke2;
		smokeArr[2]=smoke3;
		smokeArr[3]=smoke4;
		smokeArr[4]=smoke5;
		smokeArr[5]=smoke6;
		smokeArr[6]=smoke7;
		
		
		drink1=(CheckBox) findViewById(R.id.never_drink_chk);
		drink2=(CheckBox) findViewById(R.id.v_often_drink_chk);
		drink3=(CheckBox) findViewById(R.id.rare_drink_chk);
		drink4=(CheckBox) findViewById(R.id.trying_quit_drink_chk);
		drink5=(CheckBox) findViewById(R.id.social_drink_chk);
		drink6=(CheckBox) findViewById(R.id.quit_drink_chk);
		drink7=(CheckBox) findViewById(R.id.often_drink_chk);
		drinkAll=(CheckBox) findViewById(R.id.select_all_drink_chk);
		drinkArr=new CheckBox[7];
		drinkArr[0]=drink1;
		drinkArr[1]=drink2;
		drinkArr[2]=drink3;
		drinkArr[3]=drink4;
		drinkArr[4]=drink5;
		drinkArr[5]=drink6;
		drinkArr[6]=drink7;
		
		
		minSpin=(Spinner) findViewById(R.id.min_spin);
		maxSpin=(Spinner) findViewById(R.id.max_spin);
		// validate sends the selected texts themselves, so these resource entries are exactly what
		// the server receives.
		String[] minAges = getResources().getStringArray(R.array.min_age_arr);
		String[] maxAges = getResources().getStringArray(R.array.max_age_arr);
		SpinnerAdapterCommon.setAdapterToSpinner(AboutMyMatchSocial.this,minAges, minSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(AboutMyMatchSocial.this,maxAges, maxSpin);
		
		// Checking or unchecking the select-all box forces every box in its group to the same
		// state; changing a single box does not update the select-all box.
		religionAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1)
			{
				for(CheckBox obj:relArr)
				{
					obj.setChecked(arg1);
				}
				
			}
		});
		
		eduAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1)
			{
				for(CheckBox obj:eduArr)
				{
					obj.setChecked(arg1);
				}
				
			}
		});
		
		
		smokeAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1)
			{
				for(CheckBox obj:smokeArr)
				{
					obj.setChecked(arg1);
				}
				
			}
		});
		
		
		drinkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1)
			{
				for(CheckBox obj:drinkArr)
				{
					obj.setChecked(arg1);
				}
				
			}
		});
		
		
	}
	
		
	
	/**
	 * Each checkbox group becomes the sum of 2 raised to every checked box's tag. For example,
	 * boxes tagged 0, 2 and 5 give 1 + 4 + 32 = 37, and a group with nothing checked gives 0.
	 * Every box needs an integer tag in the layout, or parseInt throws on the UI thread.
	 */
	public void validate()
	{
		// With 25 selected as minimum and 40 as maximum this yields "25,40"; the two values are
		// not compared here.
		String ageRange=minSpin.getSelectedItem().toString()+","+maxSpin.getSelectedItem().toString();
		int relVal=0;
		for(CheckBox chk:relArr)
		{
			if(chk.isChecked())
			{
				relVal=relVal+(int) Math.pow(2, Integer.parseInt(chk.getTag().toString()));
			}
		}
		
		
		
		int eduVal=0;
		for(CheckBox chk:eduArr)
		{
			if(chk.isChecked())
			{
				eduVal=eduVal+(int) Math.pow(2, Integer.parseInt(chk.getTag().toString()));
			}
		}
		
		
		int smokeVal=0;
		for(CheckBox chk:smokeArr)
		{
			if(chk.isChecked())
			{
				smokeVal=smokeVal+(int) Math.pow(2, Integer.parseInt(chk.getTag().toString()));
			}
		}
		
		
		
		int drinkVal=0;
		for(CheckBox chk:drinkArr)
		{
			if(chk.isChecked())
			{
				drinkVal=drinkVal+(int) Math.pow(2, Integer.parseInt(chk.getTag().toString()));
			}
		}
		
		
		// The masks are sent as decimal strings; the empty execute argument is never read by
		// doInBackground.
		new HitService(ageRange, ""+relVal, ""+eduVal, ""+smokeVal, ""+drinkVal).execute("");
		
	}
	
	
	
	/**
	 * Runs the save off the UI thread behind a modal progress dialog. It reads no views, only the
	 * strings its constructor captured.
	 */
	public class HitService extends AsyncTask<String, Integer, String>
	{
		ProgressDialog pd;
		String religionVal="",eduVal="",smokeVal="",drinkVal="",agerange="";
		
		public  HitService(String agerange,String religionVal,String eduVal, String smokeVal,String drinkVal)
		{
			this.religionVal=religionVal;
			this.eduVal=eduVal;
			this.smokeVal=smokeVal;
			this.drinkVal=drinkVal;
			this.agerange=agerange;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = ProgressDialog.show(AboutMyMatchSocial.this, "", "Saving...");
		}

		@Override
		protected String doInBackground(String... params)
		{
			// "false" is only the starting value: an exception replaces it with "error", and
			// otherwise the service's own reply is returned unchanged.
			String webserviceCall="false";
			try
			{	
				webserviceCall=WebServiceHandler.aboutMatchSocialService(AboutMyMatchSocial.this,agerange,religionVal, eduVal, smokeVal, drinkVal);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				webserviceCall="error";
			}
			return webserviceCall;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.dismiss();
			 // "true" opens Subscription and finishes this screen so it does not stay beneath it.
			 // "error" means the call threw, so a connection message is shown. Any other reply is
			 // shown as the toast text.
			 if(result.equalsIgnoreCase("true")){
				 
					startActivity(new Intent(AboutMyMatchSocial.this,Subscription.class));
					finish();
			
			    }else if (result.equalsIgnoreCase("error"))
			    {
			    	Toast.makeText(AboutMyMatchSocial.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			    }else{
			    	Toast.makeText(AboutMyMatchSocial.this, ""+result, Toast.LENGTH_SHORT).show();
		    	}
		
		
		}
		
	}
	
	
	/**
	 * The empty body swallows the back key, so pressing back keeps the user on this form.
	 */
	@Override
	public void onBackPressed(){
		
	}
}
