/*
 * Collects a free-text essay, saves it through WebServiceHandler.updateEssayProfileService in a
 * background HitService, and opens SurveyOne only when the service returns "true". Leaving is
 * blocked: the back button is hidden and onBackPressed does nothing, so a successful save is the
 * only way forward.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.webservice.WebServiceHandler;

public class EssayScreen extends Activity {
    ActionBar actionBar;
    EditText ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.essay);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        // INVISIBLE, unlike GONE, keeps the button's space in the action bar layout.
        actionBar.back_btn.setVisibility(View.INVISIBLE);
        actionBar.setActionText("About Me - Essay");

        findViewById(R.id.personality_survey_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        validate();
                    }
                });
        ed = ((EditText) findViewById(R.id.desc_edtext));
    }

    public void validate() {
        // The text is sent as typed, an empty string included; nothing is checked before upload.
        String ess = ed.getText().toString() + "";

        new HitService(ess).execute("");
    }

    public class HitService extends AsyncTask<String, Integer, String> {

        String ess = "";
        ProgressDialog pd;

        public HitService(String ess) {
            this.ess = ess;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = ProgressDialog.show(EssayScreen.this, "", "Saving...");
        }

        @Override
        protected String doInBackground(String... arg0) {
            String resultStr = "false";
            try {
                // This call passes "0" as its last argument, where both edit screens pass "1"; the
                // value goes to the service unchanged.
                resultStr = WebServiceHandler.updateEssayProfileService(EssayScreen.this,
                        ess, "0");
            } catch (Exception e) {
                e.printStackTrace();
                resultStr = "error";
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            if (result.equalsIgnoreCase("true")) {
                // SurveyOne is started before finish removes this screen, so going back from
                // SurveyOne does not return here.
                startActivity(new Intent(EssayScreen.this, SurveyOne.class));
                finish();

            } else if (result.equalsIgnoreCase("error")) {
                Toast.makeText(EssayScreen.this,
                        "Unable to connect,Please try again...",
                        Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(EssayScreen.this, "" + result,
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {

    }


}
