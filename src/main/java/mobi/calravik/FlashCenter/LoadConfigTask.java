/*
 * Background task that fetches the config through StreamUtils, hands it to loadAdConfig and then
 * releases it; the parse runs on the worker thread, which is why ad changes go through the
 * activity's handler.
 */
package mobi.calravik.FlashCenter;

import android.os.AsyncTask;

import mobi.calravik.util.ResponseData;
import mobi.calravik.util.StreamUtils;

final class LoadConfigTask extends AsyncTask {
	private FlashCenter activity;
	LoadConfigTask(FlashCenter activity){
		this.activity = activity;
	}
	@Override
	protected final Object doInBackground(Object[] params){
		ResponseData config=StreamUtils.fetchConfig(activity,true);
		if(config!=null){
			activity.loadAdConfig(config);
			config.release();
		}
		return null;
	}
}
