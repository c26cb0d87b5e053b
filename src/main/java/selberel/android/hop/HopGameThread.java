/*
 * Runs game updates in lockstep with the renderer. It spins in 5 ms sleeps while bWaitForRender is
 * true, runs one Update, sets the flag again, and reports the update's duration to HopRenderer.
 * renderDone releases it for the next round, and the loop never ends.
 */
package selberel.android.hop;

import java.util.concurrent.atomic.AtomicBoolean;

class HopGameThread extends Thread 
{
	GameInterface mGameMan;
	public AtomicBoolean bWaitForRender = null;
	
	public HopGameThread()
	{
		if(bWaitForRender == null)
			bWaitForRender = new AtomicBoolean();
		
		// Starts blocked, so no update runs until the renderer first calls renderDone.
		bWaitForRender.set(true);
	}
	
	public void setGameInterface(GameInterface game)
	{
		mGameMan = game;
	}
	
	public synchronized void renderDone()
	{
		bWaitForRender.set(false);
	}
	
	@Override
	public void run()
	{
		do
		{
			while(bWaitForRender.get())
			{
				try 
				{
					sleep(5);
				} catch (InterruptedException e) { }
			}
				
			long startTime = System.nanoTime();
			
			mGameMan.Update();
			
			long updateTime = System.nanoTime() - startTime;
			
			bWaitForRender.set(true);			
			
			HopRenderer.GameUpdateDone(updateTime);
		}
		while(true);
	}
}
