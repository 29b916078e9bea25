/*
 * Asks for an email address and sends a password-reset request to the server from a background
 * task. A button tap checks the trimmed input; the resetPassword task then shows a blocking
 * progress dialog, sends the request off the UI thread and maps the trimmed reply to a toast. The
 * emailid and result fields are shared between the activity and the task. A "Success" reply, the
 * back key and the login label each return to Login with CLEAR_TOP and finish this screen.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ForgotPassword extends Activity {
    TextView lblLogin;
    EditText txtEmailID;
    Button btnLogin;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    /**
     * Set on the UI thread on each tap and read by doInBackground on a worker thread, so it must
     * be set before execute().
     */
    String emailid = "";
    /**
     * Written by doInBackground and returned to onPostExecute, so a later task overwrites the
     * reply of an earlier one.
     */
    String result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        lblLogin = (TextView) findViewById(R.id.lblLogin);
        txtEmailID = (EditText) findViewById(R.id.txtEmailID);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        jsonParser = new JSONParser();
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emailid = txtEmailID.getText().toString().trim();
                // Checked after trimming, so input of only spaces counts as empty and no request
                // is sent.
                if (emailid.length() <= 0) {
                    Toast.makeText(ForgotPassword.this, "Please Enter Email ID", Toast.LENGTH_SHORT).show();
                } else {
                    new resetPassword().execute();
                }
            }
        });

        lblLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(ForgotPassword.this, Login.class);
                // CLEAR_TOP closes any activities above an existing Login in this task rather than
                // stacking a new one, and finish() then removes this screen.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent loginIntent = new Intent(this, Login.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        finish();
    }

    class resetPassword extends AsyncTask<String, String, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ForgotPassword.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so only onPostExecute closes it, once the request has finished or
            // failed.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            // Sent as an empty body, because the email address travels in the query string.
            List<Pair<String, String>> formdata = new ArrayList<Pair<String, String>>();

            try {
                // URLEncoder uses form encoding, so spaces in the address become "+" and "@"
                // becomes "%40"; the replacement below changes only spaces left elsewhere in the
                // URL.
                String url = Config.Server_URL + "forgetPassword.php?" + "emailid=" + URLEncoder.encode(emailid, "UTF-8");
                Log.d("URL", url);
                url = url.replaceAll(" ", "%20");
                result = jsonParser.sendPostString(url,formdata);
                // Trimming removes whitespace or a trailing newline around the reply so the exact
                // comparisons in onPostExecute can match. A null reply makes trim throw, and the
                // catch turns that into "Fail".
                result = result.trim();

                Log.d("URL", "--TRACE--" + result + "--TRACE--");
            } catch (Exception e) {
                // A failed request is reported like the server's Fail, not as an unknown user
                result = "Fail";
            }
            return result;
        }

        @Override
        public void onPostExecute(String files) {
            progressDialog.dismiss();
            Log.d("URL TRACE", "--" + files + "--");
            // Case-sensitive matches on the trimmed reply: "Success", "Missing" and "Fail" have
            // their own messages, and any other text, including an empty reply, is shown as an
            // unknown user.
            if (files.equals("Success")) {
                Toast.makeText(ForgotPassword.this, "Reset Link Has Been Sent to Your Registered Email ID", Toast.LENGTH_LONG).show();
                Intent loginIntent = new Intent(ForgotPassword.this, Login.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();
            } else if (files.equals("Missing")) {
                Toast.makeText(ForgotPassword.this, "Required Field(s) Missing", Toast.LENGTH_SHORT).show();
            } else if (files.equals("Fail")) {
                Toast.makeText(ForgotPassword.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ForgotPassword.this, "No Such User Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
