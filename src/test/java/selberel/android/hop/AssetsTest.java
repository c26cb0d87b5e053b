/*
 * Tests drive Assets and SoundManager the way the engine calls them, then read the results back
 * from three places: the engine's log under the tag Athena_Core (through Game.engine), the error
 * log under the tag Assets, and the calls recorded in each sound pool. Each test first launches
 * the full build, so the game view, its SoundManager and the engine interface all exist before any
 * asset call.
 */
package selberel.android.hop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The engine's calls for textures, sound effects, data files and saves. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest
{
	private SoundManager sound;

	@Before
	public void start()
	{
		// The view's SoundManager is kept so later assertions can read the calls recorded in its
		// pools.
		sound = Game.view(Game.launch(selberel.android.Top.Top_Main.class).get()).GetSoundMan();
	}

	@Test
	public void texturesReachTheEngineWithTheirSize() throws Exception
	{
		// As the engine does while the surface is created.
		Assets.tempGL10Ref = Game.gl();
		Assets.LoadTexture("Test", true);
		Assets.LoadTexture("Missing", false);
		// The field is static, so it is cleared to keep this GL object out of other tests.
		Assets.tempGL10Ref = null;

		// The id 1 is the first one the GL proxy from Game.gl() hands out; the missing texture
		// must add nothing, so exactly one nativeAddTexture call is expected.
		assertTrue(Game.engine().contains("nativeAddTexture 1 Test 8 4"));
		assertEquals(1, Game.engine().stream().filter(call -> call.startsWith("nativeAddTexture")).count());
		assertTrue(logged("Error loading texture: Missing"));
	}

	@Test
	public void soundEffectsLoadAndPlayFromTheirPool()
	{
		Assets.LoadSound("Engine");
		Assets.LoadSound("Bullet");
		Assets.LoadSound("Missing");
		List<String> engine = Game.engine();
		// The test relies on Missing logging no SoundloadCallback, so that the last two engine
		// calls are the callbacks for Engine and Bullet, in load order.
		int id = Integer.parseInt(engine.get(engine.size() - 2).substring("SoundloadCallback ".length()));
		int bullet = Integer.parseInt(engine.get(engine.size() - 1).substring("SoundloadCallback ".length()));
		assertTrue(logged("Error loading sound: Missing"));

		// Each pool numbers its sounds from 1, yet the engine gets two IDs that tell them apart.
		assertEquals(SoundManager.BulletSoundID, id);
		assertNotEquals(id, bullet);
		SoundManager.PlaySound(id);
		SoundManager.PlaySound(bullet);
		Game.idle();
		// Each play is recorded with loop 0, and each ID must land in its own pool.
		assertEquals(List.of("play " + id + " 0"), Game.poolCalls(sound.sounds));
		assertEquals(List.of("play " + SoundManager.BulletSoundID + " 0"), Game.poolCalls(sound.bulletSounds));
	}

	@Test
	public void dataFilesHandTheirByteCountToTheEngine() throws Exception
	{
		Assets.OpenFile("textures/Test.png");
		Assets.OpenFile("levels/missing.dat");
		List<String> engine = Game.engine();
		// Data files are read from src/test/assets and the callback carries the byte count; a
		// missing file reports 0.
		assertEquals("FileloadCallback " + new File("src/test/assets/textures/Test.png").length(), engine.get(engine.size() - 2));
		assertEquals("FileloadCallback 0", engine.get(engine.size() - 1));
	}

	@Test
	public void savesAreWrittenAndHandedBack() throws Exception
	{
		Assets.OpenSaveFile("none.sav");
		// Unlike OpenFile, a save that does not exist produces no callback at all.
		assertFalse(Game.engine().stream().anyMatch(call -> call.startsWith("FileloadCallback")));

		// Only the first 3 of the five bytes are written, as the length argument says.
		Assets.SaveFile("game.sav", new byte[] {1, 2, 3, 4, 5}, 3);
		Assets.SaveFile("options.sav", new byte[] {9}, 1);
		// Runs the main looper so that any write posted to it has finished before the files are
		// read.
		Game.idle();
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(Game.context().getFilesDir(), "game.sav").toPath()));
		assertArrayEquals(new byte[] {9}, Files.readAllBytes(new File(Game.context().getFilesDir(), "options.sav").toPath()));
		Assets.OpenSaveFile("game.sav");
		// The save handed back reports the 3 bytes that were written.
		assertTrue(Game.engine().contains("FileloadCallback 3"));
	}

	private static boolean logged(String error)
	{
		// Matches by prefix on the Assets tag, so text after the given message is allowed.
		return ShadowLog.getLogsForTag("Assets").stream().anyMatch(item -> item.msg.startsWith(error));
	}
}
