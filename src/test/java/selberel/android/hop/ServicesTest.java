/*
 * Tests the calls the engine makes into the Java side for its services. These cover SoundManager's
 * music and engine sound, AdHelper's banner and links, Hop_Main's vibration and shutdown, and
 * MemoryTracker's heap log. Results are read from the shadowed MediaPlayer, the sound pool's
 * recorded calls, the view tree, the started intents, the vibrator and the log.
 */
package selberel.android.hop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import ads.AdView;

/** Music and engine sound, ads and links, vibration and shutdown, and the memory log. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
	@Test
	public void musicLoopsAndStopsAndTheEngineSoundStartsAndStops()
	{
		ActivityController<selberel.android.Top.Top_Main> controller = Game.launch(selberel.android.Top.Top_Main.class);
		SoundManager sound = Game.view(controller.get()).GetSoundMan();
		MediaPlayer music = Game.playMusic(R.raw.crisis);
		// Game.playMusic registers the track's resource with the media shadow; the player must
		// then loop that same track.
		assertEquals(R.raw.crisis, shadowOf(music).getSourceResId());
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		// As on a device, a player used in the wrong state fails.
		shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		SoundManager.StopMusic();
		Game.idle();
		// Any state but STARTED is accepted after StopMusic.
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());

		SoundManager.PlayEngineSound();
		SoundManager.StopEngineSound();
		Game.idle();
		List<String> engineSound = Game.poolCalls(sound.engineSounds);
		// A loop of -1 makes the pool repeat the engine sound until it is stopped; the stop uses
		// stream 1, which every shadowed play returns.
		assertEquals(2, engineSound.size());
		assertTrue(engineSound.get(0).endsWith(" -1"));
		assertEquals("stop 1", engineSound.get(1));

		// Stopped music stays stopped when the game is paused and resumed.
		controller.pause().resume();
		Game.idle();
		// The music must still not be STARTED after the pause and resume.
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
	}

	@Test
	public void liteBuildHidesShowsAndLoadsItsBannerAndOpensLinks()
	{
		ActivityGroup top = Game.launch(selberel.android.TopLite.Top_Main.class).get();
		AdView banner = banner(top);
		// Each AdHelper call shows up only after the main looper has run, so the test idles before
		// every check.
		AdHelper.HideAds();
		Game.idle();
		assertEquals(View.GONE, banner.getVisibility());
		AdHelper.ShowAds();
		Game.idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		AdHelper.LoadAds();
		Game.idle();
		// loadAd logs exactly one line under the AdView tag.
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());

		ShadowApplication application = shadowOf(Game.context());
		AdHelper.EnterTop2Link();
		Game.idle();
		// The Top2 link must start ACTION_VIEW on a market details address.
		assertView(application.getNextStartedActivity(), "market://details?id=selberel.android.Top2");
		AdHelper.FacebookLinkClicked();
		Game.idle();
		assertView(application.getNextStartedActivity(), "https://www.facebook.com/");
	}

	@Test
	public void fullBuildIgnoresTheAdMessages()
	{
		ActivityGroup top = Game.launch(selberel.android.Top.Top_Main.class).get();
		AdHelper.HideAds();
		AdHelper.ShowAds();
		AdHelper.LoadAds();
		Game.idle();
		// The full build has no banner, and the ad calls must neither add one nor log under
		// AdView.
		assertNull(banner(top));
		assertTrue(ShadowLog.getLogsForTag("AdView").isEmpty());
	}

	@Test
	public void vibrateAndShutdown()
	{
		ActivityGroup top = Game.launch(selberel.android.Top.Top_Main.class).get();
		Game.play(top, 1);
		Hop_Main.Vibrate();
		// Vibrate asks the vibrator for 100 ms.
		assertEquals(100, shadowOf((Vibrator) Game.context().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		assertFalse(Game.hop(top).isFinishing());
		Hop_Main.Shutdown();
		// Shutdown finishes Hop_Main only on the next drawn frame, so the test draws one itself.
		Game.view(top).mRenderer.onDrawFrame(Game.gl());
		assertTrue(Game.hop(top).isFinishing());
	}

	@Test
	public void memoryLogShowsOnlyChanges()
	{
		Game.launch(selberel.android.Top.Top_Main.class);
		// The 2048000 added bytes must show as 2048.0K, that is divided by 1000; the earlier
		// Memory lines are counted first, so the first new line can be found.
		TestShadows.NativeHeap.allocated += 2048000;
		int logged = ShadowLog.getLogsForTag("Memory").size();
		MemoryTracker.LogMemory("test");
		List<ShadowLog.LogItem> memory = ShadowLog.getLogsForTag("Memory");
		assertTrue(memory.get(logged).msg.startsWith("Native Alloc Heap Changed 2048.0K"));
		assertTrue(memory.get(memory.size() - 1).msg.endsWith("From : test"));

		MemoryTracker.LogMemory("test again");
		// With the heap unchanged, a second call must log nothing.
		assertEquals(memory.size(), ShadowLog.getLogsForTag("Memory").size());
	}

	private static AdView banner(ActivityGroup top)
	{
		// Returns the first AdView among base_screen's direct children, or null if there is none.
		ViewGroup base = Game.hop(top).findViewById(R.id.base_screen);
		for(int i = 0; i < base.getChildCount(); i++)
			if(base.getChildAt(i) instanceof AdView)
				return (AdView) base.getChildAt(i);
		return null;
	}

	private static void assertView(Intent intent, String address)
	{
		// Links are opened as ACTION_VIEW intents whose data is the exact address.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}
}
