/*
 * Runs the home screen: onCreateView binds the views, reads the stored username and, when the
 * device is online, starts a chain of background requests in which each onPostExecute decides
 * whether to start the next. Results pass through fragment fields, not task return values. The
 * background step fills strings such as name, rank or Batsman, and the UI thread then reads them
 * to set text views, pick a team logo and build the next-match line from the local match table.
 * The chain can stop early at a live-score block, a version mismatch, a failed user lookup, an
 * empty rank or match number "1". onResume makes Back finish the hosting activity.
 */
package com.rentalia.fantasyleague;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**
 * Home screen. The server calls run as a chain, each task starting the next from onPostExecute:
 * getLiveScoreStatus, CheckVersion, getPopupStatus, getUserInfo, getRankScoreMatch, then
 * getTopPlayer. The progress dialog opened by getPopupStatus must be dismissed by whichever step
 * ends the chain, so any new branch that stops early has to dismiss it too. A step that finds the
 * screen gone stops the chain and leaves its views and dialogs alone.
 */
public class HomeFragment extends Fragment
{
    /**
     * Kept public and argument-free so the framework can re-create the fragment from saved state;
     * all setup happens in onCreateView.
     */
    public HomeFragment() {
    }

    /**
     * username comes from the local database. name, favteam and teamname are written by
     * getUserInfo's background step and read in its onPostExecute, where name still being "" means
     * the lookup failed.
     */
    String username="",name="",favteam="",teamname="";
    SqliteController controller;
    TextView lblTeamName;
    RelativeLayout imgBanner;
    ImageView imglogo;
    TextView txtRank,txtPoints,lblMatchSchedule;
    /**
     * Shared by every request task; the chain starts one task only after the previous one has
     * finished, so the parser is not used by two tasks at once.
     */
    JSONParser jsonParser;
    /**
     * Created in getPopupStatus.onPreExecute and dismissed by the step that ends the chain; null
     * before that.
     */
    ProgressDialog progressDialog;
    /**
     * Written by getTopPlayer's background step; an empty Bowler after the request means nothing
     * is shown.
     */
    String Batsman="",Batspoint="",Bowler="",Bowpoint="",Wicketkeeper="",Wkpoint="",AllRounder="",AllRounderPoints="";
    /**
     * Written by getRankScoreMatch; rank staying "" ends the chain, and matchno selects the local
     * schedule rows and decides whether getTopPlayer runs.
     */
    String rank="",score="",matchno="";
    TextView txtTopBatsman,txtTopBatsmanPoints,txtTopBowler,txtTopBowlerPoints,txtTopWicketkeeper,txtTopWicketkeeperPoints,txtTopAllRounder,txtTopAllRounderPoints;
    /**
     * playstore_version stays null until a line of the version file is read; str holds the line
     * currently being read.
     */
    String curr_version="",playstore_version;
    String str = "";

    String livescrore_status = "";

    /**
     * Parallel arrays rebuilt by getRankScoreMatch, so index i in each refers to the same schedule
     * row; only index 0 is read for the label.
     */
    String[] schedule_day,schedule_time,schedule_date,venue,match_no,team_1,team_2,team_1_logo,team_2_logo;
    int[] reminder_time_month,reminder_time_date,reminder_time_start_hour,reminder_time_end_hour;
    ArrayList<GetterSetter> arr_gs_for_schedule;

