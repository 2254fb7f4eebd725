/*
 * Runs one game screen. On creation it loads the sound pool and card bitmaps once, builds the
 * game-over and victory dialogs, deals a game if none is under way, and hosts a GameView. The
 * deck, piles, board cards and foundation live in static fields, so a game outlives the activity
 * and the menu can test for it with hasGame. Dealing fills seven piles from a fresh deck and
 * starts ScoreTimer. Once the deck is empty, checkGameOver looks for a pile top one rank away from
 * the foundation, counting king and ace as neighbours; if it finds none, it shows the game-over
 * dialog and pauses the timer.
 */
package com.valtelin.android.solitairegolffree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valtelin.android.game.model.Card;
import com.valtelin.android.game.model.CardStack;
import com.valtelin.android.game.model.Deck;
import com.valtelin.android.game.model.ScoreTimer;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.p;

import java.util.ArrayList;
import java.util.Random;

public class GameActivity extends Activity implements com.scoreloop.client.android.ui.c {
	/**
	 * Full size of the ace of clubs bitmap, rebuilt from cardBitmaps[0][1] on every onCreate.
	 */
	public static Rect cardBounds;
	static Bitmap cardBackBitmap;
	/**
	 * Indexed [suit][rank] like Deck; static and decoded only while still null, so later
	 * activities reuse the same bitmaps.
	 */
	static Bitmap[][] cardBitmaps = null;
	
	static Deck deck;
	/**
	 * Holds the same Card objects as the piles, in dealing order: pile by pile, each from the top
	 * row down.
	 */
	private static ArrayList boardCards;
	static ArrayList piles;
	
	/**
	 * Card that pile tops are played against; null means no game, which both hasGame and onCreate
	 * test.
	 */
	static Card foundation;
	static Card spareCard;

	private AlertDialog gameOverDialog;
	AlertDialog victoryDialog;

	SharedPreferences preferences;

	private static SoundPool soundPool;
	private static int shuffleSoundId;
	private static int[] cardSoundIds;

	Vibrator vibrator;

	/**
	 * Clearing foundation alone marks the game as gone, and the next onCreate deals afresh.
	 * ScoreTimer.reset zeroes the score and unpauses, but keeps startTime.
	 */
	public static void abandonGame() {
		foundation = null;
		ScoreTimer.reset();
	}

	public static boolean hasGame() {
		return foundation != null;
	}

	/**
	 * Replaces the deck, piles and board cards, draws the foundation from what remains, then
	 * restarts the timer.
	 */
	final void dealNewGame() {
		deck = new Deck();

		boardCards = new ArrayList();
		piles = new ArrayList();

		// Difficulty 1 or below keeps rows under y 240; higher difficulties allow rows down to y
		// 300.
		int deckHeightConstraint = 240;
		if(ScoreTimer.difficulty > 1) {
			deckHeightConstraint = 300;
		}

		// Columns sit at x 30, 190, 350, 510, 670, 830 and 990, which gives seven piles 160 apart.
		for (int x = 30; x < 1100; x += 160) {
			int y = 30;
			Card card;

			CardStack pile = new CardStack();
			
			// The row step is 60 by default, 65 below difficulty 1 and 45 above difficulty 2, so
			// harder games stack cards more tightly.
			int yinc = 60;
			if(ScoreTimer.difficulty < 1) {
				yinc = 65;
			}
			if(ScoreTimer.difficulty > 2) {
				yinc -= 15;
			}

			// Cards per pile: easy gets y 30 to 210 at steps of 60, which is 4 cards; normal gets
			// up to y 270, which is 5; hard gets y 30 to 255 at steps of 45, which is 6. Below
			// difficulty 1 a pile gets y 30 to 225 at steps of 65, which is still 4.
			while(y < deckHeightConstraint) {
				card = deck.draw();
				card.setX(x);
				card.setY(y);

				// Each card goes into both boardCards and its pile, so changing a card's position
				// shows up in both.
				boardCards.add(card);
				pile.push(card);

				y += yinc;
			}

			piles.add(pile);
		}

		// At most 42 cards are dealt (7 by 6 on hard), so at least 10 remain for this draw; that
		// leaves 9 in the deck on hard, 16 on normal and 23 on easy.
		foundation = deck.draw();
		
		// Starting the timer here also resets score and undoUsed.
		ScoreTimer.start();
	}

	/**
	 * Plays one of the six card sounds at random, not shuffleSoundId.
	 */
	final void playShuffleSound() {
		// The preference is read on every call, so a change in settings takes effect at the next
		// sound.
		boolean enableSound = preferences.getBoolean("sound_isEnabled", true);
		if (enableSound) {
			Random r = new Random(System.currentTimeMillis());

			// Uses full left and right volume, priority 0, no looping and normal rate, on an index
			// from 0 to 5 into cardSoundIds.
			soundPool.play(cardSoundIds[r.nextInt(cardSoundIds.length)], 1f, 1f, 0, 0, 1);
		}
	}

	@Override
	public void a(int status, Exception e) {
		Log.v("GameActivity", "onScoreSubmit called");
	}

