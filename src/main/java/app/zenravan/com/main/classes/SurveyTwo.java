/*
 * Shows seven yes/no question pairs, keeps each pair from having both boxes checked, and on the
 * button tap sends the answers to the web service on a background task. onCreate inflates the
 * layout and wires the button, then findViews binds the fourteen boxes and their listeners.
 * validate turns each pair into "Yes", "No" or an empty string and starts a new HitService with
 * those values. HitService shows a progress dialog and calls
 * WebServiceHandler.updateSurveysService off the main thread. Back on the main thread it either
 * opens SurveyThree and finishes this screen or shows a toast, so the button is the only way
 * forward.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.webservice.WebServiceHandler;

/**
 * Holds no answer state of its own: the checkboxes are the only record, and validate rebuilds the
 * answers from them on every tap.
 */
public class SurveyTwo extends Activity {

    ActionBar actionBar;
    /**
     * Yes boxes for questions one to seven, bound in findViews; each works with the No box of the
     * same ordinal on the next line.
     */
    CheckBox firstYes, secYes, thirdYes, fourthYes, fifthYes, sixthYes, seventhYes;
    CheckBox firstNo, secNo, thirdNo, fourthNo, fifthNo, sixthNo, seventhNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey_two);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        // Hidden together with the empty onBackPressed below, so the user cannot leave this screen
        // backwards.
        actionBar.back_btn.setVisibility(View.INVISIBLE);
        actionBar.setActionText("Survey Part 2");

        // Safe to wire before findViews runs, because clicks are only delivered after onCreate
        // returns, by which time every box is bound.
        findViewById(R.id.part_three_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        // Must follow setContentView, because findViewById searches the inflated layout; run
        // earlier, every lookup would return null and the first setOnCheckedChangeListener call
        // would throw.
        findViews();

    }

    /**
     * Binds the fourteen boxes by layout id and gives each one a listener that clears its partner.
     */
    public void findViews() {
        firstYes = (CheckBox) findViewById(R.id.factcle_things_yes);
        firstNo = (CheckBox) findViewById(R.id.factcle_things_no);


        secYes = (CheckBox) findViewById(R.id.practicle_yes);
        secNo = (CheckBox) findViewById(R.id.practicle_no);


        thirdYes = (CheckBox) findViewById(R.id.do_things_same_yes);
        thirdNo = (CheckBox) findViewById(R.id.do_things_same_no);


        fourthYes = (CheckBox) findViewById(R.id.common_sense_yes);
        fourthNo = (CheckBox) findViewById(R.id.common_sense_no);

        fifthYes = (CheckBox) findViewById(R.id.like_downearth_yes);
        fifthNo = (CheckBox) findViewById(R.id.like_downearth_no);

        sixthYes = (CheckBox) findViewById(R.id.enventional_yes);
        sixthNo = (CheckBox) findViewById(R.id.enventional_no);


        seventhYes = (CheckBox) findViewById(R.id.sensible_frnds_yes);
        seventhNo = (CheckBox) findViewById(R.id.sensible_frnds_no);

        // Checking one box clears its partner; the partner's listener then fires with isChecked
        // false and does nothing, so the two listeners never loop. Tapping a checked box to
        // uncheck it leaves both clear, which validate sends as an empty answer.
        firstYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    firstNo.setChecked(false);
                }

            }
        });

        firstNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    firstYes.setChecked(false);
                }
            }
        });

        secYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    secNo.setChecked(false);
                }

            }
        });

        secNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    secYes.setChecked(false);
                }
            }
        });

        thirdYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    thirdNo.setChecked(false);
                }

            }
        });

        thirdNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    thirdYes.setChecked(false);
                }
            }
        });

        fourthYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fourthNo.setChecked(false);
                }

            }
        });

        fourthNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fourthYes.setChecked(false);
                }
            }
        });

        fifthYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fifthNo.setChecked(false);
                }

            }
        });

        fifthNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fifthYes.setChecked(false);
                }
            }
        });

        sixthYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sixthNo.setChecked(false);
                }

            }
        });

        sixthNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sixthYes.setChecked(false);
                }
            }
        });

        seventhYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seventhNo.setChecked(false);
                }

            }
        });

        seventhNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seventhYes.setChecked(false);
                }
            }
        });
    }


    /**
     * Does not reject unanswered questions; each pair maps to "No", "Yes" or "". For example, with
     * only fourthYes and sixthNo checked, fourthAnswer is "Yes", sixthAnswer is "No" and the other
     * five are "".
     */
    public void validate() {

        String firstAnswer = "";
        String secAnswer = "";
        String thirdAnswer = "";
        String fourthAnswer = "";
        String fifthAnswer = "";
        String sixthAnswer = "";
        String seventhAnswer = "";

        // A checked "No" takes precedence over "Yes"
        if (firstNo.isChecked())
            firstAnswer = "No";
        else if (firstYes.isChecked())
            firstAnswer = "Yes";

        if (secNo.isChecked())
            secAnswer = "No";
        else if (secYes.isChecked())
            secAnswer = "Yes";

        if (thirdNo.isChecked())
            thirdAnswer = "No";
        else if (thirdYes.isChecked())
            thirdAnswer = "Yes";

        if (fourthNo.isChecked())
            fourthAnswer = "No";
        else if (fourthYes.isChecked())
            fourthAnswer = "Yes";

        if (fifthNo.isChecked())
            fifthAnswer = "No";
        else if (fifthYes.isChecked())
            fifthAnswer = "Yes";

        if (sixthNo.isChecked())
            sixthAnswer = "No";
        else if (sixthYes.isChecked())
            sixthAnswer = "Yes";

        if (seventhNo.isChecked())
            seventhAnswer = "No";
        else if (seventhYes.isChecked())
            seventhAnswer = "Yes";

        // A fresh task is built on every tap, because an AsyncTask instance can only be executed
        // once; the string passed to execute is never read by doInBackground.
        new HitService(firstAnswer, secAnswer, thirdAnswer, fourthAnswer, fifthAnswer,
                sixthAnswer, seventhAnswer).execute("");
    }

    /**
     * Non-static inner class, so it can use SurveyTwo.this for the dialog, the service call, the
     * toasts and starting the next screen.
     */
    public class HitService extends AsyncTask<String, Integer, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
         * thread.
         */
        ProgressDialog pd;

        /**
         * Snapshots of the answers taken at construction, so the background call sends the values
         * from the moment of the tap.
         */
        String firstAnswer = "";
        String secondAnswer = "";
        String thirdAnswer = "";
        String fourthAnswer = "";
        String fifthAnswer = "";
        String sixthAnswer = "";
        String seventhAnswer = "";

        public HitService(String firstAnswer, String secondAnswer,
                          String thirdAnswer, String fourthAnswer, String fifthAnswer,
                          String sixthAnswer, String seventhAnswer) {

            this.firstAnswer = firstAnswer;
            this.secondAnswer = secondAnswer;
            this.thirdAnswer = thirdAnswer;
            this.fourthAnswer = fourthAnswer;
            this.fifthAnswer = fifthAnswer;
            this.sixthAnswer = sixthAnswer;
            this.seventhAnswer = seventhAnswer;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog before the background call starts, with an empty title and a fixed
            // message.
            this.pd = ProgressDialog.show(SurveyTwo.this, "", "Saving...");
        }

        /**
         * Runs off the main thread, where the blocking network call belongs.
         */
        protected String doInBackground(String... params) {

            // Stays "false" if the call throws, so a failed request reaches onPostExecute as
            // "false" and is shown by the last branch as a toast reading "false".
            String status = "false";
            try {
                // Sends the seven answers in question order, along with the literal values 2 and
                // "0".
                status = WebServiceHandler.updateSurveysService(SurveyTwo.this, 2, firstAnswer, secondAnswer,
                        thirdAnswer, fourthAnswer, fifthAnswer, sixthAnswer, seventhAnswer, "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        /**
         * Runs on the main thread with the string that doInBackground returned.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();

            // The match ignores case, so "TRUE" from the service also moves on to SurveyThree.
            if (result.equalsIgnoreCase("true")) {
                Intent intent = new Intent(SurveyTwo.this, SurveyThree.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving SurveyThree does
                // not return here.
                finish();
            } else if (result.equalsIgnoreCase("error")) {
                // An "error" reply gets a fixed connection message instead of the raw text.
                Toast.makeText(SurveyTwo.this, "Unable to connect,Please try again...", Toast.LENGTH_SHORT).show();
            } else {
                // Any other reply is shown as received; the empty-string concatenation turns it
                // into the toast text.
                Toast.makeText(SurveyTwo.this, "" + result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
