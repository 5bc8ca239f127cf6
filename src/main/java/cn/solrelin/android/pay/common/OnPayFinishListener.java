/*
 * Callback that receives a payment's integer result code once the payment ends.
 */
package cn.solrelin.android.pay.common;

public interface OnPayFinishListener {
	void onPayFinish(int resultCode);
}
