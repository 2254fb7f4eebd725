/*
 * Starts a new hard game from a dialog button. It sets ScoreTimer's static difficulty to 3 before
 * abandoning the current game and launching GameActivity, so the value is already in place when
 * the game screen starts.
 */
package com.valtelin.android.solitairegolffree;

import android.content.DialogInterface;
import android.content.Intent;

import com.valtelin.android.game.model.ScoreTimer;

class NewGameHardListener implements DialogInterface.OnClickListener
{
	final SolitaireActivity activity;
	
	NewGameHardListener(SolitaireActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		ScoreTimer.difficulty = 3;
		
		GameActivity.abandonGame();
		
		Intent intent = new Intent(activity, GameActivity.class);
		activity.startActivity(intent);
	}
}
