/*
 * Bridges native asset requests to the Android AssetManager and app-private files, returning each
 * result through a native callback. OnViewLoad must run first, since it stores the AssetManager in
 * the static field that LoadTexture, LoadSound and OpenFile read. Textures load only while
 * HopRenderer has set tempGL10Ref. Then each decoded texture's ID and size go to nativeAddTexture.
 * Sound IDs go to SoundloadCallback. File contents arrive through FileloadCallback in one shared 1
 * MiB buffer. Saves are copied and posted to saveHandler, so the disk write runs on the thread
 * that owns that handler rather than the caller's.
 */
package selberel.android.hop;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class Assets 
{
	public static GL10 tempGL10Ref;
	private static AssetManager assetManager;
	
	/**
	 * OnViewLoad sets this to 0 and then to 1; LoadSounds adds an equal slice per ".wav" file.
	 */
	private float loadPercentage = 0.0f;
	private final float loadPercentageTexture = 0.33f;
	private final float loadPercentageMeshes = 0.33f;
	private final float loadPercentageSounds = 0.33f;
	   	
	private String[] soundFiles;
	private int[] sounds;
	/**
	 * Shared by OpenFile and OpenSaveFile; both are static synchronized, so one read cannot
	 * overwrite the buffer while another is filling it.
	 */
	static byte[] fileLoadBuffer;
	
	/**
	 * Set by the constructor; SaveFile reaches saveHandler through it, so an Assets must exist
	 * before any save.
	 */
	public static Assets instanceOf;
	
	/**
	 * Message 2 writes the name and buffer that SaveFile put in it, so the file write happens on
	 * the thread that owns this handler.
	 */
	public Handler saveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
					break;
				case 1:
					break;
				case 2:
					Object[] save = (Object[]) msg.obj;
					FileOutputStream out = null;
					try 
					{
						// The name is a file in app-private storage; MODE_PRIVATE replaces any
						// earlier contents.
						out = Hop_Main.instanceOf.getApplicationContext().openFileOutput((String) save[0], Context.MODE_PRIVATE );
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					
					try 
					{
						out.write((byte[]) save[1]);
						out.close();
					} catch (IOException e) { }
					break;
			}			
		}
	};
	
	/**
	 * Keys are full listing names including ".wav", e.g. "Jump.wav", mapped to indexes in sounds;
	 * only LoadSounds fills it.
	 */
	private Map<String, Integer> SoundNameToID = new HashMap<String, Integer>();
	/**
	 * getSoundNative sends a native index through this table before indexing sounds.
	 */
	private int[] NativeToID;
	
	Assets()
	{
		// 1024 * 1024 = 1,048,576 bytes. A single read call fills at most this much, so a longer
		// file arrives truncated.
		fileLoadBuffer = new byte[1024*1024];
		instanceOf = this;
	}
	
	public float getLoadPercentage()
	{
		return loadPercentage;
	}
			
	public int getSound(int i)
	{
		return sounds[i];
	}
	
	public int getSoundNative(int i)
	{
		return sounds[NativeToID[i]];
	}
	
	/**
	 * The name must be a key in SoundNameToID; an unknown name yields null, and unboxing it throws
	 * NullPointerException.
	 */
	public int getSoundByName(String name)
	{
		return sounds[SoundNameToID.get(name)];
	}
	
	public int getSoundID(String name)
	{
		return SoundNameToID.get(name);
	}
	
	/**
	 * Progress jumps from 0 straight to 1 because only the pool is created here; no sounds are
	 * listed or loaded.
	 */
	public synchronized void OnViewLoad(Context context)
	{			
		loadPercentage = 0.0f;
		assetManager = context.getAssets();
		SoundManager.instanceOf.CreatePool(context);
		loadPercentage = 1.0f;								
	}
	   	
    /**
     * Does nothing unless tempGL10Ref is set, which HopRenderer does only inside onSurfaceCreated
     * around game initialization or graphics reload. The asset path is "textures/<filename>.png".
     * TextureLoader fills size, and that size is sent to native code with the texture ID. A failed
     * open is logged, not thrown, but the close in finally can still throw.
     */
    public static void LoadTexture(String filename, boolean bMips) throws IOException 
    {    	  		
    	InputStream in = null;
    	
    	if(tempGL10Ref != null)
    	{
	    	try 
	    	{		    		
	    		    		    		
	    		in = assetManager.open("textures/" + filename + ".png");
				Point size = new Point(0,0);
				int texID = TextureLoader.LoadTexture(tempGL10Ref, in, size, bMips);
				nativeAddTexture(texID, filename, size.x, size.y);
	    	}
	    	catch (IOException e) 
	    	{
	    		Log.e("Assets", String.format("Error loading texture: %s (Make sure cases match)", filename));
	    		Log.e("Assets", e.toString());
	    	}
	    	finally
	    	{
	    		if(in != null)
	    			in.close();
	    	}
    	}
    }
 
    /**
     * "Bullet" skips file access and reports the negated BulletSoundID, so native code gets a
     * negative ID for it. Any other name opens "sounds/<name>.wav". When no SoundManager exists,
     * or the open fails, only a log line is written and native code receives no callback.
     */
    public static void LoadSound(String name)
    {
    	//TODO: This is kind of a hack, but it avoids JNI overhead
    	//Static variables would work too, but then the enumerations would have to match up
    	// and that would mean tight coupling with enumerations
    	if(name.compareTo("Bullet") == 0)
    		SoundloadCallback(-SoundManager.BulletSoundID);
    	else
    	{
	    	try
	    	{
	    		if(SoundManager.instanceOf != null)
	    		{
		    		AssetFileDescriptor fd = assetManager.openFd("sounds/"+name+".wav");
		    		
		    		int SoundID = SoundManager.instanceOf.LoadSound(fd);
		    		fd.close();
		    		SoundloadCallback(SoundID);
	    		}
	    		else
	    		{
	    			Log.e("Assets", "No Sound Manager");
	    		}
	    			
	    	}
	    	catch (IOException e)
	    	{
		    	Log.e("Assets", String.format("Error loading sound: %s", name));
				Log.e("Assets", e.toString());
	    	}
    	}
    }
    
    /**
     * Each ".wav" adds loadInc = 0.33 / n to the progress, where n counts every listed entry. With
     * 3 entries of which 2 are ".wav", progress rises by 0.22. Non-".wav" entries keep sounds[i]
     * at 0 and get no name mapping.
     */
    private void LoadSounds(Context context) throws IOException
    {    
    	SoundNameToID.clear();
    	
    	SoundManager.instanceOf.CreatePool(context);    	 	
    	    	
    	soundFiles = assetManager.list("sounds");
    	
    	NativeToID = new int[soundFiles.length];
    	
    	if(soundFiles.length != 0)
    	{
    		AssetFileDescriptor fd = null;
    	    sounds = new int[soundFiles.length];
    	    
    	    float loadInc = loadPercentageSounds / soundFiles.length;
    	    
    	    for(int i = 0; i < soundFiles.length; i++)
    	    {
    	    	if(soundFiles[i].endsWith(".wav"))
    	    	{	    	    		
    	    		loadPercentage += loadInc;
					fd = assetManager.openFd("sounds/"+soundFiles[i]);
					sounds[i] = SoundManager.instanceOf.LoadSound(fd);
					fd.close();
					SoundNameToID.put(soundFiles[i], i);
    	    	}
    	    	
    	    }
    	}
 	
    }
    
    /**
     * One read call fills the shared buffer. If opening fails, amountRead stays 0 and the callback
     * still fires with size 0. An empty file makes read return -1, and that value is passed on as
     * the size.
     */
    public static synchronized void OpenFile(String path) throws IOException 
    {    	  		
    	InputStream in = null;
    	int amountRead = 0;
    	
    	try 
    	{		    		
    		in = assetManager.open(path);					
    		amountRead = in.read(fileLoadBuffer);
    	}
    	catch (IOException e) 
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		if(in != null)
    			in.close();
    	}
    	FileloadCallback(fileLoadBuffer, amountRead);   	
    }

    
    /**
     * Unlike OpenFile, a missing file or one that reads nothing gives no callback at all, so
     * native code must treat silence as "no save".
     */
    public static synchronized void OpenSaveFile(String name) throws IOException 
    {    	  		
    	
    	int amountRead = 0;   	
    	
    	FileInputStream is;
    	try
    	{
    		is = Hop_Main.instanceOf.getApplicationContext().openFileInput(name);
    	}
    	catch (FileNotFoundException e)
    	{
    		//Don't do anything, we're ok with reading nothing
    		//Just return
    		return;
    	}

    	amountRead = is.read(fileLoadBuffer);
    	is.close();
    	
    	if(amountRead > 0)
    		FileloadCallback(fileLoadBuffer, amountRead);  	
    }
    
    /**
     * Copies the first size bytes, so size must not exceed buffer.length or the loop throws
     * ArrayIndexOutOfBoundsException. The Handler was created without a Looper argument, so it is
     * bound to the thread that constructed Assets.
     */
    public static synchronized void SaveFile(String name, byte[] buffer, int size) throws IOException
    {
    	
    	Message saveCallback = Message.obtain();
    	saveCallback.what = 2;
    	
    	byte[] fileBuffer = new byte[size];
    	
    	for(int i = 0; i < size; i++)
    	{
    		fileBuffer[i] = buffer[i];
    	}
    	// Each message carries its own name and copy, so a second save before the handler runs
    	// cannot overwrite the first.
    	saveCallback.obj = new Object[] { name, fileBuffer };
    	
    	instanceOf.saveHandler.sendMessage(saveCallback);
    }

    /**
     * Each byte is cast straight to char with sign extension, e.g. byte -1 becomes char 0xFFFF.
     */
    private void printBuffer(String name, byte[] buffer, int size)
    {
    	char[] chararray = new char[size];        	    	
		for(int i = 0; i < size; i++)
    	{
    		chararray[i] =  (char)buffer[i];
    	}
    	
    	String.copyValueOf(chararray, 0, size);
    }
    
    public native static void SoundloadCallback(int id);
    public native static void FileloadCallback(byte[] in, int size);
    private static native void nativeAddTexture(int id, String name, int x, int y);
}
