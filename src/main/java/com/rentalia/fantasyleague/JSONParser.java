/*
 * Builds a form-encoded body from name/value pairs, posts it over HttpURLConnection and reads the
 * whole reply as UTF-8 text. sendPost parses that text as a JSON object, while sendPostString
 * returns it unparsed for endpoints such as login, whose reply is compared as a plain word.
 */
package com.rentalia.fantasyleague;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Sends a request to the league's web service as an HTTP POST whose body is the given pairs,
 * form-encoded. Callers pass any query values in the URL itself.
 */
public class JSONParser {

    public JSONObject sendPost(String url, List<Pair<String, String>> params) throws Exception {
        return new JSONObject(sendPostString(url, params));
    }

    public String sendPostString(String url, List<Pair<String, String>> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Pair<String, String> pair : params) {
            // The separator goes before every pair but the first, so two pairs give a=1&b=2; an
            // empty list sends an empty body.
            if (body.length() > 0) {
                body.append('&');
            }
            // URLEncoder form-encodes both sides, so "a b&c" becomes a+b%26c and can't split the
            // body.
            body.append(URLEncoder.encode(pair.first, "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.second, "UTF-8"));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // A connect or read that waits longer than 15 seconds throws, and the caller receives
            // it as an exception.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // getInputStream throws for error statuses of 400 and above, so such a reply also
            // reaches the caller as an exception and not as text.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                text.write(buffer, 0, read);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            // Runs whether reading succeeds or throws, so the connection is released on both
            // paths.
            connection.disconnect();
        }
    }
}
