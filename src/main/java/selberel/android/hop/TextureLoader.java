package selberel.android.hop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.opengl.GLUtils;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

class TextureLoader
{
	/**
	 * Decodes a PNG into a new GL texture, with a mipmap chain when bMips is set; size receives the
	 * image's width and height. Returns the texture's id.
	 */
	static int LoadTexture(GL10 gl, InputStream in, Point size, boolean bMips)
	{
		// An undecodable stream makes decodeStream return null, and the next line then throws.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		size.set(bitmap.getWidth(), bitmap.getHeight());

		int[] texID = new int[1];
		gl.glGenTextures(1, texID, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texID[0]);
		// GL_LINEAR_MIPMAP_LINEAR needs every level down to 1x1, which the loop below uploads.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				bMips ? GL10.GL_LINEAR_MIPMAP_LINEAR : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		// Level 0 is the image itself; each further level halves it, down to 1x1.
		int level = 0;
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);
		while(bMips && (bitmap.getWidth() > 1 || bitmap.getHeight() > 1))
		{
			// Math.max keeps a side at 1 once it reaches 1: 8x4 gives 4x2, 2x1, 1x1, which are
			// levels 1 to 3.
			Bitmap half = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
			bitmap.recycle();
			bitmap = half;
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, ++level, bitmap, 0);
		}
		// Recycles the last level, or the only one when bMips is false.
		bitmap.recycle();
		return texID[0];
	}
}
