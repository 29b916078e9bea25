/*
 * Checks connectivity and the storage-write permission, then compares an update flag fetched from
 * the server with the one stored through SqliteController to decide whether data must be reloaded
 * before Login opens. When the flags differ, three background tasks run as a chain: getFlagValue
 * starts getSchedule, whose onPostExecute starts getPlayerList, whose onPostExecute stores the new
 * flag and opens Login. When they match, Login opens after a five-second delay. The tasks share
 * the activity's fields: the parser, the controller, both result lists and both flag strings. Any
 * failure along the chain ends in showError, which closes the activity.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Pair;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity {


    /**
     * Raw response arrays, assigned inside the background tasks; only the GetterSetter lists built
     * from them are passed on for saving.
     */
    JSONArray arr_json = null,arr_json_player = null;
    SqliteController controller;
    /**
     * Filled in doInBackground and read in onPostExecute; each list is handed whole to the
     * controller in a single call.
     */
    ArrayList<GetterSetter> arr_gs,arr_gs_player;
    String schedule_url = Config.Server_URL + "getSchedule.php";
    String flag_url = Config.Server_URL + "getUpdateFlag.php";
    String player_url = Config.Server_URL + "getPlayerList.php";
    /**
     * db_flag holds the locally stored flag and server_flag_value the fetched one; getFlagValue
     * compares them as integers, not as text.
     */
    String db_flag= "";
    String server_flag_value="";


    JSONParser jsonParser ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        jsonParser = new JSONParser();
        controller = new SqliteController(this);

        arr_gs = new ArrayList<GetterSetter>();
        arr_gs_player=new ArrayList<GetterSetter>();

        // Read once, before any network call. The comparison in getFlagValue uses this value.
        db_flag = controller.getFlagValue();

        Log.d("FLAG",db_flag);

        // With no connection, no task starts and the dialog's OK closes the activity.
        ConnectionDetector cd = new ConnectionDetector(SplashScreen.this);
        if(cd.isConnectingToInternet()) {

            // Request code 11 matches the case in onRequestPermissionsResult. The flag check
            // starts there once permission is granted, or directly here if it was already granted.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            } else {
                new getFlagValue().execute();
            }
        }
        else{
            final AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this).create();
            alertDialog.setMessage("Please Connect to Working Internet");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            finish();
                        }
                    });
            alertDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 11:{
                // An empty result array is treated like a denial, so the activity closes after the
                // dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new getFlagValue().execute();
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this).create();
                    alertDialog.setMessage("Please Allow Permission in Your App Settings to Use App Feature");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    finish();
                                }
                            });
                    alertDialog.show();
                }
            }
                break;
        }
    }

    class getPlayerList extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {

            // Nothing is added to this list before it is sent with the request.
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();


            // On any failure nothing is saved: onPostExecute shows an error instead.
            try {

                JSONObject jsonObject = jsonParser.sendPost(player_url, params);

                // getJSONArray throws if "response" is missing or is not an array, which lands in
                // the catch and returns "Error".
                arr_json_player = jsonObject.getJSONArray("response");

                for (int i = 0; i < arr_json_player.length(); i++) {
                    JSONObject obj = arr_json_player.getJSONObject(i);

                    GetterSetter gs = new GetterSetter();
                    gs.setID_Player(obj.getString("ID"));
                    gs.setTeamName_Player(obj.getString("TeamName"));
                    gs.setPlayerName(obj.getString("PlayerName"));
                    gs.setRole(obj.getString("Role"));
                    gs.setCountry(obj.getString("Country"));
                    gs.setPlayer_Amount(obj.getString("Amount"));

                    arr_gs_player.add(gs);

                }
            } catch (Exception e) {
                return "Error";
            }
            return null;
        }

        public void onPostExecute(String string) {

            // Login opens only when the players downloaded and saving them returns 1. Only then is
            // the server's flag stored, so a failed load is tried again at the next launch.
            if(string == null && controller.addTeamPlayers(arr_gs_player) == 1){
                controller.updateFlagValue(server_flag_value);
                Intent mainIntent = new Intent(SplashScreen.this,Login.class);
                SplashScreen.this.startActivity(mainIntent);
                SplashScreen.this.finish();
            }
            else{
                showError();
            }

        }
    }


    class getSchedule extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {

            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();


            // On any failure, even mid-array, nothing is saved: onPostExecute shows an error.
            try {

                JSONObject jsonObject = jsonParser.sendPost(schedule_url, params);

                arr_json = jsonObject.getJSONArray("response");

                for (int i = 0; i < arr_json.length(); i++) {
                    JSONObject obj = arr_json.getJSONObject(i);

                    GetterSetter gs = new GetterSetter();
                    gs.setID_Schedule(obj.getString("ID"));
                    gs.setSchedule_day(obj.getString("Day"));
                    gs.setSchedule_time(obj.getString("Time"));
                    gs.setSchedule_date(obj.getString("Date"));
                    gs.setVenue(obj.getString("Venue"));
                    gs.setMatch_no(obj.getString("MatchNo"));
                    gs.setTeam_1(obj.getString("Team1"));
                    gs.setTeam_2(obj.getString("Team2"));
                    // The reminder fields are read with getInt, so one non-numeric value throws
                    // and fails the whole schedule load.
                    gs.setReminder_time_month(obj.getInt("RemMonth"));
                    gs.setReminder_time_date(obj.getInt("RemDate"));
                    // The stored hours are shifted from the server values: a StartHour of 19 is
                    // kept as 20, and an EndHour of 19 as 22.
                    gs.setReminder_time_start_hour((obj.getInt("StartHour"))+1);
                    gs.setReminder_time_end_hour((obj.getInt("EndHour"))+3);
                    gs.setTeam_1_logo(obj.getString("TeamLogo1"));
                    gs.setTeam_2_logo(obj.getString("TeamLogo2"));

                    arr_gs.add(gs);

                }
            } catch (Exception e) {
                return "Error";
            }
            return null;
        }

        public void onPostExecute(String string) {

            // Players are fetched only after the schedule downloads and saves with result 1, so
            // both tables load in that order.
            if(string == null && controller.addScheduleDetails(arr_gs) == 1){
                new getPlayerList().execute();
            }
            else{
                showError();
            }

        }
    }


    class getFlagValue extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {

            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();

            try {

                JSONObject jsonObject = jsonParser.sendPost(flag_url, params);

                // Only FlagValue is read from the reply; a missing key throws and leaves
                // server_flag_value unchanged.
                server_flag_value = jsonObject.getString("FlagValue");

            } catch (Exception e) {

            }
            // The result is ignored, so onPostExecute judges success from server_flag_value alone.
            return null;
        }

        public void onPostExecute(String string) {

            Log.d("SERVER FLAG",("--"+server_flag_value+"--"));
            Log.d("DB FLAG",("--"+db_flag+"--"));

            // The server value is stored by getPlayerList once the data it marks has loaded.

            try
            {
                // An empty stored flag is read as 1. A server flag of 1 then goes straight to
                // Login without a download, while a server flag of 2 starts the reload.
                if(db_flag.equalsIgnoreCase("")){
                    db_flag = "1";
                }

                // A changed server flag means the schedule and players must be reloaded
                if(Integer.parseInt(server_flag_value) != Integer.parseInt(db_flag)){
                    new getSchedule().execute();
                }
                else{
                    // Leads to the same Login screen as a finished reload, but the splash layout
                    // stays on screen for 5000 ms first. The Runnable runs on the main thread,
                    // where the Handler was created.
                    new Handler().postDelayed(new Runnable(){
                        public void run(){
                            Intent mainIntent = new Intent(SplashScreen.this,Login.class);
                            SplashScreen.this.startActivity(mainIntent);
                            SplashScreen.this.finish();
                        }
                    }, 5000);
                }
            } catch (Exception e) {
                // Reached when either flag is not an integer, including an empty server value
                // after a failed fetch.
                showError();
            }

        }
    }

    /**
     * A failed load or an unreadable flag: OK closes the activity, and nothing marks the data
     * current.
     */
    void showError() {
        // A new dialog is built on every call, so each failure shows its own dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this).create();
        alertDialog.setMessage("Something Went Wrong. Please Try Again Later");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
        alertDialog.show();
    }

}
