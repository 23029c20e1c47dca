/*
 * Demo activity that puts a Google-network ad bar at the top of a vertical layout, with a button
 * under it that switches the bar to Youmi.
 */
package mobi.calravik.AdFans;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import mobi.calravik.AdFans.widgets.AdContainer;

public class Sample extends Activity implements AdListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity serves as both context and listener; it must be an Activity because the
		// Google view casts the context, and its two callbacks below only log.
		AdContainer adContainer = new AdContainer("YOUR_ADMOB_PUBLISHER_ID", "", AdLoader.TYPE_GOOGLE, this, this);
		LinearLayout outerLayout = new LinearLayout(this);		
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		outerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT
				, LinearLayout.LayoutParams.FILL_PARENT, 0));
		setContentView(outerLayout);		
		outerLayout.addView(adContainer);		
		Button resetButton = new Button(this);
		resetButton.setText("重设参数");
		resetButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		resetButton.setOnClickListener(new ResetClickListener(this, adContainer));
		outerLayout.addView(resetButton);
	}

	@Override
	public final void onAdReceived() {
		Log.v("Calravik", "成功接收广告");		
	}

	@Override
	public final void onAdFailed(String reason) {
		Log.v("Calravik", "未能接收广告：" + reason);
	}
}