	/**
	 * Returns false while the deck still holds cards, and returns false at once on the first
	 * playable pile top.
	 */
	public boolean checkGameOver() {
		boolean isGameOver = false;		
		
		if (deck.size() <= 0) {
			Card cardToCheck;
			
			for (int index = 0; index < piles.size(); index++) {
				// peek gives null for an emptied pile, and such piles are skipped.
				cardToCheck = ((CardStack) piles.get(index)).peek();
				
				if(cardToCheck != null) {
					// Neighbouring ranks play in either direction: a 7 goes on a 6 or an 8, since
					// the absolute difference is 1.
					if(Math.abs(cardToCheck.getRank() - foundation.getRank()) == 1) {
						return isGameOver;
					} else if (cardToCheck.getRank() == 13 && foundation.getRank() == 1){
						return isGameOver;
					} else if (cardToCheck.getRank() == 1 && foundation.getRank() == 13) {
						return isGameOver;	
					}
				}
			}

			// Reached only with an empty deck and no playable top; pause freezes the elapsed time
			// that the remaining score is measured from.
			gameOverDialog.show();
			ScoreTimer.pause();

			isGameOver = true;
		}		

		return isGameOver;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		p.a().a((Continuation)null);
		p.a().a(this);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Built only when the static pool is null, so later onCreate calls reuse the loaded sound
		// ids; the pool allows up to 100 streams on the music stream.
		if (soundPool == null) {
			soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
			shuffleSoundId = soundPool.load(this, R.raw.sfx_shufflingcards, 1);

			cardSoundIds = new int[6];
			cardSoundIds[0] = soundPool.load(this, R.raw.sfx_card1, 1);
			cardSoundIds[1] = soundPool.load(this, R.raw.sfx_card2, 1);
			cardSoundIds[2] = soundPool.load(this, R.raw.sfx_card3, 1);
			cardSoundIds[3] = soundPool.load(this, R.raw.sfx_card4, 1);
			cardSoundIds[4] = soundPool.load(this, R.raw.sfx_card5, 1);
			cardSoundIds[5] = soundPool.load(this, R.raw.sfx_card6, 1);
		}

		Resources r = getResources();

		// One builder makes both dialogs: create captures the game-over settings, and then the
		// title, message and buttons are overwritten for the victory dialog.
		AlertDialog.Builder gameOverBuilder = new AlertDialog.Builder(this);
				
		gameOverBuilder.setTitle("Game Over");
		gameOverBuilder.setMessage("There are no more valid moves.");

		gameOverBuilder.setPositiveButton("New Game", new NewGameListener(this));
		// With no listener, View Board only dismisses the dialog and leaves the board in view.
		gameOverBuilder.setNegativeButton("View Board", null);

		gameOverDialog = gameOverBuilder.create();

		gameOverBuilder.setTitle(r.getString(R.string.victory_title));
		gameOverBuilder.setMessage(r.getString(R.string.victory_message));

		// Unlike NewGameListener, the victory listener only calls dealNewGame.
		gameOverBuilder.setPositiveButton("New Game", new VictoryNewGameListener(this));
		gameOverBuilder.setNegativeButton("View Board", null);

		victoryDialog = gameOverBuilder.create();

		if (cardBitmaps == null) {
			// Width 14 lets a rank from 1 to 13 index its column directly; column 0 stays null.
			cardBitmaps = new Bitmap[4][14];

			cardBitmaps[0][1] = BitmapFactory.decodeResource(getResources(), R.drawable.card_ac);
			cardBitmaps[0][2] = BitmapFactory.decodeResource(getResources(), R.drawable.card_2c);
			cardBitmaps[0][3] = BitmapFactory.decodeResource(getResources(), R.drawable.card_3c);
			cardBitmaps[0][4] = BitmapFactory.decodeResource(getResources(), R.drawable.card_4c);
			cardBitmaps[0][5] = BitmapFactory.decodeResource(getResources(), R.drawable.card_5c);
			cardBitmaps[0][6] = BitmapFactory.decodeResource(getResources(), R.drawable.card_6c);
			cardBitmaps[0][7] = BitmapFactory.decodeResource(getResources(), R.drawable.card_7c);
			cardBitmaps[0][8] = BitmapFactory.decodeResource(getResources(), R.drawable.card_8c);
			cardBitmaps[0][9] = BitmapFactory.decodeResource(getResources(), R.drawable.card_9c);
			cardBitmaps[0][10] = BitmapFactory.decodeResource(getResources(), R.drawable.card_10c);
			cardBitmaps[0][11] = BitmapFactory.decodeResource(getResources(), R.drawable.card_jc);
			cardBitmaps[0][12] = BitmapFactory.decodeResource(getResources(), R.drawable.card_qc);
			cardBitmaps[0][13] = BitmapFactory.decodeResource(getResources(), R.drawable.card_kc);

			cardBitmaps[1][1] = BitmapFactory.decodeResource(getResources(), R.drawable.card_ah);
			cardBitmaps[1][2] = BitmapFactory.decodeResource(getResources(), R.drawable.card_2h);
			cardBitmaps[1][3] = BitmapFactory.decodeResource(getResources(), R.drawable.card_3h);
			cardBitmaps[1][4] = BitmapFactory.decodeResource(getResources(), R.drawable.card_4h);
			cardBitmaps[1][5] = BitmapFactory.decodeResource(getResources(), R.drawable.card_5h);
			cardBitmaps[1][6] = BitmapFactory.decodeResource(getResources(), R.drawable.card_6h);
			cardBitmaps[1][7] = BitmapFactory.decodeResource(getResources(), R.drawable.card_7h);
			cardBitmaps[1][8] = BitmapFactory.decodeResource(getResources(), R.drawable.card_8h);
			cardBitmaps[1][9] = BitmapFactory.decodeResource(getResources(), R.drawable.card_9h);
			cardBitmaps[1][10] = BitmapFactory.decodeResource(getResources(), R.drawable.card_10h);
			cardBitmaps[1][11] = BitmapFactory.decodeResource(getResources(), R.drawable.card_jh);
			cardBitmaps[1][12] = BitmapFactory.decodeResource(getResources(), R.drawable.card_qh);
			cardBitmaps[1][13] = BitmapFactory.decodeResource(getResources(), R.drawable.card_kh);

			cardBitmaps[2][1] = BitmapFactory.decodeResource(getResources(), R.drawable.card_ad);
			cardBitmaps[2][2] = BitmapFactory.decodeResource(getResources(), R.drawable.card_2d);
			cardBitmaps[2][3] = BitmapFactory.decodeResource(getResources(), R.drawable.card_3d);
			cardBitmaps[2][4] = BitmapFactory.decodeResource(getResources(), R.drawable.card_4d);
			cardBitmaps[2][5] = BitmapFactory.decodeResource(getResources(), R.drawable.card_5d);
			cardBitmaps[2][6] = BitmapFactory.decodeResource(getResources(), R.drawable.card_6d);
			cardBitmaps[2][7] = BitmapFactory.decodeResource(getResources(), R.drawable.card_7d);
			cardBitmaps[2][8] = BitmapFactory.decodeResource(getResources(), R.drawable.card_8d);
			cardBitmaps[2][9] = BitmapFactory.decodeResource(getResources(), R.drawable.card_9d);
			cardBitmaps[2][10] = BitmapFactory.decodeResource(getResources(), R.drawable.card_10d);
			cardBitmaps[2][11] = BitmapFactory.decodeResource(getResources(), R.drawable.card_jd);
			cardBitmaps[2][12] = BitmapFactory.decodeResource(getResources(), R.drawable.card_qd);
			cardBitmaps[2][13] = BitmapFactory.decodeResource(getResources(), R.drawable.card_kd);

			cardBitmaps[3][1] = BitmapFactory.decodeResource(getResources(), R.drawable.card_as);
			cardBitmaps[3][2] = BitmapFactory.decodeResource(getResources(), R.drawable.card_2s);
			cardBitmaps[3][3] = BitmapFactory.decodeResource(getResources(), R.drawable.card_3s);
			cardBitmaps[3][4] = BitmapFactory.decodeResource(getResources(), R.drawable.card_4s);
			cardBitmaps[3][5] = BitmapFactory.decodeResource(getResources(), R.drawable.card_5s);
			cardBitmaps[3][6] = BitmapFactory.decodeResource(getResources(), R.drawable.card_6s);
			cardBitmaps[3][7] = BitmapFactory.decodeResource(getResources(), R.drawable.card_7s);
			cardBitmaps[3][8] = BitmapFactory.decodeResource(getResources(), R.drawable.card_8s);
			cardBitmaps[3][9] = BitmapFactory.decodeResource(getResources(), R.drawable.card_9s);
			cardBitmaps[3][10] = BitmapFactory.decodeResource(getResources(), R.drawable.card_10s);
			cardBitmaps[3][11] = BitmapFactory.decodeResource(getResources(), R.drawable.card_js);
			cardBitmaps[3][12] = BitmapFactory.decodeResource(getResources(), R.drawable.card_qs);
			cardBitmaps[3][13] = BitmapFactory.decodeResource(getResources(), R.drawable.card_ks);

			cardBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.card_back);
		}

		cardBounds = new Rect(0, 0, cardBitmaps[0][1].getWidth(), cardBitmaps[0][1].getHeight());

		// A game already held in the static fields is resumed rather than dealt again.
		if (foundation == null)
			dealNewGame();

		// The shuffle sound plays on every onCreate, when resuming as well as when dealing.
		boolean enableSound = preferences.getBoolean("sound_isEnabled", true);
		if (enableSound) {
			soundPool.play(shuffleSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}

		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since Android rejects a feature request once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.adframe);
		
		RelativeLayout ad_frame = (RelativeLayout) findViewById(R.id.adframe);
		// Index 0 places the GameView beneath any views the ad frame layout already holds.
		ad_frame.addView(new GameView(this, this), 0);
	}
}
