/*
 * Renders the game on the GL thread. At surface creation it checks that the GPU supports textures
 * of at least 2048 pixels, then uploads the HUD image as one texture and passes its id to native
 * code. Size changes and every frame then go to native code. If the check fails, all native work
 * is skipped, and the first frame triggers the native failure notice once instead.
 */
package com.valribex.boost2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class DemoRenderer implements GLSurfaceView.Renderer 
{

    public DemoRenderer(DemoActivity context) 
    {
    	 mContext = context;
    	 mActivity = context;
    	 epic_fail = false;
    	 show_epic_fail = false;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {

    	int[] maxTexture = new int[1];
    	gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE,maxTexture,0); 

    	// For example, a limit of 1024 fails and 2048 passes.
    	if (maxTexture[0] < 2048)
    	{
    		epic_fail = true;
    		show_epic_fail = true;
    	}
    	else
    	{
    		int[] ids = new int[1];

    		gl.glGenTextures(1, ids, 0);
    		mTextureID = ids[0];
    		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);

    		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
    				GL10.GL_TEXTURE_MIN_FILTER,
    				GL10.GL_LINEAR);
    		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
    				GL10.GL_TEXTURE_MAG_FILTER,
    				GL10.GL_LINEAR);

    		InputStream is = mContext.getResources()
    		.openRawResource(R.drawable.hud);
    		Bitmap bitmap;
    		try {
    			bitmap = BitmapFactory.decodeStream(is);
    		} finally {
    			try {
    				is.close();
    			} catch(IOException e) {
    				// Ignore.
    			}
    		}

    		// Uploads the bitmap as level 0 of the bound texture; GL keeps its own copy, so the
    		// bitmap can be recycled right after.
    		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    		bitmap.recycle();
    		nativeInit(mTextureID);
    	}
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) 
    {
    	if (!epic_fail)
    		nativeResize(w, h);
    }

    public void onDrawFrame(GL10 gl) 
    {
    	// Uptime, so the game's animation keeps pace while the GL thread waits or idles.
    	long currentTimeMillis = SystemClock.uptimeMillis();
    	if (!epic_fail)
     		nativeRender(currentTimeMillis);
    	else if (show_epic_fail)
    	{
    		// Cleared before the call so the notice fires on one frame only, even though
    		// onDrawFrame keeps running.
    		show_epic_fail = false;
    		showEpicFail();
    	}
    }
    
    private Context mContext;
    private DemoActivity mActivity;
    private int mTextureID;
    private boolean epic_fail, show_epic_fail;

    private static native void nativeInit(int textureID);
    private static native void nativeResize(int w, int h);
    private static native void nativeRender(long currentTimeMillis);
    private static native void nativeDone();
    private static native void showEpicFail();

}
