/*
 * Draws a golf solitaire board on a SurfaceView and turns touches into moves. The constructor
 * loads the felt bitmap and sets up the paints and touch regions. surfaceCreated starts a
 * GameThread that calls onDraw over and over, and surfaceDestroyed stops that thread and waits for
 * it. onDraw scales a fixed board to the canvas, then draws the piles, status text, deck back and
 * spare card from GameActivity's static state. onTouch maps touches into board units, then draws
 * from the deck, undoes the last move, or plays a pile's top card onto the foundation while
 * updating ScoreTimer.
 */
package com.valtelin.android.solitairegolffree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.valtelin.android.game.model.Card;
import com.valtelin.android.game.model.CardAnimator;
import com.valtelin.android.game.model.CardStack;
import com.valtelin.android.game.model.ScoreTimer;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.p;

import java.util.ArrayList;

class GameView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener
{
	final GameActivity gameActivity;
	
	private GameThread thread;
	
	private Bitmap feltBitmap;	
	private Rect backgroundRect;
	
	private RectF deckRect;
	private RectF undoRect;
	
	/**
	 * Zero until the first frame, when onDraw computes it once; onTouch divides touch coordinates
	 * by it.
	 */
	private float scale = 0.0f;
	
	/**
	 * The visible area in board units, used as the felt's destination so the background covers the
	 * whole canvas whatever its aspect ratio.
	 */
	private RectF viewport;
	/**
	 * Set after each deck draw or pile play and cleared by an undo, so only the latest move can be
	 * undone.
	 */
	private boolean canUndo = false;
	
	private Paint textPaint;
	private Paint bitmapPaint;
	
	private ArrayList effects = new ArrayList();
	
	/**
	 * Undo state: the foundation before the last move, plus the pile index it came from, or -1
	 * when the move was a deck draw.
	 */
	private Card previousFoundation;
	private int selectedIndex;
	
	private String undoLabel;
	
	public GameView(GameActivity gameActivity, Context context)
	{
		super(context);
		
		this.gameActivity = gameActivity;
		
		getHolder().addCallback(this);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		thread = new GameThread(gameActivity, getHolder(), this);
		
		setOnTouchListener(this);
		
		feltBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.felt);
		backgroundRect = new Rect(0, 0, feltBitmap.getWidth(), feltBitmap.getHeight());
		
		// Touch regions are in unscaled board units, because onTouch divides touch points by scale
		// before testing them.
		deckRect = new RectF(0.0f, 520.0f, 180.0f, 700.0f);
		undoRect = new RectF(10.0f, 405.0f, 300.0f, 515.0f);
		
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setSubpixelText(true);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(48.0f);
		textPaint.setColor(0xffffffff);
		textPaint.setShadowLayer(2.0f, 2.0f, 2.0f, 0xff000000);
		
