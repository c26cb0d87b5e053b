/*
 * Hosts the game as the child activity "HOP" with the LITE extra set to 1, which makes it create
 * an ad banner, and forwards pause, resume and Back to it. Key-down and key-up are not forwarded
 * here, so the child does not receive them.
 */
package selberel.android.TopLite;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import selberel.android.hop.Hop_Main;

public class Top_Main extends ActivityGroup 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    

	    // Start the child activity
	    Intent i = new Intent(this, Hop_Main.class);
	    i.putExtra(Hop_Main.LITE, 1);
	    
	    
	    setContentView(getLocalActivityManager().startActivity("HOP", i).getDecorView());
	}
	
	protected void onPause() 
	{
	    super.onPause();
	    getLocalActivityManager().dispatchPause(isFinishing());
	}

	protected void onResume() 
	{
	    super.onResume();
	    getLocalActivityManager().dispatchResume();
	}
		
	public void onBackPressed ()
	{
		getLocalActivityManager().getActivity("HOP").onBackPressed();
	}
}
