/*
 * Each static method posts a pooled Message with its own what code, 0 through 4, to the ads
 * handler held by Hop_Main, so that handler's thread acts on the request.
 */
package selberel.android.hop;

import android.os.Message;

public class AdHelper {
	/**
	 * Holds the most recently constructed instance and is set only by the constructor.
	 */
	static public AdHelper instanceOf;
	
	AdHelper()
	{
		instanceOf = this;
	}
	
	/**
	 * Synchronized static methods share the class lock, so these five calls never overlap.
	 */
	public static synchronized void HideAds()
	{
		
		// Requires Hop_Main.instanceOf to be set already, or the send throws NullPointerException.
		Message adCallback = Message.obtain();
        adCallback.what = 0;
        
        Hop_Main.instanceOf.adsUpdateHandler.sendMessage(adCallback);
        
	}
	
	public static synchronized void ShowAds()
	{
		
		Message adCallback = Message.obtain();
		adCallback.what = 1;
		
		Hop_Main.instanceOf.adsUpdateHandler.sendMessage(adCallback);
		
	}
	                                                                                                 
	public static synchronized void LoadAds() {
		Message adCallback = Message.obtain();
		adCallback.what = 2;

		Hop_Main.instanceOf.adsUpdateHandler.sendMessage(adCallback);
	}
	
	public static synchronized void EnterTop2Link() {
		Message adCallback = Message.obtain();
		adCallback.what = 3;

		Hop_Main.instanceOf.adsUpdateHandler.sendMessage(adCallback);
	}
	
	public static synchronized void FacebookLinkClicked() {
		Message adCallback = Message.obtain();
		adCallback.what = 4;

		Hop_Main.instanceOf.adsUpdateHandler.sendMessage(adCallback);

	}
}
