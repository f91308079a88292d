/*
 * Runs the login screen. Each button checks its field on the main thread, marking empty ones with
 * an error, and only then starts an AsyncTask that calls WebServiceHandler in the background and
 * turns its string answer into a screen change or a toast: "true" means success, "error" a
 * connection failure, and anything else a refusal. Sign-up opens ProfileFirstScreen with no
 * checks.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.webservice.WebServiceHandler;

/**
 * The launcher: logs in with e-mail and password and opens HomeActivity, sends a forgotten
 * password to the typed e-mail, or opens ProfileFirstScreen to sign up.
 */
public class LoginMain extends Activity {

	EditText email, password;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setActionText("Login");
		email = (EditText) findViewById(R.id.email_et);
		password = (EditText) findViewById(R.id.password_et);

		findViewById(R.id.login_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});
		findViewById(R.id.forgot_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old error is cleared first, so a message from an earlier tap doesn't stay
				// once the field is filled.
				email.setError(null);
				if (email.getText().toString().length() == 0)
					email.setError("Please enter email");
				else
					new ForgotService(email.getText().toString()).execute("");
			}
		});
		findViewById(R.id.signup_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginMain.this, ProfileFirstScreen.class));
			}
		});
	}

	/**
	 * Both fields are checked before deciding, so two empty fields get both messages at once; the
	 * request goes out only when neither is empty.
	 */
	public void validate() {
		email.setError(null);
		password.setError(null);
		boolean flag = true;
		if (email.getText().toString().length() == 0) {
			email.setError("Please enter email");
			flag = false;
		}
		if (password.getText().toString().length() == 0) {
			password.setError("Please enter password");
			flag = false;
		}
		if (flag)
			new HitService(email.getText().toString(), password.getText().toString()).execute("");
	}

	public class HitService extends AsyncTask<String, Integer, String> {

		ProgressDialog pd;
		/**
		 * Inside the task these strings hide the outer EditText fields of the same names.
		 */
		String email = "";
		String pass = "";

		public HitService(String email, String pass) {
			this.email = email;
			this.pass = pass;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks the screen while the request runs; it is dismissed in onPostExecute before
			// any result is shown.
			pd = ProgressDialog.show(LoginMain.this, "", "Logging in...");
		}

		@Override
		protected String doInBackground(String... params) {
			// An exception leaves "false", which onPostExecute reports as a wrong email or
			// password.
			String response = "false";
			try {
				response = WebServiceHandler.loginService(LoginMain.this, email, pass);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result.equalsIgnoreCase("true")) {
				// finish removes the login screen, so Back from HomeActivity doesn't come back
				// here.
				startActivity(new Intent(LoginMain.this, HomeActivity.class));
				finish();
			} else if (result.equalsIgnoreCase("error")) {
				Toast.makeText(LoginMain.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(LoginMain.this, "Wrong email or password", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class ForgotService extends AsyncTask<String, Integer, String> {

		ProgressDialog pd;
		String email = "";

		public ForgotService(String email) {
			// Taken from the field when the button is tapped, so later edits don't change what is
			// sent.
			this.email = email;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(LoginMain.this, "", "Sending...");
		}

		@Override
		protected String doInBackground(String... params) {
			// As in login, a thrown exception leaves "false" and ends in the "No account found"
			// toast.
			String response = "false";
			try {
				response = WebServiceHandler.forgotPassService(email);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result.equalsIgnoreCase("true"))
				Toast.makeText(LoginMain.this, "Your password has been sent to your email", Toast.LENGTH_SHORT).show();
			else if (result.equalsIgnoreCase("error"))
				Toast.makeText(LoginMain.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(LoginMain.this, "No account found for this email", Toast.LENGTH_SHORT).show();
		}
	}
}
