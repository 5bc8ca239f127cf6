/*
 * Reports a finished payment to the maker's server as a GET request, and holds the two HTTP
 * helpers that CheckVersion and RewardActivity also use. The constructor builds the whole query on
 * the caller's thread. run, on the new thread, prefixes it with the base read by server and
 * fetches it through get. server and get are static and keep no state, so other classes call them
 * directly, always running get off the main thread.
 */
package cn.solrelin.android.pay.connec;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.solrelin.android.pay.util.PayLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ConnecThread extends Thread {
	private final Context context;
	private final String query;

	public ConnecThread(Context context, int payType, int proId, int price,
			int count, int result, String extra) {
		// Kept only so that run can read the server base on the new thread.
		this.context = context;
		// Only extra is URL-encoded, because the other values are ints or the package name. A null
		// extra gives an empty value, e.g.
		// type=1004&proid=68001&price=200&count=1&result=0&extra=&package=cn.solrelin.farmpet.
		this.query = "type=" + payType + "&proid=" + proId + "&price=" + price
				+ "&count=" + count + "&result=" + result + "&extra="
				+ (extra == null ? "" : URLEncoder.encode(extra))
				+ "&package=" + context.getPackageName();
	}

	/**
	 * The server's answer is ignored; a failure is only logged, by get.
	 */
	@Override
	public void run() {
		get(server(context) + "pay?" + query);
	}

	/** The maker's server, from the manifest's meta-data "server". */
	public static String server(Context context) {
		try {
			// No separator is added, so the base must end with a slash: callers append pay,
			// version or reward/<code>. A missing server key makes getString return null, which
			// then begins the URL.
			return context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("server");
		} catch (PackageManager.NameNotFoundException e) {
			// Asks about the app's own package, so the name is always found; the checked exception
			// is only rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/** Fetches the first line of the answer; null when there is none, the failure logged. */
	public static String get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try {
				// Any status but 200 gives null, so callers treat a 404 the same as a network
				// failure.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					PayLog.e(url + " : " + conn.getResponseCode());
					return null;
				}
				// Only the first line is read, so answers must fit on one line; an empty body also
				// gives null.
				return new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).readLine();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			PayLog.e(url + " : " + e);
			return null;
		}
	}
}
