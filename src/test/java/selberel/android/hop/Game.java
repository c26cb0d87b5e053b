package selberel.android.hop;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** Starts the game from a launcher as a device would, and plays the GL thread's part. */
final class Game
{
	static <T extends ActivityGroup> ActivityController<T> launch(Class<T> launcher)
	{
		ActivityController<T> controller = start(launcher);
		// Hop_Main adds the game view 100 ms after its start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return controller;
	}

	/** The launcher started and shown, before Hop_Main adds its game view. */
	static <T extends ActivityGroup> ActivityController<T> start(Class<T> launcher)
	{
		SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric has no accelerometer unless one is added, so it must exist before setup
		// starts the launcher.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// setup runs create, start, resume and makes the activity visible.
		return Robolectric.buildActivity(launcher).setup();
	}

	static Hop_Main hop(ActivityGroup launcher)
	{
		// HOP is the id the launchers start Hop_Main under.
		return (Hop_Main) launcher.getLocalActivityManager().getActivity("HOP");
	}

	static HopRendererSurfaceView view(ActivityGroup launcher)
	{
		// 21 is the id the game view is found under in Hop_Main.
		return hop(launcher).findViewById(21);
	}

	/** The GL thread's part: surface created and sized, then the given number of frames. */
	static HopRenderer play(ActivityGroup launcher, int frames)
	{
		HopRenderer renderer = view(launcher).mRenderer;
		// The EGLConfig is null, so the renderer must not use it.
		renderer.onSurfaceCreated(gl(), null);
		// StartTest expects this size as nativeResize 800 480.
		renderer.onSurfaceChanged(gl(), 800, 480);
		for(int i = 0; i < frames; i++)
			renderer.onDrawFrame(gl());
		// Runs what the frames posted to the main thread, such as hiding the splash.
		idle();
		return renderer;
	}

	/** A GL10 that hands out texture ids 1, 2, 3… and does nothing else. */
	static GL10 gl()
	{
		// Each gl() has its own counter, so every new proxy starts again at id 1.
		int[] next = {1};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
			if(method.getName().equals("glGenTextures"))
				for(int i = 0; i < (int) args[0]; i++)
					((int[]) args[1])[(int) args[2] + i] = next[0]++;
			// Null only suits void methods; a GL10 call that returns a primitive would throw
			// NullPointerException from the proxy.
			return null;
		});
	}

	/** The engine stand-in's calls, in order. */
	static List<String> engine()
	{
		List<String> calls = new ArrayList<>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Athena_Core"))
			calls.add(item.msg);
		return calls;
	}

	static int count(String call)
	{
		return Collections.frequency(engine(), call);
	}

	static Application context()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Plays a track as the engine would, and returns its player. */
	static MediaPlayer playMusic(int track)
	{
		// ShadowMediaPlayer needs media info for the resource before a player can use it: 1000 ms
		// long, no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context().getPackageName() + "/" + track),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		SoundManager.PlayMusic(track);
		idle();
		// The player that SoundManager keeps in instanceOf.
		return SoundManager.instanceOf.mp;
	}

	/** What was played, paused, resumed and stopped in a sound pool. */
	static List<String> poolCalls(SoundPool pool)
	{
		return ((TestShadows.SoundPoolCalls) Shadow.extract(pool)).calls;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
