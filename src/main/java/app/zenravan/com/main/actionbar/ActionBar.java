package app.zenravan.com.main.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zenravan.com.main.R;

/**
 * The bar at the top of every screen: a back button, hidden until a screen shows it, and a title.
 */
public class ActionBar extends LinearLayout {

	public View back_btn;
	TextView actionText;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.action_bar, this, true);
		back_btn = findViewById(R.id.back_btn);
		actionText = (TextView) findViewById(R.id.action_text);
	}

	public void setActionText(String text) {
		actionText.setText(text);
	}
}
