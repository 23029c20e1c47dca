/*
 * Dialog button handler that dismisses the activity's dialog 0, the exit prompt built in
 * onCreateDialog, and leaves the activity running.
 */
package mobi.calravik.FlashCenter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelClickListener implements OnClickListener {
	private FlashCenter activity;

	CancelClickListener(FlashCenter activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.dismissDialog(0);
	}
}
