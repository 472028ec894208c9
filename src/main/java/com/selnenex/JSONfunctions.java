package com.selnenex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the server's JSON answers. Every request goes to the address of the backend.url
 * system property when it is set (see backendUrl).
 */
public class JSONfunctions
{

	/**
	 * Sends a GET to url and returns its body as a JSONObject, or null on any failure (bad URL,
	 * no connection, an HTTP error status or a body that is not a JSON object).
	 */
	public static JSONObject getJSONfromURL(String url)
	{
		return getJSONfromURL(url, null);
	}

	/**
	 * As getJSONfromURL(url), but when form is not null it is sent as a POST body
	 * (application/x-www-form-urlencoded, e.g. "password=..."), so that a secret stays out of the URL.
	 */
	public static JSONObject getJSONfromURL(String url, String form)
	{
		try
		{
			// Callers put typed text into the URL as it is; a space can't stand in a request line.
			HttpURLConnection connection = (HttpURLConnection) new URL(backendUrl(url).replace(" ", "%20"))
					.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (form != null)
			{
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
			{
				body.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(body.toString());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Applies the backend.url setting: when that system property is set (e.g.
	 * http://127.0.0.1:8080), the scheme, host and port of url are replaced by it and the path and
	 * query are kept. Unset, url is returned as it is.
	 */
	public static String backendUrl(String url)
	{
		String backend = System.getProperty("backend.url");
		if (backend == null)
		{
			return url;
		}
		try
		{
			return backend + new URL(url).getFile();
		}
		catch (Exception e)
		{
			return url;
		}
	}
}
