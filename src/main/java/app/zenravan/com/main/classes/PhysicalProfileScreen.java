/*
 * Collects the user's physical profile from five spinners and a set of position check boxes, plus
 * an optional profile photo from the camera or gallery. onActivityResult stores the chosen
 * picture's path in imagePath. checkForImage reads that path when the continue button is pressed:
 * if a picture was picked, ChangePicService uploads it first and then calls validate, otherwise
 * validate runs at once. validate encodes the selections and starts HitService, and a "true" reply
 * moves on to SocialProfileScreen. The hardware back key is ignored, so the screen can only be
 * left through the action bar back button or a successful save.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.Utils.Utils;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.contants.GlobalConstants;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.EditProfilePicService;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.io.File;
import java.io.FileInputStream;

public class PhysicalProfileScreen extends Activity{
	
	/**
	 * Local file path of the picked picture; an empty string means no picture, and checkForImage
	 * then skips the upload.
	 */
	String imagePath = "";
	String UserId = "";
	
	ActionBar actionBar;
	RelativeLayout profileImageLay;
	ImageView userImg;
	Globals global;
	/**
	 * Target file the camera writes into; onActivityResult reads its path for request code FROM_CAMERA.
	 */
	File photoFile;
	AlertDialog ad;
	
	Spinner htSpin,ethSpin,bodySpin,eyeSpin,hairSpin;
	CheckBox pos1,pos2,pos3,pos4,pos5,posAll;
	/**
	 * Keeps the five position boxes in one array so select-all and validate can loop over them.
	 */
	CheckBox[] posChecks;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.profile_physical);
		
		global 				= (Globals) getApplicationContext();
		Log.e("User id", " : "+global.getUserId_2());
		UserId				= ""+global.getUserId_2();
		
		actionBar 			= (ActionBar) findViewById(R.id.action_bar);
		// Back from this screen returns to LoginMain and closes this screen, rather than going to
		// the previous screen.
		actionBar.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				startActivity(new Intent(PhysicalProfileScreen.this, LoginMain.class));
				finish();
			}
		});
		
		actionBar.setActionText("About Me - Physical");
		
		findViewById(R.id.tell_us_more_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Every press leads to exactly one HitService run, either at once or after the
				// picture upload finishes.
				checkForImage();
			}
		});
		
		findViews();
	}
	
	public void findViews()
	{
		profileImageLay	= (RelativeLayout) findViewById(R.id.user_img_lay);
		userImg			= (ImageView) findViewById(R.id.user_img);
		
		htSpin			= (Spinner) findViewById(R.id.height_spin);
		ethSpin			= (Spinner) findViewById(R.id.ethnicity_spin);
		bodySpin		= (Spinner) findViewById(R.id.body_type_spin);
		eyeSpin			= (Spinner) findViewById(R.id.eye_color_spin);
		hairSpin		= (Spinner) findViewById(R.id.hair_color_spin);
		
		pos1			= (CheckBox) findViewById(R.id.bottom_check);
		pos2			= (CheckBox) findViewById(R.id.top_check);
		pos3			= (CheckBox) findViewById(R.id.most_bottom_check);
		pos4			= (CheckBox) findViewById(R.id.most_top_check);
		pos5			= (CheckBox) findViewById(R.id.vasatile_check);
		posAll			= (CheckBox) findViewById(R.id.select_all_check);
		posChecks = new CheckBox[5];
		posChecks[0] = pos1;
		posChecks[1] = pos2;
		posChecks[2] = pos3;
		posChecks[3] = pos4;
		posChecks[4] = pos5;
		
		posAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				for(CheckBox checks: posChecks)
				{
					// Select-all copies its own state to every box, so unchecking it clears all
					// five; checking a single box does not change select-all.
					checks.setChecked(arg1);
				}
			}
		});
		
		profileImageLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				createPicDialog();
			}
		});
		
		String[] htArr	= getResources().getStringArray(R.array.height_arr);
		String[] ethArr	= getResources().getStringArray(R.array.ethnicity_arr);
		String[] bodyArr	= getResources().getStringArray(R.array.body_type_arr);
		String[] eyeArr	= getResources().getStringArray(R.array.eye_arr);
		String[] hairArr	= getResources().getStringArray(R.array.hair_arr);
		
		// Position 0 of each spinner counts as "not chosen" in validate.
		SpinnerAdapterCommon.setAdapterToSpinner(this, htArr, htSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(this, ethArr, ethSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(this, bodyArr, bodySpin);
		SpinnerAdapterCommon.setAdapterToSpinner(this, eyeArr, eyeSpin);
		SpinnerAdapterCommon.setAdapterToSpinner(this, hairArr, hairSpin);
	}
	
	public void validate(){
		int posInt =0;
		
		// each checked position adds the bit given by its tag
		for(CheckBox checks: posChecks){
				if(checks.isChecked()){
					// Each box's tag must be a distinct integer. If the boxes tagged 0 and 2 are
					// checked, posInt is 1 + 4 = 5. Two boxes with the same tag would add the same
					// bit twice and carry into the next bit.
					posInt	+= (int) Math.pow(2, Integer.parseInt(checks.getTag().toString()));
				}
		}
		
		int[] htValueArr		= getResources().getIntArray(R.array.height_values_arr);
		int[] ethValueArr		= getResources().getIntArray(R.array.ethnicity_values_arr);
		int[] bodyValueArr		= getResources().getIntArray(R.array.body_type_values_arr);
		int[] eyeValueArr		= getResources().getIntArray(R.array.eye_values_arr);
		int[] hairValueArr		= getResources().getIntArray(R.array.hair_values_arr);
		
		int htValue	=0, ethValue = 0,bodyValue	= 0,eyeValue	= 0,hairValue	= 0;
		
		// Each value array is indexed by the spinner's position, so it must match its display
		// array in length and order. For example, height position 3 sends htValueArr[3], while
		// position 0 sends 0.
		if(!(htSpin.getSelectedItemPosition()==0))
			htValue				= htValueArr[htSpin.getSelectedItemPosition()];
		
		if(!(ethSpin.getSelectedItemPosition()==0))
			ethValue			= ethValueArr[ethSpin.getSelectedItemPosition()];
		
		if(!(bodySpin.getSelectedItemPosition()==0))
			bodyValue			= bodyValueArr[bodySpin.getSelectedItemPosition()];
		
		if(!(eyeSpin.getSelectedItemPosition()==0))
			eyeValue			= eyeValueArr[eyeSpin.getSelectedItemPosition()];
		
		if(!(hairSpin.getSelectedItemPosition()==0))
			hairValue			= hairValueArr[hairSpin.getSelectedItemPosition()];
		
		// All values are sent as decimal strings, with 0 for any spinner left at its first entry.
		new HitService( String.valueOf(htValue), String.valueOf(ethValue), String.valueOf(bodyValue), 
						String.valueOf(eyeValue), String.valueOf(hairValue), String.valueOf( posInt ) )
			.execute("");
		
	}
	
	public void createPicDialog()
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this );
		adb.setTitle("Select an option");
		adb.setItems(new String[]{"Camera","Gallery","Cancel"}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if(which==0)
				{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Runs only when some app can handle the capture intent; otherwise the dialog
					// just closes.
					if (intent.resolveActivity(getPackageManager()) != null) {

						try {
							// If the output file cannot be created, photoFile is not set by this
							// call and no camera is launched.
							photoFile = Utils.getOutputMediaFile("");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (photoFile!=null) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
							// Request code FROM_CAMERA marks a camera result and FROM_GALLERY a gallery result in
							// onActivityResult.
							startActivityForResult(intent, GlobalConstants.FROM_CAMERA);
						}
					}

				}
				else if(which==1){

					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent,"Complete action using"),GlobalConstants.FROM_GALLERY);
					ad.dismiss();
				}
				else if(which==2)
				{
					ad.dismiss();
				}
			}
		});

		ad = adb.create();
		ad.show();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks leave the previous imagePath unchanged.
		if(resultCode == Activity.RESULT_OK)
		{
			// Cleared first, so if reading the new result throws, no upload is attempted.
			imagePath = "";
			try
			{
				if(requestCode == GlobalConstants.FROM_GALLERY)
				{
					Log.i("from", "gallery");

					Uri imageUri = data.getData();

					// Tries to resolve the content URI to a file path; if that gives null, the
					// URI's own path is used instead.
					imagePath = Utils.getRealPathFromURI(imageUri, this);

					if (imagePath==null) 
					{
						imagePath = imageUri.getPath();
					}

					if(imagePath!=null)	
						userImg.setImageBitmap(Utils.getImageFromPath(imagePath));
				}
				else if(requestCode == GlobalConstants.FROM_CAMERA)
				{
					// The camera writes to photoFile because EXTRA_OUTPUT was set, so the path
					// comes from that file and not from the returned intent.
					imagePath = photoFile.getPath()+"";

					userImg.setImageBitmap(Utils.getImageFromPath(imagePath));
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public class HitService 	extends AsyncTask<String, Integer, String>
	{

		ProgressDialog pd;
		String ht ="",eth="",bdt="",eye="",hair="",pos="";

		public 	HitService(	String ht, String eth, String bdt, String eye, String hair, String pos )
		{

			this.ht		= ht;
			this.eth	= eth;
			this.bdt	= bdt;
			this.eye	= eye;
			this.hair	= hair;
			this.pos	= pos;

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pd = new ProgressDialog(PhysicalProfileScreen.this);
			pd = ProgressDialog.show(PhysicalProfileScreen.this, "", "Saving...");

		}

		@Override
		protected String doInBackground(String... params) 
		{
			String s = "false";
			try 
			{

				s =  WebServiceHandler.updatePhysicalProfileService(PhysicalProfileScreen.this, ht, eth, bdt, eye, hair, pos,"0");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}


		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			pd.dismiss();

			// Only "true" moves on to SocialProfileScreen and closes this screen; "error" and any
			// other text are shown as a toast and the user stays here.
			if(result.equalsIgnoreCase("true")){

				startActivity(new Intent(PhysicalProfileScreen.this, SocialProfileScreen.class));
				finish();
			}
			else if(result.equalsIgnoreCase("error"))
			{
				Toast.makeText(PhysicalProfileScreen.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(PhysicalProfileScreen.this, ""+result, Toast.LENGTH_SHORT).show();
			} 

		}
	}
	public void checkForImage(){
		
		if(imagePath!=null && imagePath.length()>0){
			new ChangePicService().execute("");
		}
		else{
			validate();
		}
	}
	
	
	public class ChangePicService extends AsyncTask<String, Integer, String>
	{
		ProgressDialog pd;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pd = new ProgressDialog(PhysicalProfileScreen.this);
			pd = ProgressDialog.show(PhysicalProfileScreen.this, "", "Uploading Image...");

		}

		@Override
		protected String doInBackground(String... params) 
		{
			String s = "false";
			try
			{
				// The file is opened from imagePath as it is when the task runs, and is sent with
				// its name, extension and the user id.
				File f = new File(imagePath);
				FileInputStream fi = new FileInputStream(f);

				EditProfilePicService editProfilePicService = new EditProfilePicService(PhysicalProfileScreen.this, f.getName(), Utils.getExtention(imagePath), global.getUserId_2());
				// If opening the file or the upload throws, the result stays "false", but
				// onPostExecute ignores the result anyway.
				s 	= editProfilePicService.doStart(fi);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			pd.dismiss();

			// profile data is saved whether or not the upload succeeded
			validate();
		}
	}
	
	/**
	 * Left empty so the hardware back key does nothing while the profile is being filled in.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}
}
