package cn.solrelin.farmpet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.util.EncodingUtils;

public class WebActivity extends Activity {
    private static final int MSG_DIALOG_CANCLE = 1000;
    private static final int MSG_DIALOG_SHOW = 1001;
    private static final int MSG_DIALOG_DIS = 1002;
    private ProgressDialog dialog;
    private WebView web;
    private Handler splashHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DIALOG_CANCLE:
                    if (WebActivity.this.dialog != null) {
                        WebActivity.this.dialog.cancel();
                        WebActivity.this.dialog = null;
                        return;
                    }
                    return;
                case MSG_DIALOG_SHOW:
                    if (WebActivity.this.dialog == null) {
                        WebActivity.this.displayLoadingDlg();
                        return;
                    }
                    return;
                case MSG_DIALOG_DIS:
                    WebActivity.this.web.stopLoading();
                    WebActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myweb);
        Bundle extras = getIntent().getExtras();
        String sUrl = extras.getString("url");
        String postData = extras.getString("data");
        this.web = findViewById(R.id.webview);
        this.web.getSettings().setJavaScriptEnabled(true);
        this.web.clearCache(true);
        this.web.getSettings().setSupportZoom(true);
        if (postData != null) {
            this.web.postUrl(sUrl, EncodingUtils.getBytes(postData, "BASE64"));
        } else {
            this.web.loadUrl(sUrl);
        }
        this.web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag;
                if (url.contains("http://close.example/")) {
                    WebActivity.this.splashHandle.sendEmptyMessage(WebActivity.MSG_DIALOG_DIS);
                    flag = false;
                } else {
                    flag = super.shouldOverrideUrlLoading(view, url);
                }
                return flag;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.getSettings().setDefaultTextEncodingName("UTF-8");
                view.loadDataWithBaseURL(null, "此处为无尽模式的排行榜界面。\n连接网络后，您将能查看无尽排行榜上您和其他玩家的排名，以及相应的奖励规则。请尽快连接网络<a href='http://close.example/'>返回</a>", "text/html", "UTF-8", null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebActivity.this.splashHandle.sendEmptyMessage(WebActivity.MSG_DIALOG_SHOW);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                WebActivity.this.splashHandle.sendEmptyMessage(WebActivity.MSG_DIALOG_CANCLE);
            }
        });
    }

    private void displayLoadingDlg() {
        this.dialog = new ProgressDialog(this);
        this.dialog.setMessage("努力读取中……");
        this.dialog.setIndeterminate(true);
        this.dialog.setCancelable(true);
        this.dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.web.canGoBack()) {
            this.web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
