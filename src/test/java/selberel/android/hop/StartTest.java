/*
 * Tests how each build starts: the LITE extra each launcher passes, the splash over the game view,
 * and the order of engine calls on surface creation and the first frames. A last test checks that
 * a second surface creation only reloads graphics. startsAndPlays holds the checks both builds
 * share and returns base_screen for the banner checks.
 */
package selberel.android.hop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void fullBuildStartsTheGameWithoutBanner()
	{
		ActivityGroup top = Game.launch(selberel.android.Top.Top_Main.class).get();
		// The full launcher must pass LITE as 0; a result of -1 would mean the extra is missing.
		assertEquals(0, Game.hop(top).getIntent().getIntExtra(Hop_Main.LITE, -1));
		ViewGroup base = startsAndPlays(top);
		for(int i = 0; i < base.getChildCount(); i++)
			assertFalse(base.getChildAt(i) instanceof AdView);
	}

	@Test
	public void liteBuildStartsTheGameWithBanner()
	{
		ActivityGroup top = Game.launch(selberel.android.TopLite.Top_Main.class).get();
		assertEquals(1, Game.hop(top).getIntent().getIntExtra(Hop_Main.LITE, -1));
		ViewGroup base = startsAndPlays(top);
		// In the lite build the banner sits just below the splash, which is the last child.
		assertTrue(base.getChildAt(base.getChildCount() - 2) instanceof AdView);
	}

	@Test
	public void surfaceCreatedAgainOnlyReloadsGraphicAssets()
	{
		HopRenderer renderer = Game.play(Game.launch(selberel.android.Top.Top_Main.class).get(), 1);
		// A second surface creation must not run InitGame again.
		renderer.onSurfaceCreated(Game.gl(), null);
		assertEquals(1, Game.count("InitGame"));
		assertEquals(1, Game.count("nativeReloadGraphicAssets"));
	}

	/** Splash over the game view, then surface, size and two frames; returns base_screen. */
	private ViewGroup startsAndPlays(ActivityGroup top)
	{
		Hop_Main hop = Game.hop(top);
		ViewGroup base = hop.findViewById(R.id.base_screen);
		View splash = hop.findViewById(R.id.splash_screen);
		// The game view is found by id 21, as Game.view does.
		View game = hop.findViewById(21);
		assertTrue(game instanceof HopRendererSurfaceView);
		assertSame(base, game.getParent());
		// The splash is the last child, so it covers the game view until the first frames.
		assertSame(splash, base.getChildAt(base.getChildCount() - 1));
		assertEquals(View.VISIBLE, splash.getVisibility());

		Game.play(top, 2);
		List<String> engine = Game.engine();
		// All twelve tracks must be registered, and Credits before InitGame.
		assertEquals(12, engine.stream().filter(call -> call.startsWith("AddMusic ")).count());
		assertTrue(engine.contains("AddMusic Menu " + R.raw.at_launch));
		assertTrue(engine.indexOf("AddMusic Credits " + R.raw.long_road_ahead) < engine.indexOf("InitGame"));
		String firstUpdate = engine.stream().filter(call -> call.startsWith("GameUpdate ")).findFirst().get();
		assertTrue(engine.indexOf(firstUpdate) < engine.indexOf("nativeRender"));
		// Counted from InitGame, not from the machine's start.
		assertTrue(Double.parseDouble(firstUpdate.substring("GameUpdate ".length())) < 1);
		assertEquals(2, Game.count("nativeRender"));
		// Each frame also sets the frame time once, so two frames give two nativeSetFrameNanos
		// calls.
		assertEquals(2, engine.stream().filter(call -> call.startsWith("nativeSetFrameNanos ")).count());
		assertTrue(Game.engine().contains("nativeResize 800 480"));
		// Drawing the frames must have hidden the splash.
		assertEquals(View.INVISIBLE, splash.getVisibility());
		return base;
	}
}
