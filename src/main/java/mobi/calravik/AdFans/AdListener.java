/*
 * Callback contract through which AdLoader reports that an ad arrived or failed.
 */
package mobi.calravik.AdFans;

public interface AdListener {
	
	public void onAdReceived();
	public void onAdFailed(String error);

}