		undoLabel = getResources().getString(R.string.ui_undo);
	}
	
	public void onDraw(Canvas canvas)
	{
		// Fit the 1120x675 board into the canvas on the first frame
		if(scale == 0.0f)
		{
			// Height decides first, and width wins if the board would overflow. For a 1920x1080
			// canvas, scale is 1.6 (1.6*1120=1792 fits) and the viewport is 1200x675. For 800x600,
			// 600/675≈0.89 would need 995 pixels of width, so scale becomes 800/1120≈0.71 and the
			// viewport is 1120x840.
			scale = (float)canvas.getHeight() / 675.0f;
			if(scale * 1120.0f > (float)canvas.getWidth()) scale = (float)canvas.getWidth() / 1120.0f;
			viewport = new RectF(0.0f, 0.0f, (float)canvas.getWidth() / scale, (float)canvas.getHeight() / scale);
		}
		
	    // Everything drawn after this uses board units.
	    canvas.scale(scale, scale);
						
		canvas.drawBitmap(feltBitmap, backgroundRect, viewport, bitmapPaint);
	
		CardStack pile;
		Card card;
		
		int suit = 0;
		int rank = 0;
				
		try
		{

			for(int i = 0; i < GameActivity.piles.size(); i++)
			{
				pile = (CardStack)GameActivity.piles.get(i);
				
				for(int j = 0; j < pile.getCards().size(); j++)
				{
					card = (Card)pile.getCards().get(j);
		
					suit = card.getSuit();
					rank = card.getRank();
					
					// Each card is drawn at its own stored position as a 100x140 board-unit
					// rectangle, and its bitmap is picked by suit and rank.
					canvas.drawBitmap(GameActivity.cardBitmaps[card.getSuit()][card.getRank()], GameActivity.cardBounds, new RectF(card.getX(), card.getY(), card.getX() + 100.0f, card.getY() + 140.0f), bitmapPaint);
				}
			}
		
		

		String deckText = "Deck: " + GameActivity.deck.size();		
		String difficulty = ScoreTimer.getDifficultyName();
		String scoreLabel = "Score: " + ScoreTimer.getRemainingScore();
		
		// The status line sits 15 units above the bottom. The difficulty and score labels are
		// pushed right by the measured widths of the text before them, so they follow it without
		// overlapping.
		canvas.drawText(deckText, 310.0f, (float)canvas.getHeight() / scale - 15.0f, textPaint);
		canvas.drawText(difficulty, 375.0f + textPaint.measureText(deckText), (float)canvas.getHeight() / scale - 15.0f, textPaint);
		
		canvas.drawText(scoreLabel, 450.0f + textPaint.measureText(difficulty + deckText), (float)canvas.getHeight() / scale - 15.0f, textPaint);

		if(canUndo && !ScoreTimer.isPaused()) canvas.drawText(undoLabel, 75.0f, (float)canvas.getHeight() / scale - 190.0f, textPaint);
		
		// The deck back shows only while cards remain, in a 100-unit-wide slot at x 20 to 120.
		if(GameActivity.deck.size() > 0) canvas.drawBitmap(GameActivity.cardBackBitmap, GameActivity.cardBounds, new RectF(20.0f, (float)canvas.getHeight() / scale - 155.0f, 140.0f - 20.0f, (float)canvas.getHeight() / scale - 15.0f), bitmapPaint);

		
		// The spare card sits just right of the deck, at x 140 to 240.
		canvas.drawBitmap(GameActivity.cardBitmaps[GameActivity.spareCard.getSuit()][GameActivity.spareCard.getRank()], GameActivity.cardBounds, new RectF(140.0f, (float)canvas.getHeight() / scale - 155.0f, 240.0f, (float)canvas.getHeight() / scale - 15.0f), new Paint());					
		}
		catch(Exception e)
		{
			// Any exception ends this frame's model drawing early, and the suit and rank of the
			// last card reached are logged.
			Log.v("GameView", suit + " " + rank);
		}
		
		
		for(int i = 0; i < effects.size(); i++)
		{
			((CardAnimator)effects.get(i)).step();
			if(System.currentTimeMillis() < ((CardAnimator)effects.get(i)).getEndTime()) effects.remove(i);
		}

		// Once no effects remain, the spare card shown beside the deck is set to the current
		// foundation.
		if(effects.size() == 0) GameActivity.spareCard = GameActivity.foundation;				
	}
	
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A Java Thread can be started only once, so each new surface gets a fresh render thread.
		thread = new GameThread(gameActivity, getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}
	
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		// The flag is cleared first so the loop exits. The join is then retried until it completes
		// without interruption, so the render thread has finished before the surface is torn down.
		thread.setRunning(false);
		
		while(retry)
		{
			try
			{
				thread.join();
				retry = false;
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		float x, y;
		
		Card card;
		CardStack pile;
		
		// Board units match deckRect, undoRect and the card bounds.
		x = event.getX() / scale;
		y = event.getY() / scale;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(deckRect.contains(x, y))
			{
				if(GameActivity.deck.size() > 0)
				{
					if(gameActivity.preferences.getBoolean("rumble_isEnabled", true)) gameActivity.vibrator.vibrate(40);
					gameActivity.playShuffleSound();
					
					canUndo = true;
					
					// A deck draw is recorded for undo with index -1, replaces the foundation with
					// the drawn card, and resets the streak.
					previousFoundation = GameActivity.foundation;
					selectedIndex = -1;
					
					GameActivity.foundation = GameActivity.deck.draw();				

					ScoreTimer.streak = 0;
					
					gameActivity.checkGameOver();
					
					// Returning here skips the pile check below for this touch.
					return false;
				}
			}
			else if(canUndo && undoRect.contains(x, y) && !ScoreTimer.isPaused())
			{				
				// Undo: put the current card back where it came from
				if(selectedIndex >= 0)
				{				
					((CardStack)GameActivity.piles.get(selectedIndex)).push(GameActivity.foundation);
				}
				else if(selectedIndex == -1)
				{
					GameActivity.deck.putBack(GameActivity.foundation);
				}
				
				// An undo costs 50 points and is flagged as used. Restoring previousFoundation and
				// clearing canUndo allows just one undo per move.
				ScoreTimer.undoUsed = true;
				ScoreTimer.deductScore(50);
				
				GameActivity.foundation = previousFoundation;
								
				canUndo = false;
				
			}
			
			// Only the top card of each non-empty pile can be played.
			for(int i = 0; i < GameActivity.piles.size(); i++)
			{
				pile = (CardStack)GameActivity.piles.get(i);

				if(pile.peek() == null) continue;

				if(pile.peek().getBounds().contains(x, y))
				{
					card = pile.peek();
					
					// A card is playable when its rank is one away from the foundation's, with Ace
					// and King wrapping. For example, foundation 13 accepts 12 or 1, and
					// foundation 1 accepts 2 or 13.
					if(Math.abs(card.getRank() - GameActivity.foundation.getRank()) == 1 || (card.getRank() == 13 && GameActivity.foundation.getRank() == 1) || (card.getRank() == 1 && GameActivity.foundation.getRank() == 13))
					{
						gameActivity.playShuffleSound();
						
						// The old foundation and pile index are stored before the move, so undo
						// can push the card back onto this pile.
						previousFoundation = GameActivity.foundation;
						selectedIndex = i;
						
						canUndo = true;
						
						GameActivity.foundation = card;
						
						if(gameActivity.preferences.getBoolean("rumble_isEnabled", true)) gameActivity.vibrator.vibrate(20);
						
						pile.pop();
						
						ScoreTimer.streak++;
						
						// Checked with == so it fires only on the move that reaches exactly 10. An
						// Achievement is looked up by its identifier string, and its award
						// identifier is passed on.
						if(ScoreTimer.streak == 10)
						{
					        Achievement achievement = p.a().a("com.valtelin.solitairegolf.10xstreak");
				        	p.a().a(achievement.getAward().getIdentifier(), true, true);
						}
						
						Log.v("GameView", "Streak of " + ScoreTimer.streak);
								
						// Streak bonus is streak squared minus one, capped at 500, plus 100 for
						// every play. A play that empties a pile adds 500 more. Streak 3 gives
						// 8+100=108; streak 23 would give 528, which is capped to 500.
						int score = ScoreTimer.streak * ScoreTimer.streak - 1;
						if(score > 500) score = 500;
						ScoreTimer.addScore(score);
						if(pile.getCards().size() == 0) ScoreTimer.addScore(500);
						ScoreTimer.addScore(100);
						
						// The game is won only when every pile is empty.
						boolean cardsLeft = false;
						for(int j = 0; j < GameActivity.piles.size(); j++)
						{
							if(((CardStack)GameActivity.piles.get(j)).getCards().size() > 0) cardsLeft = true;
						}

						gameActivity.checkGameOver();
						
						if(!cardsLeft)
						{	
							// A win adds 1000 and pauses the timer, so the elapsed time checked
							// below is final.
							ScoreTimer.addScore(1000);
							
							ScoreTimer.pause();
				
					        Achievement achievement = p.a().a("com.valtelin.solitairegolf.100wins");
				        	p.a().b(achievement.getAward().getIdentifier(), false, true);
				        	
				        	// A win in under 120 elapsed seconds reports the two-minute
				        	// achievement.
				        	if(ScoreTimer.getElapsedSeconds() < 120)
				        	{
						        Achievement twoDamnMinutes = p.a().a("com.valtelin.solitairegolf.twominutewin");
					        	p.a().a(twoDamnMinutes.getAward().getIdentifier(), true, true);
				        	}
				        	
				        	if(ScoreTimer.difficulty > 1)
				        	{
						        Achievement noundos = p.a().a("com.valtelin.solitairegolf.noundos");
					        	p.a().a(noundos.getAward().getIdentifier(), true, true);
				        	}
				        	
				        	if(ScoreTimer.difficulty == 2)
				        	{
						        Achievement winnormal = p.a().a("com.valtelin.solitairegolf.winnormal");
					        	p.a().a(winnormal.getAward().getIdentifier(), true, true);
				        	}
				        	else if(ScoreTimer.difficulty == 3)
				        	{
						        Achievement winhard = p.a().a("com.valtelin.solitairegolf.winhard");
					        	p.a().a(winhard.getAward().getIdentifier(), true, true);
				        	}
								            						            							        	
							// The victory dialog is shown last, after all scoring and achievement
							// calls.
							gameActivity.victoryDialog.show();
						}
					}
				}
			}
		}
		
		return true;
	}
}
