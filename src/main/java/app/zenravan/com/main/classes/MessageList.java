/*
 * Shows the user's chat dialogs in a RecyclerView, fed by the shared QBMarpleUtil instance. On
 * start the activity registers itself as that utility's listener, requests the dialogs and shows a
 * blocking spinner; onDialogsLoaded hides the spinner and either fills the list or schedules a
 * retry. On stop it unregisters and drops any pending retry. A separate path, GetMessageService,
 * fetches the mailbox through WebServiceHandler and, on success, builds a ListView adapter over
 * the mailbox list held in Globals.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.zenravan.com.main.contants.GlobalConstants;
import app.zenravan.com.main.R;
import app.zenravan.com.main.Utils.ImageLoadingSimple;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.adapter.DialogsAdapter;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.quickblox.QBMarpleUtil;
import app.zenravan.com.main.quickblox.QuckBloxListener;
import app.zenravan.com.main.webservice.WebServiceHandler;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageList extends Activity implements QuckBloxListener{
	DialogsAdapter mAdapter;
	/**
	 * Shared with DialogsAdapter as the same list object, so it is refilled in place and never
	 * reassigned; replacing it would leave the adapter showing the old list.
	 */
	private List<QBChatDialog> dialogs = new ArrayList<QBChatDialog>();
	RecyclerView recyclerView;
	ListView messageList;
	TextView tvHolder;
	ActionBar actionBar;
	Globals global;
	MessageListAdapter adapter;
	ProgressDialog mProgressDialog;
	/**
	 * Asks for the dialogs again after a failed load; dropped when the screen stops, whose next
	 * start asks anew.
	 */
	private final Runnable reloadDialogs = new Runnable() {
		@Override
		public void run() {
			QBMarpleUtil.getInstance(getApplicationContext()).getDialogs();
		}
	};

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        
        tvHolder=(TextView) findViewById(R.id.holder);
        // The "no dialogs" placeholder stays hidden until a load returns an empty list.
        tvHolder.setVisibility(View.GONE);
        
        actionBar=(ActionBar) findViewById(R.id.action_bar);
        actionBar.back_btn.setVisibility(View.VISIBLE);
        actionBar.setActionText("My Mailbox");
        
        // The cast only works when the application class is Globals; otherwise it throws
        // ClassCastException here.
        global=(Globals)getApplicationContext();
        
        actionBar.back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				finish();
			}
		});

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DialogsAdapter(dialogs);
        recyclerView.setAdapter(mAdapter);
        
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The listener is added before the request so that the reply can reach this activity.
        QBMarpleUtil.getInstance(getApplicationContext()).addListener(this);
        QBMarpleUtil.getInstance(getApplicationContext()).getDialogs();
        showProgress(true);
    }
    
    @Override
    public void onStop() {
        QBMarpleUtil.getInstance(getApplicationContext()).removeListener(this);
        // Removes a retry posted by onDialogsLoaded, so no fetch runs while the screen is stopped.
        recyclerView.removeCallbacks(reloadDialogs);
        super.onStop();
    }
    @Override
    protected void onResume() {
        super.onResume();
       
    }
    public void updateDataOnUI()
    {
    	// Each call builds a new adapter, which reads the current mailbox list from Globals when
    	// it is constructed.
    	adapter=new MessageListAdapter(this);
        messageList.setAdapter(adapter);
    }
    /**
     * Shows a loading dialog, runs the mailbox request off the UI thread, then picks the next step
     * from the returned string: "true" fills the list, "error" shows a connection message, and any
     * other text is shown as a toast.
     */
    public class GetMessageService extends AsyncTask<String,Integer,String>
    {
    		ProgressDialog pd;
    		
          @Override
          protected void onPreExecute() {
               super.onPreExecute();
                pd=ProgressDialog.show(MessageList.this, "", "Loading...");
               
          }

          @Override
          protected String doInBackground(String... params) {
               // If the request throws, this default is returned unchanged, so onPostExecute
               // reaches its last branch and shows "false" as a toast.
               String result="false";
               try
               {
            	   result=WebServiceHandler.getMailboxService(MessageList.this);
               }catch (Exception e) {
            	   e.printStackTrace();
			}
               
               return result;
               
          } 

          @Override 
          protected void onPostExecute(String result) {
               super.onPostExecute(result);
              
               pd.dismiss();
               if(result.equalsIgnoreCase("true"))
            	   updateDataOnUI();
               else if(result.equalsIgnoreCase("error"))
                    Toast.makeText(MessageList.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
               else
            	   Toast.makeText(MessageList.this, result+"", Toast.LENGTH_SHORT).show();
               
          }
    }
    
    class MessageListAdapter extends BaseAdapter
    {
    	ArrayList<HashMap<String, String>> mlist;
    	
			LayoutInflater inflater;
			public MessageListAdapter(Context c) {
				
				inflater=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Keeps the Globals list itself, so getCount and getView see that list as it
				// stands when they run.
				mlist=global.getMailboxList();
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
    			if(convertView==null)
    			{
    				convertView=inflater.inflate(R.layout.message_list_item, null);
    				holder=new ViewHolder(convertView);
    			}
    				// The ViewHolder constructor stores itself as the view's tag, so this works
    				// both for a view just inflated and for a recycled one.
    				holder=(ViewHolder)convertView.getTag();
    				HashMap<String, String> map=mlist.get(position);
    				// Appending "" turns a missing key into the text "null"; a map without
    				// "lastmsg", for example, shows "null" as the last message.
    				String name=map.get("username")+"";
    				String image=map.get("image")+"";
    				String lastMsg=map.get("lastmsg")+"";
    				String timeAgo=map.get("timeago")+"";
    			// The image URL is the map's "image" value appended to IMAGE_BASE_URL, loaded into
    			// the row's picture at 60 by 60.
    			ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmap(GlobalConstants.IMAGE_BASE_URL+image, holder.pic, 60, 60, 1);
    			holder.name.setText(name);
    			holder.lastMsg.setText(lastMsg);
    			holder.date.setText(timeAgo);
    			return convertView;
    		}
    		
    	   /**
    	    * Looks up the row's child views once per inflated row, so recycled rows skip
    	    * findViewById.
    	    */
    	   class ViewHolder
    	     {
    	          ImageView pic;
    	          TextView name,lastMsg,date;
    	          public ViewHolder(View v)
    	              {
    	                  pic=(ImageView)v.findViewById(R.id.user_img);
    	                  name=(TextView)v.findViewById(R.id.user_name);
    	                  lastMsg=(TextView)v.findViewById(R.id.subject);
    	                  date=(TextView)v.findViewById(R.id.message);
    	                  v.setTag(this);
    	              }
    	          
    	  }
	}
    
    
    
	@Override
	public void onReadyToChat() {
		Log.d("myLogs", "onReadyToChat");
	}
	/**
	 * A null list is treated as a failed load and triggers another fetch three seconds later, so
	 * repeated failures keep requesting while the screen is started; an empty list instead shows
	 * the placeholder text.
	 */
	@Override
	public void onDialogsLoaded(ArrayList<QBChatDialog> dialogs) {
		Log.d("myLogs", "onDialogsLoaded");
		showProgress(false);
		if(dialogs==null){
			recyclerView.postDelayed(reloadDialogs, 3000);
		}else{
			// Copies into the existing list rather than reassigning, because the adapter holds
			// this list instance.
			this.dialogs.clear();
	        this.dialogs.addAll(dialogs);
	        mAdapter.notifyDataSetChanged();
	        // Checks the list just delivered, which now matches this.dialogs after the copy.
	        if(dialogs.size()==0){
	        	tvHolder.setVisibility(View.VISIBLE);
	        }else{
	        	tvHolder.setVisibility(View.GONE);
	        }
		}
	}
	@Override
	public void onDialogReady(QBChatDialog dialog) {
		Log.d("myLogs", "onDialogReady");
	}
	@Override
	public void onNewMessage(QBChatMessage message) {
		Log.d("myLogs", "onNewMessage");
		// Any incoming message reloads the whole dialog list, and the result arrives through
		// onDialogsLoaded.
		QBMarpleUtil.getInstance(getApplicationContext()).getDialogs();
	}
	@Override
	public void onMessagesLoaded(ArrayList<QBChatMessage> messages) {
		Log.d("myLogs", "onMessagesLoaded");
	}
	
	
	/**
	 * Creates the dialog on first use, then shows it only when hidden and dismisses it only when
	 * showing, so repeated calls with the same flag change nothing.
	 */
	public void showProgress(boolean shouldShow) {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog();
        }
        if (!mProgressDialog.isShowing() && shouldShow) {
            mProgressDialog.show();
        } else if (mProgressDialog.isShowing() && !shouldShow) {
            mProgressDialog.dismiss();
        }
    }

    private ProgressDialog createProgressDialog() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setTitle("");
        // Not cancelable, so the back key can't close it; only showProgress(false) hides it.
        progressDialog.setCancelable(false);

        return progressDialog;
    }
	
}
