/*
 * Handles each tick from CountdownButton: while running, decrements and relabels; on reaching
 * zero, ends the button's thread loop and enables it with a label without a number, so 90 ticks
 * unlock it.
 */
package mobi.calravik.AdFans.widgets;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

	private CountdownButton button = null;
	
	CountdownHandler(CountdownButton button) {
		this.button = button;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		
		case 0:
			if (this.button.running == 1) { 
				this.button.secondsLeft--;
				this.button.setText("隐藏广告(" + this.button.secondsLeft + ")");
			}
			if (this.button.secondsLeft == 0) {
				this.button.running = 0;
				this.button.setEnabled(true);
				this.button.setText("隐藏广告");				
			}
			break;
	
		}
	}

}
