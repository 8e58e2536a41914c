/*
 * Hosts a WebView that loads the URL from the fragment arguments and shows the TITLE argument in
 * the toolbar. onCreateView inflates the layout, finds the views and tints the progress bar. It
 * then calls renderWebPage, which attaches a WebViewClient and a WebChromeClient before loading.
 * The two clients together show the progress bar when a page starts, update it as loading proceeds
 * and hide it at 100.
 */
package com.ixronix.missghana;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebFragment extends Fragment {
    private LinearLayout mLinearLayout;
    private ProgressBar mProgressBar;
    private WebView mWebView;

    ImageView news;
    TextView toolbartitle ;
    String title, web_url;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.web, container, false);

        // getArguments() must be non-null, with URL and TITLE set, before the view is created. A
        // missing URL turns into the text "null" through the concatenation passed to
        // renderWebPage.
        web_url = getArguments().getString("URL");
        toolbartitle = (TextView) rootView.findViewById(R.id.toolbar_title);

        toolbartitle.setText(getArguments().getString("TITLE"));


        mLinearLayout = (LinearLayout) rootView.findViewById(R.id.rl);
        mWebView = (WebView) rootView.findViewById(R.id.web_view);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        // MULTIPLY blends the given colour into the spinner's own drawable rather than replacing
        // it.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#80DAEB"), PorterDuff.Mode.MULTIPLY);


        renderWebPage("" + web_url);

        return rootView;
    }

    /**
     * Both clients are attached before loadUrl so the first page's start and progress events
     * already reach the progress bar.
     */
    protected void renderWebPage(String urlToRender) {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. At 100 the bar is removed from the layout, and the
                // next onPageStarted makes it visible again.
                mProgressBar.setProgress(progress);
                if(progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // JavaScript is enabled so pages loaded here can run their scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.loadUrl(urlToRender);
    }


}
