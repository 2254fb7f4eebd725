/*
 * Runs a render loop on its own thread: while the running flag is set, it locks the surface
 * canvas, has the view draw into it while holding the holder's lock, and posts the result.
 */
package com.valtelin.android.solitairegolffree;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

class GameThread extends Thread
{
	final GameActivity activity;
	private GameView view;
	
	private boolean running = false;
	private SurfaceHolder holder;
	
	public GameThread(GameActivity activity, SurfaceHolder holder, GameView view)
	{
		super();
		this.activity = activity;
		this.holder = holder;
		this.view = view;
	}
	
	public void setRunning(boolean run)
	{
		running = run;
	}
	
	public void run()
	{
		Canvas canvas;
		
		while(running)
		{
			canvas = null;
			
			try
			{
				canvas = holder.lockCanvas(null);
				synchronized(holder)
				{
					view.onDraw(canvas);
				}
			}
			finally
			{
				// lockCanvas can return null when the surface is not available, so only a canvas
				// that was actually locked is posted.
				if(canvas != null) holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
