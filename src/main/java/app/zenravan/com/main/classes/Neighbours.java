/*
 * Shows a grid of nearby users and offers per-user actions. On every resume it reads the saved
 * latitude and longitude and runs GetNeighboursService off the UI thread. When that call reports
 * "true", updateDataOnUI builds a MatchAdapter over the neighbour list held by Globals. Tapping a
 * cell reads the same list to find the user id, then opens a dialog that can open the profile, run
 * SendFriendRequestService, or start an email chooser. Both tasks show a blocking progress dialog
 * and turn the service's string result into a toast.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.Utils.DateTimeUtils;
import app.zenravan.com.main.Utils.ImageLoadingSimple;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.contants.GlobalConstants;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class Neighbours extends Activity{

	GridView resultGrid;
	/**
	 * Kept as a field so the dialog's own item handler can dismiss it; each call to
	 * showFriendRequestDialog replaces it.
	 */
	AlertDialog frndReqDialog;
	ActionBar actionBar;
	Globals global;
	/** The latest requests, whose loading dialogs are dismissed when the screen is destroyed. */
	GetNeighboursService neighboursService;
	SendFriendRequestService friendRequestService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbours);
		
		actionBar					= (ActionBar) findViewById(R.id.action_bar);
		actionBar.back_btn.setVisibility(View.VISIBLE);
		actionBar.setActionText("Neighbours");
		
		actionBar.back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// The Globals application object owns the neighbour result list that the adapter and the
		// grid click handler both read.
		global = (Globals)getApplicationContext();
		
		findViewById(R.id.home_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The location is stored as strings in private preferences; if it was never saved, both
		// default to "0.0" and the request still goes out with that point.
		SharedPreferences prefs = getSharedPreferences("com.zenravan.app.prefs", MODE_PRIVATE);
		String latStr 			= prefs.getString("lat_loc", "0.0");
		String lngStr 			= prefs.getString("lng_loc", "0.0");
		
		// Placed in onResume rather than onCreate, so coming back from a profile or email screen
		// fetches again and rebuilds the grid.
		neighboursService = new GetNeighboursService(latStr, lngStr);
		neighboursService.execute("");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A request still running must not leave its dialog on a destroyed screen; its own
		// dismiss then does nothing.
		if(neighboursService != null)
			neighboursService.pd.dismiss();
		if(friendRequestService != null)
			friendRequestService.pd.dismiss();
	}
	
	private void initViews() 
	{
		resultGrid					= (GridView) findViewById(R.id.result_grid);
		
		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The grid position is also the index into the global list, because MatchAdapter
				// serves that same list in the same order.
				HashMap<String, String> map = global.getNeighboursResults().get(arg2);
				String otherId				= map.get("user_id");
				// The email is always empty from here, so "Send Message" opens the chooser with no
				// recipient filled in.
				showFriendRequestDialog(otherId, "");
				
			}
		});
	}
	
	/**
	 * A new adapter is built after each successful fetch, so the grid picks up whatever list
	 * Globals holds at that moment.
	 */
	public void updateDataOnUI(){
		
		MatchAdapter mAdapter 	= new MatchAdapter(Neighbours.this);
		resultGrid.setAdapter(mAdapter);
	}
	
	public void showFriendRequestDialog(final String otherId, final String email)
	{
		AlertDialog.Builder frndReq = new AlertDialog.Builder(Neighbours.this);
		frndReq.setTitle("Alert");
		// The which index follows this array's order: 0 profile, 1 friend request, 2 message;
		// Cancel and any other index fall to the last branch.
		frndReq.setItems(new CharSequence[] {"Show Profile","Send Friend Request","Send Message","Cancel"}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int which) {

				if(which== 0){
					// MyInformation receives the other user's id under the "id" extra.
					Intent i = new Intent(Neighbours.this, MyInformation.class);
					i.putExtra("id", otherId);
					startActivity(i);
					frndReqDialog.dismiss();
				}
				else if(which== 1){
					friendRequestService = new SendFriendRequestService(otherId);
					friendRequestService.execute("");
					frndReqDialog.dismiss();
				}
				else if(which== 2){
					frndReqDialog.dismiss();
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/html");
					i.putExtra(Intent.EXTRA_EMAIL, ""+email);
					i.putExtra(Intent.EXTRA_SUBJECT, "");
					i.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(i, "Send Email"));
				}
				else{
					frndReqDialog.dismiss();
				}
			}
		});

		// Assigned before show(), so frndReqDialog is set by the time any item click runs.
		frndReqDialog = frndReq.create();
		frndReqDialog.show();
	}
	
	class MatchAdapter extends BaseAdapter 
	{
		LayoutInflater inflater;
		ArrayList< HashMap<String, String> > mlist;

		public MatchAdapter(Context context) {
			inflater 	= 	(LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Holds the Globals list itself, not a copy.
			mlist 		= global.getNeighboursResults();
		}

		@Override
		public int getCount() 
		{
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// The row id is simply the position.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A layout is inflated only when no recycled view is passed in; the ViewHolder
			// constructor stores itself as the view's tag, which is why a reused view can get its
			// holder back with getTag.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.match_grid_item, null);
				holder 		= new ViewHolder(convertView);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			HashMap<String, String> map = mlist.get(position);
			
			// Joining with an empty string shows a missing key as the text "null" instead of
			// throwing.
			holder.name.setText(""+map.get("username"));
			holder.location.setText(""+map.get("location"));
			holder.age.setText(DateTimeUtils.getAge(map.get("dob")));
			ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmapRound(""+map.get("image"), holder.pic, 115, 115, 1,0);

			return convertView;
		}

		class ViewHolder {
			ImageView pic;
			TextView name,age,location;


			public ViewHolder(View base) {
				pic			= (ImageView) base.findViewById(R.id.user_pic);
				name		= (TextView) base.findViewById(R.id.name_txt);
				age			= (TextView) base.findViewById(R.id.age);
				location	= (TextView) base.findViewById(R.id.location);
				base.setTag(this);
			}

		}
	}
	
	public class SendFriendRequestService extends AsyncTask<String, Integer, String>
	{
		ProgressDialog pd;
		String otherId = "";
		public SendFriendRequestService(String otherId){
			this.otherId = otherId;
		}
		protected void onPreExecute() {

			super.onPreExecute();
			pd = new ProgressDialog(Neighbours.this);
			pd = ProgressDialog.show(Neighbours.this, "", "Loading...");

		}

		@Override
		protected String doInBackground(String... params) {
			// If the call throws, "false" is returned and falls through to the last branch, so the
			// toast shows "false".
			String s = "false";
			try {
				s =  WebServiceHandler.sendFriendRequestService(Neighbours.this,otherId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}


		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			pd.dismiss();
			// "true" means the request was sent, "error" means a connection failure, and any other
			// text is shown to the user as it is.
			if(result.equalsIgnoreCase("true")){
				Toast.makeText(Neighbours.this, "Friend request sent successfully...", Toast.LENGTH_SHORT).show();
			}
			else if(result.equalsIgnoreCase("error")){
				Toast.makeText(Neighbours.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(Neighbours.this, ""+result, Toast.LENGTH_SHORT).show();
			} 


		}
	}
	
	public class GetNeighboursService extends AsyncTask<String, Integer, String> {

		ProgressDialog pd;
		String Lat,Lng;
		public GetNeighboursService(String Lat, String Lng){
			this.Lat = Lat; 
			this.Lng = Lng;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pd = new ProgressDialog(Neighbours.this);
			pd = ProgressDialog.show(Neighbours.this, "", "Loading...");


		}

		@Override
		protected String doInBackground(String... params) {

			String s = "false";
			try {
				s =  WebServiceHandler.getNeighboursService(Neighbours.this,Lat,Lng,GlobalConstants.NEIGHBOURS_RADIUS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}


		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			pd.dismiss();
			// Only "true" rebuilds the grid; any other result leaves the previous adapter, if
			// there is one, on screen.
			if(result.equalsIgnoreCase("true"))
			{
				updateDataOnUI();

			}
			else if(result.equalsIgnoreCase("error")){
				Toast.makeText(Neighbours.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(Neighbours.this, ""+result, Toast.LENGTH_SHORT).show();

			} 


		}

	}
}
