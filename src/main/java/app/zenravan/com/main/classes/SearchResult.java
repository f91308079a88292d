/*
 * Shows the search results held in Globals as a grid of pictures with name, location and birth
 * date. Tapping an entry opens a three-choice dialog to view the profile, send a friend request or
 * start a chat. The friend request runs in a background task with a loading dialog. The screen
 * keeps the newest task so that its dialog can be dismissed when the screen is destroyed.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import app.zenravan.com.main.Utils.ImageLoadingSimple;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.quickblox.DialogActivity;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResult extends Activity
{
	Globals global;
	GridView grid;
	AlertDialog frndReqDialog;
	/** The latest friend request, whose loading dialog is dismissed when the screen is destroyed. */
	SendFriendRequestService friendRequestService;

		/**
		 * The back and home buttons both just close this screen.
		 */
		ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		
		actionBar = (ActionBar)findViewById(R.id.action_bar);
		
		actionBar.back_btn.setVisibility(View.VISIBLE);
		actionBar.setActionText("Search Result");
		actionBar.back_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}});
			
		global = (Globals)getApplicationContext();
		findViewById(R.id.home_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}});
		
		initViews();
		SearchAdapter adapter  = new SearchAdapter(SearchResult.this);
		grid.setAdapter(adapter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A request still running must not leave its dialog on a destroyed screen; its own
		// dismiss then does nothing.
		if(friendRequestService != null)
			friendRequestService.pd.dismiss();
	}
		
		
	private void initViews(){
		grid = (GridView)findViewById(R.id.result_grid);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the tapped entry by its grid position from the same Globals list the
				// adapter shows; the entry must hold "user_id" and "quickblox_id" keys.
				HashMap<String , String> map = global.getSearchResults().get(position);
				String otherId = map.get("user_id");
				String quickbloxId = map.get("quickblox_id");
				showFriendRequestDialog(otherId,quickbloxId);
			}});
	}	

	public void showFriendRequestDialog(final String otherId,final String qbId)
	{
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(SearchResult.this);
		builderSingle.setTitle("Alert");
		
		// The index of each choice is the which value tested in the listener below: 0 for profile,
		// 1 for friend request and 2 for chat.
		CharSequence items[] = new CharSequence []{"Show Profile" , "Send Friend Request" , "Chat"};
		DialogInterface.OnClickListener listn = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==0)
				{
					Intent i = new Intent(SearchResult.this, MyInformation.class);
					i.putExtra("id", otherId);
					startActivity(i);
					frndReqDialog.dismiss();
				}
				else if(which==1)
				{
					// Each new request replaces the reference, so only the newest one has its
					// dialog dismissed in onDestroy.
					friendRequestService = new SendFriendRequestService(otherId);
					friendRequestService.execute("");
					frndReqDialog.dismiss();
				}
				else if(which==2)
				{
					Intent i = new Intent(SearchResult.this, DialogActivity.class);
					i.putExtra("opponent_id", otherId);
					i.putExtra("opponent_quick_blox_id", qbId);
					startActivity(i);
				}
			}
		};
		
		builderSingle.setItems(items, listn);
		frndReqDialog = builderSingle.create();
		frndReqDialog.show();
	}
	
	
	/**
	 * Sends one friend request for the given user id and reports the result in a toast.
	 */
	public class SendFriendRequestService extends AsyncTask<String , Integer , String>
	{
		String otherId = "";
		ProgressDialog pd;
		
		public SendFriendRequestService(String otherId) {
			super();
			this.otherId = otherId;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(SearchResult.this);
			pd = pd.show(SearchResult.this, "", "Loading...");
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			// Becomes "error" when the call throws, which then shows the connection message.
			String st = "false";
			try
			{
				st = WebServiceHandler.sendFriendRequestService(SearchResult.this, otherId);
			}
			catch (Exception e){
				e.printStackTrace();
				st = "error";
			}
			
			return st;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// "true" gives the success toast, "error" the connection message, and any other result
			// is shown as the server's text.
			pd.dismiss();
			if(result.equalsIgnoreCase("true"))
				Toast.makeText(SearchResult.this, "Friend request sent successfully...", Toast.LENGTH_SHORT).show();	
			else if(result.equalsIgnoreCase("error"))
				Toast.makeText(SearchResult.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(SearchResult.this, "" + result, Toast.LENGTH_SHORT).show();	
		}
		
	}
		
		/**
		 * Holds the list from Globals taken at construction; the count, the items and their ids,
		 * which are simply positions, all come from it.
		 */
		class SearchAdapter extends BaseAdapter 
		{
			ArrayList<HashMap<String, String>> mlist ;
			LayoutInflater inflater;
			Globals global;
			
			public SearchAdapter(Context c) 
			{
				global = (Globals)c.getApplicationContext();
				inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mlist = global.getSearchResults();
			}
			
			@Override
			public int getCount() {
				return mlist.size();
			}

			@Override
			public Object getItem(int position) {
				return mlist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ViewHolder holder;
				
				// A recycled view already carries its ViewHolder, because the ViewHolder
				// constructor stores itself as the view's tag.
				if(convertView==null)
				{
					convertView = inflater.inflate(R.layout.match_grid_item, null);
					holder = new ViewHolder(convertView);
				}
				else
					holder = (ViewHolder)convertView.getTag();
				
				HashMap<String, String> map = mlist.get(position);
				
				// The "" prefix turns a missing key into the text "null" rather than an exception;
				// the age field shows the raw "dob" value.
				holder.name.setText(""+map.get("username"));
				holder.location.setText(""+map.get("location"));
				holder.age.setText(""+map.get("dob"));
				
				ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmapRound(""+map.get("image"), holder.pic, 115, 115, 1, 0);
				
				return convertView;
			}
			
			
			class ViewHolder
			{
				ImageView pic;
				TextView name;
				TextView location, age;
				
				public ViewHolder(View v){
					pic = (ImageView)v.findViewById(R.id.user_pic);
					name = (TextView)v.findViewById(R.id.name_txt);
					age = (TextView)v.findViewById(R.id.age);
					location = (TextView)v.findViewById(R.id.location);
					v.setTag(this);
					}
				
			}
			
		}
	
	
}
