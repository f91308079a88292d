/*
 * Edits social data: four relationship checkboxes plus one that sets them all, four spinners, an
 * occupation field and twenty-six interest checkboxes, all preset from the social-data map in
 * Globals. Each checkbox group is stored as a bit mask in which a box's tag is its bit index. Each
 * spinner is stored as the value-array entry at its selected index. On save, HitService sends the
 * other fields through updateSocialProfileService and then the interest mask through
 * updateInterestProfileService, and closes the screen only on a final "true".
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.HashMap;

public class EditSocialScreen extends Activity {
    Globals global;
    ActionBar actionBar;
    CheckBox relation1, relation2, relation3, relation4, relationAll;
    CheckBox interest1, interest2, interest3, interest4, interest5, interest6,
            interest7, interest8, interest9, interest10, interest11, interest12,
            interest13, interest14, interest15, interest16, interest17, interest18,
            interest19, interest20, interest21, interest22, interest23, interest24,
            interest25, interest26;
    /**
     * These arrays are what the encode and decode loops walk. relationAll is kept out of
     * relationChecks, so it never adds a bit.
     */
    CheckBox[] relationChecks;
    CheckBox[] interestChecks;
    Spinner religionSpin, eduSpin, smokeSpin, drinkSpin;
    EditText occupation;
    String[] relgar, eduar, smokear, drinkar;
    // The latest save; onDestroy closes its dialog if it is still saving.
    HitService hitService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_social);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.back_btn.setVisibility(View.VISIBLE);
        actionBar.back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionBar.setActionText("Edit Social Info");

        global = (Globals) getApplicationContext();

        findViewById(R.id.save_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        validate();
                    }
                });

        findViews();
        // updateUiwithData reads the arrays and views that findViews assigns, so this order must
        // hold.
        updateUiwithData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A save still running (e.g. on rotation) must not leave its dialog on the destroyed
        // window; its own dismiss in onPostExecute then does nothing.
        if (hitService != null)
            hitService.pd.dismiss();
    }

    public void findViews() {
        // ------interest in-------
        relation1 = (CheckBox) findViewById(R.id.ed_friendship_check);
        relation2 = (CheckBox) findViewById(R.id.ed_marriage_check);
        relation3 = (CheckBox) findViewById(R.id.ed_love_check);
        relation4 = (CheckBox) findViewById(R.id.ed_interest_check);
        relationAll = (CheckBox) findViewById(R.id.ed_all_check);

        relationChecks = new CheckBox[4];
        relationChecks[0] = relation1;
        relationChecks[1] = relation2;
        relationChecks[2] = relation3;
        relationChecks[3] = relation4;

        // Any change to relationAll copies its state to all four boxes, so unchecking it also
        // clears boxes checked by hand. Unchecking a single box leaves relationAll as it is.
        relationAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (CheckBox cb :
                        relationChecks) {
                    cb.setChecked(isChecked);
                }
            }
        });

        religionSpin = (Spinner) findViewById(R.id.ed_religion_spin);
        eduSpin = (Spinner) findViewById(R.id.ed_edu_spin);
        smokeSpin = (Spinner) findViewById(R.id.ed_smoke_spin);
        drinkSpin = (Spinner) findViewById(R.id.ed_drink_spin);
        occupation = (EditText) findViewById(R.id.ed_occupation);

        relgar = getResources().getStringArray(R.array.ed_religion_arr);
        eduar = getResources().getStringArray(R.array.ed_edu_arr);
        smokear = getResources().getStringArray(R.array.ed_smoke_arr);
        drinkar = getResources().getStringArray(R.array.ed_drink_arr);

        // Each adapter uses the same array kept in the field, so spinner positions line up with
        // the label and value indexes.
        SpinnerAdapterCommon.setAdapterToSpinner(this, relgar, religionSpin);
        SpinnerAdapterCommon.setAdapterToSpinner(this, eduar, eduSpin);
        SpinnerAdapterCommon.setAdapterToSpinner(this, smokear, smokeSpin);
        SpinnerAdapterCommon.setAdapterToSpinner(this, drinkar, drinkSpin);

        interest1 = (CheckBox) findViewById(R.id.ed_interest_chk_one);
        interest2 = (CheckBox) findViewById(R.id.ed_interest_chk_two);
        interest3 = (CheckBox) findViewById(R.id.ed_interest_chk_three);
        interest4 = (CheckBox) findViewById(R.id.ed_interest_chk_four);
        interest5 = (CheckBox) findViewById(R.id.ed_interest_chk_five);
        interest6 = (CheckBox) findViewById(R.id.ed_interest_chk_six);
        interest7 = (CheckBox) findViewById(R.id.ed_interest_chk_eight);
        interest8 = (CheckBox) findViewById(R.id.ed_interest_chk_nine);
        interest9 = (CheckBox) findViewById(R.id.ed_interest_chk_ten);
        interest10 = (CheckBox) findViewById(R.id.ed_interest_chk_eleven);
        interest11 = (CheckBox) findViewById(R.id.ed_interest_chk_twelve);
        interest12 = (CheckBox) findViewById(R.id.ed_interest_chk_thirteen);
        interest13 = (CheckBox) findViewById(R.id.ed_interest_chk_fourteen);
        interest14 = (CheckBox) findViewById(R.id.ed_interest_chk_fifteen);
        interest15 = (CheckBox) findViewById(R.id.ed_interest_chk_sixteen);
        interest16 = (CheckBox) findViewById(R.id.ed_interest_chk_seventeen);
        interest17 = (CheckBox) findViewById(R.id.ed_interest_chk_eighteen);
        interest18 = (CheckBox) findViewById(R.id.ed_interest_chk_nineteen);
        interest19 = (CheckBox) findViewById(R.id.ed_interest_chk_twenty);
        interest20 = (CheckBox) findViewById(R.id.ed_interest_chk_twenty_one);
        interest21 = (CheckBox) findViewById(R.id.ed_interest_chk_twen_two);
        interest22 = (CheckBox) findViewById(R.id.ed_interest_chk_twen_three);
        interest23 = (CheckBox) findViewById(R.id.ed_interest_chk_twen_four);
        interest24 = (CheckBox) findViewById(R.id.ed_interest_chk_twen_five);
        interest25 = (CheckBox) findViewById(R.id.ed_interest_chk_twen_six);
        interest26 = (CheckBox) findViewById(R.id.ed_interest_chk_twen_seven);

        // A box's bit comes from its tag, not from its field name or its index here, so the order
        // of this array changes no value sent.
        interestChecks = new CheckBox[26];
        interestChecks[0] = interest1;
        interestChecks[1] = interest2;
        interestChecks[2] = interest3;
        interestChecks[3] = interest4;
        interestChecks[4] = interest5;
        interestChecks[5] = interest6;
        interestChecks[6] = interest7;
        interestChecks[7] = interest8;
        interestChecks[8] = interest9;
        interestChecks[9] = interest10;
        interestChecks[10] = interest11;
        interestChecks[11] = interest12;
        interestChecks[12] = interest13;
        interestChecks[13] = interest14;
        interestChecks[14] = interest15;
        interestChecks[15] = interest16;
        interestChecks[16] = interest17;
        interestChecks[17] = interest18;
        interestChecks[18] = interest19;
        interestChecks[19] = interest20;
        interestChecks[20] = interest21;
        interestChecks[21] = interest22;
        interestChecks[22] = interest23;
        interestChecks[23] = interest24;
        interestChecks[24] = interest25;
        interestChecks[25] = interest26;

    }

    /**
     * Restores the occupation text, both checkbox masks and the four spinner labels from the
     * fetched map. Boxes are only ever set to checked, never cleared, so this relies on the layout
     * starting them unchecked. relationship and interests must be integer strings, or
     * Integer.parseInt throws.
     */
    public void updateUiwithData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map = global.getFetchedUserdataSocial();
        // Nothing fetched yet (the screen restored in a new process): every control keeps its
        // layout default.
        if (map.isEmpty())
            return;

        /*--> Note: Key names  are: relationship, interests, religion, occupation, education, smoke, drink
         these all are keys in a map from which we can fetch data*/
        String relationship = "" + map.get("relationship");
        String interests = "" + map.get("interests");
        String religion = "" + map.get("religion");
        String occupationStr = "" + map.get("occupation");
        String education = "" + map.get("education");
        String smoke = "" + map.get("smoke");
        String drink = "" + map.get("drink");

        // A missing occupation key shows the literal text "null" in the field.
        occupation.setText(occupationStr);

        // Example: relationship "5" checks the boxes tagged 0 and 2, because 5 is 1 + 4. A value
        // of 0 or less leaves every box unchecked.
        int interest = Integer.parseInt(relationship);
        if (interest > 0) {
            for (CheckBox cb :
                    relationChecks) {
                // The power is computed as a double and cast to int, so it is exact for tags 0 to
                // 30.
                if ((((int) Math.pow(2, Integer.parseInt(cb.getTag().toString()))) & interest) > 0)
                    cb.setChecked(true);
            }
        }

        for (int i = 0; i < relgar.length; i++) {
            // Scanning goes on after a match, so the later index wins; with no match the spinner
            // keeps its default position.
            if (relgar[i].equals("" + religion)) {
                religionSpin.setSelection(i);
            }
        }

        for (int i = 0; i < eduar.length; i++) {
            if (eduar[i].equals("" + education)) {
                eduSpin.setSelection(i);
            }
        }

        for (int i = 0; i < smokear.length; i++) {
            if (smokear[i].equals("" + smoke)) {
                smokeSpin.setSelection(i);
            }
        }

        for (int i = 0; i < drinkar.length; i++) {
            if (drinkar[i].equals("" + drink)) {
                drinkSpin.setSelection(i);
            }
        }

        // The same variable is reused for the interests mask, which is decoded the same way as the
        // relationship mask.
        interest = Integer.parseInt(interests);
        if (interest > 0) {
            for (CheckBox cb :
                    interestChecks) {
                if ((((int) Math.pow(2, Integer.parseInt(cb.getTag().toString()))) & interest) > 0)
                    cb.setChecked(true);
            }
        }
    }

    /**
     * Builds the upload values. Each checked box adds 2 to the power of its tag, and each spinner
     * gives its value-array entry at the selected position, or 0 at position 0. Adding gives the
     * same result as OR only while the tags in a group are distinct. Example: relationship boxes
     * tagged 1 and 3 give 2 + 8 = 10.
     */
    public void validate() {
        int[] religion_values = getResources().getIntArray(R.array.religion_values_arr);
        int[] edu_values = getResources().getIntArray(R.array.edu_values_arr);
        int[] smoke_values = getResources().getIntArray(R.array.smoke_values_arr);
        int[] drink_values = getResources().getIntArray(R.array.drink_values_arr);

        int relationshipValue = 0;
        for (CheckBox cb :
                relationChecks) {
            if (cb.isChecked())
                relationshipValue += (int) Math.pow(2, Integer.parseInt(cb.getTag().toString()));
        }

        int religion_value = religionSpin.getSelectedItemPosition() != 0 ? religion_values[religionSpin.getSelectedItemPosition()] : 0;
        int edu_value = eduSpin.getSelectedItemPosition() != 0 ? edu_values[eduSpin.getSelectedItemPosition()] : 0;
        int smoke_value = smokeSpin.getSelectedItemPosition() != 0 ? smoke_values[smokeSpin.getSelectedItemPosition()] : 0;
        int drink_value = drinkSpin.getSelectedItemPosition() != 0 ? drink_values[drinkSpin.getSelectedItemPosition()] : 0;

        int intrestValue = 0;
        for (CheckBox cb :
                interestChecks) {
            if (cb.isChecked())
                intrestValue += (int) Math.pow(2, Integer.parseInt(cb.getTag().toString()));
        }
        hitService = new HitService(String.valueOf(relationshipValue), String.valueOf(religion_value),
                String.valueOf(edu_value), String.valueOf(smoke_value),
                String.valueOf(drink_value), "" + occupation.getText().toString(), String.valueOf(intrestValue));
        hitService.execute("");
    }

    /**
     * Holds the seven strings and makes up to two service calls in sequence on the worker thread.
     */
    public class HitService extends AsyncTask<String, Integer, String> {

        String relation = "", religion = "", edu = "", smoke = "", drink = "", occup = "", intr = "";

        ProgressDialog pd;

        public HitService(String relation, String religion, String edu, String smoke, String drink, String occup, String intr) {
            this.relation = relation;
            this.religion = religion;
            this.edu = edu;
            this.smoke = smoke;
            this.drink = drink;
            this.occup = occup;
            this.intr = intr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = ProgressDialog.show(EditSocialScreen.this, "", "Saving...");
        }

        @Override
        protected String doInBackground(String... arg0) {
            String resultStr = "false";
            try {

                // Occupation travels in this first call; the interest mask is sent alone in the
                // second.
                resultStr = WebServiceHandler.updateSocialProfileService(EditSocialScreen.this,
                        relation, religion, edu, smoke, drink, occup, "1");
                // The interest update runs only when the social update returned "true", so a
                // failure of either one is what onPostExecute receives.
                if (resultStr.equalsIgnoreCase("true"))
                    resultStr = WebServiceHandler.updateInterestProfileService(EditSocialScreen.this, intr, "1");


            } catch (Exception e) {
                // An exception from either call, even the interest call after the social one
                // succeeded, becomes "error". A partial save therefore shows the connection
                // message.
                resultStr = "error";
                e.printStackTrace();
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            // Only a "true" from the interest call, reached after a "true" social call, closes the
            // screen.
            if (result.equalsIgnoreCase("true")) {
                finish();

            } else if (result.equalsIgnoreCase("error")) {
                Toast.makeText(EditSocialScreen.this,
                        "Unable to connect,Please try again...",
                        Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(EditSocialScreen.this, "" + result,
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

}
