/*
 * Fetches a URL's body over HTTP GET as text, reading UTF-8 lines and rejoining them so that each
 * line, including the last, ends with a newline.
 */
package com.mobile.bonrix.deetelrecharge.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHelper {

	public ServiceHelper() {
	}

	/** GETs the url and returns the body (lines joined with "\n"); never null. */
	public String getInfoData(String url) throws IOException {
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
		try {
			urlConnection.setRequestMethod("GET");
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
			StringBuilder buffer = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line).append("\n");
			}
			reader.close();
			return buffer.toString();
		} finally {
			// Runs whether reading succeeded or threw, so the connection is released; an
			// IOException from connecting or reading still reaches the caller.
			urlConnection.disconnect();
		}
	}
}
