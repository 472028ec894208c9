package com.selnenex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the server's JSON answers. Every request goes to the address of the backend.url
 * system property when it is set (see backendUrl).
 */
public class JSONfunctions
{

	private static final int TIMEOUT_MS = 15000;

	/**
	 * Sends a GET to url and returns its body as a JSONObject, or null on any failure (bad URL,
	 * no connection, an HTTP error status or a body that is not a JSON object).
	 */
	public static JSONObject getJSONfromURL(String url)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(encodeUnsafe(backendUrl(url))).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			InputStream in = connection.getInputStream();
			try
			{
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
				{
					body.write(buffer, 0, n);
				}
				return new JSONObject(body.toString("UTF-8").trim());
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	/**
	 * Applies the backend.url setting: when that system property is set (e.g.
	 * http://127.0.0.1:8080), the scheme, host and port of url are replaced by it and the path and
	 * query are kept. Unset or blank, or when url has no scheme and host, url is returned as it is.
	 */
	public static String backendUrl(String url)
	{
		String backend = System.getProperty("backend.url");
		if (url == null || backend == null || backend.trim().length() == 0)
		{
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0)
		{
			return url;
		}
		int pathStart = scheme + 3;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0)
		{
			pathStart++;
		}
		String base = backend.trim();
		while (base.endsWith("/"))
		{
			base = base.substring(0, base.length() - 1);
		}
		String rest = url.substring(pathStart);
		if (rest.length() > 0 && rest.charAt(0) != '/')
		{
			rest = "/" + rest;
		}
		return base + rest;
	}

	/**
	 * Callers put typed text into URLs as it is, so characters a URL cannot hold (spaces, quotes,
	 * non-ASCII letters...) are percent-encoded here as UTF-8. Characters a URL can hold, and
	 * escapes already made (%XX), are left alone.
	 */
	private static String encodeUnsafe(String url) throws UnsupportedEncodingException
	{
		StringBuilder out = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++)
		{
			char c = url.charAt(i);
			if (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2)))
			{
				out.append(c);
			}
			else if (c < 0x80 && c > 0x20 && c != 0x7f && "\"<>\\^`{|}%".indexOf(c) < 0)
			{
				out.append(c);
			}
			else
			{
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < url.length()
						&& Character.isLowSurrogate(url.charAt(end)))
				{
					end++;
				}
				for (byte b : url.substring(i, end).getBytes("UTF-8"))
				{
					out.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
				}
				i = end - 1;
			}
		}
		return out.toString();
	}

	private static boolean isHex(char c)
	{
		return Character.digit(c, 16) >= 0;
	}
}
