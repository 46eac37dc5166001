/*
 * Runs one blocking HTTP POST or GET off the UI thread through AsyncTask and hands the outcome to
 * an AppWebServiceListener on the UI thread. The constructor only stores the request data;
 * execute() then runs doInBackground, which builds a fresh client with 60-second connect and read
 * timeouts, sends a form-encoded POST or a plain GET depending on type, and turns the reply into a
 * string. onPostExecute passes that string, or null when an exception was caught, to the listener.
 */
package com.rallato.espitha.httpconnection;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostServiceWithoutProgress extends
        AsyncTask<Void, Void, String> {
    String classname, methodname;
    Context context;
    AppWebServiceListener listener;
    String url;
    List<NameValuePair> urlParameters;
    /**
     * Compared case-insensitively with "post" and "get" to choose the request method.
     */
    String type;

    public PostServiceWithoutProgress(Context _context, String _url, List<NameValuePair> _urlParameters, AppWebServiceListener _listener,
                         String _type) {
        context = _context;
        url = _url;
        urlParameters = _urlParameters;
        listener = _listener;
        type = _type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        String responseBody = null;
        HttpResponse httpresponse = null;
        try {

            int code = 0;
            HttpClient httpclient = new DefaultHttpClient();
            final HttpParams httpParams = httpclient.getParams();
            // Both values are milliseconds, so each limit is 60 seconds; a connect timeout
            // surfaces as the ConnectTimeoutException caught below.
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            HttpConnectionParams.setSoTimeout(httpParams, 60000);
            if (type.equalsIgnoreCase("post")) {
                HttpPost httppost = new HttpPost(url);
                Log.i("VRV", "In HttpPostMethodCalls urlParameters is ::"
                        + urlParameters);
                // UrlEncodedFormEntity encodes the pairs as application/x-www-form-urlencoded; its
                // constructor can throw UnsupportedEncodingException, which is caught below.
                httppost.setEntity(new UrlEncodedFormEntity(urlParameters));
                httpresponse = httpclient.execute(httppost);
            } else if (type.equalsIgnoreCase("get")) {
                HttpGet httpget = new HttpGet(url);
                httpresponse = httpclient.execute(httpget);
            }
            code = httpresponse.getStatusLine().getStatusCode();
            Log.i("VRV", "In HttpPostMethodCalls code is ::" + code);
            // Only status 200 yields the body; 401 and every other status become the literal
            // string "401", so a 500 also reaches the listener as "401".
            if (code == HttpStatus.SC_OK) {
                // Reads the whole entity, decoding with the charset from its Content-Type header,
                // or ISO-8859-1 when none is given.
                responseBody = EntityUtils.toString(httpresponse.getEntity());
                Log.i("VRV", "In HttpPostMethodCalls Response is ::"
                        + responseBody);
            } else if (code == HttpStatus.SC_UNAUTHORIZED) {
                responseBody = "401";

            } else {
                responseBody = "401";
                Log.i("VRV", "In HttpPostMethodCalls Response is ::"
                        + responseBody);
            }
            // Each call builds its own client, so its connection manager is shut down once the
            // reply has been read.
            httpclient.getConnectionManager().shutdown();

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            responseBody = null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("VRV", " result responseBody" + e.getMessage());
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            listener.getResponse(result);
        } else {
            listener.getResponse(result);
        }
    }

}
