package selberel.android.hop;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On SDK 35 LocalActivityManager.startActivity asks this hidden class, which fails under
 * Robolectric; no intent of this game is an SDK sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority
{
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
	{
		return false;
	}
}
