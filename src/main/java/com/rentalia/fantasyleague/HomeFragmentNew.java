/*
 * Drives the home screen of the fantasy league app. A chain of background requests decides whether
 * the user may proceed and whether an update is required, then fills in the user's team, rank,
 * next match and top players. Each AsyncTask starts the next from its onPostExecute, in this
 * order: live-score status, version check, popup status, user info, then either the favourite-team
 * picker and save, or rank/score/match followed by top players. Results pass between steps through
 * the fragment's fields, which doInBackground writes and onPostExecute reads. One progress dialog,
 * created by the popup-status or favourite-team save step, stays up across later steps until the
 * step that ends the chain dismisses it.
 */
package com.rentalia.fantasyleague;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmentNew extends Fragment {

    /**
     * Local database helper; it supplies the logged-in username at creation and the schedule rows
     * for a match number in getRankScoreMatch.
     */
    SqliteController controller;
    /**
     * Filled by getUserInfo from the last element of its response array. An empty name marks that
     * request as failed, and favteam decides between the banner theme and the team picker.
     */
    String username = "", name = "", favteam = "", teamname = "";
    /**
     * Written by getTopPlayer on its background thread and copied into the views on the main
     * thread; Bowler also serves as that task's success flag.
     */
    String Batsman = "", Batspoint = "", Bowler = "", Bowpoint = "", Wicketkeeper = "", Wkpoint = "", AllRounder = "", AllRounderPoints = "";
    /**
     * Written by getRankScoreMatch. An empty rank means no data, and matchno selects the local
     * schedule rows and decides whether top players are fetched.
     */
    String rank = "", score = "", matchno = "", FabStarPlayer = "", FabStarPoints = "";
    /**
     * curr_version is the installed versionName and playstore_version the last line of the
     * server's version file. playstore_version starts null, and str is only the line-reading loop
     * variable.
     */
    String curr_version = "", playstore_version, str = "";
    JSONParser jsonParser;
    TextView txtRank, txtPoints, txtFabStar, txtFabStarPoints, txtTopBatsman, txtTopBatsmanPoints, txtTopBowler, txtTopBowlerPoints, txtTopWicketkeeper, txtTopWicketkeeperPoints, txtTopAllRounder, txtTopAllRounderPoints;
    TextView lblTeamName, lblMatchSchedule, lblMatchTeam;
    RelativeLayout linearFull;
    ImageView imgBanner, imglogo;
    /**
     * Shared across tasks: getPopupStatus or saveFavTeam creates and shows it, and a later task in
     * the chain dismisses it, so those later tasks rely on one of the two having run first.
     */
    android.app.ProgressDialog progressDialog;
    LinearLayout mailayout1, mailayout2;
    TextView txtTimezone;
    private boolean firstAdReceived = false;
    /**
     * Schedule rows for the user's current match number, replaced in getRankScoreMatch; only the
     * row at index 0 is shown.
     */
    ArrayList<GetterSetter> arr_gs_for_schedule;
    /**
     * Parallel arrays with one slot per schedule row, all sized to arr_gs_for_schedule, so index i
     * in each array belongs to the same row.
     */
    String schedule_day[], schedule_time[], schedule_date[], venue[], match_no[], team_1[], team_2[];
    int reminder_time_month[], reminder_time_date[], reminder_time_start_hour[], reminder_time_end_hour[];
    String team_1_logo[], team_2_logo[];
    /**
     * Choices offered by the favourite-team picker. The chosen string is saved on the server and
     * later matched exactly against the banner chain in getUserInfo, so the spelling here and
     * there must agree.
     */
    String team_name[] = {"Chennai Super Kings", "Delhi Capitals", "Kings XI Punjab", "Kolkata Knight Riders", "Mumbai Indians", "Rajasthan Royals", "Royal Challengers Bangalore", "Sunrisers Hyderabad"};


    /**
     * Inflates the layout, binds the views and starts the request chain with the live-score check.
     * With no connection only a toast appears and nothing else loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.newhome_for_ipl_2018, container,
                false);

        getActivity().setTitle("CRIC FANTASY LEAGUE");
        controller = new SqliteController(getActivity());
        // Read once here and reused by every request that needs the username, so it must be set
        // before any task runs.
        username = controller.returnUsername();

        linearFull = (RelativeLayout) rootView.findViewById(R.id.linearFull);

        mailayout1 = (LinearLayout) rootView.findViewById(R.id.mailayout1);
        mailayout2 = (LinearLayout) rootView.findViewById(R.id.mailayout2);
        lblTeamName = (TextView) rootView.findViewById(R.id.lblTeamName);
        imgBanner = (ImageView) rootView.findViewById(R.id.imgbanner);
        lblMatchSchedule = (TextView) rootView.findViewById(R.id.lblMatchSchedule);
        lblMatchTeam = (TextView) rootView.findViewById(R.id.lblMatchTeam);
        txtRank = (TextView) rootView.findViewById(R.id.txtRank);
        txtPoints = (TextView) rootView.findViewById(R.id.txtPoints);
        txtFabStar = (TextView) rootView.findViewById(R.id.txtFabStar);
        txtFabStarPoints = (TextView) rootView.findViewById(R.id.txtFabStarPoints);
        txtTopBatsman = (TextView) rootView.findViewById(R.id.txtTopBatsman);
        txtTopBatsmanPoints = (TextView) rootView.findViewById(R.id.txtTopBatsmanPoints);
        txtTopBowler = (TextView) rootView.findViewById(R.id.txtTopBowler);
        txtTopBowlerPoints = (TextView) rootView.findViewById(R.id.txtTopBowlerPoints);
        txtTopAllRounder = (TextView) rootView.findViewById(R.id.txtTopAllRounder);
        txtTopAllRounderPoints = (TextView) rootView.findViewById(R.id.txtTopAllRounderPoints);
        txtTopWicketkeeper = (TextView) rootView.findViewById(R.id.txtKeeper);
        txtTopWicketkeeperPoints = (TextView) rootView.findViewById(R.id.txtTopKeeperPoints);

        // One parser instance serves every task in the chain.
        jsonParser = new JSONParser();

        // Starts empty so the field is non-null before getRankScoreMatch replaces it with database
        // rows.
        arr_gs_for_schedule = new ArrayList<>();

        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {

            new getLiveScoreStatus().execute();

        } else {
            Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    /**
     * Registers a back-key handler that closes the whole activity instead of leaving the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Home Fragment");

        // The root view must be focusable and hold focus for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed; returning true stops further handling of
                // that event, and every other key passes on with false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    getActivity().finish();

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * First step of the chain: it posts with no parameters and receives a plain status string
     * rather than JSON.
     */
    class getLiveScoreStatus extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<>();
            String result = "";

            try {

                // Spaces are replaced with %20 because the concatenated URL is sent as is.
                String url = (Config.Server_URL + "getLiveScoreStatus.php").replaceAll(" ", "%20");
                // Any exception leaves result as "", which onPostExecute treats as an unknown
                // status.
                result = jsonParser.sendPostString(url, params);

            } catch (Exception e) {

            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // The screen may have been left or re-created while the request ran
            if (!isAdded()) {
                return;
            }
            // An empty result skips the block check and moves straight to the version check,
            // provided a connection is still available.
            if (!result.equals("")) {

                // While live scoring is on, the app is blocked for every account but one
                if (result.equalsIgnoreCase("On") && !username.equalsIgnoreCase("player@mail.example")) {

                    // Dims the screen behind the blocking dialog to 30% opacity.
                    linearFull.setAlpha(0.3f);

                    Dialog dialog1 = new Dialog(getActivity());
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.livescorestatuspopup);
                    // Not cancelable, so back presses and outside taps cannot dismiss it; the
                    // close button is the only way out.
                    dialog1.setCancelable(false);

                    Button btnClose = (Button) dialog1.findViewById(R.id.btnClose);

                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                // System.exit ends the whole process, not just the activity; the
                                // catch branch exits the same way.
                                System.exit(0);

                            } catch (Exception e) {
                                System.exit(0);
                            }
                        }
                    });

                    dialog1.show();

                } else {

                    // Live scoring is off, or the account is exempt, so the chain continues to the
                    // version check.
                    new CheckVersion().execute();

                }

            } else {

                if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                    new CheckVersion().execute();
                } else {
                    Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Final step after the rank data arrives: it fetches the top batsman, bowler, wicketkeeper and
     * all-rounder with their points and shows them.
     */
    class getTopPlayer extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<>();
            String result = "";

            try {

                String url = (Config.Server_URL + "getTopPlayers.php").replaceAll(" ", "%20");
                JSONObject json = jsonParser.sendPost(url, params);

                JSONArray arr_data = json.getJSONArray("response");

                // Each element overwrites the same fields, so the last element wins. For example,
                // a response holding two objects shows only the second, and an empty array leaves
                // the earlier values in place.
                for (int i = 0; i < arr_data.length(); i++) {

                    JSONObject c = arr_data.getJSONObject(i);

                    // Fields are assigned one at a time, so a missing key partway through an
                    // element leaves the earlier fields updated and the rest unchanged; the
                    // exception is swallowed below.
                    Batsman = c.getString("Batsman");
                    Batspoint = c.getString("Batspoint");
                    Bowler = c.getString("Bowler");
                    Bowpoint = c.getString("Bowpoint");
                    Wicketkeeper = c.getString("Wicketkeeper");
                    Wkpoint = c.getString("Wkpoint");
                    AllRounder = c.getString("All Rounder");
                    AllRounderPoints = c.getString("Arpoint");

                }

            } catch (Exception e) {

            }

            // result is always "" here; the data travels through the fields instead.
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if (!isAdded()) {
                return;
            }

            // Dismisses the dialog that has stayed up since the popup-status or favourite-team
            // save step.
            progressDialog.dismiss();

            // If Bowler is still empty, the views keep their layout text.
            if (!Bowler.equals("")) {

                txtTopBatsman.setText(Batsman);
                txtTopBatsmanPoints.setText(Batspoint);
                txtTopBowler.setText(Bowler);
                txtTopBowlerPoints.setText(Bowpoint);
                txtTopWicketkeeper.setText(Wicketkeeper);
                txtTopWicketkeeperPoints.setText(Wkpoint);
                txtTopAllRounder.setText(AllRounder);
                txtTopAllRounderPoints.setText(AllRounderPoints);

            }
        }
    }

    /**
     * Fetches the user's rank, total score, current match number and star player, then looks up
     * that match's schedule in the local database.
     */
    class getRankScoreMatch extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<>();
            String result = "";

            try {

                // URL-encoding keeps characters such as @ or & from breaking the query string. The
                // encoder turns spaces into +, so the %20 replacement affects only the base URL.
                String url = (Config.Server_URL + "getRankScoreMatch.php?username=" + URLEncoder.encode(username, "UTF-8")).replaceAll(" ", "%20");
                JSONObject json = jsonParser.sendPost(url, params);

                JSONArray arr_data = json.getJSONArray("response");

                for (int i = 0; i < arr_data.length(); i++) {

                    JSONObject c = arr_data.getJSONObject(i);

                    rank = c.getString("Rank");
                    score = c.getString("TotalScore");
                    matchno = c.getString("MatchNo");
                    FabStarPlayer = c.getString("FabStarPlayer");
                    FabStarPoints = c.getString("FabStarPoints");

                }

            } catch (Exception e) {

            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if (!isAdded()) {
                return;
            }

            // An empty rank means the request failed or returned no entry; only the dialog is
            // dismissed.
            if (!rank.equals("")) {

                txtRank.setText(rank);
                txtPoints.setText(score);
                txtFabStar.setText(FabStarPlayer);
                txtFabStarPoints.setText(FabStarPoints);

                arr_gs_for_schedule = controller.getMatchDetails(matchno);

                schedule_day = new String[arr_gs_for_schedule.size()];
                schedule_time = new String[arr_gs_for_schedule.size()];
                schedule_date = new String[arr_gs_for_schedule.size()];
                venue = new String[arr_gs_for_schedule.size()];
                match_no = new String[arr_gs_for_schedule.size()];
                team_1 = new String[arr_gs_for_schedule.size()];
                team_2 = new String[arr_gs_for_schedule.size()];
                reminder_time_month = new int[arr_gs_for_schedule.size()];
                reminder_time_date = new int[arr_gs_for_schedule.size()];
                reminder_time_start_hour = new int[arr_gs_for_schedule.size()];
                reminder_time_end_hour = new int[arr_gs_for_schedule.size()];
                team_1_logo = new String[arr_gs_for_schedule.size()];
                team_2_logo = new String[arr_gs_for_schedule.size()];

                for (int i = 0; i < arr_gs_for_schedule.size(); i++) {
                    GetterSetter gs = arr_gs_for_schedule.get(i);

                    // Only the first row's away team is logged.
                    if (i == 0) {
                        Log.d("AWAY TEAM", gs.getTeam_2());
                    }

                    schedule_day[i] = gs.getSchedule_day();
                    schedule_time[i] = gs.getSchedule_time();
                    schedule_date[i] = gs.getSchedule_date();
                    venue[i] = gs.getVenue();
                    match_no[i] = gs.getMatch_no();
                    team_1[i] = gs.getTeam_1();
                    team_2[i] = gs.getTeam_2();
                    reminder_time_month[i] = gs.getReminder_time_month();
                    reminder_time_date[i] = gs.getReminder_time_date();
                    reminder_time_start_hour[i] = gs.getReminder_time_start_hour();
                    reminder_time_end_hour[i] = gs.getReminder_time_end_hour();
                    team_1_logo[i] = gs.getTeam_1_logo();
                    team_2_logo[i] = gs.getTeam_2_logo();
                }

                String time_result = "";

                // Match times are stored in UTC; show them in the device's time zone
                try {

                    SimpleDateFormat sourceFormat = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.ENGLISH);

                    sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


                    // The literal GMT is removed before parsing, and the value is read as UTC.
                    // Example: a stored time of "14:30 GMT" becomes "14:30", and on a device set
                    // to UTC+5:30 destFormat gives "20:00". With no schedule rows, indexing [0]
                    // throws here, the exception is caught, and time_result stays "".
                    Date parsed = sourceFormat.parse(schedule_date[0].trim() + " " + schedule_time[0].replace("GMT", "").trim());

                    TimeZone tz = TimeZone.getDefault();

                    SimpleDateFormat destFormat = new SimpleDateFormat("HH:mm");

                    destFormat.setTimeZone(tz);

                    time_result = destFormat.format(parsed);

                } catch (Exception e) {

                }

                // Guards the labels when no rows were found. With rows but a failed parse, the
                // label shows the date followed by " Local" with no time.
                if (arr_gs_for_schedule.size() > 0) {
                    lblMatchSchedule.setText(schedule_date[0] + " | " + time_result + " Local");
                    lblMatchTeam.setText(team_1[0] + " vs " + team_2[0]);
                }

                // For match number "1" the top-player request is skipped and the chain ends here.
                // Any other value, including a non-numeric one, fetches top players, and that task
                // dismisses the dialog itself.
                if (matchno.equals("1")) {
                    progressDialog.dismiss();
                } else {
                    new getTopPlayer().execute();
                }

            } else {
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Saves the favourite team; args[0] must be the username and args[1] the team name.
     */
    class saveFavTeam extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Creates and shows the shared progress dialog, replacing the field's earlier
            // reference.
            progressDialog = new android.app.ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<>();
            String result = "";

            try {

                String url = (Config.Server_URL + "updateFavTeam.php?username=" + URLEncoder.encode(args[0], "UTF-8") + "&teamname=" + URLEncoder.encode(args[1], "UTF-8")).replaceAll(" ", "%20");
                result = jsonParser.sendPostString(url, params);

            } catch (Exception e) {

            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if (!isAdded()) {
                return;
            }

            progressDialog.dismiss();

            // Only the exact reply "Success" counts. "Failed", an empty result after a network
            // error, or any other text all show the same message.
            if (result.equals("Success")) {

                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Confirming refetches the user info, which now finds a favourite team and
                        // continues to the rank and match data.
                        new getUserInfo().execute();
                        alertDialog.dismiss();

                    }
                });
                alertDialog.setMessage("Favourite Team Saved Successfully");
                alertDialog.show();

            } else if (result.equals("Failed")) {

                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        alertDialog.dismiss();

                    }
                });
                alertDialog.setMessage("Something Went Wrong. Please Login Again");
                alertDialog.show();

            } else {

                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        alertDialog.dismiss();

                    }
                });
                alertDialog.setMessage("Something Went Wrong. Please Login Again");
                alertDialog.show();

            }
        }
    }

    /**
     * Loads the display name, favourite team and fantasy team name. This is the step where the
     * chain splits into the picker path or the rank path.
     */
    class getUserInfo extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<>();
            String result = "";

            try {

                String url = (Config.Server_URL + "getUserInfo.php?username=" + URLEncoder.encode(username, "UTF-8")).replaceAll(" ", "%20");
                JSONObject json = jsonParser.sendPost(url, params);

                JSONArray arr_data = json.getJSONArray("response");

                // As in the other tasks, the last element of the response array wins.
                for (int i = 0; i < arr_data.length(); i++) {

                    JSONObject c = arr_data.getJSONObject(i);

                    name = c.getString("Name");
                    favteam = c.getString("FavouriteTeam");
                    teamname = c.getString("TeamName");

                }

            } catch (Exception e) {

            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if (!isAdded()) {
                return;
            }

            // An empty name covers both an exception and a response with no elements.
            if (!name.equals("")) {

                // The check is needed because on the refetch after a save, saveFavTeam has already
                // dismissed the dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                ((MainActivity) getActivity()).setNameText(name + "\n" + username);

                // Shows the user's fantasy team name on the home screen.
                lblTeamName.setText(teamname);

                // An exact, case-sensitive match against the picker names. A non-empty value
                // matching none of them keeps the default banner and colours, but still takes the
                // rank path below.
                if (favteam.equals("Chennai Super Kings")) {
                    imgBanner.setImageResource(R.mipmap.ic_csk_ban);
                    mailayout1.setBackgroundColor(getResources().getColor(R.color.csk_home));
                    mailayout2.setBackgroundColor(getResources().getColor(R.color.csk_home));
                } else if (favteam.equals("Delhi Capitals")) {
                    imgBanner.setImageResource(R.mipmap.ic_dc_ban);
                    mailayout1.setBackgroundColor(getResources().getColor(R.color.dd_home));
                    mailayout2.setBackgroundColor(getResources().getColor(R.color.dd_home));
                } else if (favteam.equals("Kings XI Punjab")) {
                    imgBanner.setImageResource(R.mipmap.ic_kxip_ban);
                    mailayout1.setBackgroundColor(getResources().getColor(R.color.kxip_home));
                    mailayout2.setBackgroundColor(getResources().getColor(R.color.kxip_home));
                } else if (favteam.equals("Kolkata Knight Riders")) {
                    imgBanner.setImageResource(R.mipmap.ic_kkr_ban);
                    mailayout1.setBackgroundColor(getResources().getColor(R.color.kkr_home));
                    mailayout2.setBackgroundColor(getResources().getColor(R.color.kkr_home));
                } else if (favteam.equals("Mumbai Indians")) {
                    imgBanner.setImageResource(R.mipmap.ic_mi_ban);
                    mailayout1.setBackgroundColor(getResources().getColor(R.color.mi_home));
                    mailayout2.setBackgroundColor(getResources().getColor(R.color.mi_home));
                } else if (favteam.equals("Rajasthan Royals")) {
                    imgBanner.setImageResource(R.mipmap.ic_rr_ban);
                    mailayout1.setBackgroundColor(getResources().getColor(R.color.rr_home));
                    mailayout2.setBackgroundColor(getResources().getColor(R.color.rr_home));
                } else if (favteam.equals("Royal Challengers Bangalore")) {
                    imgBanner.setImageResource(R.mipmap.ic_rcb_ban);
                    mailayout1.setBackgroundColor(getResources().getColor(R.color.rcb_home));
                    mailayout2.setBackgroundColor(getResources().getColor(R.color.rcb_home));
                } else if (favteam.equals("Sunrisers Hyderabad")) {
                    imgBanner.setImageResource(R.mipmap.ic_srh_ban);
                    mailayout1.setBackgroundColor(getResources().getColor(R.color.srh_home));
                    mailayout2.setBackgroundColor(getResources().getColor(R.color.srh_home));
                }

                // An empty favourite team opens a picker the user must complete; the rank path
                // does not start until the save succeeds and this task runs again.
                if (favteam.equalsIgnoreCase("")) {

                    Dialog dialog1 = new Dialog(getActivity());
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.customfavteampopup);
                    dialog1.setCancelable(false);

                    // Declared final because the save button's listener reads the current
                    // selection when clicked.
                    final Spinner spnFavTeam = (Spinner) dialog1.findViewById(R.id.spnFavTeam);
                    Button btnFinalSave = (Button) dialog1.findViewById(R.id.btnFinalSave);

                    // The spinner lists team_name in its order, so any saved value is one the
                    // banner chain above recognises.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, team_name);
                    spnFavTeam.setAdapter(adapter);

                    btnFinalSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // When offline the picker stays open and a toast lets the user retry;
                            // otherwise it closes after the save task starts, and saveFavTeam then
                            // shows its own progress dialog.
                            if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                                new saveFavTeam().execute(username, spnFavTeam.getSelectedItem().toString());
                                dialog1.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    dialog1.show();
                } else {
                    new getRankScoreMatch().execute();
                }

            } else {

                // Also reached when the request threw, since name then stays empty.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server whether to show an announcement page; either way the chain continues to
     * getUserInfo.
     */
    class getPopupStatus extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // This dialog stays up through getUserInfo and, on the rank path, until the rank or
            // top-player step dismisses it.
            progressDialog = new android.app.ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<>();
            String result = "";

            try {

                String url = (Config.Server_URL + "getPopupStatus.php").replaceAll(" ", "%20");
                result = jsonParser.sendPostString(url, params);

            } catch (Exception e) {

            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if (!isAdded()) {
                return;
            }
            if (!result.equals("")) {

                // Only the exact reply "Show" opens the popup; any other non-empty text skips it
                // silently.
                if (result.equals("Show")) {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
                    WebView wv = new WebView(getActivity());

                    wv.setPadding(5, 5, 5, 5);
                    WebSettings webSettings = wv.getSettings();
                    // The announcement page may run JavaScript and open windows on its own.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                    wv.loadUrl(Config.Server_URL + "FirstPage.php");
                    // Loading the URL in the same view and returning true keeps every link inside
                    // this WebView rather than handing it to another app.
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);

                            return true;

                        }
                    });

                    alert.setView(wv);
                    alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    alert.show();
                }

                // User info loads while the popup is still open, so both appear together.
                new getUserInfo().execute();

            } else {
                // The popup is optional: a failed status still loads the user's home
                new getUserInfo().execute();
            }
        }
    }

    /**
     * Compares the installed versionName with the server's version file and either shows a
     * mandatory update dialog or continues the chain.
     */
    class CheckVersion extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {

            try {

                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                curr_version = pInfo.versionName;

                // The last line of the server's version file is the current release
                URL url = new URL(Config.Server_URL + "packageversion.txt");
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {

                    // readLine strips line terminators but not spaces, so a trailing space on the
                    // last line would count as a different version.
                    while ((str = in.readLine()) != null) {

                        playstore_version = str;

                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                // Each failure is only logged; playstore_version keeps its earlier value, which is
                // null on a first run.
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }

            // Nothing is returned; both version strings reach onPostExecute through the fields.
            return null;
        }

        protected void onPostExecute(String file_url) {
            if (!isAdded()) {
                return;
            }

            Log.d("VERSION", "--" + curr_version + "-ALEX-" + playstore_version + "--");

            // A version file that could not be read asks for no update
            if (playstore_version == null || curr_version.equals(playstore_version)) {

                // The comparison is an exact string match: an installed "2.0" against a file value
                // of "2.1" falls to the update dialog below, while equal strings continue the
                // chain here.
                new getPopupStatus().execute();

            } else {

                Dialog dialog1 = new Dialog(getActivity());
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.updatelayout);
                // Not cancelable, so the update button is the only way forward.
                dialog1.setCancelable(false);

                Button btnUpdateNow = (Button) dialog1.findViewById(R.id.btnUpdate);

                btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Opens the app's store listing through a market URI, then ends the
                            // process. If no app can handle the link, a toast is shown and the
                            // process still exits.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rentalia.fantasyleague")));
                            System.exit(0);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Cannot Open Play Store. Please Update From Play Store", Toast.LENGTH_LONG).show();
                            System.exit(0);
                        }

                    }
                });

                dialog1.show();

            }
        }
    }

}
