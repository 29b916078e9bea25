/*
 * Shows the players one user picked for one match. onCreateView reads the match number and
 * username from arguments and, when online, starts a background task. That task posts to the
 * server and parses the response array into parallel string arrays, which go to a list adapter
 * back on the main thread. A failure nulls PlayerName, which onPostExecute turns into a toast.
 * While the screen is resumed, the back key replaces it with TodaysTopperFragment.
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

public class TodayTopperTeamFragment extends Fragment
{
  ListView lstPointHistory;
  ProgressDialog progressDialog;
  String MatchNo,username;
  JSONParser jsonParser;

  String[] PlayerName,PlayerTeam,Role,Amount,Country,isPowerPlayer,Points;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.todaystopperteam_fragment, container, false);

    getActivity().setTitle("Player Team");

    Bundle b=getArguments();

    // Without arguments, username stays empty and MatchNo stays null, which string concatenation
    // writes into the URL as null.
    username="";
    if(b!=null)
    {
      MatchNo = this.getArguments().getString("MatchNo");
      username = this.getArguments().getString("username");
    }

    jsonParser=new JSONParser();

    lstPointHistory=(ListView)rootView.findViewById(R.id.lstPointHistory);

    if(new ConnectionDetector(getActivity()).isConnectingToInternet())
    {
      // Runs only when online; otherwise the list stays empty.
      new getPointHistory().execute();
    }
    else
    {
      Toast.makeText(getActivity(),"Please Connect to Working Internet",Toast.LENGTH_SHORT).show();
    }


    return rootView;
  }
  @Override
  public void onResume() {
    super.onResume();
    MyApplication.getInstance().trackScreenView("Point History Details Fragment");
    // The root view must be focusable and focused to receive key events; the listener is set again
    // on every resume.
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener( new View.OnKeyListener() {
      @Override
      public boolean onKey( View v, int keyCode, KeyEvent event )
      {

        // Acting only on ACTION_UP makes one press replace the screen once, rather than on both
        // key down and key up.
        if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
        {
          Fragment fragment=new TodaysTopperFragment();
          FragmentManager fragmentManager=getFragmentManager();
          fragmentManager.beginTransaction().replace(R.id.frame_container,fragment).commit();
          return true;
        }
        return false;
      }
    } );
  }

  class getPointHistory extends AsyncTask<String, String, String>
  {
    @Override
    public void onPreExecute()
    {
      super.onPreExecute();
      progressDialog=new ProgressDialog(getActivity());
      progressDialog.setMessage("Loading....Please Wait...");
      progressDialog.setIndeterminate(false);
      // Not cancelable, so it stays until onPostExecute dismisses it.
      progressDialog.setCancelable(false);
      progressDialog.show();
    }

    @Override
    public String doInBackground(String... args)
    {
      List<Pair<String, String>> params = new ArrayList<>();
      JSONObject json;
      try
      {

        String url = Config.Server_URL + "historyPlayerDetails.php?username="+URLEncoder.encode(username, "UTF-8")+"&matchno="+MatchNo;
        // The username is URL-encoded; in MatchNo only spaces are, so "Match 5" becomes "Match%205".
        url = url.replaceAll(" ", "%20");
        Log.d("URL",url);
        // No form pairs are added, so the query string carries all inputs.
        json = jsonParser.sendPost(url, params);

        JSONArray arr_data = json.getJSONArray("response");

        // Fields rather than locals because onPostExecute reads them after the background step.
        PlayerName=new String[arr_data.length()];
        PlayerTeam=new String[arr_data.length()];
        Role=new String[arr_data.length()];
        Amount=new String[arr_data.length()];
        Country=new String[arr_data.length()];
        isPowerPlayer=new String[arr_data.length()];
        Points=new String[arr_data.length()];


        for (int i = 0; i < arr_data.length(); i++)
        {

          JSONObject c = arr_data.getJSONObject(i);

          PlayerName[i]=c.getString("PlayerName");
          PlayerTeam[i]=c.getString("PlayerTeam");
          Role[i]=c.getString("Role");
          Amount[i]=c.getString("Amount");
          Country[i]=c.getString("Country");
          isPowerPlayer[i]=c.getString("isPowerPlayer");
          Points[i]=c.getString("Points");
        }


      }
      catch (Exception e)
      {
        // Nothing partly parsed reaches the adapter
        PlayerName=null;
      }

      return null;
    }

    @Override
    public void onPostExecute(String result)
    {
      progressDialog.dismiss();
      // PlayerName is null when the request or parsing failed
      if(PlayerName!=null && PlayerName.length>0)
      {

        CustomPointHistoryDetails customPointHistory=new CustomPointHistoryDetails(getActivity(),PlayerName,PlayerTeam,Role,Amount,Country,isPowerPlayer,Points);
        lstPointHistory.setAdapter(customPointHistory);
      }
      else if(PlayerName==null)
      {
        Toast.makeText(getActivity(),"Something Went Wrong. Please Try Again",Toast.LENGTH_SHORT).show();
      }
    }
  }

}
