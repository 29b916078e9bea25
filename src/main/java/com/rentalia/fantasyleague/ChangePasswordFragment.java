/*
 * Lets a logged-in user change their password on the server. The button handler validates the
 * three fields locally and checks connectivity before starting the ChangePassword task. That task
 * posts the stored username with the old and new passwords and turns the server's plain-text reply
 * into a toast. A "Done" reply also logs the user out locally and restarts at the Login screen;
 * Back returns to HomeFragmentNew.
 */
package com.rentalia.fantasyleague;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordFragment extends Fragment {

    EditText txtOldPassword, txtNewPassword, txtRePassword;
    Button btnChangePassword;

    ProgressDialog progressDialog;
    JSONParser jsonParser;

    SqliteController controller;
    /**
     * Filled on the UI thread by the click handler and read by the background task, which is
     * started only after they are set.
     */
    String username = "", oldpassword = "", newpassword = "", repassword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.change_password_fragment, container, false);
        getActivity().setTitle("Change Password");

        controller = new SqliteController(getActivity());
        username = controller.returnUsername();

        jsonParser = new JSONParser();

        txtOldPassword = (EditText) rootView.findViewById(R.id.txtOldPassword);
        txtNewPassword = (EditText) rootView.findViewById(R.id.txtNewPassword);
        txtRePassword = (EditText) rootView.findViewById(R.id.txtRePassword);
        btnChangePassword = (Button) rootView.findViewById(R.id.btnChangePassword);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before any check, so leading or trailing spaces never become part of a
                // password.
                oldpassword = txtOldPassword.getText().toString().trim();
                newpassword = txtNewPassword.getText().toString().trim();
                repassword = txtRePassword.getText().toString().trim();

                // Checked in order: old password present, new password present, then confirmation
                // equal to new. An empty new password is therefore reported as missing, not as a
                // mismatch.
                if (oldpassword.length() <= 0) {
                    Toast.makeText(getActivity(), "Please Enter Old Password", Toast.LENGTH_SHORT).show();
                } else if (newpassword.length() <= 0) {
                    Toast.makeText(getActivity(), "Please Enter New Password", Toast.LENGTH_SHORT).show();
                } else if (!repassword.equals(newpassword)) {
                    Toast.makeText(getActivity(), "Re-Password Doesn't Match", Toast.LENGTH_SHORT).show();
                } else {
                    ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
                    // Offline, no request is sent and the user gets a toast instead.
                    if (connectionDetector.isConnectingToInternet()) {
                        new ChangePassword().execute();
                    } else {
                        Toast.makeText(getActivity(), "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Change Password Fragment");

        // Focusing the root view lets its key listener receive Back. Releasing Back swaps in
        // HomeFragmentNew and consumes the event.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment fragment = new HomeFragmentNew();
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    class ChangePassword extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<>();
            String result = "";
            try {
                // The username and passwords go in the POST body, so they stay out of the URL
                params.add(new Pair<>("username", username));
                params.add(new Pair<>("oldpassword", oldpassword));
                params.add(new Pair<>("newpassword", newpassword));
                String url = Config.Server_URL + "changePassword.php";
                url = url.replaceAll(" ", "%20");

                result = jsonParser.sendPostString(url, params);
                // Trimmed so that whitespace or newlines around the reply do not break the exact
                // comparisons below.
                result = result.trim();

                if (result.equals("Invalid")) {
                    // doInBackground runs off the UI thread, so toasts are posted to the main
                    // looper. Any reply other than the three known codes shows nothing.
                    Handler handler = new Handler(getActivity().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Invalid Old Password", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (result.equals("Done")) {
                    Handler handler = new Handler(getActivity().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (result.equals("Missing")) {
                    Handler handler = new Handler(getActivity().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Some Field(s) Missing", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();

            // Only a successful change ends the session: the local login is cleared and Login
            // starts with FLAG_ACTIVITY_CLEAR_TOP. The current activity is finished so Back cannot
            // return to it.
            if (result.equals("Done")) {
                controller.funLogout();

                Intent mainIntent = new Intent(getActivity(), Login.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                getActivity().finish();
            }
        }
    }
}
