/*
 * Disabled button that counts down from 90 once a second and then becomes enabled. Its thread
 * sends a tick message to CountdownHandler each second, and the handler, on the thread that built
 * the button, updates the label and ends the loop at zero.
 */
package mobi.calravik.AdFans.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

public final class CountdownButton extends Button implements Runnable {

	private Thread thread = null;
	int running = 1;
	int secondsLeft = 90;
	private Handler handler = new CountdownHandler(this);
	
	public CountdownButton(final Context context) {
		super(context);
		this.setText("隐藏广告(" + this.secondsLeft + ")");
		this.setEnabled(false);
		this.thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public final void run() {
		while (this.running != 0) {	
			// Drops any tick not yet handled, so a busy UI thread never gets a backlog that counts
			// several seconds at once.
			this.handler.removeMessages(0);
			this.handler.sendMessage(Message.obtain(this.handler, 0));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {}
		}
	}
}
