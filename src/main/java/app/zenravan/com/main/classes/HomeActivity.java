/*
 * Runs the screen shown after login. onCreate wires each button to start another screen or a match
 * fetch, then starts UserDataService, whose answer leads to the chat login, to saveLocation and to
 * the first MatchesService. Each MatchesService that succeeds replaces shown with a list from
 * Globals and installs a new MatchAdapter; the grid and its click listener both read from shown.
 * Logging out ends the chat session and returns to LoginMain.
 */
package app.zenravan.com.main.classes;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import app.zenravan.com.main.quickblox.QBMarpleUtil;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The hub after login: fetches the user's own data, logs into chat, saves the device location,
 * shows my matches or preferred matches in a grid, and opens the other screens.
 */
public class HomeActivity extends Activity {
	ActionBar actionBar;
	GridView resultGrid;
	/**
	 * The application object cast to Globals; it supplies the current user's id and the fetched
	 * match lists.
	 */
	Globals global;
	/**
	 * The list the grid shows: my matches, or preferred matches after that button.
	 */
	ArrayList<HashMap<String, String>> shown = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		global = (Globals) getApplicationContext();
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setActionText("Home");
		resultGrid = (GridView) findViewById(R.id.result_grid);
		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes shown, the same list the adapter draws from, so the click opens
				// the profile of the tile that was touched, passing its "user_id" as the "id"
				// extra.
				open(MyInformation.class, shown.get(position).get("user_id"));
			}
		});
		findViewById(R.id.my_profile_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same profile screen as a grid tile, but with the logged-in user's own id.
				open(MyInformation.class, global.getUserId_2());
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(SearchScreen.class, null);
			}
		});
		findViewById(R.id.neighbours_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(Neighbours.class, null);
			}
		});
		findViewById(R.id.friends_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(Friends.class, null);
			}
		});
		findViewById(R.id.messages_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(MessageList.class, null);
			}
		});
		findViewById(R.id.settings_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(Settings.class, null);
			}
		});
		findViewById(R.id.my_matches_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a new task; the flag alone picks which list is fetched.
				new MatchesService(false).execute("");
			}
		});
		findViewById(R.id.preferred_matches_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MatchesService(true).execute("");
			}
		});
		findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat session ends before LoginMain opens, and finish removes this screen so
				// Back can't return to it.
				QBMarpleUtil.getInstance(getApplicationContext()).logout();
				startActivity(new Intent(HomeActivity.this, LoginMain.class));
				finish();
			}
		});
		// Starts the chain of user data, then chat login, location and my matches; the later steps
		// run from this task's onPostExecute.
		new UserDataService().execute("");
	}

	/**
	 * Screens that don't need a user get no "id" extra at all.
	 */
	private void open(Class<?> screen, String id) {
		Intent intent = new Intent(this, screen);
		if (id != null)
			intent.putExtra("id", id);
		startActivity(intent);
	}

	/**
	 * Keeps the device's last known location for Neighbours and sends it to the server; without
	 * a permission or a fix nothing changes.
	 */
	private void saveLocation() {
		// getLastKnownLocation throws a SecurityException without a location permission, so the
		// method stops when neither is granted.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return;
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// the GPS fix needs the fine permission; with only the coarse one the network's is read
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null)
			return;
		// Concatenating a double gives its plain decimal text, 48.85 becoming "48.85", which is
		// the form both stored and sent.
		final String lat = "" + location.getLatitude();
		final String lng = "" + location.getLongitude();
		getSharedPreferences(GlobalConstants.PREF_NAME, MODE_PRIVATE).edit()
				.putString(GlobalConstants.LATTITUDE_LOC, lat).putString(GlobalConstants.LONGITUDE_LOC, lng).apply();
		// The server's answer is not read; the stored preferences stay even if the call fails.
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				return WebServiceHandler.setUserLocation(HomeActivity.this, lat, lng);
			}
		}.execute("");
	}

	public class UserDataService extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Starts as "false", so a thrown exception ends in neither branch below: no toast and
			// no chat login, but location and matches still run.
			String result = "false";
			try {
				result = WebServiceHandler.getUserDataService(HomeActivity.this, global.getUserId_2());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equalsIgnoreCase("true")) {
				QBMarpleUtil qbMarpleUtil = QBMarpleUtil.getInstance(getApplicationContext());
				// Chat login follows only a "true" answer, after the user's own data was fetched.
				qbMarpleUtil.init();
				qbMarpleUtil.authUser();
			} else if (result.equalsIgnoreCase("error")) {
				Toast.makeText(HomeActivity.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}
			// These two run whatever the answer was, including "error".
			saveLocation();
			new MatchesService(false).execute("");
		}
	}

	public class MatchesService extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		boolean preferred;

		public MatchesService(boolean preferred) {
			this.preferred = preferred;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the background call and dismissed first thing in
			// onPostExecute, whatever the result.
			pd = ProgressDialog.show(HomeActivity.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "false";
			try {
				result = preferred ? WebServiceHandler.getPrefferedMatchesService(HomeActivity.this)
						: WebServiceHandler.getMatchesService(HomeActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result.equalsIgnoreCase("true")) {
				// shown is replaced, not appended to, and a fresh adapter is set so the grid
				// redraws from the new list; later grid clicks read this list too.
				shown = preferred ? global.getPrefferedMatches() : global.getMyMatches();
				resultGrid.setAdapter(new MatchAdapter());
			} else if (result.equalsIgnoreCase("error")) {
				Toast.makeText(HomeActivity.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			} else {
				// Any other answer is shown as it came, for instance "false" after an exception.
				Toast.makeText(HomeActivity.this, "" + result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads shown on every call, so it mirrors whichever list was fetched last.
	 */
	class MatchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.match_grid_item, null);
			HashMap<String, String> item = shown.get(position);
			((TextView) convertView.findViewById(R.id.name_txt)).setText("" + item.get("username"));
			((TextView) convertView.findViewById(R.id.age)).setText(DateTimeUtils.getAge(item.get("dob")));
			// A missing "image" becomes the text "null", which the loader refuses to fetch; each
			// tile is a 115 by 115 circle.
			ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmapRound("" + item.get("image"), (ImageView) convertView.findViewById(R.id.user_pic), 115, 115, 1, 0);
			return convertView;
		}
	}
}
