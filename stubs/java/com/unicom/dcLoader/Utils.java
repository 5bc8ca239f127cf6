// Stand-in for China Unicom's billing SDK (not served): every payment answers unpaid (code 2),
// unless a test's own call to answerWith sets another answer.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
    public interface UnipayPayResultListener {
        void PayResult(String transactionid, int paycode, String error);
    }

    private static final Utils INSTANCE = new Utils();
    private int answer = 2;

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void answerWith(int paycode) {
        answer = paycode;
    }

    public void initSDK(Context context, int debug) {
        Log.i("Unipay", "initSDK " + debug);
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        Log.i("Unipay", "pay " + payCode);
        // Calls back before pay returns, where Unicom's SDK first shows its own payment screen.
        listener.PayResult("", answer, "");
    }
}
