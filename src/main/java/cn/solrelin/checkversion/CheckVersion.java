/*
 * Checks once for a newer app version and, when the server names one, shows a dialog that opens
 * its download address. Check reads the installed versionCode on the calling thread, fetches on a
 * new thread, then returns to the activity's UI thread for the dialog.
 */
package cn.solrelin.checkversion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.solrelin.android.pay.connec.ConnecThread;

public class CheckVersion {
	private final Activity activity;

	public CheckVersion(Activity activity) {
		this.activity = activity;
	}

	/** Asks the maker's server for "versionCode address"; offers the download when it is newer. */
	public void Check() {
		// The server's answer to this URL must be "versionCode address", separated by one space.
		final String url = ConnecThread.server(activity) + "version";
		final int installed;
		try {
			installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		new Thread() {
			@Override
			public void run() {
				String answer = ConnecThread.get(url);
				// A failed fetch or a non-200 answer ends the check silently, with no dialog.
				if (answer == null) {
					return;
				}
				final String[] parts = answer.trim().split(" ");
				if (Integer.parseInt(parts[0]) > installed) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							offer(parts[1]);
						}
					});
				}
			}
		}.start();
	}

	private void offer(final String address) {
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage("有新版本可以下载，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Hands the address to whatever app handles VIEW for it; nothing is
						// downloaded here.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
