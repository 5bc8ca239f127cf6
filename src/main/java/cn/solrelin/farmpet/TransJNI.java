package cn.solrelin.farmpet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

public class TransJNI {
    public static Activity mactActivity;

    public static void ADOption(int flag) {
        if (mactActivity != null) {
            ((NewPopEM) mactActivity).handler.sendEmptyMessage(flag);
        }
    }

    public static void doReactive(int flag) {
        if (mactActivity != null) {
            ((NewPopEM) mactActivity).handler.sendEmptyMessageDelayed(flag, 100L);
        }
    }

    public static void openUrl(int iTop) {
        if (mactActivity != null) {
            String uuId = NewPopEM.getUDID();
            String appKey = NewPopEM.getAPPKEY();
            String responseUrl = "http://rank.example//app/rank.php?";
            String data = "id=" + uuId + "&difficulty=0&sort=desc&game=" + appKey + "&pakages=cn.example.newpopem.anzhi";
            Message msg = ((NewPopEM) mactActivity).handler.obtainMessage();
            msg.what = 300;
            Bundle b = new Bundle();
            b.putString("url", responseUrl);
            b.putString("data", data);
            msg.setData(b);
            ((NewPopEM) mactActivity).handler.sendMessage(msg);
        }
    }
}
