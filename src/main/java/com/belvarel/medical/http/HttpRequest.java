/*
 * Performs blocking HTTP calls to one fixed URL through an Apache DefaultHttpClient.
 * makeRequestWithParams sends a form-encoded POST on a reused HttpPost, and makeRequest sends a
 * GET; both return the body stream only for status 200, return null otherwise, and turn I/O
 * failures into a plain Exception whose message names the cause. Each call overwrites the shared
 * response, status and entity fields, which getHttpResponse and getContentLength read afterwards.
 * The request methods are synchronized so that calls on a shared instance do not interleave those
 * writes.
 */
package com.belvarel.medical.http;

import android.util.Log;

import com.belvarel.medical.utils.LoggingUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequest {

    private DefaultHttpClient httpclient;

    private HttpPost httppost;

    /**
     * Connect timeout of 1000*60*2 = 120000 ms; field initializers run before the constructor
     * body, so the value is already set when the constructor applies it.
     */
    private int timeoutConnection = 1000 * 60 * 2;

    /**
     * Socket read timeout of 1000*60*5 = 300000 ms, the longest wait for data on an open
     * connection.
     */
    private int timeoutSocket = 1000 * 60 * 5;

    private HttpEntity httpEntity;

    private HttpResponse response;

    private List<NameValuePair> nameValuePairs;

    private HttpParams httpParameters;

    private String requestURL;

    private StatusLine status;

    public HttpRequest(String requestURL) {
        Log.d(LoggingUtils.tagForSelf(this), String.format("creating request (url:%s)", requestURL));
        this.requestURL = requestURL;
        httppost = new HttpPost(requestURL);
        httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        httpclient = new DefaultHttpClient(httpParameters);
    }

    public synchronized InputStream makeRequestWithParams(String[][] params) throws Exception {
        InputStream inputStream = null;

        Log.d(LoggingUtils.tagForSelf(this), String.format("makeRequestWithParams"));

        // cancelRequest aborts the shared HttpPost, and an aborted request cannot be executed
        // again, so a new one for the same URL replaces it.
        if (httppost == null || httppost.isAborted()) {

            httppost = new HttpPost(requestURL);

        }//end of if

        // Each inner array gives the name at index 0 and the value at index 1; extra entries are
        // ignored, and an empty outer array yields an empty form body.
        nameValuePairs = new ArrayList<NameValuePair>(params.length);

        for (String[] param : params) {
            nameValuePairs.add(new BasicNameValuePair(param[0], param[1]));
        }//end of for

        // The three specific catches must come before IOException because each one is a subclass
        // of it, and Java rejects a catch that an earlier, broader one already covers.
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            response = httpclient.execute(httppost);

            status = response.getStatusLine();

            // Success is judged by the status code 200; any other status logs
            // and returns null, so callers must handle a null stream.
            if (status.getStatusCode() == 200) {
                httpEntity = response.getEntity();
                inputStream = httpEntity.getContent();
            } else {
                Log.d("Http Status", status.getReasonPhrase());
            }//end of else

        } catch (SocketTimeoutException e) {
            Log.e(LoggingUtils.tagForSelf(this), "Connection Timeout", e);
            throw new Exception("Connection Timeout");
        } catch (ClientProtocolException e) {
            Log.e(LoggingUtils.tagForSelf(this), "Unable to access this website", e);
            throw new Exception("Unable to access this website");
        } catch (UnsupportedEncodingException e) {
            Log.e(LoggingUtils.tagForSelf(this), "Invalid parameter passed", e);
            throw new Exception("Invalid parameter passed");
        } catch (IOException e) {
            Log.e(LoggingUtils.tagForSelf(this), "Internet Connectivity Failed", e);
            throw new Exception("Internet Connectivity Failed");
        }//end of try catch

        return inputStream;

    }//end of makeRequestWithParams method

    /**
     * Sends a GET to the same URL on a new HttpGet each time; returns null unless the status
     * code is 200.
     */
    public synchronized InputStream makeRequest() throws Exception {
        InputStream inputStream = null;
        HttpGet httpGet = new HttpGet(requestURL);

        try {
            // Overwrites the shared response field, so getHttpResponse afterwards returns this
            // GET's response.
            response = httpclient.execute(httpGet);

            status = response.getStatusLine();

            status = response.getStatusLine();

            if (status.getStatusCode() == 200) {
                httpEntity = response.getEntity();
                inputStream = httpEntity.getContent();
            } else {
                Log.d("Http Status", status.getReasonPhrase());
            }//end of else

        } catch (SocketTimeoutException e) {
            Log.e(LoggingUtils.tagForSelf(this), "Connection Timeout", e);
            throw new Exception("Connection Timeout");
        } catch (ClientProtocolException e) {
            Log.e(LoggingUtils.tagForSelf(this), "Unable to access this website", e);
            throw new Exception("Unable to access this website");
        } catch (UnsupportedEncodingException e) {
            Log.e(LoggingUtils.tagForSelf(this), "Invalid parameter passed", e);
            throw new Exception("Invalid parameter passed");
        } catch (IOException e) {
            Log.e(LoggingUtils.tagForSelf(this), "Internet Connectivity Failed", e);
            throw new Exception("Internet Connectivity Failed");
        }//end of try catch

        return inputStream;

    }

    /**
     * httpEntity is set only by a 200 response, so this reads the last successful request and
     * throws NullPointerException if none has succeeded yet.
     */
    public long getContentLength() {
        return httpEntity.getContentLength();
    }

    public HttpResponse getHttpResponse() {
        return response;
    }

    public void cancelRequest() {
        Log.d(LoggingUtils.tagForSelf(this), String.format("cancelRequest"));
        // Only the HttpPost is aborted; a GET from makeRequest uses its own local HttpGet, which
        // this never reaches.
        httppost.abort();
        if (httpEntity != null) {
            try {
                httpEntity.consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
