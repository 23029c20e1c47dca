/*
 * Stacks the logo, the app's name and a back button in a vertical, centred column; the order
 * matters, since FlashCenterTest reads the button as child 2.
 */
package mobi.calravik.FlashCenter;

import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calravik.App_633.R;

/**
 * The about screen: the logo, the app's name and a button back to the game.
 */
final class AboutView extends LinearLayout {
	AboutView(FlashCenter activity) {
		super(activity);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		ImageView logo = new ImageView(activity);
		logo.setImageResource(R.drawable.about_logo);
		this.addView(logo);
		TextView name = new TextView(activity);
		name.setText(R.string.app_name);
		this.addView(name);
		Button back = new Button(activity);
		back.setText("返回");
		// The listener gets this view; FlashCenterTest expects its click to put the activity's
		// vwContent back as the content view.
		back.setOnClickListener(new ReturnClickListener(this));
		this.addView(back);
	}
}
