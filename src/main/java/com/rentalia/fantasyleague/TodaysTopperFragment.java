/*
 * When its view is created and the device is online, it fetches the toppers and fills parallel
 * arrays in the background. onPostExecute then shows Name, Points, TeamName and Rank through
 * CustomTopAdapter. A row tap reads Username and MatchNo at the same index and passes them to
 * TodayTopperTeamFragment as arguments. While resumed, the root view catches Back and puts Home
 * into frame_container.
 */
package com.rentalia.fantasyleague;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the users ranked by their points in the last scored match. Tapping a row opens
 * TodayTopperTeamFragment for that user and match.
 */
public class TodaysTopperFragment extends Fragment {

    ProgressDialog progressDialog;
    ListView lstTodaysTopper;
    JSONParser jsonParser;
    /**
     * These are parallel arrays: index i of each holds a field of the i-th object in the response,
     * so one position selects the same user in all of them.
     */
    String[] Rank, Name, TeamName, Points, Username, MatchNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.todaystopper_fragment, container, false);
        getActivity().setTitle("Today's Toppers");

        jsonParser = new JSONParser();

        lstTodaysTopper = (ListView) rootView.findViewById(R.id.lstTodaysTopper);
        // When offline, only a toast shows; the arrays stay null and no adapter is set, so there
        // are no rows to tap.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            new getTodaysTopper().execute();
        } else {
            Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
        }

        lstTodaysTopper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Fragment fragment = new TodayTopperTeamFragment();
                Bundle args = new Bundle();
                // The row position indexes the arrays directly. That is valid because the adapter
                // was built from arrays of the same length and order.
                args.putString("MatchNo", MatchNo[position]);
                args.putString("username", Username[position]);
                fragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                // The detail screen replaces this one and adds no back-stack entry.
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Todays Topper Fragment");

        // The view must be focusable in touch mode and hold focus, or key events never reach its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Back is handled, so one press swaps screens once. The down
                // event returns false and is left unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment fragment = new HomeFragmentNew();
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    return true;
                }
                return false;
            }
        });
    }

    class getTodaysTopper extends AsyncTask<String, String, String> {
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
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<>();
            try {
                // The empty params list sends an empty POST body. The reply must be an object
                // whose "response" array holds one object per user.
                JSONObject json = jsonParser.sendPost(Config.Server_URL + "getTodaysTopper.php", params);
                JSONArray arr_data = json.getJSONArray("response");
                // All six arrays are sized from the same length, which keeps a shared index valid
                // across them.
                Rank = new String[arr_data.length()];
                Name = new String[arr_data.length()];
                TeamName = new String[arr_data.length()];
                Points = new String[arr_data.length()];
                Username = new String[arr_data.length()];
                MatchNo = new String[arr_data.length()];
                for (int i = 0; i < arr_data.length(); i++) {
                    JSONObject c = arr_data.getJSONObject(i);
                    // If a row lacks any of these keys, getString throws out of the loop into the
                    // catch, and entries from that row on stay null.
                    Rank[i] = c.getString("Rank");
                    Name[i] = c.getString("Name");
                    TeamName[i] = c.getString("TeamName");
                    Points[i] = c.getString("Points");
                    Username[i] = c.getString("Username");
                    MatchNo[i] = c.getString("MatchNo");
                }
            } catch (Exception e) {
            }
            // The return value is ignored; onPostExecute reads the fields set above instead.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            // The guard covers a request that never filled the arrays (Name still null) and an
            // empty response array. In either case no adapter is set and the list stays blank.
            if (Name != null && Name.length > 0) {
                lstTodaysTopper.setAdapter(new CustomTopAdapter(getActivity(), Name, Points, TeamName, Rank));
            }
        }
    }
}
