/*
 * Fetches web resources with HTTP GET: getText reads a whole response body as text through the
 * Apache HttpClient, and getImage decodes a bitmap from a stream that OpenHttpConnection opens
 * with HttpURLConnection. Each catches its own errors, logs them under the tag "mye", and returns
 * an empty string or null instead of throwing. Both calls block until the network answers.
 */
package com.mobile.bonrix.deetelrecharge.webservices;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Download {
	public static String getText(String url) {
		StringBuilder buffer = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(request);

			// Check response status
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Create a BufferReader from the reponse
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));

				// Append the response to the buffer
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line endings, so a body of "a\nb" is returned as "ab".
					buffer.append(line);
				}
			} else {
				// Any status other than 200 leaves the buffer empty, so the caller gets "".
				Log.d("mye", "Download - getText: Failed To Download.");
			}
		} catch (Exception e) {
			Log.d("mye", "Download - getText: " + e.getLocalizedMessage());
		}

		// On an exception partway through reading, whatever lines were read so far are still
		// returned.
		return buffer.toString();
	}

	public static Bitmap getImage(String url) {
		Bitmap bmImg = null;
		
		try {
			InputStream in=OpenHttpConnection(url);
			// A null stream, from a non-200 answer, makes decodeStream return null, so getImage
			// returns null.
			bmImg = BitmapFactory.decodeStream(in);
			// the stream is null when the server did not answer with HTTP 200
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			Log.d("mye", "Download - getImage: " + e.getLocalizedMessage());
		}
		
		return bmImg;
	}
	
	/**
	 * Returns the body stream only for a 200 response and null for any other status; any failure
	 * while connecting becomes an IOException with the message "Error connecting".
	 */
	private static InputStream OpenHttpConnection(String urlString)
	        throws IOException
	    {
	        InputStream in = null;
	        int response = -1;
	               
	        URL url = new URL(urlString); 
	        URLConnection conn = url.openConnection();
	                 
	        // URLs whose connection is not HTTP or HTTPS are rejected before any request is made.
	        if (!(conn instanceof HttpURLConnection))                     
	            throw new IOException("Not an HTTP connection");
	        
	        try{
	            HttpURLConnection httpConn = (HttpURLConnection) conn;
	            httpConn.setAllowUserInteraction(false);
	            httpConn.setInstanceFollowRedirects(true);
	            httpConn.setRequestMethod("GET");
	            httpConn.connect(); 
	            response = httpConn.getResponseCode();                 
	            if (response == HttpURLConnection.HTTP_OK) {
	                in = httpConn.getInputStream();
	            }                     
	        } 
	        catch (Exception ex)
	        {
	            throw new IOException("Error connecting");            
	        }
	        return in;
	    }
}
