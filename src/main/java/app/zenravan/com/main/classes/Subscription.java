/*
 * Shows the subscription screen, whose only exit is the home button. That button opens
 * HomeActivity and finishes this activity, while the action-bar back button is hidden and the
 * system Back key is ignored.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;

public class Subscription extends Activity{

	ActionBar actionBar;
	
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription);
		
		
		actionBar = (ActionBar)findViewById(R.id.action_bar);

		actionBar.back_btn.setVisibility(View.INVISIBLE);
		
		actionBar.setActionText("Subscription");
		
		findViewById(R.id.home_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Subscription.this,HomeActivity.class));
				finish();
			}
		});
	}
	
	/**
	 * This empty override means Back does nothing here.
	 */
	@Override
	public void onBackPressed() {
	
	}
}
