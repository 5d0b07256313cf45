package com.evtavel.agent.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.view.titlebar.AppTitleBar;

/**
 * Shows a web page under the app's title bar: the user agreement (type "1"), the privacy policy
 * (type "3"), or a page a banner links to (type "2", titled with the page's own title). Links open
 * in the same view and back steps back through them first.
 */
public class LoginAgreementActivity extends BaseActivity {

    private WebView webView;
    private AppTitleBar titleBar;

    public static void start(Context context, String url, String type) {
        Intent intent = new Intent(context, LoginAgreementActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        final String type = getIntent().getStringExtra("type");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new AppTitleBar(this, null);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if ("1".equals(type)) {
            titleBar.setTitle("用户协议");
        } else if ("3".equals(type)) {
            titleBar.setTitle("隐私政策");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                view.loadUrl(u);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The agreement and the policy keep their fixed titles.
                if (!"1".equals(type) && !"3".equals(type)) {
                    titleBar.setTitle(title);
                }
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
