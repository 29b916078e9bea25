/*
 * Fetches poll question texts from the server in a background task and shows them in a list.
 * onCreateView starts getQuestions: its doInBackground fills the shared Question array, and its
 * onPostExecute builds a CustomPollQuestions adapter from that array on the UI thread.
 */
package com.rentalia.fantasyleague;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CFLPoll extends Fragment {

    ListView lstpoll;
    /**
     * Written in doInBackground and read in onPostExecute. Null means the request or parsing
     * failed; an empty array means the server sent no questions.
     */
    String[] Question;
    Button pollhistory;

    SqliteController controller;
    String username = "";

    JSONParser jsonParser;
    String url = Config.Server_URL + "getPollQuestions.php";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_cflpoll, container, false);
        getActivity().setTitle("CFL Poll");

        controller = new SqliteController(getActivity());
        username = controller.returnUsername();

        lstpoll = (ListView) rootView.findViewById(R.id.lstcflpoll);
        pollhistory = (Button) rootView.findViewById(R.id.btnPollHistory);

        jsonParser = new JSONParser();

        pollhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        new getQuestions().execute();

        return rootView;
    }

    class getQuestions extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            JSONArray arr_data;
            try {
                // Spaces are encoded as %20 so the URL stays valid. The POST carries no
                // parameters.
                String url = (Config.Server_URL + "getPollQuestions.php").replaceAll(" ", "%20");
                Log.d("URL", url);
                JSONObject obj_main = jsonParser.sendPost(url, params);
                arr_data = obj_main.getJSONArray("response");
                // Sized from the response array. Each question is read in order from the
                // "Questions" key of its object.
                Question = new String[arr_data.length()];
                for (int i = 0; i < arr_data.length(); i++) {

                    JSONObject c = arr_data.getJSONObject(i);
                    Question[i] = c.getString("Questions");
                }
            } catch (Exception e) {
                Question = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {

            // An empty array matches neither branch, so there is no toast and the list keeps
            // whatever adapter it already had.
            if (Question != null && Question.length > 0) {
                CustomPollQuestions customList = new CustomPollQuestions(getActivity(), Question);
                lstpoll.setAdapter(customList);
            } else if (Question == null) {
                Toast.makeText(getActivity(), "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
