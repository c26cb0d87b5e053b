/*
 * Drives the GL surface and alternates frames with HopGameThread. onSurfaceCreated sets up native
 * memory and graphics, then briefly exposes the GL object to Assets so texture loads can run. That
 * happens during the first Initialize or during a later ReloadGraphicAssets. It then starts or
 * releases the game thread. Each onDrawFrame after initialization waits for bGameUpdateDone,
 * renders, clears the flag and releases the thread, so an update and a render never run at once.
 * On the first frame it tells the activity to hide the splash screen. It reports update, render
 * and total frame nanoseconds to native code.
 */
package selberel.android.hop;

import android.opengl.GLSurfaceView;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class HopRenderer implements GLSurfaceView.Renderer 
{
    GameInterface mGameMan;
	Hop_Main mContext;	
	/**
	 * False only until the first onSurfaceCreated; any later surface creation reloads graphics
	 * instead of reinitializing the game.
	 */
	boolean isRecreate = false;
	boolean firstLoop = false;
	
	private long PrevFrameTime = 0;
	
	private long sum;

	private long loops;
	
	HopRendererSurfaceView mSurface;
    Assets mAssets;
    SoundManager mSoundMan;
    
    HopGameThread mThread;
    
    HopRenderer(Hop_Main context, HopRendererSurfaceView surface, Assets assets, GameInterface game, SoundManager soundMan)
    {
    	mContext = context;
    	mSurface = surface;
    	mAssets = assets;
    	mGameMan = game;
    	mSoundMan = soundMan;
    	
    	isRecreate = false;
    	
    	mThread = null;
    } 
        
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
        firstLoop = true;
        
        nativeInitMemory();
        MemoryTracker.LogMemory("Start Init");
        
        nativeInitGraphics();
        MemoryTracker.LogMemory("nativeInitGraphics();");
        
        // LoadTexture works only while this reference is set, so textures must be requested during
        // the Initialize or reload call below.
        Assets.tempGL10Ref = gl;
        
        MemoryTracker.LogMemory("mAssets.OnRendererLoad( gl );");
        
        if(!isRecreate)
        {
    	    mGameMan.Initialize();
            MemoryTracker.LogMemory("mGameMan.Initialize();");
        }
        else
        {
        	mGameMan.ReloadGraphicAssets();
        }
        
        isRecreate = true;
        
        Assets.tempGL10Ref = null;
                
        if(bGameUpdateDone == null)
        	bGameUpdateDone = new AtomicBoolean();
        
        // Cleared before the thread is released, so the next draw waits for a fresh update.
        bGameUpdateDone.set(false);
                
        if(mThread == null)
        {
        	mThread = new HopGameThread();
        	mThread.setGameInterface(mGameMan);
        	
        	// Releases the new thread for its first update before it starts; otherwise it would
        	// wait forever, since no draw has run yet.
        	mThread.renderDone();
        	
        	mThread.start();
        }
        else
        {
        	mThread.renderDone();
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) 
    {
    	nativeResize(width, height);
    }
    
    /**
     * Written by the game thread through GameUpdateDone and read on the GL thread when frame times
     * are reported.
     */
    private static long updateTime = 0;
    
    public static AtomicBoolean bGameUpdateDone = null;
    
    /**
     * Same signal as the overload below but reports an update time of 0.
     */
    public synchronized static void GameUpdateDone()
    {
        if(bGameUpdateDone == null)
        	bGameUpdateDone = new AtomicBoolean();
        
    	bGameUpdateDone.set(true);
    	updateTime = 0;
    }
    
    public synchronized static void GameUpdateDone(long updateTimeNano)
    {
        if(bGameUpdateDone == null)
        	bGameUpdateDone = new AtomicBoolean();
        
    	bGameUpdateDone.set(true);
    	updateTime = updateTimeNano;
    }
    
    public void onDrawFrame(GL10 gl) 
    {		    	
        // Shutdown only sets the flag; it is consumed here on the GL thread, which then finishes
        // the activity.
        if(Hop_Main.shutdown)
        {
        	Hop_Main.shutdown = false;
        	
        	Hop_Main.instanceOf.finish();
        }
 	    	
    	// Sends INITIALIZE to the activity's splashHandler so it hides the splash, and starts the
    	// timing from this frame.
    	if(firstLoop)
    	{    		    		    		 		    		
    		Message msg = Message.obtain();
    		msg.what = Hop_Main.INITIALIZE;
    		mContext.splashHandler.sendMessage(msg);
    		PrevFrameTime = System.nanoTime();
    		firstLoop = false;
    		
    		loops = 0;
	    	sum = 0;
    	}
    	
    	if(mGameMan.IsInitialized())
    	{
    		long startTime= System.nanoTime();
    		
    		// Wait for the game thread to finish its update
    		while(bGameUpdateDone.get() == false)
	        {
	        	try 
	        	{
					Thread.sleep(1);
				} 
	        	catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
	        }
	        
	        nativeRender();
	        
	        // Clearing before renderDone matters: if the order were reversed, the thread could
	        // finish and set the flag, and this clear would then erase that signal.
	        bGameUpdateDone.set(false);
	        mThread.renderDone();
	        
    		long renderTime = System.nanoTime() - startTime;
    		// Time since the end of the previous frame, e.g. about 16,700,000 ns at 60 frames per
    		// second.
    		long totalTime = (System.nanoTime() - PrevFrameTime);
	        
	        PrevFrameTime = System.nanoTime();
	        
	        nativeSetFrameNanos(updateTime, renderTime, totalTime);
	        
	        // Frame count and summed frame nanoseconds since the first loop, so sum / loops is the
	        // mean frame time.
	        loops++;
	    	sum+=totalTime;
    	}
    }
   
    private static native void nativeInitGraphics();
    private static native void nativeInitMemory();
    private static native void nativeResize(int w, int h);
    private static native void nativeRender();

    private static native void nativeSetFrameNanos(long updateTime, long renderTime, long totalTime);
}
