/*
 * A WebView whose constructors all pass their context through fixContext before the superclass
 * runs, and then turn off file access and password saving in the WebView settings. fixContext is
 * public and static, so other code can prepare a context the same way.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        // fixContext is static because it has to run before the superclass constructor, while this
        // is still unavailable.
        super(fixContext(context));
        configureSettings();
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
        configureSettings();
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixContext(context), attrs, defStyleAttr);
        configureSettings();
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(fixContext(context), attrs, defStyleAttr, defStyleRes);
        configureSettings();
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(fixContext(context), attrs, defStyleAttr, privateBrowsing);
        configureSettings();
    }

    /**
     * On API 21 and 22 the WebView is created with a context built from a fresh configuration.
     */
    public static Context fixContext(Context context) {
        // The range is API 21 up to, but not including, 23, so only Lollipop and Lollipop MR1 get
        // a replacement context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            // createConfigurationContext returns a new context whose resources follow the given
            // default Configuration. The caller's context is not modified.
            return context.createConfigurationContext(configuration);
        }
        return context;
    }


    private void configureSettings() {
        // This turns off file-system access through file URLs for content loaded in this WebView.
        getSettings().setAllowFileAccess(false);
        // This stops the WebView from saving passwords entered in web forms.
        getSettings().setSavePassword(false);
    }

}
