/*
 * Stand-in for the ad network's banner, which is not part of this project: a View that draws one
 * solid placeholder with the word "Ad". loadAd() fetches nothing; it records the request in the
 * log under the tag AdView and redraws the placeholder.
 */
package ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AdView(Context context)
	{
		super(context);
		setBackgroundColor(Color.rgb(0xff, 0xd5, 0x4f));
	}

	public void loadAd()
	{
		Log.i("AdView", "loadAd");
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		paint.setColor(Color.BLACK);
		paint.setTextSize(getHeight() * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.75f, paint);
	}
}
