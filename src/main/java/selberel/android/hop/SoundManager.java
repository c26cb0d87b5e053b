/*
 * Plays short sound effects through three SoundPools and looping music through a MediaPlayer. The
 * static entry points do not play anything themselves; each posts a Message with a code from 0 to
 * 4 to soundHandler, and the pool or player is driven from handleMessage on that handler's thread.
 * The constructor stores the object in the static instanceOf, which every entry point
 * dereferences. CreatePool must run before any sound is played: it builds the pools, loads the
 * engine and bullet samples and sets init, which Pause, Resume and Close check first.
 */
package selberel.android.hop;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public class SoundManager {
	/**
	 * The bullet gets a pool of three streams and the engine a pool of one, apart from the general
	 * effects in sounds.
	 */
	public SoundPool bulletSounds, sounds, engineSounds;

	public MediaPlayer mp;
	
	private Context mContext = null;
	private AudioManager audioManager;
	public static native void AddMusic(String file,int term);
	public static SoundManager instanceOf;
	
	private static boolean init = false;
	
	private static int EngineSoundID = 0;
	/**
	 * Zero means no engine stream is playing; SoundPool.play also returns zero when it fails.
	 */
	private static int EngineStreamID = 0;
	public static int BulletSoundID = 0;
	private static int soundIdBubbles = 0;
	static final int MAX_SOUNDS_PLAYING = 5;

	public native void GetSoundQueue(byte[] queue);
	private byte[] soundsQueue;

	SoundManager() {
		instanceOf = this;

		soundsQueue = new byte[20];
	}
	


	private void PlayEngine() {
		// Loop count -1 repeats until stopped, at quarter volume; the stream ID is kept for
		// StopEngine, Pause and Resume.
		EngineStreamID = engineSounds.play(EngineSoundID, .25f, .25f, 0,
				-1, 1.0f);
	}
	private void StopEngine() {
		if(EngineStreamID !=0)
		{
			engineSounds.stop(EngineStreamID);
			// Cleared so a repeated stop does nothing and Resume does not resume a stopped stream.
			EngineStreamID = 0;
		}
	}

	public void Pause() {
		if(init)
		{
		if (mp != null)
			mp.pause();
			engineSounds.pause(EngineStreamID);

		}
	}

	public void Resume() {
		if(init)
		{
		if (mp != null) {
			mp.start();
		}
		if(EngineStreamID != 0)
			engineSounds.resume(EngineStreamID);
		}

	}
	public void Close()
	{
		if(init)
		{
			if(sounds!= null)
			{
				sounds.release();
			}
			if(engineSounds!= null)
			{
				engineSounds.release();
			}
			if(bulletSounds!= null)
			{
				bulletSounds.release();
			}
			if(mp != null)
			{
				mp.release();
				
			}
		}
	}

	/**
	 * Message codes: 0 plays an effect, 1 starts music, 2 stops music, 3 starts the engine loop, 4
	 * stops it.
	 */
	public static synchronized void PlaySound(int SoundID) {
		Message soundCallback = Message.obtain();
		soundCallback.what = 0;
		soundCallback.arg1 = SoundID;
		instanceOf.soundHandler.sendMessage(soundCallback);

	}

	public static synchronized void PlayMusic(int SoundID) {
		Message soundCallback = Message.obtain();
		soundCallback.what = 1;
		soundCallback.arg1 = SoundID;
		instanceOf.soundHandler.sendMessage(soundCallback);

	}

	/**
	 * Takes a raw resource ID; any current player is stopped and released before a new one is
	 * created, so only one music track plays at a time.
	 */
	private void InternalPlayMusic(int SoundID) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}

		mp = MediaPlayer.create(mContext, SoundID);
		mp.setVolume(20.0f, 20.0f);
		mp.start();
		mp.setLooping(true);
	}

	public static synchronized void StopMusic() {

		Message soundCallback = Message.obtain();
		soundCallback.what = 2;

		instanceOf.soundHandler.sendMessage(soundCallback);
	}

	public static synchronized void PlayEngineSound() {

		Message soundCallback = Message.obtain();
		soundCallback.what = 3;

		instanceOf.soundHandler.sendMessage(soundCallback);
	}
	public static synchronized void StopEngineSound() {

		Message soundCallback = Message.obtain();
		soundCallback.what = 4;

		instanceOf.soundHandler.sendMessage(soundCallback);
	}
	/**
	 * Created with the no-argument constructor inside the SoundManager constructor, so it handles
	 * messages on the looper of the thread that built the manager.
	 */
	public Handler soundHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// IDs from separate pools can coincide, so native code knows the bullet by
				// -BulletSoundID, which no ID from the general pool can equal.
				if(msg.arg1== -BulletSoundID )
				{
					instanceOf.bulletSounds.play(BulletSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
				}else
				{
					instanceOf.sounds.play(msg.arg1, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			} else if (msg.what == 1) {
				instanceOf.InternalPlayMusic(msg.arg1);
			} else if (msg.what == 2) {
				// A stopped player cannot be started again, so it is released and Resume skips it.
				if (instanceOf.mp != null) {
					instanceOf.mp.stop();
					instanceOf.mp.release();
					instanceOf.mp = null;
				}
			} else if (msg.what == 3) {

				PlayEngine();
			} else if (msg.what == 4) {

				StopEngine();
			}
		}
	};
	
	public void CreatePool(Context c){
		mContext = c;
		audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		// Each pool allows three streams at once; when a fourth starts, SoundPool stops one of the
		// running streams.
		sounds = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		bulletSounds = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		engineSounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		// Both loads share one try, so if the engine file fails to open, the bullet is not loaded
		// and BulletSoundID stays zero.
		try {
			// SoundPool keeps its own copy of each descriptor, so both are closed after loading.
			AssetFileDescriptor engineFd = c.getAssets().openFd("sounds/Engine.wav");
			EngineSoundID = engineSounds.load(engineFd, 1);
			engineFd.close();
			AssetFileDescriptor bulletFd = c.getAssets().openFd("sounds/Bullet.wav");
			BulletSoundID = bulletSounds.load(bulletFd, 1);
			bulletFd.close();
		} catch (IOException e) {
			Log.e("Assets", "Error loading engine sound");
		}
		
		// Set even when loading failed, so the other methods still use the pools.
		init = true;
	}
	/**
	 * The returned pool ID is what callers pass to PlaySound as arg1; a failed load returns zero.
	 */
	public int LoadSound(AssetFileDescriptor soundAsset){
		return sounds.load(soundAsset, 1);
	}
}
