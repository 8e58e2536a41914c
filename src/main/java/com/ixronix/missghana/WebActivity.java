/*
 * Shows a web page full screen: onCreate reads a URL and a title from the starting intent's URL
 * and TITLE extras, shows the title in the toolbar and passes the URL to renderWebPage.
 * renderWebPage attaches a client that shows the progress bar when a page starts and a chrome
 * client that feeds load progress to the bar and hides it at 100, then turns on JavaScript and
 * loads the page.
 */
package com.ixronix.missghana;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebActivity extends AppCompatActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayout;
    String web_url,title;
    ImageView news;
    TextView toolbartitle;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is read before setContentView; if it is missing, the concatenation at the
        // renderWebPage call turns it into the text "null".
        web_url = getIntent().getStringExtra("URL");

        setContentView(R.layout.web);


        toolbartitle = (TextView) findViewById(R.id.toolbar_title);
        toolbartitle.setText(getIntent().getStringExtra("TITLE"));



        mLinearLayout = (LinearLayout) findViewById(R.id.rl);
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);


        // Tints the spinning drawable of the bar with a fixed color using MULTIPLY, which blends
        // with the drawable's own colors.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#80DAEB"), PorterDuff.Mode.MULTIPLY);
        renderWebPage(""+web_url);
    }

    protected void renderWebPage(String urlToRender) {

        // Both clients are set before loadUrl, so the first page's start and progress events
        // already reach them.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Start and show progressbar
                mProgressBar.setVisibility(ProgressBar.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Called many times per page; the bar is shown again at each onPageStarted, for
                // example when a link is followed inside the view.
                mProgressBar.setProgress(newProgress);

                // Once the page is fully loaded we can hide the progressbar
                if (newProgress == 100) {
                    mProgressBar.setVisibility(ProgressBar.GONE);
                }
            }

        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(urlToRender);

    }

}
