package cn.solrelin.farmpet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.solrelin.android.pay.testdata.EMTestData;
import cn.solrelin.checkversion.CheckVersion;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.social.CCUMSocialController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class NewPopEM extends Cocos2dxActivity implements AdListener {
    private static boolean PAY_DEBUG = true;
    public int[] PAY_RMB = {2900, 200, 400, 900, 600, 10, 200};
    public int[] PRO_ID = {68004, 68001, 68002, 68003, 68005, 68006, 68007};
    public String[] MM_PAY_CODE = {"30000838557304", "30000838557301", "30000838557302", "30000838557303", "30000838557305", "30000838557306", "30000838557307"};
    public String[] EG_PAY_CODE = {"5014059", "5014056", "5014057", "5014058", "5014060", "0", "5040964"};
    public String[] UNIM_PAY_CODE = {"004", "001", "002", "003", "005", "006", "007"};
    private static NewPopEM newPopEM = null;
    public RelativeLayout layout;
    public RelativeLayout layoutall;
    private InterstitialAd interstitial;
    private String[] mPayName = {"3000金币", "200金币", "400金币", "900金币", "购买道具", "新手礼包", "复活"};
    String IMSI;
    private String mPageName = "NewPopEM";
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("em", "=================> 计费类型   =  " + msg.what);
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    int iWhat = msg.what;
                    Log.i("info", "iWhat============" + iWhat);
                    if (!NewPopEM.PAY_DEBUG) {
                        if (iWhat == 5 && NewPopEM.this.IMSI != null && NewPopEM.this.IMSI.startsWith("46003")) {
                            Log.e("em", "中国电信 无新手礼包计费点。。。");
                            NewPopEM.this.gameResume();
                            return;
                        } else if (NewPopEM.this.IMSI != null) {
                            return;
                        } else {
                            NewPopEM.this.gameResume();
                            return;
                        }
                    }
                    NewPopEM.this.buyJinbi(iWhat);
                    return;
                case 10:
                    if (!NewPopEM.PAY_DEBUG) {
                        if (NewPopEM.this.IMSI != null) {
                            return;
                        }
                        NewPopEM.this.gameResume();
                        return;
                    }
                    NewPopEM.this.buyJinbilibao(3);
                    return;
                case 50:
                    if (!NewPopEM.PAY_DEBUG) {
                        if (NewPopEM.this.IMSI != null) {
                            return;
                        }
                        NewPopEM.this.gameResume();
                        return;
                    }
                    NewPopEM.this.buyDaoju();
                    return;
                case 60:
                    if (!NewPopEM.PAY_DEBUG) {
                        Log.e("NewPopEm", "--------------------------------> pay Fuhuo");
                        if (NewPopEM.this.IMSI != null) {
                            return;
                        }
                        NewPopEM.this.gameResume();
                        return;
                    }
                    NewPopEM.this.doFuhuo(true);
                    return;
                case 100:
                    NewPopEM.this.quitGame(1, 221);
                    NewPopEM.newPopEM.finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return;
                case 101:
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewPopEM.this);
                    builder.setMessage(NewPopEM.this.getString(R.string.quitgame_title));
                    builder.setTitle(NewPopEM.this.getString(R.string.quitgame_tishi));
                    builder.setNegativeButton(NewPopEM.this.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(NewPopEM.this.getString(R.string.queren), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NewPopEM.this.handler.sendEmptyMessage(100);
                        }
                    });
                    builder.create().show();
                    return;
                case 200:
                    NewPopEM.this.openWebView();
                    return;
                case 300:
                    Bundle b = msg.getData();
                    Intent intent = new Intent(NewPopEM.this, WebActivity.class);
                    intent.putExtra("url", b.getString("url"));
                    intent.putExtra("data", b.getString("data"));
                    NewPopEM.newPopEM.startActivity(intent);
                    return;
                case 400:
                    AdView adView = new AdView(NewPopEM.newPopEM, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
                    NewPopEM.this.layout.addView(adView);
                    AdRequest adrequest = new AdRequest();
                    adView.loadAd(adrequest);
                    return;
                case 500:
                    NewPopEM.this.layout.removeAllViews();
                    return;
                case 600:
                    NewPopEM.this.interstitial = new InterstitialAd(NewPopEM.newPopEM, "ca-app-pub-0000000000000000/1111111111");
                    AdRequest adRequest = new AdRequest();
                    NewPopEM.this.interstitial.loadAd(adRequest);
                    NewPopEM.this.interstitial.setAdListener(NewPopEM.newPopEM);
                    return;
                case 700:
                    Log.e("MM", "============================== GetRewardActivity");
                    NewPopEM.this.startActivity(new Intent(NewPopEM.newPopEM, GetRewardActivity.class));
                    return;
                default:
                    return;
            }
        }
    };

    private native void gameResume();

    private native void quitGame(int type, int code);

    private native void doFuhuo(boolean revive);

    private native void buyJinbi(int index);

    private native void buyNewLibao(int index);

    private native void buyJinbilibao(int index);

    private native void buyDaoju();

    private native void buyDaojuFail();

    static {
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newPopEM = this;
        TransJNI.mactActivity = this;
        CheckVersion ck = new CheckVersion(this);
        ck.Check();
        this.layoutall = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlall = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlall.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlall.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.layoutall.setLayoutParams(rlall);
        addContentView(this.layoutall, rlall);
        this.layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.layout.setLayoutParams(rl);
        this.layoutall.addView(this.layout);
        CCUMSocialController.initSocialSDK(this, "com.umeng.social.share");
        TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        this.IMSI = telephonyMgr.getSubscriberId();
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }

    public static String CopyGameScreenPic(String picName) throws IOException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String pathString = Environment.getExternalStorageDirectory() + "/mnt/sdcard/";
            File f1 = new File(pathString);
            if (!f1.exists()) {
                f1.mkdirs();
            }
            String s = pathString + picName;
            File share = new File(Cocos2dxActivity.getContext().getFilesDir(), picName);
            try (InputStream is = new FileInputStream(share);
                 FileOutputStream os = new FileOutputStream(s)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int count = is.read(buffer);
                    if (count <= 0) {
                        break;
                    }
                    os.write(buffer, 0, count);
                }
            }
            return s;
        }
        return "/mnt/sdcard/";
    }

    public void UMStatistics(int iIndex) {
        Log.i("info", "index===" + iIndex);
        MobclickAgent.onEvent(this, String.valueOf(iIndex));
    }

    public void UMStatistics(int iKey, int iValue) {
        Log.i("info", "iKey =" + iKey + "value = " + iValue);
        MobclickAgent.onEvent(this, String.valueOf(iKey), String.valueOf(iValue));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.mPageName);
        MobclickAgent.onPause(newPopEM);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.mPageName);
        MobclickAgent.onResume(newPopEM);
    }

    public void openWebView() {
        Intent more = new Intent(this, WebActivity.class);
        more.putExtra("url", "http://www.play.cn");
        startActivity(more);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    public void toQuitGame() {
        this.handler.sendEmptyMessage(101);
    }

    public static NewPopEM getInstance() {
        return newPopEM;
    }

    public void resultInfo(String sInfo) {
        Log.e("qq", "==" + sInfo);
        EMTestData.testdata(this, sInfo);
    }

    public static String getUDID() {
        String sAndroidId;
        synchronized (NewPopEM.class) {
            String androidId = Settings.Secure.getString(newPopEM.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                    sAndroidId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                } else {
                    String deviceId = ((TelephonyManager) newPopEM.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    sAndroidId = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return sAndroidId;
    }

    public static String getAPPKEY() {
        String APPKEY = null;
        try {
            ApplicationInfo app = newPopEM.getPackageManager().getApplicationInfo(newPopEM.getPackageName(), PackageManager.GET_META_DATA);
            APPKEY = app.metaData.getString("appKey");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return APPKEY;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CCUMSocialController.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorcode) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        if (ad == this.interstitial) {
            this.interstitial.show();
        }
    }
}
