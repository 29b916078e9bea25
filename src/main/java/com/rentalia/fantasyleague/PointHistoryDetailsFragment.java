/*
 * Shows one match's per-player points for the user stored in the local database. onCreateView
 * reads MatchNo from the arguments, then starts getPointHistory if a connection is found. The task
 * fetches the rows in the background and fills seven parallel arrays, which onPostExecute hands to
 * the list adapter on the main thread. While this fragment is shown, the back key swaps it for
 * PointHistoryFragment in the same container.
 */
package com.rentalia.fantasyleague;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointHistoryDetailsFragment extends Fragment {

    /**
     * Set from the "MatchNo" argument; with no arguments it stays null and is sent in the URL as
     * the text "null".
     */
    String MatchNo;

    ListView lstPointHistory;

    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;
    String username = "";
    SqliteController controller;


    JSONParser jsonParser;
    //PointHistory Details
    String[] PlayerName;
    /**
     * Parallel arrays filled by getPointHistory: index i in each describes the same player row.
     */
    String[] PlayerTeam;
    String[] Role;
    String[] Amount;
    String[] Country;
    String[] isPowerPlayer;
    String[] Points;

    public PointHistoryDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.pointhistorydetail_fragment, container, false);
        getActivity().setTitle("Point History");

        Bundle b = this.getArguments();
        if(b!=null){
            MatchNo = getArguments().getString("MatchNo");
        }

        controller = new SqliteController(getActivity());
        // The stored username becomes a query parameter of the request.
        username = controller.returnUsername();
        jsonParser = new JSONParser();

        lstPointHistory = (ListView)rootView.findViewById(R.id.lstPointHistory);
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Without a connection no request is made and the list stays empty.
        if(cd.isConnectingToInternet()){
            new getPointHistory().execute();
        }
        else {
            Toast.makeText(getActivity(),"Please Connect to Working Internet",Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Point History Details Fragment");
        // The root view must be focusable and focused, or the key listener would not receive the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                boolean res = false;
                // Reacting only on ACTION_UP makes one press do one replace; returning true stops
                // the default back handling.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    Fragment fragment = new PointHistoryFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    res = true;
                }
                return res;
            }
        } );
    }


    class getPointHistory extends AsyncTask<String, String, String > {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it covers the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            // Building Parameters
            List<Pair<String, String>> params = new ArrayList<>();
            // On any exception, including a missing "response" key, PlayerName is left null, so
            // onPostExecute reports the failure and no partly filled arrays reach the adapter.
            try {
                String url = Config.Server_URL+"historyPlayerDetails.php?username="+URLEncoder.encode(username, "UTF-8")+"&matchno="+MatchNo;
                // The username is URL-encoded; in MatchNo only spaces are.
                url = url.replaceAll(" ","%20");
                Log.d("URL",url);
                // The params list stays empty; the request data travels only in the query string.
                JSONObject json = jsonParser.sendPost(url, params);


                JSONArray arr_data = json.getJSONArray("response");
                // Every array is sized from the response length, so all indexes stay aligned.
                PlayerName = new String[arr_data.length()];
                PlayerTeam = new String[arr_data.length()];
                Role = new String[arr_data.length()];
                Amount = new String[arr_data.length()];
                Country = new String[arr_data.length()];
                isPowerPlayer = new String[arr_data.length()];
                Points = new String[arr_data.length()];

                for(int i =0;i<arr_data.length();i++){
                    JSONObject c = arr_data.getJSONObject(i);

                    // getString throws on a missing key, which sends the whole load to the catch
                    // block.
                    PlayerName[i] = c.getString("PlayerName");
                    PlayerTeam[i] = c.getString("PlayerTeam");
                    Role[i] = c.getString("Role");
                    Amount[i] = c.getString("Amount");
                    Country[i] = c.getString("Country");
                    isPowerPlayer[i] = c.getString("isPowerPlayer");
                    Points[i] = c.getString("Points");
                }
            }
            catch (Exception e){
                PlayerName = null;
            }
            // The result is unused; the data reaches onPostExecute through the fields.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // dismiss the dialog once loading is done
            progressDialog.dismiss();
            // A failed or empty response leaves the list without an adapter; a failed one says so.
            if(PlayerName!=null && PlayerName.length>0){
                CustomPointHistoryDetails customPointHistory = new CustomPointHistoryDetails(getActivity(),PlayerName,PlayerTeam,
                        Role,Amount,Country,isPowerPlayer,Points);
                lstPointHistory.setAdapter(customPointHistory);
            }else if(PlayerName==null){
                Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
