/*
 * Hosts the game and its splash screen. onCreate starts memory logging and the accelerometer,
 * shows the layout with the splash in front, creates an ad banner when the LITE extra is 1, and
 * posts INITIALIZE with a 100 ms delay. That message builds the GL view, starts the game and adds
 * the view and banner under the splash. The renderer's first frame then sends INITIALIZE to
 * splashHandler, which hides the splash. Keys and Back go to native code through GameInterface.
 * Lifecycle callbacks pause and resume the GL view and sound. The static instanceOf and shutdown
 * let static methods reach the activity.
 */
package selberel.android.hop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.AdView;

public class Hop_Main extends Activity 
{	
	/**
	 * Intent extra key: 1 creates the ad banner; any other value, or none, since the default is 0,
	 * gives none.
	 */
	public static final String LITE = "selberel.android.hop.Hop_Main.LITE";
	
	static final String TOP2_PAGE = "market://details?id=selberel.android.Top2";
	static final String FACEBOOK_PAGE = "https://www.facebook.com/";
	
	private ViewGroup vgSplash;
	private HopRendererSurfaceView mGLView;
	// The lite build's ad banner; the full build has none.
	private AdView adView;
		
	public static boolean shutdown = false;
	Accelerometer accel;
	MemoryTracker mem;

	/**
	 * Set in the constructor; Vibrate, Assets and HopRenderer reach the activity through it.
	 */
	public static Hop_Main instanceOf = null;
	public Handler splashHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case Hop_Main.INITIALIZE:								
					vgSplash.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};
	
	/**
	 * AdHelper's messages: 0 hides the banner, 1 shows it, 2 loads an ad into it, 3 opens the
	 * store page of Top 2, 4 opens the Facebook page.
	 */
	public Handler adsUpdateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					if(adView != null)
						adView.setVisibility(View.GONE);
					break;
				case 1:
					if(adView != null)
						adView.setVisibility(View.VISIBLE);
					break;
				case 2:
					if(adView != null)
						adView.loadAd();
					break;
				case 3:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TOP2_PAGE)));
					break;
				case 4:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE)));
					break;
			}
		}
	};
	
	public Hop_Main()
	{
		Hop_Main.instanceOf = this;
		shutdown = false;
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		// mGLView exists only after the delayed initialization message runs; keys before that get
		// default handling.
		return mGLView != null && mGLView.GetGameMan().onKeyDownEvent(keyCode) ? true : super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		return mGLView != null && mGLView.GetGameMan().onKeyUpEvent(keyCode) ? true :  super.onKeyUp(keyCode, event);
	}
	
	
	/* Class Variables */
	static final int INITIALIZE = 0;
			
	/**
	 * Registered in onResume and unregistered in onPause, so it only acts while the activity is in
	 * front; it pauses the GL view but not sound.
	 */
	private BroadcastReceiver mBatteryLowReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(mGLView != null)
				mGLView.onPause();
		}
	}; 
	
	private Handler InitializationHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case Hop_Main.INITIALIZE:								
					// msg.obj is the activity that onCreate stored in the message.
					mGLView = new HopRendererSurfaceView((Hop_Main) msg.obj);
					mGLView.setId(21);
					mGLView.setKeepScreenOn(true);
					mGLView.InitializeGame();
					
					ViewGroup base = findViewById(R.id.base_screen);
					base.addView(mGLView);
					// The banner is 50 dp tall, converted to pixels: at density 2.0 that is 100
					// px, pinned to the top.
					if(adView != null)
						base.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								(int)(50 * getResources().getDisplayMetrics().density), Gravity.TOP));
					// Views added above would cover the splash, so it is raised again and stays
					// until splashHandler hides it.
					vgSplash.bringToFront();					
					break;				
			}
			
		} 
	};
	
	/**
	 * Native game and sound are torn down only if the GL view was ever created; then the process
	 * exits, so static fields such as instanceOf start fresh on the next launch.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		if(mGLView != null)
		{
			mGLView.GetGameMan().DestroyGame();
			mGLView.GetSoundMan().Close();
		}
		System.exit(0);
	}
	
	public static void Shutdown()
	{
		shutdown = true;		
	}
	
	/**
	 * Vibrates for 100 ms; it is static and relies on instanceOf being set.
	 */
	public static void Vibrate()
	{
		Vibrator vibe = (Vibrator)instanceOf.getSystemService(Context.VIBRATOR_SERVICE);
		
		if(vibe != null)
			vibe.vibrate(100);
	}
   	
   	@Override
    public void onCreate(Bundle savedInstanceState) 
   	{
   		mem = new MemoryTracker();
   		
   		MemoryTracker.LogMemory("Start Activity");

   		accel = new Accelerometer();
		accel.Init(getApplicationContext());
   			
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_main);
        
        // getIntExtra defaults to 0 when the extra is absent.
        if(getIntent().getIntExtra(LITE, 0) == 1)
        	adView = new AdView(this);
        
        vgSplash = findViewById(R.id.splash_screen);
        
        vgSplash.setVisibility(View.VISIBLE);
        vgSplash.bringToFront();       
        
        //Initialize the Renderer after a short delay
        Message msg = Message.obtain();
		msg.what = Hop_Main.INITIALIZE;
		msg.obj = this;
		// mGLView stays null until this message runs, which is why key, Back, pause and resume
		// handling all check it.
		InitializationHandler.sendMessageDelayed(msg, 100);
	}
	
	public void onBackPressed ()
	{					
		// Native code decides whether Back leaves the game; before initialization Back does nothing.
		if( mGLView != null && mGLView.GetGameMan() != null && mGLView.GetGameMan().nativeBack() )
			finish();
	}
   	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Pairs with the registration in onResume.
		unregisterReceiver(mBatteryLowReceiver);
		//Just need to pause the GameView here
		if(mGLView != null)
		{
			mGLView.onPause();
			mGLView.GetSoundMan().Pause();
		}
    }
	
    @Override
	protected void onResume() 
    {
		super.onResume();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
		registerReceiver(mBatteryLowReceiver, intentFilter);
		
		if(mGLView != null)
		{
			mGLView.onResume();
			if( mGLView.GetSoundMan() != null )
				mGLView.GetSoundMan().Resume();
		}
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// The configuration is handled without restarting the activity.
		super.onConfigurationChanged(newConfig);
	}
   	
    static 
    {
        // Loads the Athena_Core native library when the class is first initialized, before
        // onCreate runs.
        System.loadLibrary("Athena_Core");
    }
}
