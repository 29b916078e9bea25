/*
 * Shows the user's fantasy team and lets them build, edit, cancel and save it, using a server and
 * a local SQLite store through SqliteController. The team is held as seven parallel lists of
 * player fields. When there are no fragment arguments, a chain of background tasks runs in order:
 * a sponsor check, a match-number fetch and the team fetch, then the transfer flag and, when
 * transfers are off, the substitute count. When arguments arrive, under the same Transfer and
 * Substitute keys this fragment sends to AllPLayerFragment, it opens straight into edit mode on
 * the locally changed team. In edit mode, taps remove players and Save refetches the match number,
 * asks for a power player and posts the eleven player ids with the remaining budget.
 */
package com.rentalia.fantasyleague;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every click handler and inner task reads and writes the same fields, so the order in which tasks
 * finish decides what the screen shows. onPreExecute and onPostExecute of each AsyncTask run on
 * the UI thread, while doInBackground runs on a worker thread.
 */
public class MyTeamFragment extends Fragment {
    /**
     * Shows one row per index of the parallel lists through a CustomMyTeam adapter, which is
     * rebuilt after every change.
     */
    ListView MyPlayerList;
    Button btnCreateTeam,btnEdit,btnCancel,btnSave,btnSelectPlayer;
    SqliteController controller;
    JSONParser jsonParser;
    /**
     * remove_flag is "true" only while the team is being edited, and it gates tap removal, Cancel
     * and Save. TransferONOFF holds the server transfer status: "ON" shows substitutions as FREE
     * and never counts them down, while "OFF" counts them. Substitute is the count last fetched by
     * getSubstitute, response is the last reply to a save, and matchno is the last match number
     * fetched.
     */
    String username= "",remove_flag = "false",TransferONOFF = "",Substitute = "",response="",matchno = "";
    /**
     * Tells getRankScoreMatch which way to go when it finishes: false reloads the team, true leads
     * on to the power player choice and the save request.
     */
    boolean save_flag = false;
    /**
     * Shared by the three tasks that show progress; each assigns a new dialog in onPreExecute and
     * dismisses whatever the field holds in onPostExecute.
     */
    ProgressDialog progressDialog;
    TextView txtBudget,lblBatsmanCount,lblBowlerCount,lblKeeperCount,lblAllRounderCount,txtPlayerCount,txtSubRemaining;
    /**
     * Parallel lists where index i in each refers to the same player, so every add, remove and
     * clear must touch all seven together or names, ids and amounts fall out of step. Amount holds
     * display strings that may carry commas, such as "1,200,000", or be empty. PowerPLayer holds
     * each player's isPowerPlayer value.
     */
    ArrayList<String> PlayerID,PlayerName,PlayerTeam,Role,Country,Amount,PowerPLayer;
    String sponsorpopup_From = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.myteam_fragment, container, false);
        getActivity().setTitle("My Team");
        controller = new SqliteController(getActivity());
        // The username is URL-encoded into every per-user server request below.
        username = controller.returnUsername();
        PlayerID = new ArrayList<String>();
        PlayerName = new ArrayList<String>();
        PlayerTeam = new ArrayList<String>();
        Role = new ArrayList<String>();
        Country = new ArrayList<String>();
        Amount = new ArrayList<String>();
        PowerPLayer = new ArrayList<String>();
        btnCreateTeam = (Button)rootView.findViewById(R.id.btnCreateTeam);
        btnEdit = (Button)rootView.findViewById(R.id.btnEdit);
        btnCancel = (Button)rootView.findViewById(R.id.btnCancel);
        btnSave = (Button)rootView.findViewById(R.id.btnSave);
        txtBudget = (TextView)rootView.findViewById(R.id.txtBudget);
        txtSubRemaining = (TextView)rootView.findViewById(R.id.txtSubRemaining);
        lblBatsmanCount = (TextView)rootView.findViewById(R.id.lblBatsmanCount);
        lblBowlerCount = (TextView)rootView.findViewById(R.id.lblBowlerCount);
        lblKeeperCount = (TextView)rootView.findViewById(R.id.lblKeeperCount);
        lblAllRounderCount = (TextView)rootView.findViewById(R.id.lblAllRounderCount);
        btnSelectPlayer = (Button)rootView.findViewById(R.id.btnSelectPlayer);
        // All action buttons start hidden; which ones appear is decided later, by the argument
        // branch or by getMyTeam's result.
        btnSelectPlayer.setVisibility(View.GONE);
        btnCreateTeam.setVisibility(View.GONE);
        btnEdit.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        txtPlayerCount = (TextView)rootView.findViewById(R.id.txtPlayerCount);
        jsonParser = new JSONParser();
        MyPlayerList = (ListView)rootView.findViewById(R.id.MyPlayerList);
        // Arguments mean editing resumes from the local store instead of loading from the server.
        Bundle b = getArguments();
        if(b!=null){
            String transfer = getArguments().getString("Transfer");
            String substitute = getArguments().getString("Substitute");
            txtSubRemaining.setText(substitute);
            // Edit mode is entered at once, so taps remove players and Save and Cancel act.
            remove_flag = "true";
            PlayerID.clear();
            PlayerName.clear();
            PlayerTeam.clear();
            Role.clear();
            Country.clear();
            Amount.clear();
            PowerPLayer.clear();
            // The team being edited comes from the local store's changed team, not the server, so
            // picks made on the other screen are kept.
            ArrayList<GetterSetter> arr_gs = controller.getChangedTeam();
            for(int i=0;i<arr_gs.size();i++){
                GetterSetter gs = arr_gs.get(i);
                PlayerID.add(gs.getMyteam_playerid());
                PlayerName.add(gs.getMyteam_playername());
                PlayerTeam.add(gs.getMyteam_playerteam());
                Role.add(gs.getMyteam_playerrole());
                Country.add(gs.getMyteam_playercountry());
                Amount.add(gs.getMyteam_playeramount());
                PowerPLayer.add(gs.getPowerplayer());
            }
            // The "1" flag is passed where the team is editable; "2" is used where the saved team
            // is only shown.
            CustomMyTeam customMyTeam = new CustomMyTeam(getActivity(),
                    PlayerName,PlayerTeam,Role,Country,Amount,"1",PowerPLayer);
            MyPlayerList.setAdapter(null);
            MyPlayerList.setAdapter(customMyTeam);
            // The count is shown against eleven, the exact size Save requires.
            txtPlayerCount.setText(PlayerName.size()+"/11");
            txtSubRemaining.setText(substitute);
            // Roles are matched exactly against these four strings, so a role spelled any other
            // way is counted in no label. The denominators are fixed text and are not checked
            // anywhere in this class.
            int occurrences_batsman = Collections.frequency(Role, "Batsman");
            int occurrences_bowler = Collections.frequency(Role, "Bowler");
            int occurrences_keeper = Collections.frequency(Role, "Wicketkeeper");
            int occurrences_allrounder = Collections.frequency(Role, "All Rounder");
            lblBatsmanCount.setText(occurrences_batsman+"/3");
            lblBowlerCount.setText(occurrences_bowler + "/4");
            lblKeeperCount.setText(occurrences_keeper+"/1");
            lblAllRounderCount.setText(occurrences_allrounder+"/3");
            // The budget left is the full 10000000 minus each player's amount with commas
            // stripped, and empty amounts count as zero. Example: amounts "2,500,000" and
            // "1,000,000" give 10000000 - 3500000 = 6500000.
            int sum = 10000000;
            for(int i=0;i<Amount.size();i++){
                if(!Amount.get(i).equalsIgnoreCase("")){
                    sum = sum - Integer.parseInt(Amount.get(i).replace(",", ""));
                }
            }
            txtBudget.setText(""+sum);
            btnSelectPlayer.setVisibility(View.VISIBLE);
            // With transfers "OFF", the passed substitute count is shown. Any other value shows
            // FREE and is kept as the status.
            if(transfer.equals("OFF")){
                txtSubRemaining.setText(substitute);
                TransferONOFF = "OFF";
            }else{
                txtSubRemaining.setText("FREE");
                TransferONOFF = transfer;
            }
            btnCreateTeam.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        }else{
            // First visit: the server chain starts with the sponsor check. Without a connection
            // nothing loads and every action button stays hidden.
            ConnectionDetector cd = new ConnectionDetector(getActivity());
            if (cd.isConnectingToInternet())
            {
                new getSponsorPopup().execute();
            }
            else
            {
                Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
            }
        }
        MyPlayerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps do nothing outside edit mode.
                if(remove_flag.equals("true")){
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            getActivity()).create();
                    alertDialog.setMessage("Are you sure you wish to remove "+PlayerName.get(position)+"?");
                    alertDialog.setTitle("Remove Player");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The local temp team loses the player first, then the in-memory lists
                            // follow at the same position.
                            controller.removePlayerFromTemp(PlayerID.get(position));
                            // The budget label is the running total. Its text is parsed back with
                            // commas and spaces removed, then the removed player's amount is
                            // added. Example: label "6500000" and amount "1,000,000" give 7500000.
                            int sum = Integer.parseInt(txtBudget.getText().toString().replace(",","").trim());
                            if(!Amount.get(position).equalsIgnoreCase("")){
                                sum = sum + Integer.parseInt(Amount.get(position).replace(",",""));
                            }
                            // Substitutes that failed to load are not counted down
                            if(TransferONOFF.equals("OFF") && !TextUtils.isEmpty(txtSubRemaining.getText().toString().trim())){
                                // Each removal while transfers are off uses one substitute, so a
                                // label of "3" becomes "2".
                                int subs_rem = Integer.parseInt(txtSubRemaining.getText().toString().trim());
                                subs_rem--;
                                txtSubRemaining.setText(""+subs_rem);
                            }
                            // The same position is removed from all seven lists, since each
                            // removal shifts later indices down by one and the lists must stay
                            // aligned.
                            PlayerID.remove(position);
                            PlayerName.remove(position);
                            PlayerTeam.remove(position);
                            Role.remove(position);
                            Country.remove(position);
                            Amount.remove(position);
                            PowerPLayer.remove(position);
                            // A fresh adapter over the shortened lists, so the removed row
                            // disappears and positions in later taps match the lists again.
                            CustomMyTeam customMyTeam = new CustomMyTeam(getActivity(),
                                    PlayerName,PlayerTeam,Role,Country,Amount,"1",PowerPLayer);
                            MyPlayerList.setAdapter(null);
                            MyPlayerList.setAdapter(customMyTeam);
                            txtPlayerCount.setText(PlayerID.size()+"/11");
                            int occurrences_batsman = Collections.frequency(Role, "Batsman");
                            int occurrences_bowler = Collections.frequency(Role, "Bowler");
                            int occurrences_keeper = Collections.frequency(Role, "Wicketkeeper");
                            int occurrences_allrounder = Collections.frequency(Role, "All Rounder");
                            lblBatsmanCount.setText(occurrences_batsman+"/3");
                            lblBowlerCount.setText(occurrences_bowler + "/4");
                            lblKeeperCount.setText(occurrences_keeper+"/1");
                            lblAllRounderCount.setText(occurrences_allrounder+"/3");
                            // The label now holds the raised total, which the next removal or the
                            // save reads back.
                            txtBudget.setText(""+sum);
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        // Create starts a team from nothing. It clears the local temp team and enters edit mode.
        // The button is shown only in the paths where the lists came back empty.
        btnCreateTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCreateTeam.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                btnSelectPlayer.setVisibility(View.VISIBLE);
                // Removal handlers and the selection screen work against this temp team, so it
                // must start empty.
                controller.deleteTempMyTeam();
                remove_flag = "true";
            }
        });
        // Edit copies the team on screen into the local temp store and switches to edit mode. The
        // arguments branch later reads its changes back from that store.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        getActivity()).create();
                alertDialog.setTitle("Important Message");
                // matchno comes from the last getRankScoreMatch run and is empty if that fetch
                // failed.
                alertDialog.setMessage("You are adding players for match no " + matchno + "! Choose wisely my friend...");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                Log.d("PowerPLayer","--"+PowerPLayer.size());
                remove_flag = "true";
                // The temp team is wiped before the current lists are written, so it holds exactly
                // the team on screen.
                controller.deleteTempMyTeam();
                btnCreateTeam.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                ArrayList<GetterSetter> arr_gs = new ArrayList<GetterSetter>();
                for(int i=0;i<PlayerID.size();i++){
                    GetterSetter gs = new GetterSetter();
                    gs.setMyteam_playerid(PlayerID.get(i));
                    gs.setMyteam_playername(PlayerName.get(i));
                    gs.setMyteam_playerteam(PlayerTeam.get(i));
                    Log.d("EDIT ROLE",Role.get(i));
                    gs.setMyteam_playerrole(Role.get(i));
                    gs.setMyteam_playercountry(Country.get(i));
                    gs.setMyteam_playeramount(Amount.get(i));
                    // Each amount is stored twice, as shown and without commas, so "1,200,000" is
                    // also kept as "1200000".
                    gs.setTemp_AmtWithoutComma(Amount.get(i).replace(",",""));
                    gs.setPowerplayer(PowerPLayer.get(i));
                    arr_gs.add(gs);
                }
                controller.saveCurrentTeamTemp(arr_gs);
                CustomMyTeam customMyTeam = new CustomMyTeam(getActivity(),
                        PlayerName,PlayerTeam,Role,Country,Amount,"1",PowerPLayer);
                MyPlayerList.setAdapter(null);
                MyPlayerList.setAdapter(customMyTeam);
                txtPlayerCount.setText(PlayerID.size() + "/11");
                int occurrences_batsman = Collections.frequency(Role, "Batsman");
                int occurrences_bowler = Collections.frequency(Role, "Bowler");
                int occurrences_keeper = Collections.frequency(Role, "Wicketkeeper");
                int occurrences_allrounder = Collections.frequency(Role, "All Rounder");
                lblBatsmanCount.setText(occurrences_batsman+"/3");
                lblBowlerCount.setText(occurrences_bowler + "/4");
                lblKeeperCount.setText(occurrences_keeper+"/1");
                lblAllRounderCount.setText(occurrences_allrounder+"/3");
                btnSelectPlayer.setVisibility(View.VISIBLE);
            }
        });
        // Cancel restores the team from the local store's old team and leaves edit mode, after the
        // user confirms.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(remove_flag.equals("true")){
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            getActivity()).create();
                    alertDialog.setMessage("Are you sure you don't want to save your team?");
                    alertDialog.setTitle("Changed Your Mind");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PlayerID.clear();
                            PlayerName.clear();
                            PlayerTeam.clear();
                            Role.clear();
                            Country.clear();
                            Amount.clear();
                            PowerPLayer.clear();
                            // The lists are cleared above and refilled from the store, so any
                            // removals made while editing are dropped.
                            ArrayList<GetterSetter> arr_Gs = controller.getOldTeam();
                            for(int i=0;i<arr_Gs.size();i++){
                                GetterSetter gs = arr_Gs.get(i);
                                PlayerID.add(gs.getMyteam_playerid());
                                PlayerName.add(gs.getMyteam_playername());
                                PlayerTeam.add(gs.getMyteam_playerteam());
                                Role.add(gs.getMyteam_playerrole());
                                Country.add(gs.getMyteam_playercountry());
                                Amount.add(gs.getMyteam_playeramount());
                                PowerPLayer.add(gs.getPowerplayer());
                            }
                            CustomMyTeam customMyTeam = new CustomMyTeam(getActivity(),
                                    PlayerName,PlayerTeam,Role,Country,Amount,"2",PowerPLayer);
                            MyPlayerList.setAdapter(customMyTeam);
                            btnSelectPlayer.setVisibility(View.GONE);
                            txtPlayerCount.setText(PlayerName.size()+"/11");
                            // Substitute holds the last fetched count, which is what the label
                            // showed before editing; "ON" replaces it with FREE.
                            txtSubRemaining.setText(Substitute);
                            if(TransferONOFF.equals("ON")){
                                txtSubRemaining.setText("FREE");

                            }
                            if(PlayerName.size() >0){
                                btnCreateTeam.setVisibility(View.GONE);
                                btnEdit.setVisibility(View.VISIBLE);
                                btnCancel.setVisibility(View.GONE);
                                btnSave.setVisibility(View.GONE);
                                int sum = 0;
                                for(int i=0;i<Amount.size();i++){
                                    if(!Amount.get(i).equalsIgnoreCase("")){
                                        sum = sum + Integer.parseInt(Amount.get(i).replace(",",""));
                                    }
                                }
                                // The budget is recomputed from the restored amounts, the same way
                                // as in onCreateView.
                                sum = 10000000 - sum;
                                txtBudget.setText(""+sum);
                                // Only with a connection does edit mode end and the team get
                                // refetched. getRankScoreMatch runs with save_flag false here, so
                                // it goes on to getMyTeam.
                                ConnectionDetector cd = new ConnectionDetector(getActivity());
                                if (cd.isConnectingToInternet())
                                {
                                    remove_flag = "false";
                                    new getRankScoreMatch().execute();
                                }
                            }else{
                                // With no players restored, the screen goes back to the Create
                                // state with the full budget.
                                btnCreateTeam.setVisibility(View.VISIBLE);
                                btnEdit.setVisibility(View.GONE);
                                btnCancel.setVisibility(View.GONE);
                                btnSave.setVisibility(View.GONE);
                                txtBudget.setText("10000000");
                            }
                            int occurrences_batsman = Collections.frequency(Role, "Batsman");
                            int occurrences_bowler = Collections.frequency(Role, "Bowler");
                            int occurrences_keeper = Collections.frequency(Role, "Wicketkeeper");
                            int occurrences_allrounder = Collections.frequency(Role, "All Rounder");
                            lblBatsmanCount.setText(occurrences_batsman+"/3");
                            lblBowlerCount.setText(occurrences_bowler + "/4");
                            lblKeeperCount.setText(occurrences_keeper+"/1");
                            lblAllRounderCount.setText(occurrences_allrounder+"/3");
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save needs edit mode and exactly eleven players.
                if(remove_flag.equals("true")){
                    if(PlayerID.size() == 11){
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        if (cd.isConnectingToInternet())
                        {
                            // Setting save_flag makes getRankScoreMatch, once the match number is
                            // back, show the match alert and the power player dialog instead of
                            // reloading the team.
                            save_flag = true;
                            new getRankScoreMatch().execute();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Any count other than eleven, fewer or more, gets this alert and no
                        // request.
                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();
                        alertDialog.setMessage("Your Team Selection is not Proper");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });
        btnSelectPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking is blocked only when the fetched Substitute field is exactly "0". The
                // label is not checked here, so counts lowered by removals do not block it.
                if(Substitute.equals("0")){
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            getActivity()).create();
                    alertDialog.setTitle("Important Message");
                    alertDialog.setMessage("Sorry!! You have exhausted your Substitute Limit");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else{
                    // AllPLayerFragment replaces this fragment and receives the transfer status
                    // and the substitute text under the keys the arguments branch above reads.
                    Fragment fragment = new AllPLayerFragment();
                    Bundle args = new Bundle();
                    args.putString("Transfer", TransferONOFF);
                    // The label text is passed, so FREE goes through when transfers are on.
                    args.putString("Substitute", txtSubRemaining.getText().toString().trim());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, fragment).commit();
                }
            }
        });
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("My Team Fragment");
        // The root view must be focusable and focused to receive key events, so the back key
        // handler below can fire.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back key released: return to the home screen
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // The home fragment replaces this one in the container, so back always leads
                    // to the home screen.
                    Fragment fragment = new HomeFragmentNew();
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, fragment).commit();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Asks the server whether a sponsor popup is on. Either way, the chain goes on to
     * getRankScoreMatch so the team still loads.
     */
    class getSponsorPopup extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String url = "";
            String result_sponsor = "";
            try {
                url = Config.Server_URL + "getSponsorPopup.php";
                url = url.replaceAll(" ", "%20");
                Log.d("URL",url);
                // On any failure the result stays empty, which onPostExecute treats like any value
                // other than "ON".
                result_sponsor = jsonParser.sendPostString(url,params);
            } catch (Exception e) {
            }
            return result_sponsor;
        }
        @Override
        protected void onPostExecute(String result) {
            // The match ignores case, so "on" also shows the popup.
            if(result.equalsIgnoreCase("ON")){
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
                // Not cancelable, so only Close dismisses it, and Close is what continues the
                // chain.
                alert.setCancelable(false);
                WebView wv = new WebView(getActivity());
                wv.setPadding(5,5,5,5);
                WebSettings webSettings = wv.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                wv.loadUrl(Config.Server_URL+"cloudpopup.php");
                // Links followed inside the popup load in the same WebView rather than being
                // handed to another app.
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
                        new getRankScoreMatch().execute();
                        dialog.dismiss();
                    }
                });
                alert.show();
            }else{
                // The connection is checked again before the team load starts.
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                if (cd.isConnectingToInternet())
                {
                    new getRankScoreMatch().execute();
                }
                else
                {
                    Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Posts the finished team. The args are, in order, the comma-joined player ids, the budget
     * text and the power player's id.
     */
    class updatePlayerTeam extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String url;
            try {
                // Only the username is URL-encoded. The other args go in as given, and spaces are
                // turned into %20 on the next line. Example: ids 4, 17 and 23 appear as
                // playerids=4,17,23.
                url = Config.Server_URL+"updatePlayerTeam.php?username="+URLEncoder.encode(username, "UTF-8")+"&playerids="+args[0]+"&budget="+args[1]+"&powerplayer="+args[2];
                url = url.replaceAll(" ", "%20");
                Log.d("URL",url);
                response = jsonParser.sendPostString(url, params);
                // The reply is trimmed so trailing whitespace does not break the exact word
                // matches in onPostExecute.
                response = response.trim();
            } catch (Exception e) {
                // Not the answer to an earlier save
                response = "Error";
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // On success edit mode ends and getMyTeam reloads the saved team from the server,
            // which also stores it locally as the current team. A reply other than the four known
            // words shows nothing and leaves edit mode on.
            if(response.equals("Success")){
                Toast.makeText(getActivity(), "Team Successfully Saved", Toast.LENGTH_SHORT).show();
                btnSelectPlayer.setVisibility(View.GONE);
                remove_flag = "false";
                new getMyTeam().execute();
                btnCreateTeam.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
            }else if(response.equals("Error")){
                Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }else if(response.equals("Missing")){
                Toast.makeText(getActivity(), "Some Field(s) Are Missing", Toast.LENGTH_SHORT).show();
            }else if(response.equals("Low")){
                Toast.makeText(getActivity(), "Insufficient Substitutes", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fetches the user's remaining substitutes into the Substitute field and the label. On any
     * failure both keep the earlier value of Substitute, which is "" at first.
     */
    class getSubstitute extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String url;
            try {
                url = Config.Server_URL+"getSubstitute.php?username="+URLEncoder.encode(username, "UTF-8");
                url = url.replaceAll(" ", "%20");
                Log.d("URL",url);
                JSONObject json = jsonParser.sendPost(url, params);
                JSONArray arr_data = json.getJSONArray("response");
                // Only the last entry's value survives the loop, and an empty array leaves
                // Substitute unchanged.
                for (int i = 0; i < arr_data.length(); i++) {
                    JSONObject c = arr_data.getJSONObject(i);
                    Substitute = c.getString("Substitute");
                }
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            txtSubRemaining.setText(Substitute);
        }
    }
    /**
     * Fetches the transfer status shared by all users, since no username is sent. "ON" shows FREE.
     * Anything else, including an old value kept after a failed fetch, loads the substitute count.
     */
    class getTransferFlag extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String url;
            try {
                url = Config.Server_URL+"getTransfer.php";
                url = url.replaceAll(" ", "%20");
                Log.d("URL",url);
                JSONObject json = jsonParser.sendPost(url, params);
                JSONArray arr_data = json.getJSONArray("response");
                for (int i = 0; i < arr_data.length(); i++) {
                    JSONObject c = arr_data.getJSONObject(i);
                    // As in the other fetches, the last entry wins and failures keep the previous
                    // status.
                    TransferONOFF = c.getString("Status");
                }
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            if(TransferONOFF.equals("ON")){
                txtSubRemaining.setText("FREE");
            }else{
                new getSubstitute().execute();
            }
        }
    }
    /**
     * Fetches the user's current match number into matchno. It then either reloads the team or,
     * when save_flag is set, continues the save.
     */
    class getRankScoreMatch extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String url;
            String result = "";
            try {
                url = Config.Server_URL + "getRankScoreMatch.php?username="+URLEncoder.encode(username, "UTF-8");
                url = url.replaceAll(" ", "%20");
                JSONObject json = jsonParser.sendPost(url, params);
                JSONArray arr_data = json.getJSONArray("response");
                for (int i = 0; i < arr_data.length(); i++) {
                    JSONObject c = arr_data.getJSONObject(i);
                    // The last entry wins. On failure matchno keeps its earlier value, and the
                    // task still goes on in onPostExecute.
                    matchno = c.getString("MatchNo");
                }
            } catch (Exception e) {
            }
            // Always returns "", and onPostExecute does not use the value.
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Cancel and the sponsor chain run this task with save_flag false, so they reach
            // getMyTeam. Only Save sets it true.
            if(!save_flag){
                new getMyTeam().execute();
            }else{
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        getActivity()).create();
                alertDialog.setTitle("Important Message");
                alertDialog.setMessage("You are adding players for Match No " + matchno + "! Choose wisely my friend...");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        // The power player dialog opens only after the match alert is
                        // acknowledged, so the user sees the match number first.
                        final Dialog dialog1 = new Dialog(getActivity());
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.custompowerplayer);
                        dialog1.setCancelable(true);
                        final Spinner spnPowerPlayer = (Spinner)dialog1.findViewById(R.id.spnPowerPlayer);
                        Button btnFinalSave = (Button)dialog1.findViewById(R.id.btnFinalSave);
                        // The spinner lists PlayerName, so its selected position is also the index
                        // into PlayerID.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, PlayerName);
                        spnPowerPlayer.setAdapter(adapter);
                        btnFinalSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example: ids 4, 17 and 23 join as "4,17,23".
                                String player_ids = TextUtils.join(",", PlayerID);
                                // The budget is sent as the label shows it, after the removals and
                                // picks made in edit mode.
                                String budget = txtBudget.getText().toString().trim();
                                int position = spnPowerPlayer.getSelectedItemPosition();
                                String powerplayer = PlayerID.get(position);
                                // Cleared before the request so that a later getRankScoreMatch
                                // run, such as from Cancel, reloads instead of offering the save
                                // again.
                                save_flag = false;
                                new updatePlayerTeam().execute(player_ids,budget,powerplayer);
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                    }
                });
                alertDialog.show();
            }
        }
    }
    /**
     * Loads the saved team from the server, stores it locally as the current team and shows it in
     * view mode, then starts getTransferFlag. An empty reply leads to the Create state.
     */
    class getMyTeam extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String url;
            try {
                url = Config.Server_URL + "getMyTeam.php?username="+URLEncoder.encode(username, "UTF-8");
                url = url.replaceAll(" ", "%20");
                Log.d("URL",url);
                JSONObject json = jsonParser.sendPost(url, params);
                JSONArray arr_data = json.getJSONArray("response");
                // New lists, so the ones under the adapter on screen are not changed off the UI thread
                PlayerID = new ArrayList<String>();
                PlayerName = new ArrayList<String>();
                PlayerTeam = new ArrayList<String>();
                Role = new ArrayList<String>();
                Country = new ArrayList<String>();
                Amount = new ArrayList<String>();
                PowerPLayer = new ArrayList<String>();
                for (int i = 0; i < arr_data.length(); i++) {
                    JSONObject c = arr_data.getJSONObject(i);
                    // Each JSON entry must carry all seven keys. A missing one throws, and the
                    // whole load reports "Error".
                    PlayerID.add(c.getString("PlayerID"));
                    PlayerName.add(c.getString("PlayerName"));
                    PlayerTeam.add(c.getString("PlayerTeam"));
                    Role.add(c.getString("Role"));
                    Country.add(c.getString("Country"));
                    Amount.add(c.getString("Amount"));
                    PowerPLayer.add(c.getString("isPowerPlayer"));
                }
            } catch (Exception e) {
                return "Error";
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // A non-null result is only ever "Error".
            if(result != null){
                // A team that failed to load is not shown as no team
                Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }else if(PlayerID.size() >0){
                ArrayList<GetterSetter> arr_gs = new ArrayList<GetterSetter>();
                for(int i=0;i<PlayerID.size();i++){
                    GetterSetter gs = new GetterSetter();
                    gs.setMyteam_playerid(PlayerID.get(i));
                    gs.setMyteam_playername(PlayerName.get(i));
                    gs.setMyteam_playerteam(PlayerTeam.get(i));
                    gs.setMyteam_playerrole(Role.get(i));
                    gs.setMyteam_playercountry(Country.get(i));
                    gs.setMyteam_playeramount(Amount.get(i));
                    gs.setPowerplayer(PowerPLayer.get(i));
                    arr_gs.add(gs);
                }
                // The server team becomes the local current team, which Cancel's getOldTeam and
                // later edits start from.
                controller.saveCurrentTeam(arr_gs);
                CustomMyTeam customMyTeam = new CustomMyTeam(getActivity(),
                        PlayerName,PlayerTeam,Role,Country,Amount,"2",PowerPLayer);
                MyPlayerList.setAdapter(customMyTeam);
                txtPlayerCount.setText(PlayerName.size()+"/11");
                btnCreateTeam.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                int occurrences_batsman = Collections.frequency(Role, "Batsman");
                int occurrences_bowler = Collections.frequency(Role, "Bowler");
                int occurrences_keeper = Collections.frequency(Role, "Wicketkeeper");
                int occurrences_allrounder = Collections.frequency(Role, "All Rounder");
                lblBatsmanCount.setText(occurrences_batsman+"/3");
                lblBowlerCount.setText(occurrences_bowler + "/4");
                lblKeeperCount.setText(occurrences_keeper+"/1");
                lblAllRounderCount.setText(occurrences_allrounder+"/3");
                int sum = 0;
                for(int i=0;i<Amount.size();i++){
                    if(!Amount.get(i).equalsIgnoreCase("")){
                        sum = sum + Integer.parseInt(Amount.get(i).replace(",", ""));
                    }
                }
                // The same budget rule as onCreateView: the full amount minus the summed player
                // amounts.
                sum = 10000000 - sum;
                txtBudget.setText(""+sum);
                // The transfer status, and through it the substitute count, loads only after the
                // team, in both the found and the empty cases.
                new getTransferFlag().execute();
            }else{
                // No saved players: the full budget and only Create is offered.
                txtBudget.setText("10000000");
                btnCreateTeam.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                new getTransferFlag().execute();
            }
        }
    }
}
