/*
 * Links WebView page events to a web fragment's views. The progress view is shown before a link
 * loads and hidden when a page finishes. The error view is shown on a load error, and URL routing
 * is left to the fragment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solviro.reader.activity.common.BaseWebFragment;

public class BaseWebViewClient extends WebViewClient
{
    final BaseWebFragment fragment;

    public @Override
    boolean shouldOverrideUrlLoading( WebView view,String url )
    {
        BaseWebFragment.getProgressView(fragment).setVisibility(View.VISIBLE);
        // The fragment's answer is returned as is; true means the WebView does not load the URL
        // itself.
        return fragment.myShouldOverrideUrlLoading(view, url);
    }

    public @Override
    void onPageStarted( WebView view,String url,Bitmap favicon )
    {
        super.onPageStarted(view,url,favicon);
    }

    public @Override
    void onPageFinished( WebView view,String url )
    {
        super.onPageFinished(view,url);
        BaseWebFragment.getProgressView(fragment).setVisibility(View.GONE);
    }

    public @Override
    void onReceivedError( WebView view,int errorCode,String description,String failingUrl )
    {
        // This class only shows the error view; nothing here hides it again.
        BaseWebFragment.getErrorView(fragment).setVisibility(View.VISIBLE);
    }

    public BaseWebViewClient( BaseWebFragment fragment )
    {
        super();
        this.fragment = fragment;
    }
}
