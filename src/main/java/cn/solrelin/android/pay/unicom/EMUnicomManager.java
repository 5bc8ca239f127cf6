package cn.solrelin.android.pay.unicom;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.PayLog;

import com.unicom.dcLoader.Utils;

public class EMUnicomManager {
	public static void init(Context context, int debug) {
		Utils.getInstances().initSDK(context, debug);

	}

	public static void pay(final Context context, final int proid,
			final int univalent, String payCode,
			final OnPayFinishListener listener) {
		Utils.getInstances().pay(context, payCode,
				new Utils.UnipayPayResultListener() {

					@Override
					public void PayResult(String transactionid, int paycode,
							String error) {
						PayLog.e("flag = " + paycode + "code = " + transactionid
								+ "error = " + error);
						int iResultCode = -1;
						if (paycode == 9) {
							iResultCode = 1;
						} else if (paycode == 2) {
							iResultCode = 0;
						} else if (paycode == 3) {
							iResultCode = 2;
						}
						ConnecThread thread = new ConnecThread(context, 1004,
								proid, univalent, 1, iResultCode, null);
						thread.start();
						listener.onPayFinish(iResultCode);
					}
				});
	}
}
