/*
 * Hosts the game as an embedded child activity stored under the id "HOP", started with the LITE
 * extra set to 0 so it creates no ad banner, and shows the child's window as this activity's
 * content. Pause and resume are forwarded to the child, and Back, key-down and key-up go to the
 * child first, falling back to default handling only when it returns false.
 */
package selberel.android.Top;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import selberel.android.hop.Hop_Main;

public class Top_Main extends ActivityGroup 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    

	    // Start the child activity
	    Intent i = new Intent(this, Hop_Main.class);
	    i.putExtra(Hop_Main.LITE, 0);
	    
	    
	    // The key "HOP" must match the lookups in the Back and key handlers below.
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
		// The group does no Back handling of its own, so the child alone decides whether Back
		// finishes anything.
		getLocalActivityManager().getActivity("HOP").onBackPressed();
	}
	
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		return getLocalActivityManager().getActivity("HOP").onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		return getLocalActivityManager().getActivity("HOP").onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
	}
}
