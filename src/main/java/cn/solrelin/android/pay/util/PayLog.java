/*
 * Logs payment errors at error level under the tag EMPay.
 */
package cn.solrelin.android.pay.util;

import android.util.Log;

public class PayLog {
	private static final String TAG = "EMPay";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
