/*
 * When a dialog's New Game button is pressed, deals a new game and then starts the timer again,
 * which dealNewGame has already done.
 */
package com.valtelin.android.solitairegolffree;

import android.content.DialogInterface;

import com.valtelin.android.game.model.ScoreTimer;

class NewGameListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	
	NewGameListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dealNewGame();
		ScoreTimer.start();
	}
}
