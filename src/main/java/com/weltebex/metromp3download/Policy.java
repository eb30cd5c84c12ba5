/*
 * Holds no state: onCreate inflates the layout, sets the title and points the WebView at a page
 * packaged inside the app.
 */
package com.weltebex.metromp3download;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.property.auto.insurance.ytmp3download.R;

/**
 * The Privacy Policy screen: shows assets/privacy2.html.
 */
public class Policy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        setTitle("Privacy Policy");
        WebView webView = findViewById(R.id.policy_web);
        // This prefix reads from the APK's assets folder, so no network is needed.
        webView.loadUrl("file:///android_asset/privacy2.html");
    }
}
