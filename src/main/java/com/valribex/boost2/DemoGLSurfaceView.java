/*
 * Fills the activity with a GL view rendered by DemoRenderer, and forwards touch presses and
 * releases with their coordinates to native code.
 */
package com.valribex.boost2;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView 
{
    public DemoGLSurfaceView(DemoActivity context) 
    {
        super(context);

        mRenderer = new DemoRenderer(context);
        setRenderer(mRenderer);
    }

    @Override 
    public boolean onTouchEvent(final MotionEvent event) 
    {       
        final float x = event.getX(); 
        final float y = event.getY(); 
        
        boolean down = false, up = false;	//keep track of touch events

        // Only plain down and up are forwarded, with down true or false; moves and other actions
        // are dropped.
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN: down = true;
                break;
                
            case MotionEvent.ACTION_UP:
            	up = true;
            	break;
            	
            default: 
                break;
        }         
        
        if (down || up)
        	nativeTouchEvent(x, y, down);

        // Returning true, including for the down event, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    private static native void nativePause();
    private static native void nativeTouchEvent(float x, float y, boolean down);
    
    DemoRenderer mRenderer;
}
