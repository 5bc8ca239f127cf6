/*
 * Shows a long toast of the given text from any thread, by posting it to the main looper.
 */
package cn.solrelin.android.pay.testdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class EMTestData {
	public static void testdata(final Context context, final String info) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, info, Toast.LENGTH_LONG).show();
			}
		});
	}
}
