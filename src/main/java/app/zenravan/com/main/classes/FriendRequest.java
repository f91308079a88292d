/*
 * Shows the user's pending friend requests in a list, where each row can be accepted or rejected.
 * onCreate starts HitService, which calls the web service off the main thread. When the result is
 * "true", HitService builds MatchAdapter over the request list held in Globals. Each row's buttons
 * carry the row index as a tag. AcceptRejectService uses that index twice: to pick the user id it
 * sends, and to remove that row from the Globals list after the server answers "true". The screen
 * closes once that list is empty.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.Utils.ImageLoadingSimple;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendRequest extends Activity {
	ActionBar actionBar;
	ListView requestList;
	/**
	 * Stays null until HitService gets "true". The accept and reject buttons exist only in rows
	 * this adapter draws, so AcceptRejectService finds it set when it calls notifyDataSetChanged.
	 */
	MatchAdapter basicAdapter;
	Globals global;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_requests);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.back_btn.setVisibility(View.VISIBLE);
		actionBar.setActionText("Friend Requests");
		actionBar.back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		global = (Globals) getApplicationContext();
		initViews();
		new HitService().execute("");
	}

	private void initViews() {
		requestList = (ListView) findViewById(R.id.request_list);
		// Both this button and the action bar back button just finish, dropping back to the
		// activity below in the stack.
		findViewById(R.id.friends_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class MatchAdapter extends BaseAdapter {

		LayoutInflater inflater;
		/**
		 * Holds the list Globals returned when the adapter was built and never fetches it again,
		 * so row changes appear only if that same list object is changed before
		 * notifyDataSetChanged.
		 */
		ArrayList<HashMap<String, String>> mlist;

		public MatchAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mlist = global.getFriendRequests();
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		public View.OnClickListener ListenAccept = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getView stores the position as a boxed Integer, and toString then parseInt turns
				// it back: tag 2 becomes "2", then 2.
				int position = Integer.parseInt(v.getTag().toString());
				// The first argument 0 means accept. ListenReject passes 1, and
				// AcceptRejectService denies for any value other than 0.
				new AcceptRejectService(0, position).execute("");
			}
		};
		public View.OnClickListener ListenReject = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				new AcceptRejectService(1, position).execute("");
			}
		};

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as a tag, set in the ViewHolder
			// constructor, so the findViewById lookups run once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.friend_req_list_item, null);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> item = mlist.get(position);
			// Concatenating with "" shows a missing key as the text "null" instead of failing on
			// setText.
			holder.name.setText("" + item.get("username"));
			holder.location.setText("" + item.get("location"));
			holder.age.setText("" + item.get("dob"));
			ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmapRound("" + item.get("image"), holder.pic, 70, 70, 1, 0);
			// The tags are reset on every bind because a recycled row may have shown another
			// position. After a removal the rows shift, and this keeps each button pointing at its
			// current index.
			holder.accept.setTag(position);
			holder.reject.setTag(position);
			holder.accept.setOnClickListener(ListenAccept);
			holder.reject.setOnClickListener(ListenReject);
			return convertView;
		}

		class ViewHolder {
			ImageView pic, accept, reject;
			TextView name, age, location;

			public ViewHolder(View view) {
				pic = (ImageView) view.findViewById(R.id.user_img);
				accept = (ImageView) view.findViewById(R.id.accept_img);
				reject = (ImageView) view.findViewById(R.id.reject_img);
				name = (TextView) view.findViewById(R.id.name_txt);
				age = (TextView) view.findViewById(R.id.age);
				location = (TextView) view.findViewById(R.id.location);
				// Storing the holder as the view's tag is what lets getView recover it from
				// convertView.
				view.setTag(this);
			}

		}
	}

	public class HitService extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(FriendRequest.this);
			pd = ProgressDialog.show(FriendRequest.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... params) {
			// If an exception is thrown, the result stays "false". That is neither "true" nor
			// "error", so onPostExecute shows it as toast text.
			String result = "false";
			try {
				result = WebServiceHandler.getFriendRequestsService(FriendRequest.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Only "true" builds the adapter. "error" gets a fixed connection message, and any
			// other text is shown to the user as returned.
			if (result.equalsIgnoreCase("true")) {
				basicAdapter = new MatchAdapter(FriendRequest.this);
				requestList.setAdapter(basicAdapter);

			} else if (result.equalsIgnoreCase("error")) {
				Toast.makeText(FriendRequest.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(FriendRequest.this, "" + result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class AcceptRejectService extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		/**
		 * which chooses accept (0) or deny (anything else). pos is the row index taken from the
		 * button tag, and both doInBackground and onPostExecute read it against the Globals list.
		 */
		int which = 0, pos = 0;

		public AcceptRejectService(int which, int pos) {
			this.which = which;
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(FriendRequest.this);
			pd = ProgressDialog.show(FriendRequest.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "false";
			try {
				// The index is looked up on the background thread. An out-of-range pos throws, is
				// caught, and leaves "false".
				String userId = global.getFriendRequests().get(pos).get("user_id");
				if (which == 0) {
					result = WebServiceHandler.acceptFriendRequestService(FriendRequest.this, userId);
				} else {
					result = WebServiceHandler.denyFriendRequestService(FriendRequest.this, userId);
				}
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
				try {
					ArrayList<HashMap<String, String>> friendRequests = global.getFriendRequests();
					// With nothing left to remove, the screen just closes.
					if(friendRequests.size()==0){
						finish();
					}
					else
					{
						// The row is removed by the same index that picked the user id. For
						// example, accepting row 1 of three leaves two rows, which redraw with
						// tags 0 and 1.
						friendRequests.remove(pos);
						global.setFriendRequests(friendRequests);
						basicAdapter.notifyDataSetChanged();
						// Once the last request has been handled, the screen closes instead of
						// showing an empty list.
						if(friendRequests.size()==0){
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result.equalsIgnoreCase("error")) {
				Toast.makeText(FriendRequest.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(FriendRequest.this, "" + result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
