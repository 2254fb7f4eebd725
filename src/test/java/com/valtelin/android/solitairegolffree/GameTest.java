/*
 * Drives the game through its real screens under Robolectric. Each test starts from the main menu
 * and clicks New Game or Continue. It then builds the GameActivity from the intent the menu
 * started and taps points on its GameView. The board, deck, foundation and score timer are static
 * fields, so tests read and seed them directly, such as setting card ranks to force a move or a
 * dead end. Private ScoreTimer and GameActivity fields are read or moved by reflection, and
 * because this state is static it outlives a single test.
 */
package com.valtelin.android.solitairegolffree;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scoreloop.client.android.ui.p;
import com.valtelin.android.game.model.Card;
import com.valtelin.android.game.model.CardStack;
import com.valtelin.android.game.model.Deck;
import com.valtelin.android.game.model.ScoreTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Points on the 1120 by 675 board where a tap draws from the deck (DECK) or undoes the last
	 * move (UNDO), as the tests below rely on.
	 */
	private static final float[] DECK = {90, 600};
	private static final float[] UNDO = {150, 460};

	/**
	 * The main menu, rebuilt before every test; game and view hold the game last opened from it by
	 * openGame.
	 */
	private ActivityController<SolitaireActivity> menu;
	private GameActivity game;
	private GameView view;

	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(SolitaireActivity.class).setup();
	}

	@Test
	public void newGameDealsByDifficultyAfterAbandoningTheHeldGame() {
		// Each row is {dialog button, difficulty, cards per pile, cards left in the deck}. Every
		// deal accounts for 52 cards: 7 × 4 + 23 + 1 foundation card for the first row, 7 × 5 + 16
		// + 1 and 7 × 6 + 9 + 1 for the others.
		int[][] cases = {{BUTTON_POSITIVE, 1, 4, 23}, {BUTTON_NEUTRAL, 2, 5, 16}, {BUTTON_NEGATIVE, 3, 6, 9}};
		Deck held = null;
		for (int[] c : cases) {
			newGame(c[0]);
			// Each New Game replaces the static deck even while a game is held; on the first pass
			// held is null.
			assertNotSame(held, GameActivity.deck);
			held = GameActivity.deck;
			assertEquals(c[1], ScoreTimer.difficulty);
			assertDealt(c[2], c[3]);
		}
	}

	@Test
	public void continueReopensTheSameDeal() {
		newGame(BUTTON_POSITIVE);
		Deck deck = GameActivity.deck;
		Card foundation = GameActivity.foundation;
		// Pausing and resuming runs the menu's pause and resume callbacks again, now with a game
		// held, before Continue is checked.
		menu.pause().resume();
		View continueButton = menu.get().findViewById(R.id.button_continue);
		assertTrue(continueButton.isEnabled());
		continueButton.performClick();
		openGame();
		// Continue must reuse the held objects, so identity, not equality, is checked.
		assertSame(deck, GameActivity.deck);
		assertSame(foundation, GameActivity.foundation);
	}

	@Test
	public void drawTakesTheNextDeckCardAndEndsTheStreak() {
		newGame(BUTTON_POSITIVE);
		// Drawing and putting back shows which card a tap will deal while the deck stays at 23 for
		// the size check below.
		Card next = GameActivity.deck.draw();
		GameActivity.deck.putBack(next);
		ScoreTimer.streak = 3;
		sounds().clearPlayed();
		tap(DECK);
		assertSame(next, GameActivity.foundation);
		// The easy deal leaves 23, so one draw leaves 22, and the streak of 3 is reset.
		assertEquals(22, GameActivity.deck.size());
		assertEquals(0, ScoreTimer.streak);
		assertTrue(cardSoundPlayed());
		// A draw vibrates for 40 ms, twice the 20 ms of a played card.
		assertEquals(40, shadowOf(game.vibrator).getMilliseconds());

		while (GameActivity.deck.size() > 0) GameActivity.deck.draw();
		sounds().clearPlayed();
		tap(DECK);
		assertSame(next, GameActivity.foundation);
		assertFalse(cardSoundPlayed());
	}

	@Test
	public void soundSwitchedOffInPreferencesSilencesTheGame() {
		menu.get().findViewById(R.id.button_preferences).performClick();
		// The menu only starts the preferences intent, so the activity is built from that intent
		// here.
		PreferenceActivity preferences = (PreferenceActivity) Robolectric.buildActivity(PreferencesActivity.class, shadowOf(menu.get()).getNextStartedActivity()).setup().get();
		// The switch starts on, so one click turns sound off before the game starts.
		preferences.findPreference("sound_isEnabled").performClick(preferences.getPreferenceScreen());
		newGame(BUTTON_POSITIVE);
		sounds().clearPlayed();
		tap(DECK);
		assertFalse(cardSoundPlayed());
	}

	@Test
	public void playMovesAnAdjacentTopCardAndScoresItsStreak() {
		newGame(BUTTON_POSITIVE);
		ScoreTimer.streak = 0;
		// Ranks are forced so the test controls which moves are legal: King on Ace counts as
		// adjacent, 7 is not next to King, and Queen is.
		Card king = top(0);
		king.setRank(13);
		GameActivity.foundation.setRank(1);
		top(1).setRank(7);
		Card queen = top(2);
		queen.setRank(12);

		tap(king);
		assertSame(king, GameActivity.foundation);
		assertEquals(3, pile(0).getCards().size());
		// The first card of a streak scores 100, and a played card vibrates for 20 ms.
		assertEquals(100, score());
		assertEquals(20, shadowOf(game.vibrator).getMilliseconds());

		Card seven = top(1);
		tap(seven);
		// The 7 is not one rank from the King, so the tap leaves the board and score alone.
		assertSame(king, GameActivity.foundation);
		assertSame(seven, top(1));
		assertEquals(100, score());

		tap(queen);
		assertSame(queen, GameActivity.foundation);
		assertEquals(2, ScoreTimer.streak);
		// The second play of the streak adds 103, for a total of 203.
		assertEquals(100 + 3 + 100, score());
	}

	@Test
	public void undoPutsTheCardBackOnceFor50Points() {
		newGame(BUTTON_POSITIVE);
		Card before = GameActivity.foundation;
		// A 5 on a 6 is a legal move.
		before.setRank(6);
		Card card = top(0);
		card.setRank(5);
		tap(card);
		int scored = score();
		// The second undo finds nothing left to undo: the card stays on pile 0 and the 50 points
		// are charged only once.
		for (int i = 0; i < 2; i++) {
			tap(UNDO);
			assertSame(card, top(0));
			assertSame(before, GameActivity.foundation);
			assertEquals(scored - 50, score());
		}

		tap(DECK);
		Card drawn = GameActivity.foundation;
		// Undoing a draw returns the card to the deck, 23 again, and the next draw deals that same
		// card.
		tap(UNDO);
		assertSame(before, GameActivity.foundation);
		assertEquals(23, GameActivity.deck.size());
		tap(DECK);
		assertSame(drawn, GameActivity.foundation);
	}

	@Test
	public void gameOverNeedsAnEmptyDeckAndNoMoveThenDealsAgain() {
		newGame(BUTTON_POSITIVE);
		// Every pile card becomes a 5, which is never next to an Ace or a King, so pile 3's King
		// is the only move left.
		for (Object pile : GameActivity.piles) {
			for (Object card : ((CardStack) pile).getCards()) ((Card) card).setRank(5);
		}
		Card king = top(3);
		king.setRank(13);
		while (GameActivity.deck.size() > 0) GameActivity.deck.draw();
		Card ace = new Card();
		ace.setRank(1);
		GameActivity.deck.putBack(ace);
		// count is the number of submitted scores before the game can end.
		List<Object[]> submitted = p.a().scores;
		int count = submitted.size();

		// King on Ace is still a move with the deck empty.
		tap(DECK);
		// No pause and no submission while a move remains.
		assertFalse(ScoreTimer.isPaused());
		assertEquals(count, submitted.size());

		// Playing the King leaves an empty deck and only 5s on the piles, which ends the game.
		tap(king);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Game Over", shadowOf(dialog).getTitle());
		assertTrue(ScoreTimer.isPaused());
		assertEquals(count + 1, submitted.size());
		// The submitted score is the timer's remaining score, as a Double.
		assertEquals((double) ScoreTimer.getRemainingScore(), submitted.get(count)[0]);

		// The positive button deals a fresh easy game, 4 per pile with 23 left, and restarts the
		// timer.
		click(dialog, BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertDealt(4, 23);
		assertFalse(ScoreTimer.isPaused());
	}

	@Test
	public void clearingTheLastPileWinsAndAwardsAchievements() {
		// Neutral gives the difficulty-2 deal of 5 per pile.
		newGame(BUTTON_NEUTRAL);
		ScoreTimer.streak = 0;
		// Piles 1 to 6 are emptied and pile 0 keeps only its top card, a 5 on a foundation 4, so
		// one tap clears the board.
		for (int i = 1; i < 7; i++) pile(i).getCards().clear();
		ArrayList cards = pile(0).getCards();
		cards.subList(0, cards.size() - 1).clear();
		Card last = top(0);
		last.setRank(5);
		GameActivity.foundation.setRank(4);
		p service = p.a();
		// The win count is read first because p.a() returns one shared object that may already
		// hold wins from earlier tests.
		int wins = service.increments.containsKey("com.valtelin.solitairegolf.100wins") ? service.increments.get("com.valtelin.solitairegolf.100wins") : 0;

		tap(last);
		// The clearing play itself earns 100 as the first card of a streak; the expected total is
		// 1600.
		assertEquals(500 + 100 + 1000, score());
		assertTrue(ScoreTimer.isPaused());
		assertEquals((double) ScoreTimer.getRemainingScore(), service.scores.get(service.scores.size() - 1)[0]);
		assertEquals(1, service.scores.get(service.scores.size() - 1)[1]);
		assertEquals(wins + 1, (int) service.increments.get("com.valtelin.solitairegolf.100wins"));
		for (String award : new String[] {"twominutewin", "noundos", "winnormal"}) {
			assertTrue(award, service.achieved.contains("com.valtelin.solitairegolf." + award));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(game.getString(R.string.victory_title), shadowOf(dialog).getTitle());

		click(dialog, BUTTON_POSITIVE);
		// The positive button deals again at the same difficulty: 5 per pile, 16 left.
		assertDealt(5, 16);
	}

	@Test
	public void frameShowsTheBoardAndTheStatusLine() {
		newGame(BUTTON_POSITIVE);
		Canvas canvas = frame();
		List<String> texts = new ArrayList<String>();
		// Collects every text drawn on the shadow canvas, in drawing order.
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		assertTrue(texts.toString(), texts.contains("Deck: 23"));
		assertTrue(texts.contains("Easy"));
		assertTrue(texts.contains("Score: 0"));
		String drawn = shadowOf(canvas).getDescription();
		// Counts bitmaps named drawable/card_ followed by anything but b, which skips card_back:
		// 28 from seven piles of 4, plus the foundation card.
		assertEquals(28 + 1, drawn.split("drawable/card_[^b]").length - 1);
		assertTrue(drawn.contains("drawable/card_back"));
		assertTrue(drawn.contains("drawable/felt"));
	}

	@Test
	public void scoreClockRunsDownToZeroAndStopsWhilePaused() throws Exception {
		// Starts the clock and moves its start time back instead of waiting: 5.25 s after start, a
		// score of 100 has fallen to 90.
		ScoreTimer.start();
		ScoreTimer.addScore(100);
		startedAgo(5250);
		assertEquals(90, ScoreTimer.getRemainingScore());
		startedAgo(60000);
		// A minute later the remaining score stops at 0 rather than going negative.
		assertEquals(0, ScoreTimer.getRemainingScore());
		startedAgo(5250);
		// Paused at 5.25 s, the clock must still show 90 after 0.6 s of real waiting.
		ScoreTimer.pause();
		Thread.sleep(600);
		assertEquals(90, ScoreTimer.getRemainingScore());
	}

	/** New Game, then the difficulty dialog's button, then the game that it starts. */
	private void newGame(int button) {
		menu.get().findViewById(R.id.button_newgame).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), button);
		openGame();
	}

	/**
	 * Checks that the menu's last started intent targets GameActivity and builds the activity from
	 * it. It takes the GameView as child 0 of the adframe group, so a layout that puts another
	 * view first breaks every test here.
	 */
	private void openGame() {
		Intent started = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
		view = (GameView) ((ViewGroup) game.findViewById(R.id.adframe)).getChildAt(0);
		frame();
	}

	/** A frame on a canvas of the board's own size, as GameThread draws on the surface. */
	private Canvas frame() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1120, 675, Bitmap.Config.ARGB_8888));
		view.onDraw(canvas);
		return canvas;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the work the click posted to the main looper, such as dismissing the dialog or
		// starting an activity, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(float... at) {
		// Sends only a down event and no up event; the tests rely on the view acting on the down
		// alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
	}

	private void tap(Card card) {
		// Aims at an offset of 50 right and 70 down from the card's position, rather than at its
		// corner.
		tap(card.getX() + 50, card.getY() + 70);
	}

	private static CardStack pile(int index) {
		// piles is a raw list, hence the casts.
		return (CardStack) GameActivity.piles.get(index);
	}

	private static Card top(int index) {
		// peek gives the top card without removing it.
		return pile(index).peek();
	}

	private static void assertDealt(int perPile, int left) {
		assertEquals(7, GameActivity.piles.size());
		for (Object pile : GameActivity.piles) assertEquals(perPile, ((CardStack) pile).getCards().size());
		assertEquals(left, GameActivity.deck.size());
	}

	private static int score() {
		// The raw total of points added, read from a private field; getRemainingScore instead
		// falls with time, as the clock test shows.
		return ReflectionHelpers.getStaticField(ScoreTimer.class, "score");
	}

	private static void startedAgo(long millis) {
		// Moves the timer's start back by millis, so that much time seems to have passed without
		// waiting.
		ReflectionHelpers.setStaticField(ScoreTimer.class, "startTime", System.currentTimeMillis() - millis);
	}

	private static ShadowSoundPool sounds() {
		// GameActivity's SoundPool sits in a private static field; its shadow records which
		// resources were played.
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(GameActivity.class, "soundPool"));
	}

	private static boolean cardSoundPlayed() {
		// Any of the six card sounds counts, since the tests don't pin which one a move plays.
		for (int sound : new int[] {R.raw.sfx_card1, R.raw.sfx_card2, R.raw.sfx_card3, R.raw.sfx_card4, R.raw.sfx_card5, R.raw.sfx_card6}) {
			if (sounds().wasResourcePlayed(sound)) return true;
		}
		return false;
	}
}
