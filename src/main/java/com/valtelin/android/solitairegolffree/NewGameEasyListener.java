/*
 * Starts a new easy game from a dialog button. It sets ScoreTimer's static difficulty to 1 before
 * abandoning the current game and launching GameActivity, so the value is already in place when
 * the game screen starts.
 */
package com.valtelin.android.solitairegolffree;

import android.content.DialogInterface;
import android.content.Intent;

import com.valtelin.android.game.model.ScoreTimer;

class NewGameEasyListener implements DialogInterface.OnClickListener
{
	final SolitaireActivity activity;
	
	NewGameEasyListener(SolitaireActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		ScoreTimer.difficulty = 1;
		
		GameActivity.abandonGame();
		
		Intent intent = new Intent(activity, GameActivity.class);
		activity.startActivity(intent);
	}
}
