/*
 * Builds a screen of a code field and a claim button. claim fetches reward/<code> on a new thread,
 * and deliver parses the answer back on the UI thread, hands the items to the listener and closes
 * the screen. setOnGetRewardListener must be called before a valid code is claimed, since deliver
 * calls the listener without a null check.
 */
package cn.solrelin.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.solrelin.android.pay.connec.ConnecThread;

import java.util.ArrayList;

/** Claims the items of a gift code from the maker's server ("type,count;type,count..."). */
public class RewardActivity extends Activity {
	private OnGetRewardListener listener;
	private EditText codeText;

	public void setOnGetRewardListener(OnGetRewardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeText = new EditText(this);
		codeText.setHint("请输入兑换码");
		layout.addView(codeText);
		Button claim = new Button(this);
		claim.setText("领取");
		claim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so a code of only spaces counts as empty.
				claim(codeText.getText().toString().trim());
			}
		});
		layout.addView(claim);
		setContentView(layout);
	}

	private void claim(String code) {
		// An empty code is refused at once on the UI thread, and no request is sent.
		if (code.length() == 0) {
			Toast.makeText(this, "兑换码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The code becomes the last path segment exactly as typed.
		final String url = ConnecThread.server(this) + "reward/" + code;
		new Thread() {
			@Override
			public void run() {
				final String answer = ConnecThread.get(url);
				// Posted back even when the answer is null, because deliver shows the failure
				// toast, which needs the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						deliver(answer);
					}
				});
			}
		}.start();
	}

	private void deliver(String answer) {
		// null comes from ConnecThread.get for any failure, including the 404 of an unknown code.
		if (answer == null) {
			Toast.makeText(this, "兑换码无效", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<RewardItem> items = new ArrayList<RewardItem>();
		// Pairs are split on ";" and then ",", with spaces trimmed: "1,100;2,3" gives items
		// (1,100) and (2,3), in that order.
		for (String item : answer.trim().split(";")) {
			String[] typeCount = item.split(",");
			items.add(new RewardItem(Integer.parseInt(typeCount[0].trim()), Integer.parseInt(typeCount[1].trim())));
		}
		// The listener gets the items before the success toast and before finish.
		listener.onGetReward(items);
		Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
