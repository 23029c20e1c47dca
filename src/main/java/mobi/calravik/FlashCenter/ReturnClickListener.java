/*
 * Click handler that casts the clicked view's context to FlashCenter and calls showLayout, putting
 * the main layout back in place of the current content.
 */
package mobi.calravik.FlashCenter;

import android.view.View;
import android.view.View.OnClickListener;

final class ReturnClickListener implements OnClickListener {
	private AboutView av;
	ReturnClickListener(AboutView av){
		super();
		this.av = av;
	}
	@Override
	public final void onClick(View v){
		((FlashCenter)v.getContext()).showLayout();
	}
}
