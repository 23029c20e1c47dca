/*
 * Builds a screen in code: a vertical layout holding a KyAdView above a status TextView. The
 * activity registers itself as the view's AdStatusListener, so each callback rewrites the status
 * text.
 */
package com.jalnotra.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calravik.App_633.R;

public class Jalnotra extends Activity implements AdStatusListener {
    private TextView statusView = null;
    private KyAdView adView = null;

    @Override
    public final void onAdDisplayed() {
        statusView.setText("连接广告服务器失败！");
    }

    @Override
    public final void onAdResult(boolean result) {
        // The text shown depends only on whether result is true or false.
        if (result)
            statusView.setText("获取广告成功！");
        else
            statusView.setText("获取广告失败！");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.about_logo);

        adView = new KyAdView(this, "YOUR_APP_ID", 30);
        LinearLayout.LayoutParams adviewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(adView, adviewParams);

        statusView = new TextView(this);
        statusView.setText("欢迎使用快友广告SDK！");
        layout.addView(statusView);

        setContentView(layout);
        // The listener is attached only after statusView has been assigned, so any callback finds
        // statusView non-null.
        adView.setAdStatusListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view during teardown. adView is always non-null here, because onCreate
        // assigns it and runs before onDestroy.
        adView.destroy();
    }

}
