package selberel.android.hop;

import android.opengl.GLSurfaceView;
import android.os.Message;

/**
 * The game view: it creates the game's assets, sounds and engine interface, joins them in the
 * renderer, and passes pause and resume on to the game.
 */
class HopRendererSurfaceView extends GLSurfaceView
{
	Assets mAssets;
	SoundManager mSoundMan;
	GameInterface mGameMan;
	HopRenderer mRenderer;

	HopRendererSurfaceView(Hop_Main context)
	{
		super(context);
		mAssets = new Assets();
		mSoundMan = new SoundManager();
		mGameMan = new GameInterface();
		// The renderer gets the same Assets, GameInterface and SoundManager that GetGameMan and
		// GetSoundMan hand out, so callers reach the objects the renderer uses.
		mRenderer = new HopRenderer(context, this, mAssets, mGameMan, mSoundMan);
		setRenderer(mRenderer);
	}

	public void InitializeGame()
	{
		mAssets.OnViewLoad(getContext());
	}

	public GameInterface GetGameMan()
	{
		return mGameMan;
	}

	public SoundManager GetSoundMan()
	{
		return mSoundMan;
	}

	@Override
	public void onPause()
	{
		// The GL thread is paused first; the game then gets arg1 1.
		super.onPause();
		sendPause(1);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		sendPause(0);
	}

	// arg1 1 pauses the game, 0 resumes it.
	private void sendPause(int paused)
	{
		Message msg = Message.obtain();
		msg.arg1 = paused;
		mGameMan.PauseHandler.sendMessage(msg);
	}
}
