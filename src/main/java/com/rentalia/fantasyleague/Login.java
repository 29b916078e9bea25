/*
 * On launch it either skips to the main screen or shows the form. Input is checked on the main
 * thread, then checkUser posts the credentials off it, and onPostExecute turns the server's
 * one-word reply into navigation or a toast. The username, password, parser and controller are
 * fields so that the background task can read them after onClick sets them.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in screen. A remembered user goes straight to MainActivity; otherwise the entered username
 * and password are checked by the server, and a success is stored with checkLogin.
 */
public class Login extends Activity {
    EditText txtUsername, txtPassword;
    Button btnLogin;
    TextView lblForgotPassword;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    SqliteController controller;
    String username = "", password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new SqliteController(this);
        // When directLogin reports 1, finish removes Login so that Back can't return to the form.
        // The return skips building a layout that would never be shown.
        if (controller.directLogin() == 1) {
            startActivity(new Intent(Login.this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        lblForgotPassword = (TextView) findViewById(R.id.lblForgotPassword);
        jsonParser = new JSONParser();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are trimmed, so input of only spaces counts as empty and is rejected
                // below; the trimmed values are also what the task sends.
                username = txtUsername.getText().toString().trim();
                password = txtPassword.getText().toString().trim();
                if (username.length() <= 0) {
                    Toast.makeText(Login.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
                } else if (password.length() <= 0) {
                    Toast.makeText(Login.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else if (new ConnectionDetector(Login.this).isConnectingToInternet()) {
                    new checkUser().execute();
                } else {
                    Toast.makeText(Login.this, "Please Connect to Working Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lblForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, ForgotPassword.class));
            }
        });
    }

    class checkUser extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            // A non-cancelable dialog blocks the form, so the button can't start a second request
            // while one is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            String result = "";
            try {
                // The username and password go in the POST body, so they stay out of the URL
                params.add(new Pair<>("username", username));
                params.add(new Pair<>("password", password));
                String url = Config.Server_URL + "login.php";
                // trim removes surrounding whitespace or newlines from the reply so the exact
                // comparisons in onPostExecute can match. Any exception leaves result as the empty
                // string.
                result = jsonParser.sendPostString(url, params).trim();
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            // Replies are matched exactly and case-sensitively. "Success" stores the username and
            // opens MainActivity, and "Invalid" and "Missing" get their own toasts. Anything else,
            // including the empty result of a failed request, gets the generic message.
            if (result.equals("Success")) {
                controller.checkLogin(username);
                startActivity(new Intent(Login.this, MainActivity.class));
                finish();
            } else if (result.equals("Invalid")) {
                Toast.makeText(Login.this, "Invalid Username or Password", Toast.LENGTH_SHORT).show();
            } else if (result.equals("Missing")) {
                Toast.makeText(Login.this, "Some Field(s) Missing", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Login.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
