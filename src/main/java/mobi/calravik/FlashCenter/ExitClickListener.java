/*
 * Finishes the activity on any button of the dialog it is set on; ErrorClickListener reuses it for
 * the no-space dialog.
 */
package mobi.calravik.FlashCenter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ExitClickListener implements OnClickListener {
	private FlashCenter activity;

	ExitClickListener(FlashCenter activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.finish();
	}
}
