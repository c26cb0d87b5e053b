package selberel.android.hop;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Debug;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Shadows that robolectric.properties registers for every test. */
public class TestShadows
{
	/**
	 * On SDK 35 LocalActivityManager.startActivity asks this hidden class, which fails under
	 * Robolectric; no intent of this game is an SDK sandbox activity.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthority
	{
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
		{
			// Always false, so LocalActivityManager starts Hop_Main as any other activity.
			return false;
		}
	}

	/** Native heap sizes that a test sets. */
	@Implements(Debug.class)
	public static class NativeHeap
	{
		/**
		 * Zero until a test sets them; nothing here resets them between tests.
		 */
		static long size, free, allocated;

		@Implementation
		protected static long getNativeHeapSize()
		{
			return size;
		}

		@Implementation
		protected static long getNativeHeapFreeSize()
		{
			return free;
		}

		@Implementation
		protected static long getNativeHeapAllocatedSize()
		{
			return allocated;
		}
	}

	/**
	 * Loads from asset files get ids 1, 2, 3… in each pool, as on a device; plays, pauses, resumes
	 * and stops are recorded as "play id loop", "pause stream"…; a play returns stream 1.
	 */
	@Implements(SoundPool.class)
	public static class SoundPoolCalls extends ShadowSoundPool
	{
		private int lastID;
		final List<String> calls = new ArrayList<>();

		@Implementation
		protected int _load(FileDescriptor fd, long offset, long length, int priority)
		{
			// The counter belongs to one shadow, that is, one SoundPool, so each pool numbers its
			// loads from 1; AssetsTest relies on this.
			return ++lastID;
		}

		@Implementation
		protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId)
		{
			calls.add("play " + soundID + " " + loop);
			// Every play returns stream 1, so pauses, resumes and stops show stream 1.
			return 1;
		}

		@Implementation
		protected void pause(int streamID)
		{
			calls.add("pause " + streamID);
		}

		@Implementation
		protected void resume(int streamID)
		{
			calls.add("resume " + streamID);
		}

		@Implementation
		protected void stop(int streamID)
		{
			calls.add("stop " + streamID);
		}
	}
}
