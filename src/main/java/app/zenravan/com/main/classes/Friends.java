/*
 * Shows the user's friends in a grid, together with a count of pending friend requests. HitService
 * fetches the data from the web service off the main thread. When the result is "true", it fills
 * in the count and builds MatchAdapter over the friend list in Globals. The load runs on creation
 * and again on every onRestart, so coming back to this screen refreshes both the grid and the
 * count. Tapping the request text opens FriendRequest, and tapping a grid cell opens ChatScreen
 * for that friend.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import app.zenravan.com.main.Utils.DateTimeUtils;
import app.zenravan.com.main.Utils.ImageLoadingSimple;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class Friends extends Activity {
	ActionBar actionBar;
	GridView resultGrid;
	Globals global;
	TextView noOfReq;
	/** The latest load, whose loading dialog is dismissed when the screen is destroyed. */
	HitService hitService;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.back_btn.setVisibility(View.VISIBLE);
		actionBar.setActionText("Friends");
		actionBar.back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		global = (Globals) getApplicationContext();
		findViewById(R.id.request_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When FriendRequest finishes, this activity restarts and onRestart reloads, so
				// accepted requests show up in the grid.
				startActivity(new Intent(Friends.this, FriendRequest.class));
			}
		});
		initViews();
		// A grid position is used directly as an index into the Globals friend list, the same
		// source the adapter was built from. The tapped cell's user_id is passed as the "id"
		// extra.
		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String userId = global.getFriends().get(position).get("user_id");
				Intent intent = new Intent(Friends.this, ChatScreen.class);
				intent.putExtra("id", userId);
				startActivity(intent);
			}
		});
		// Keeping the reference lets onDestroy reach the dialog of the latest load.
		hitService = new HitService();
		hitService.execute("");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back, for example from the requests screen, loads the count and friends again.
		hitService = new HitService();
		hitService.execute("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still running must not leave its dialog on a destroyed screen; its own dismiss
		// then does nothing.
		hitService.pd.dismiss();
	}

	private void initViews() {
		resultGrid = (GridView) findViewById(R.id.result_grid);
		noOfReq = (TextView) findViewById(R.id.no_of_req);
	}

	class MatchAdapter extends BaseAdapter {

		LayoutInflater inflater;
		ArrayList<HashMap<String, String>> mlist;

		public MatchAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The list is taken once from Globals at construction. Each successful load builds a
			// fresh adapter, which is how a reload shows new data.
			mlist = global.getFriends();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.match_grid_item, null);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> item = mlist.get(position);
			holder.name.setText("" + (item.get("username")));
			// The age text comes from DateTimeUtils.getAge applied to the stored dob, not from the
			// raw date string.
			holder.age.setText(DateTimeUtils.getAge(item.get("dob")));
			ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmapRound("" + item.get("image"), holder.pic, 115, 115, 1, 0);
			return convertView;
		}

		class ViewHolder {
			ImageView pic;
			TextView name, age, location;

			public ViewHolder(View view) {
				pic = (ImageView) view.findViewById(R.id.user_pic);
				name = (TextView) view.findViewById(R.id.name_txt);
				age = (TextView) view.findViewById(R.id.age);
				location = (TextView) view.findViewById(R.id.location);
				view.setTag(this);
			}

		}
	}

	public class HitService extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Friends.this);
			pd = ProgressDialog.show(Friends.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... params) {
			// If an exception is thrown, the result stays "false". onPostExecute then shows it as
			// toast text, not the connection message.
			String result = "false";
			try {
				result = WebServiceHandler.getFriendsService(Friends.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result.equalsIgnoreCase("true")) {
				// The count is read from Globals only after the service returned "true".
				// Concatenation turns whatever value it holds into text.
				noOfReq.setText("" + global.getNoOfFriendsRequests());
				MatchAdapter adapter = new MatchAdapter(Friends.this);
				resultGrid.setAdapter(adapter);
			} else if (result.equalsIgnoreCase("error")) {
				Toast.makeText(Friends.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Friends.this, "" + result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
