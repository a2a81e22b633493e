/*
 * Screen that shows the bundled about.html in a WebView and lets the page's script read the app's
 * version and name. onCreate first lets BaseActivity run UIHelper.injectAll, the only thing that
 * could set the annotated WebView field, then configures the view in initView, and only then loads
 * the page, so the script object and chrome client are in place before the page runs.
 */
package org.torraria.typhoon.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import net.torroria.app.bean.annotation.InjectLayout;
import net.torroria.app.bean.annotation.InjectView;
import net.torroria.app.common.CommonWebChromeClient;
import net.torroria.app.common.UIHelper;

import org.torraria.typhoon.R;

/**
 *
 * 关于
 *
 */
@InjectLayout(content = R.layout.about)
public class About extends BaseActivity {
    @InjectView(R.id.preference_about_webview)
    WebView vAboutContent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initAboutContent();
    }
    
    @SuppressLint("JavascriptInterface")
    private void initView() {
        vAboutContent.setOnLongClickListener(new UIHelper.ForbidWebViewLongClick());
        vAboutContent.getSettings().setJavaScriptEnabled(true);
        // Registered under the name "application", so page script calls application.getVersion()
        // and application.getAppName(); on newer Android versions only methods marked
        // @JavascriptInterface can be called from script.
        vAboutContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getVersion() throws PackageManager.NameNotFoundException {
                PackageManager manager = About.this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(About.this.getPackageName(), 0);
                return info.versionName;
            }
            
            @JavascriptInterface
            public String getAppName(){
                 return getString(R.string.app_name);
            }
        }, "application");
        
        vAboutContent.setWebChromeClient(new CommonWebChromeClient(this));
    }
    
    private void initAboutContent() {
        // A load failure is logged under the About tag and printed, and the activity stays open.
        try {
            vAboutContent.loadUrl("file:///android_asset/about.html");
        }
        catch (Exception ex) {
            Log.e("About", "Cannot load about.html", ex);
            ex.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
