package com.mobile.bonrix.deetelrecharge.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class CustomHttpClient {
	/** The time it takes for our client to timeout */
	public static final int HTTP_TIMEOUT = 30 * 1000; // milliseconds

	/** A new client for each call, so calls from several threads don't share a connection */
	private static HttpClient getHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		// The connect and read timeouts are both 30000 ms. A stalled server throws after 30
		// seconds without data rather than blocking forever.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), HTTP_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), HTTP_TIMEOUT);
		return httpClient;
	}

	/** Performs an HTTP Post request to the specified url with the specified parameters. */
	public static String executeHttpPost(String url, List<? extends NameValuePair> postParameters) throws Exception {
		HttpPost request = new HttpPost(url);
		// Parameters are form-encoded as UTF-8, so non-ASCII values survive. A null list fails
		// here, before any request is sent.
		request.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
		return execute(request);
	}

	/** Performs an HTTP GET request to the specified url. */
	public static String executeHttpGet(String url) throws Exception {
		return execute(new HttpGet(url));
	}

	/**
	 * Any network or timeout exception passes to the caller. Nothing is caught or retried.
	 */
	private static String execute(HttpUriRequest request) throws Exception {
		BufferedReader in = null;
		try {
			// The body is read whatever the status code, so an error page comes back as ordinary
			// text.
			HttpResponse response = getHttpClient().execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			StringBuffer sb = new StringBuffer("");
			String line;
			// Every line, the last included, gets the platform separator appended. A body "a\r\nb"
			// comes back as "a\nb\n" where that separator is "\n".
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			return sb.toString();
		} finally {
			// The reader is still null if the request threw before any body was read. Closing the
			// reader also closes the response stream.
			if (in != null) {
				in.close();
			}
		}
	}
}
