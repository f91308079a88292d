/*
 * Shows a one-to-one message thread with the user whose id arrives in the "id" intent extra and
 * keeps it current by polling. A background thread repeatedly asks WebServiceHandler for the chat.
 * On a "true" reply it posts to a main-thread Handler, which reads the list back from Globals and
 * redraws it through ChatListAdapter. Sending appends the message to that shared Globals list at
 * once, redraws, and only then posts it to the server with SendMessageService. onPause stops the
 * polling thread and onResume starts a fresh one.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.zenravan.com.main.contants.GlobalConstants;
import app.zenravan.com.main.R;
import app.zenravan.com.main.Utils.ImageLoadingSimple;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatScreen extends Activity
{

	ActionBar actionBar;
	Globals global;
	ListView chatList;
	ChatListAdapter adapter;
	ArrayList<HashMap<String,String>> chatdataList;
	TextView sendButton;
	EditText textBox;
	/**
	 * Written on the UI thread and read by the poller thread as its loop condition; false ends the
	 * loop at its next check.
	 */
	boolean KeepRunning;
	Thread poller;
	int ChatPage=0;
	/**
	 * Set from the intent before the poller starts; read by the poller and by SendMessageService.
	 */
	String frndId="0";
	
	int lastVisibleItem=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_screen);
		actionBar= (ActionBar) findViewById(R.id.action_bar);
    	actionBar.back_btn.setVisibility(View.VISIBLE);
    	actionBar.setActionText("Message");
    	actionBar.back_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
    	global = (Globals) getApplicationContext();
    	chatList=(ListView) findViewById(R.id.chat_list);
    	sendButton=(TextView) findViewById(R.id.send_btn);
    	textBox=(EditText) findViewById(R.id.input_box);
		findViewById(R.id.back_to_message_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
    	sendButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The text is trimmed, so blank or whitespace-only input sends nothing.
				String msg=textBox.getText().toString().trim()+"";
				if(msg.length()>0){
					// The message joins the shared Globals list before the server call, so it
					// appears at once. Its user_id is the current user's id, so the adapter draws
					// it on the own side.
					ArrayList<HashMap<String,String>> chatData=global.getChatList();
					HashMap<String, String> obj=new HashMap<String, String>();
					obj.put("user_id", global.getUserId_2());
					obj.put("text", msg);
					// If reading the profile image fails, the entry is added without user_img.
					try
					{
						obj.put("user_img", global.getUserData().get("user_img")+"");
					}
					catch (Exception e)
					{
						System.out.println(e.getStackTrace());
					}
					chatData.add(obj);
					global.setChatList(chatData);
					chatdataList=chatData;
					updateDataOnUI();
					textBox.setText("");
					new SendMessageService(msg).execute("");
				}
			}
		});
    	
    	String userId=getIntent().getStringExtra("id");
    	// An empty id closes the screen without creating a poller, and a null poller also keeps
    	// onResume from starting one.
    	if(userId.length()==0){
    		Toast.makeText(ChatScreen.this, "Chat history not found...", Toast.LENGTH_SHORT).show();
    		finish();
    	}else{
	    	frndId=userId;
	    	KeepRunning=true;
	    	poller=new Thread(null, getResponse, "");
	    	poller.start();
    	}


	}
	
	// Polls the chat service every 4 seconds while the screen is active
	private Runnable getResponse=new Runnable()
	{
		@Override
		public void run()
		{
			try{
				// Only a "true" reply is passed on to the UI; other replies are dropped and
				// retried after the sleep. An interrupt from onPause during the sleep throws
				// InterruptedException, and the catch then lets the thread end.
				while(KeepRunning){
					String val=WebServiceHandler.getChatService(ChatScreen.this,frndId,ChatPage+"");
					if (val.equalsIgnoreCase("true"))
					{
						Message obg = new Message();
						obg.obj = val;
						// Views may only be touched on the main thread, so the reply goes to
						// handleResponse instead of being drawn here.
						handleResponse.sendMessage(obg);
					}
					Thread.sleep(4000);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
    };
	
    /**
     * Created during activity construction on the main thread, so handleMessage runs there.
     */
    private Handler handleResponse = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.obj.toString().equalsIgnoreCase("true"))
			{
				chatdataList=global.getChatList();
				updateDataOnUI();
			} 
		}
	};

    /**
     * shownCount is read before the adapter is refreshed and then compared with the new size. With
     * 10 rows shown and 12 now stored, the list jumps to the end; with 10 and 10 it stays where it
     * is.
     */
    public void updateDataOnUI()
	{
		int shownCount=0;
    	try
		{
    		lastVisibleItem = chatList.getLastVisiblePosition();
			chatList.getFirstVisiblePosition();
        	shownCount=chatList.getCount();
		}
    	catch (Exception e)
		{
			System.out.println(e.getStackTrace());
		}
    	
		// The shown list is refreshed in place, so a reader scrolled up keeps the place
		if(adapter==null){
			adapter = new ChatListAdapter(this,global.getChatList());
			chatList.setAdapter(adapter);
		}else{
			adapter.mlist=global.getChatList();
			adapter.notifyDataSetChanged();
		}
		
		try
		{
			// Only rows beyond those the list showed scroll it to the bottom
			if(global.getChatList().size()>shownCount)
				chatList.setSelection((global.getChatList()).size()); 
		}
		catch (Exception e)
		{
			System.out.println(""+e.getStackTrace());
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Clearing the flag and interrupting together end the poller, whether it is checking the
		// flag or sleeping.
		KeepRunning=false;
		if(poller!=null)
			poller.interrupt();
	}

	// Polling stopped in onPause starts again when the screen comes back
	@Override
	protected void onResume(){
		super.onResume();
		// KeepRunning is still true at the first onResume after onCreate, so no second thread
		// starts then.
		if(!KeepRunning && poller!=null){
			KeepRunning=true;
			poller=new Thread(null, getResponse, "");
			poller.start();
		}
	}

	/**
	 * Binds each stored message map to a row. A row whose user_id equals the current user's id
	 * uses the me layout, and any other row uses the other layout.
	 */
	class ChatListAdapter extends BaseAdapter
	{
		 String userId="";
	     ArrayList<HashMap<String,String>> mlist;
	     LayoutInflater inflater;
	     
	    public ChatListAdapter(Context c, ArrayList<HashMap<String,String>> list)
	    {
	    	 inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	mlist=list;
	    	// The current user's id is read once here, so rows are compared against the id present
	    	// when the adapter was built.
	    	userId=global.getUserId_2();
	    }
	    
	    
		@Override
		public int getCount()
		{
			return mlist.size();
		}

		@Override
		public Object getItem(int index)
		{
			return mlist.get(index);
		}

		@Override
		public long getItemId(int index)
		{
			return index;
		}

		@Override
		public View getView(int index, View cv, ViewGroup arg2)
		{

			// A new row creates a ViewHolder, which stores itself as the view's tag; recycled rows
			// get it back through getTag.
			if(cv==null){
				cv=inflater.inflate(R.layout.chat_list_item, null);
				new ViewHolder(cv);
			}
			final ViewHolder holder=(ViewHolder) cv.getTag();
			HashMap<String, String> dataMap=mlist.get(index);
			String tempId=dataMap.get("user_id")+"";
			if(tempId.equals(userId))
			{
				// Both layouts' visibility is set every time because a recycled row may last have
				// shown the other side.
				holder.meLay.setVisibility(View.VISIBLE);
				holder.otherLay.setVisibility(View.GONE);
				holder.myMsg.setText(""+dataMap.get("text"));
				
				// The URL is the base URL followed by the stored user_img; the 60, 60 and 1
				// arguments go unchanged to the bitmap loader.
				String imgUrl= GlobalConstants.IMAGE_BASE_URL+dataMap.get("user_img");
				ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmap(imgUrl,holder.mypic,60,60,1);
			}else{
				holder.meLay.setVisibility(View.GONE);
				holder.otherLay.setVisibility(View.VISIBLE);
				holder.otherMsg.setText(""+dataMap.get("text"));
				
				String imgUrl= GlobalConstants.IMAGE_BASE_URL+dataMap.get("user_img");
				ImageLoadingSimple.BitmapManager.INSTANCE.loadBitmap(imgUrl,holder.otherpic,60,60,1);
			}
			
			return cv;
		}
		

		class ViewHolder
		{
			 ImageView mypic,otherpic;
		     TextView myMsg,otherMsg;
		     RelativeLayout meLay,otherLay; 
		     
		     public ViewHolder(View v){
		    	 mypic=(ImageView) v.findViewById(R.id.me_img);
		    	 otherpic=(ImageView) v.findViewById(R.id.other_img);
		    	 myMsg=(TextView) v.findViewById(R.id.me_txt);
		    	 otherMsg=(TextView) v.findViewById(R.id.other_txt);
		    	 meLay=(RelativeLayout) v.findViewById(R.id.me_lay);
		    	 otherLay=(RelativeLayout) v.findViewById(R.id.other_lay);
		    	 v.setTag(this);
		     }
		}
	}
	
	/**
	 * Posts one message to frndId without a dialog. The local list was already updated before this
	 * runs, and nothing here changes it.
	 */
	public class SendMessageService extends AsyncTask<String, Integer, String>
	{
		ProgressDialog pd;
		String msg;
		
		public SendMessageService(String msgT){
			msg=""+msgT;
		}
		
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// The value stays "false" when the call throws, so that case reaches the last toast
			// branch with the text false.
			String webserviceCall="false";
			try
			{	
				webserviceCall=WebServiceHandler.sendMessageService(ChatScreen.this,frndId,msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return webserviceCall;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// A message not sent is reported, as the chat fetch reports its failures
			if(result.equalsIgnoreCase("error")){
				Toast.makeText(ChatScreen.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}else if(!result.equalsIgnoreCase("true")){
				Toast.makeText(ChatScreen.this, ""+result, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Fetches the chat once with the same frndId and ChatPage as the poller. It redraws on "true"
	 * and shows a toast for "error" or any other reply.
	 */
	public class GetMessageService extends AsyncTask<String, Integer, String>
	{
		ProgressDialog pd;
		boolean  showLoader;
		
		public GetMessageService(boolean loader){
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is shown and dismissed under the same showLoader check, so pd is only
			// dismissed when it was created.
			if(showLoader){
				pd = ProgressDialog.show(ChatScreen.this, "", "Loading...");
			}
		}

		@Override
		protected String doInBackground(String... params)
		{
			String webserviceCall="false";
			try
			{	
				webserviceCall=WebServiceHandler.getChatService(ChatScreen.this,frndId,ChatPage+"");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return webserviceCall;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(showLoader){
				pd.dismiss();
			}
			if(result.equalsIgnoreCase("true")){
				chatdataList=global.getChatList();
				updateDataOnUI();
			}else if (result.equalsIgnoreCase("error"))
			{
				Toast.makeText(ChatScreen.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(ChatScreen.this, ""+result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
