/*
 * Wraps the native game loop behind synchronized Java methods. Initialize registers the music
 * tracks and starts the native game once, recording the start time. Update then passes the seconds
 * elapsed since the previous update to GameUpdate. PauseHandler messages pause or resume the game.
 * Because every state method locks this object, the game thread's Update and the pause arriving on
 * the handler's thread never overlap.
 */
package selberel.android.hop;

import android.os.Handler;
import android.os.Message;

public class GameInterface 
{
	public Handler PauseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{			
			// arg1 nonzero means pause, zero means resume.
			pause(msg.arg1 != 0);
		}
	};
	
	/**
	 * nanoTime has an arbitrary origin, so only differences between two calls mean anything.
	 */
	static double getTime()
	{
		return System.nanoTime() / 1000000000.0;		
	}
	
	static long getTimeMs()
	{
		return System.nanoTime() / 1000000;		
	}
	
	boolean started = false;
	private boolean initialized = false;
	private double prevTime;	
	private double frameTime;
	boolean paused;
	
	/**
	 * On resume, prevTime is reset so the paused span is not counted. After a 5 s pause the next
	 * Update sees about one frame's time instead of 5 s. Only pausing notifies native code;
	 * resuming just clears the flag.
	 */
	private synchronized void pause(boolean ispaused)
	{
		if(!ispaused && paused)
		{
			prevTime = getTime();
		}		
	
		paused = ispaused;
		
		if(ispaused)
		{
			nativePause(ispaused);
		}
	}
	
	public synchronized boolean IsInitialized()
	{
		return initialized;
	}
	
	public synchronized void Update()
	{
		if(initialized)
		{
			double curTime = getTime();
			// In seconds, e.g. 0.016 at about 60 updates per second.
			frameTime = curTime - prevTime; 
			prevTime = curTime;
			
			GameUpdate(frameTime);		
		}
	}
	
	public synchronized void Initialize()
	{	
		if(!initialized)
		{
			SoundManager.AddMusic("Menu", R.raw.at_launch);
			SoundManager.AddMusic("Level1", R.raw.exciting_trailer);
			SoundManager.AddMusic("Boss1", R.raw.anglo_zulu);
			SoundManager.AddMusic("Level2", R.raw.neo_western);
			SoundManager.AddMusic("Boss2", R.raw.mistake_the_getaway);
			SoundManager.AddMusic("Level3", R.raw.el_magicia);
			SoundManager.AddMusic("Boss3", R.raw.crisis);
			SoundManager.AddMusic("Level4", R.raw.final_count);
			SoundManager.AddMusic("Boss4", R.raw.chase);
			SoundManager.AddMusic("Level5", R.raw.dance_monster);
			SoundManager.AddMusic("Boss5", R.raw.truth_of_the_legend);
			SoundManager.AddMusic("Credits", R.raw.long_road_ahead);
			
			InitGame();
			
			// The first Update counts from here, not from the device's start.
			prevTime = getTime();
			initialized = true;
		}			
	}	
	
	 public synchronized void ReloadGraphicAssets()
	 {
		 // Before Initialize has run this does nothing, so a first surface must go through
		 // Initialize.
		 if(initialized)
		 {
			nativeReloadGraphicAssets();
			initialized = true;
		 }
	 }	
	
	public synchronized void DestroyGame()
	{
		nativeDestroyGame();
	}
	
	
	/* GameInterface Native Functions */
	private synchronized native void nativeDestroyGame();
	private synchronized native void InitGame();
	private synchronized native void GameUpdate(double timeElapsed);	
	private synchronized native void nativePause(boolean isPaused);
	private synchronized native void nativeReloadGraphicAssets();
	public synchronized native boolean onKeyDownEvent (int keyCode);
	public synchronized native boolean onKeyUpEvent (int keyCode);
	public synchronized native boolean nativeBack();
	
}
