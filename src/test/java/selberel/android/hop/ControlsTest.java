/*
 * Tests how input and lifecycle events reach the game through a launcher activity group and the
 * Hop_Main activity inside it. The events are key presses, Back, pause and resume, low battery,
 * accelerometer readings and turning the device. Each test checks the engine's log and the values
 * Android gets back, and where it applies also the music player and the sound pool calls.
 * Game.launch waits the 100 ms the game view takes to appear, while Game.start stops before that;
 * one test uses this to show that input then does nothing.
 */
package selberel.android.hop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

/** Keys, Back, pause and resume, the accelerometer and turning the device. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest
{
	@Test
	public void keysReachTheEngineAndUnhandledOnesGetDefaultHandling()
	{
		ActivityGroup top = Game.launch(selberel.android.Top.Top_Main.class).get();
		// The engine leaves every key; Android's default handling takes Back.
		assertTrue(top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Default handling does not take Left on key up, so false comes back even though the
		// engine got the key.
		assertFalse(top.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)));
		// Both keys reach the engine whatever value Android got back.
		assertTrue(Game.engine().contains("onKeyDownEvent " + KeyEvent.KEYCODE_BACK));
		assertTrue(Game.engine().contains("onKeyUpEvent " + KeyEvent.KEYCODE_DPAD_LEFT));
	}

	@Test
	public void keysBackAndLowBatteryBeforeTheGameViewExistsDoNothing()
	{
		// Game.start skips the 100 ms wait, so Hop_Main has no game view yet.
		ActivityGroup top = Game.start(selberel.android.Top.Top_Main.class).get();
		assertFalse(top.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		assertFalse(top.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)));
		top.onBackPressed();
		Game.context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		Game.idle();
		// No key, Back or battery event may create the view, finish Hop_Main or reach the engine.
		assertNull(Game.view(top));
		assertFalse(Game.hop(top).isFinishing());
		assertTrue(Game.engine().isEmpty());
	}

	@Test
	public void backAsksTheEngineAndFinishesInBothLaunchers()
	{
		// Both launchers, full and lite, host Hop_Main, and Back must behave the same in each.
		for(Class<? extends ActivityGroup> launcher : List.of(selberel.android.Top.Top_Main.class, selberel.android.TopLite.Top_Main.class))
		{
			ActivityGroup top = Game.launch(launcher).get();
			// The count is read before Back, so only the call that Back adds is measured.
			int asked = Game.count("nativeBack");
			top.onBackPressed();
			assertEquals(asked + 1, Game.count("nativeBack"));
			// Back must both ask the engine and finish Hop_Main.
			assertTrue(Game.hop(top).isFinishing());
		}
	}

	@Test
	public void pauseAndResumeReachTheGameAndItsSounds()
	{
		ActivityController<selberel.android.Top.Top_Main> controller = Game.launch(selberel.android.Top.Top_Main.class);
		// Runs the GL thread's part, surface and one frame, before any sound is played.
		Game.play(controller.get(), 1);
		SoundManager sound = Game.view(controller.get()).GetSoundMan();
		MediaPlayer music = Game.playMusic(R.raw.chase);
		// The engine sound plays in stream 1, which the sound pool shadow returns for every play.
		SoundManager.PlayEngineSound();
		Game.idle();

		controller.pause();
		Game.idle();
		assertTrue(Game.engine().contains("nativePause true"));
		assertFalse(music.isPlaying());
		// Pausing pauses both the music and that stream; resuming must start both again.
		assertTrue(Game.poolCalls(sound.engineSounds).contains("pause 1"));

		controller.resume();
		Game.idle();
		assertTrue(music.isPlaying());
		assertTrue(Game.poolCalls(sound.engineSounds).contains("resume 1"));
	}

	@Test
	public void batteryLowPausesTheGame()
	{
		Game.launch(selberel.android.Top.Top_Main.class);
		// The count before the broadcast is the baseline, so exactly one more pause is required.
		int pauses = Game.count("nativePause true");
		Game.context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		Game.idle();
		assertEquals(pauses + 1, Game.count("nativePause true"));
	}

	@Test
	public void accelerometerReachesTheEngineInG()
	{
		Game.launch(selberel.android.Top.Top_Main.class);
		SensorManager sensors = (SensorManager) Game.context().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {9.80665f, 0f, -4.903325f}).build());
		// Each axis is divided by standard gravity: 9.80665 becomes 1, 0 stays 0 and -4.903325
		// becomes -0.5.
		assertTrue(Game.engine().contains("queueAccelerometerData 1 0 -0.5"));
	}

	@Test
	public void turningTheDeviceKeepsTheGameRunning()
	{
		ActivityController<selberel.android.Top.Top_Main> controller = Game.launch(selberel.android.Top.Top_Main.class);
		ActivityGroup top = controller.get();
		Hop_Main hop = Game.hop(top);
		Configuration turned = new Configuration(top.getResources().getConfiguration());
		// Flips whichever orientation the current configuration has, so the change is real from
		// either starting state.
		turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		Configuration[] received = new Configuration[1];
		// The callback records the configuration that Hop_Main passes on to components registered
		// with it.
		hop.registerComponentCallbacks(new ComponentCallbacks()
		{
			public void onConfigurationChanged(Configuration config)
			{
				received[0] = config;
			}

			public void onLowMemory()
			{
			}
		});
		controller.configurationChange(turned);
		// Hop_Main sits inside the group, and the test also calls its onConfigurationChanged
		// itself.
		hop.onConfigurationChanged(turned);
		assertSame(turned, received[0]);
		// The same launcher and Hop_Main instances afterwards show that neither was recreated by
		// the turn.
		assertSame(top, controller.get());
		assertSame(hop, Game.hop(top));
		assertFalse(hop.isFinishing());
	}
}
