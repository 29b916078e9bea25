/*
 * Lists the matches for which the stored user has a score, fetched from the server. onCreateView
 * starts getPointHistory if a connection is found, and the task fills five parallel arrays that
 * onPostExecute gives to the list adapter. Tapping a row opens PointHistoryDetailsFragment with
 * that row's match number. The back key returns to HomeFragmentNew, and both moves replace the
 * fragment in the same container.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointHistoryFragment extends Fragment {



    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;
    String username = "";
    SqliteController controller;
    ListView lstPointHistory;
    JSONParser jsonParser;
    //PointHistory
    String[] MatchNo;
    String[] Date;
    String[] Point;
    String[] Team1;
    String[] Team2;

    public PointHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.pointhistory_fragment, container, false);
        getActivity().setTitle("Point History");

        controller = new SqliteController(getActivity());
        // The stored username becomes the only query parameter of the request.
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

        // Rows appear only after onPostExecute sets the adapter from these arrays, and the clicked
        // position is used as an index into MatchNo.
        lstPointHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //Fragment
                Fragment fragment = new PointHistoryDetailsFragment();
                Bundle args = new Bundle();
                // The details fragment reads this key back from its arguments.
                args.putString("MatchNo", MatchNo[position]);
                fragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                // The fragment is replaced without a back stack entry; going back is handled by
                // each fragment's key listener instead.
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Point History Fragment");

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
                    Fragment fragment = new HomeFragmentNew();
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
            // On any exception, including a missing "response" key, MatchNo is left null, so
            // onPostExecute reports the failure and no partly filled arrays reach the adapter.
            try {
                String url = Config.Server_URL+"getIndividualScore.php?username="+URLEncoder.encode(username, "UTF-8");
                // Any space left after encoding is replaced with %20.
                url = url.replaceAll(" ","%20");
                Log.d("URL",url);
                // The params list stays empty; the request data travels only in the query string.
                JSONObject json = jsonParser.sendPost(url, params);


                JSONArray arr_data = json.getJSONArray("response");
                // Every array is sized from the response length, so all indexes stay aligned.
                MatchNo = new String[arr_data.length()];
                Date = new String[arr_data.length()];
                Point = new String[arr_data.length()];
                Team1 = new String[arr_data.length()];
                Team2 = new String[arr_data.length()];

                for(int i =0;i<arr_data.length();i++){
                    JSONObject c = arr_data.getJSONObject(i);

                    // getString throws on a missing key, which sends the whole load to the catch
                    // block.
                    MatchNo[i] = c.getString("MatchNo");
                    Date[i] = c.getString("Date");
                    Point[i] = c.getString("Point");
                    Team1[i] = c.getString("Team1");
                    Team2[i] = c.getString("Team2");
                }
            }
            catch (Exception e){
                MatchNo = null;
            }
            // The result is unused; the data reaches onPostExecute through the fields.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // dismiss the dialog once loading is done
            progressDialog.dismiss();
            // A failed or empty response leaves the list without an adapter; a failed one says so.
            if(MatchNo!=null && MatchNo.length>0){
                CustomPointHistory customPointHistory = new CustomPointHistory(getActivity(),MatchNo,Date,Point,Team1,Team2);
                lstPointHistory.setAdapter(customPointHistory);
            }else if(MatchNo==null){
                Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
