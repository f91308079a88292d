/*
 * Shows six spinners filled from string-array resources and preselects them from the physical-data
 * map held by Globals. On save, each choice is sent as a numeric code to
 * WebServiceHandler.updatePhysicalProfileService. Each spinner has a label array and a value array
 * that run in parallel: the selected index picks the code, and index 0 always sends 0. The upload
 * runs in the HitService AsyncTask, which shows a progress dialog, closes the screen on "true" and
 * shows any other result in a toast.
 */
package app.zenravan.com.main.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;
import app.zenravan.com.main.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditPhysicalScreen extends Activity {
    Globals global;
    ActionBar actionBar;
    Spinner htSpin, ethSpin, bodySpin, eyeSpin, hairSpin, posSpin;
    /**
     * Label arrays in the same order as each spinner's adapter, so an index into an array is also
     * a position in its spinner.
     */
    String[] htar, eth, bd, eye, hair, posar;
    AlertDialog ad;
    // The latest save; onDestroy closes its dialog if it is still saving.
    HitService hitService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_physical);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.back_btn.setVisibility(View.VISIBLE);
        actionBar.back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionBar.setActionText("Edit Physical Info");
        global = (Globals) getApplicationContext();

        findViewById(R.id.save_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        validate();
                    }
                });

        // findViews must run before updateOnUI, because the matching loops read the arrays and
        // spinners it assigns.
        findViews();
        updateOnUI();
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
        htSpin = (Spinner) findViewById(R.id.edit_ht_spin);
        ethSpin = (Spinner) findViewById(R.id.ed_eth_spin);
        bodySpin = (Spinner) findViewById(R.id.ed_bodytype_spin);
        eyeSpin = (Spinner) findViewById(R.id.ed_eye_color_spin);
        hairSpin = (Spinner) findViewById(R.id.ed_hair_color_spin);
        posSpin = (Spinner) findViewById(R.id.ed_position_spin);

        htar = getResources().getStringArray(R.array.ed_height_arr);
        eth = getResources().getStringArray(R.array.ed_ethnicity_arr);
        bd = getResources().getStringArray(R.array.ed_body_type_arr);
        eye = getResources().getStringArray(R.array.ed_eye_arr);
        hair = getResources().getStringArray(R.array.ed_hair_arr);
        posar = getResources().getStringArray(R.array.position_arr);

        // Each adapter is built from the array kept in the field, so the matching loops in
        // updateOnUI and the value lookups in validate use the same indexes.
        SpinnerAdapterCommon.setAdapterToSpinner(this, htar, htSpin);
        SpinnerAdapterCommon.setAdapterToSpinner(this, eth, ethSpin);
        SpinnerAdapterCommon.setAdapterToSpinner(this, bd, bodySpin);
        SpinnerAdapterCommon.setAdapterToSpinner(this, eye, eyeSpin);
        SpinnerAdapterCommon.setAdapterToSpinner(this, hair, hairSpin);
        SpinnerAdapterCommon.setAdapterToSpinner(this, posar, posSpin);
    }

    /**
     * Reads the key as a bit mask over position_values_arr and returns the position_arr labels
     * whose value shares a bit with it, joined by commas. An empty key gives an empty string, and
     * a non-integer key makes Integer.parseInt throw. Index 0 is never tested. Example: if the
     * values were {0,1,2,4}, key "6" would match indexes 2 and 3, and key "2" only index 2.
     */
    private String getDesiredSexualPosition(String key) {
        if (!"".equals(key)) {
            int desired_sexual_position = Integer.parseInt(key);
            int[] position_values = getResources().getIntArray(R.array.position_values_arr);
            String[] position_array = getResources().getStringArray(R.array.position_arr);
            List<String> positionArr = new ArrayList<String>();
            for (int i = 1; i < position_values.length; i++)
                if ((position_values[i] & desired_sexual_position) > 0)
                    positionArr.add(position_array[i]);
            return TextUtils.join(",", positionArr);
        } else
            return "";
    }

    public void updateOnUI() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The map is used straight away with no null check, so Globals must already hold the
        // fetched data.
        map = global.getFetchedUserdataPhysical();
        
        // A missing key becomes the text "null", which matches no entry, so that spinner stays at
        // its default position. A missing position becomes empty, which decodes to no label.
        String height = "" + map.get("height");
        String ethnicity = "" + map.get("ethnicity");
        String body_type = "" + map.get("body_type");
        String eye_color = "" + map.get("eye_color");
        String hair_color = "" + map.get("hair_color");
        String desired_sex_position = map.containsKey("desired_sex_position") ? map.get("desired_sex_position") : "";

        // Scanning goes on after a match, so if a label appears twice the later index wins; with
        // no match the spinner keeps its position.
        for (int i = 0; i < htar.length; i++) {
            if (htar[i].equals(height))
                htSpin.setSelection(i);
        }

        for (int i = 0; i < eth.length; i++) {
            if (eth[i].equals(ethnicity))
                ethSpin.setSelection(i);
        }

        for (int i = 0; i < bd.length; i++) {
            if (bd[i].equals(body_type))
                bodySpin.setSelection(i);
        }

        for (int i = 0; i < eye.length; i++) {
            if (eye[i].equals(eye_color))
                eyeSpin.setSelection(i);
        }

        for (int i = 0; i < hair.length; i++) {
            if (hair[i].equals(hair_color))
                hairSpin.setSelection(i);
        }

        // Only the first comma-separated part is kept. Splitting an empty string gives one empty
        // part, so the empty case stays empty.
        String[] positions = desired_sex_position.split(",");
        if(positions.length >0)
            desired_sex_position = positions[0];
        // The decoded string matches an entry only when a single bit matched, since a joined
        // result like "A,B" is not one entry. Example: with values {0,1,2,4}, key "2" decodes to
        // position_arr[2], so posSpin moves to position 2.
        for (int i = 0; i < posar.length; i++) {
            if (posar[i].equals(getDesiredSexualPosition(desired_sex_position)))
                posSpin.setSelection(i);
        }
    }

    /**
     * Looks up each selected position in the value array at the same index and starts a
     * HitService; nothing is checked or refused. Each value array needs at least as many entries
     * as its label array, or the lookup goes out of bounds.
     */
    public void validate() {

        int[] height_values = getResources().getIntArray(R.array.height_values_arr);
        int[] ethnicity_values = getResources().getIntArray(R.array.ethnicity_values_arr);
        int[] body_type_values = getResources().getIntArray(R.array.body_type_values_arr);
        int[] eye_values = getResources().getIntArray(R.array.eye_values_arr);
        int[] hair_values = getResources().getIntArray(R.array.hair_values_arr);
        int[] position_values = getResources().getIntArray(R.array.position_values_arr);


        int heightValue = htSpin.getSelectedItemPosition() != 0 ? height_values[htSpin.getSelectedItemPosition()] : 0;
        int ethnicityValue = ethSpin.getSelectedItemPosition() != 0 ? ethnicity_values[ethSpin.getSelectedItemPosition()] : 0;
        int body_type_value = bodySpin.getSelectedItemPosition() != 0 ? body_type_values[bodySpin.getSelectedItemPosition()] : 0;
        int eye_color_value = eyeSpin.getSelectedItemPosition() != 0 ? eye_values[eyeSpin.getSelectedItemPosition()] : 0;
        int hair_values_value = hairSpin.getSelectedItemPosition() != 0 ? hair_values[hairSpin.getSelectedItemPosition()] : 0;
        // Only one position code is sent, although getDesiredSexualPosition reads the stored value
        // as a mask that may hold several bits.
        int position_values_value = posSpin.getSelectedItemPosition() != 0 ? position_values[posSpin.getSelectedItemPosition()] : 0;

        hitService = new HitService(String.valueOf(heightValue), String.valueOf(ethnicityValue),
                String.valueOf(body_type_value), String.valueOf(eye_color_value),
                String.valueOf(hair_values_value), String.valueOf(position_values_value));
        // execute runs onPreExecute on this thread before it returns, so pd is already set by the
        // time onDestroy could read it.
        hitService.execute("");
    }

    /**
     * Carries the six codes to the worker thread. onPreExecute and onPostExecute run on the main
     * thread and own the dialog.
     */
    public class HitService extends AsyncTask<String, Integer, String> {

        String ht = "", eth = "", bdt = "", eye = "", hair = "", pos = "";

        ProgressDialog pd;

        public HitService(String ht, String eth, String bdt, String eye,
                          String hair, String pos) {
            this.ht = ht;
            this.eth = eth;
            this.bdt = bdt;
            this.eye = eye;
            this.hair = hair;
            this.pos = pos;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This show overload makes the dialog non-cancelable, so it stays until onPostExecute
            // or onDestroy dismisses it.
            pd = ProgressDialog.show(EditPhysicalScreen.this, "", "Saving...");
        }

        @Override
        protected String doInBackground(String... arg0) {
            // If the service call throws, "error" is returned and the connection message shown.
            String resultStr = "false";
            try {
                // The returned string goes to onPostExecute unchanged, so its text decides which
                // branch runs there.
                resultStr = WebServiceHandler.updatePhysicalProfileService(EditPhysicalScreen.this, ht,
                        eth, bdt, eye, hair, pos, "1");


            } catch (Exception e) {
                resultStr = "error";
                e.printStackTrace();
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            // Matching ignores case: "true" closes the screen, "error" shows the connection
            // message, and any other text, such as a server message, is shown as it is.
            if (result.equalsIgnoreCase("true")) {
                finish();

            } else if (result.equalsIgnoreCase("error")) {
                Toast.makeText(EditPhysicalScreen.this,
                        "Unable to connect,Please try again...",
                        Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(EditPhysicalScreen.this, "" + result,
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

}