    TextView txtTimezone;


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);

        getActivity().setTitle("Home");

        controller = new SqliteController(getActivity());
        // Read once here and used for the query strings of getUserInfo and getRankScoreMatch and
        // for the navigation header text.
        username = controller.returnUsername();

        lblMatchSchedule = (TextView)rootView.findViewById(R.id.lblMatchSchedule);

        imgBanner = (RelativeLayout)rootView.findViewById(R.id.imgbanner);

        txtTopBatsman = (TextView)rootView.findViewById(R.id.txtTopBatsman);
        txtTopBatsmanPoints = (TextView)rootView.findViewById(R.id.txtTopBatsmanPoints);
        txtTopBowler = (TextView)rootView.findViewById(R.id.txtTopBowler);
        txtTopBowlerPoints = (TextView)rootView.findViewById(R.id.txtTopBowlerPoints);
        txtTopAllRounder = (TextView)rootView.findViewById(R.id.txtTopAllRounder);
        txtTopAllRounderPoints = (TextView)rootView.findViewById(R.id.txtTopAllRounderPoints);
        txtTopWicketkeeper = (TextView)rootView.findViewById(R.id.txtKeeper);
        txtTopWicketkeeperPoints = (TextView)rootView.findViewById(R.id.txtTopKeeperPoints);

        jsonParser = new JSONParser();

        lblTeamName = (TextView)rootView.findViewById(R.id.lblTeamName);
        imglogo = (ImageView)rootView.findViewById(R.id.image);

        txtRank = (TextView)rootView.findViewById(R.id.txtRank);
        txtPoints = (TextView)rootView.findViewById(R.id.txtPoints);

        arr_gs_for_schedule = new ArrayList<>();

        ConnectionDetector cd = new ConnectionDetector(getActivity());

        // When offline, no task starts, progressDialog is never created and the views keep their
        // layout defaults until the fragment is created again.
        if(cd.isConnectingToInternet())
        {
            new getLiveScoreStatus().execute();
        }
        else
        {
            Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
        }



        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reports the screen view each time the fragment resumes, not only on first creation.
        MyApplication.getInstance().trackScreenView("Home Fragment");
        // The root view must be focusable and hold focus, or the key listener below never receives
        // the Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only ACTION_UP is handled, so one Back press finishes the activity once instead
                // of on both key down and key up.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    getActivity().finish();
                    return true;
                }
                return false;

            }
        } );
    }


    /**
     * First link of the chain: fetches a plain string status. "On", in any letter case, shows a
     * blocking popup whose only button ends the process; any other non-empty reply, or an empty
     * reply while still online, moves on to CheckVersion.
     */
    class getLiveScoreStatus extends AsyncTask<String, String, String>
    {
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String result = "";
            try {

                // Spaces in the base URL are replaced with %20 so the URL stays valid.
                String url = (Config.Server_URL + "getLiveScoreStatus.php").replaceAll(" ", "%20");
                // Any exception is swallowed and result stays "", which onPostExecute reads as a
                // failed request.
                result = jsonParser.sendPostString(url,params);

            } catch (Exception e) {
            }
            return result;
        }

        public void onPostExecute(String result)
        {
            // The screen may have been left or re-created while the request ran
            if(!isAdded())
            {
                return;
            }
            // the progress dialog is only created later by getPopupStatus
            if(progressDialog != null)
            {
                progressDialog.dismiss();
            }
            if(!result.equals(""))
            {
                if(result.equalsIgnoreCase("On"))
                {
                    Dialog dialog_un = new Dialog(getActivity());
                    dialog_un.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_un.setContentView(R.layout.livescorestatuspopup);
                    // Not cancelable, so Back and taps outside cannot close it; the chain stops
                    // here, and the close button is the only way out.
                    dialog_un.setCancelable(false);

                    Button btnClose = (Button) dialog_un.findViewById(R.id.btnClose);
                    // CLOSE BUTTON: exits the app
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            try {
                                System.exit(0);
                            } catch (Exception ex) {
                                System.exit(0);
                            }
                        }
                    });

                    dialog_un.show();
                }
                else
                {
                    new CheckVersion().execute();
                }

            }
            else
            {
                // A failed status request alone does not stop the chain; it continues whenever the
                // device still reports a connection.
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                if(cd.isConnectingToInternet())
                {
                    new CheckVersion().execute();
                }
                else
                {
                    Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Last link of the chain: fetches the top batsman, bowler, wicketkeeper and all-rounder with
     * their points. When the response array has several entries, the loop overwrites the fields
     * each time, so the last entry wins.
     */
    class getTopPlayer extends AsyncTask<String, String, String>
    {
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String result = "";
            try {

                String url = (Config.Server_URL + "getTopPlayers.php").replaceAll(" ", "%20");
                JSONObject json = jsonParser.sendPost(url, params);
                // A missing "response" key or player key makes getString or getJSONArray throw;
                // the catch keeps whatever fields were set before the throw. For example, if
                // "Bowler" is missing, Batsman and Batspoint are set but Bowler stays "", so
                // nothing is shown.
                JSONArray arr_data = json.getJSONArray("response");
                for (int i = 0; i < arr_data.length(); i++) {
                    JSONObject c = arr_data.getJSONObject(i);

                    Batsman = c.getString("Batsman");
                    Batspoint = c.getString("Batspoint");
                    Bowler = c.getString("Bowler");
                    Bowpoint = c.getString("Bowpoint");
                    Wicketkeeper = c.getString("Wicketkeeper");
                    Wkpoint = c.getString("Wkpoint");
                    // This key contains a space, unlike the other keys.
                    AllRounder = c.getString("All Rounder");
                    AllRounderPoints = c.getString("Arpoint");
                }

            } catch (Exception e) {
            }
            return result;
        }

        public void onPostExecute(String result)
        {
            if(!isAdded())
            {
                return;
            }
            // Not null-checked, because getPopupStatus created the dialog earlier in this chain.
            progressDialog.dismiss();
            // Bowler is the only field tested; if it is empty, all eight text views keep their
            // layout text.
            if(!Bowler.equals(""))
            {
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
     * Third link of the chain: shows the progress dialog, fetches the popup status, optionally
     * shows the web popup, then always starts getUserInfo.
     */
    class getPopupStatus extends AsyncTask<String, String, String>
    {
        public void onPreExecute()
        {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the request, so the dialog is visible for
            // the rest of the chain.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so it stays until a later step dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String result = "";
            try {

                String url = (Config.Server_URL + "getPopupStatus.php").replaceAll(" ", "%20");
                result = jsonParser.sendPostString(url,params);

            } catch (Exception e) {
            }
            return result;
        }

        public void onPostExecute(String result)
        {
            if(!isAdded())
            {
                return;
            }
            // Any status continues the chain. Only "Show", compared case-sensitively, opens the
            // web popup, and that popup does not block the next request. An empty result means the
            // request failed, and the optional popup is skipped.
            if(!result.equals(""))
            {
                if(result.equals("Show"))
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    WebView wv = new WebView(getActivity());
                    wv.setPadding(5, 5, 5, 5);
                    WebSettings webSettings = wv.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    wv.loadUrl(Config.Server_URL + "FirstPage.php");
                    // Links clicked inside the popup load in the same WebView instead of leaving
                    // the app; returning true marks the load as handled here.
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
                    // Shown above the progress dialog; the chain goes on at once, so later steps
                    // can finish while this popup is still open.
                    alert.show();
                }
                new getUserInfo().execute();
            }
            else
            {

                new getUserInfo().execute();
            }
        }
    }

    /**
     * Fifth link of the chain: fetches the user's rank, total score and current match number,
     * fills the points area and the next-match label from the local database, then ends the chain
     * or starts getTopPlayer.
     */
    class getRankScoreMatch extends AsyncTask<String, String, String>
    {
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String result = "";
            try {

                // The username is URL-encoded. The query string is part of the URL, and the POST
                // body is empty.
                String url = (Config.Server_URL + "getRankScoreMatch.php?username="+URLEncoder.encode(username, "UTF-8")).replaceAll(" ", "%20");
                JSONObject json = jsonParser.sendPost(url, params);
                JSONArray arr_data = json.getJSONArray("response");
                // With several entries, the last entry's rank, score and match number are kept.
                for (int i = 0; i < arr_data.length(); i++) {
                    JSONObject c = arr_data.getJSONObject(i);

                    rank = c.getString("Rank");
                    score = c.getString("TotalScore");
                    matchno =  c.getString("MatchNo");
                }

            } catch (Exception e) {
            }
            return result;
        }

        public void onPostExecute(String result)
        {
            if(!isAdded())
            {
                return;
            }

            // An empty rank, from a failed request or missing key, ends the chain here, and the
            // rank and points views keep their layout text.
            if(!rank.equals(""))
            {
                txtRank.setText(rank);
                txtPoints.setText(score);
                // Rows come from the local SQLite table for this match number, not from the
                // server, and may be empty.
                arr_gs_for_schedule = controller.getMatchDetails(matchno);

                // Every array is sized to the row count; zero rows gives empty arrays and no loop
                // passes.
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

                for(int i = 0; i < arr_gs_for_schedule.size();i++ )
                {
                    GetterSetter getterSetter = arr_gs_for_schedule.get(i);
                    // Only the first row is logged.
                    if(i==0)
                    {
                        Log.d("AWAY TEAM",getterSetter.getTeam_2());
                    }
                    schedule_day[i] = getterSetter.getSchedule_day();
                    schedule_time[i] = getterSetter.getSchedule_time();
                    schedule_date[i] = getterSetter.getSchedule_date();
                    venue[i] = getterSetter.getVenue();
                    match_no[i] = getterSetter.getMatch_no();
                    team_1[i] = getterSetter.getTeam_1();
                    team_2[i] = getterSetter.getTeam_2();
                    reminder_time_month[i] = getterSetter.getReminder_time_month();
                    reminder_time_date[i] =  getterSetter.getReminder_time_date();
                    reminder_time_start_hour[i] = getterSetter.getReminder_time_start_hour();
                    reminder_time_end_hour[i] = getterSetter.getReminder_time_end_hour();
                    team_1_logo[i] = getterSetter.getTeam_1_logo();
                    team_2_logo[i] = getterSetter.getTeam_2_logo();
                }

                // convert the UTC match time to the device's local time
                String time_result = "";
                try
                {
                    // The date and time are joined as "date time" after "GMT" is stripped, then
                    // parsed as UTC. For example, "Mar 05,2017" and "14:00 GMT" become "Mar
                    // 05,2017 14:00", which shows as "19:30" on a device at UTC+5:30. There is no
                    // space after the comma, and MMM is parsed as an English month name whatever
                    // the device's language.
                    SimpleDateFormat sourceFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm", Locale.ENGLISH);
                    sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // With zero rows, schedule_date[0] throws and the catch leaves time_result as
                    // ""; a date or time in any other shape fails to parse in the same way.
                    Date parsed = sourceFormat.parse(schedule_date[0].trim() + " " + schedule_time[0].replace("GMT", "").trim());

                    TimeZone tz = TimeZone.getDefault();
                    // No locale is given, so the device's default locale is used; HH gives a
                    // 24-hour time.
                    SimpleDateFormat destFormat = new SimpleDateFormat("HH:mm");
                    destFormat.setTimeZone(tz);
                    time_result = destFormat.format(parsed);
                }
                catch (Exception ex)
                {

                }


                // With zero rows, the label keeps its layout text. If only the time failed, it
                // still shows, ending in " | " followed by " Local Time" with no time between
                // them.
                if(arr_gs_for_schedule.size() > 0)
                {
                    lblMatchSchedule.setText(team_1[0]+" vs " + team_2[0] + " | " + schedule_date[0]+" | "+time_result+" Local Time");
                }
                // A plain string comparison: match "1" ends the chain without top players, while a
                // value such as "01" would still start getTopPlayer.
                if(matchno.equals("1"))
                {
                    progressDialog.dismiss();
                }
                else
                {
                    new getTopPlayer().execute();
                }

            }
            else
            {

                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fourth link of the chain: fetches the user's name, favourite team and team name, updates the
     * header, team label and logo, then starts getRankScoreMatch on success.
     */
    class getUserInfo extends AsyncTask<String, String, String>
    {
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String result = "";
            try {

                // The username is URL-encoded in the query string, and the POST body is empty.
                String url = (Config.Server_URL + "getUserInfo.php?username="+URLEncoder.encode(username, "UTF-8")).replaceAll(" ", "%20");
                JSONObject json = jsonParser.sendPost(url, params);
                JSONArray arr_data = json.getJSONArray("response");
                // With several entries, the last entry's values are kept.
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

        public void onPostExecute(String result)
        {
            if(!isAdded())
            {
                return;
            }

            // name stays "" when getUserInfo fails, which ends the chain with a message. The cast
            // below requires this fragment to be hosted by MainActivity.
            if(!name.equals(""))
            {
                ((MainActivity)getActivity()).setNameText(name+"\n"+username);
                lblTeamName.setText(teamname);

                // Only "India" and "England", matched exactly, change the logo and banner; any
                // other team keeps the layout images.
                if(favteam.equals("India"))
                {
                    imglogo.setImageResource(R.mipmap.ic_india);
                    imgBanner.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_ind_banner));
                }
                else if(favteam.equals("England"))
                {
                    imglogo.setImageResource(R.mipmap.ic_england);
                    imgBanner.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_eng_banner));
                }
                // Started only on success, so rank is never requested for a user whose info could
                // not be read.
                new getRankScoreMatch().execute();
            }
            else
            {

                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Second link of the chain: compares the installed versionName with the last line of a version
     * file on the server, then either continues to getPopupStatus or shows a blocking update
     * dialog.
     */
    class CheckVersion extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // versionName is read from the package manager for this app's own package.
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                curr_version = pInfo.versionName;

                URL url = new URL(Config.Server_URL + "packageversion.txt");
                // try-with-resources closes the reader whether the read ends normally or by an
                // exception.
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                url.openStream()))) {

                    // Each line overwrites playstore_version, so only the last line counts; a
                    // blank last line gives "", which then counts as a version mismatch. An empty
                    // file leaves it null.
                    while ((str = in.readLine()) != null) {
                        playstore_version = str;

                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads only the fields.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if(!isAdded())
            {
                return;
            }
            Log.d("VERSION", "--"+curr_version+"-ALEX-"+playstore_version+"--");
            // An exact string match decides the path. If the version file could not be read,
            // playstore_version is still null and no update is asked for. Trailing spaces in the
            // file count as a mismatch.
            if(playstore_version == null || curr_version.equals(playstore_version))
            {
                new getPopupStatus().execute();
            }
            else
            {
                Dialog dialog_un = new Dialog(getActivity());
                dialog_un.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_un.setContentView(R.layout.updatelayout);
                // Not cancelable, so the update button is the only way to leave this dialog, and
                // the chain stops here.
                dialog_un.setCancelable(false);

                Button btnUpdateNow = (Button) dialog_un.findViewById(R.id.btnUpdate);

                // UPDATE BUTTON: opens the Play Store page and exits
                btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The market URI hands the request to an installed app that handles
                            // it; if none does, startActivity throws and the catch branch runs.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.rentalia.fantasyleague"));
                            startActivity(intent);
                            // The process ends right after the store request is handed over, so
                            // the outdated version cannot continue.
                            System.exit(0);
                        } catch (Exception ex) {
                            Toast.makeText(getActivity(), "Cannot Open Play Store. Please Update From Play Store",
                                    Toast.LENGTH_LONG).show();
                            System.exit(0);
                        }


                    }
                });

                dialog_un.show();
            }
        }
    }
}
