/*
 * Launches GameActivity on click. Unlike the new-game dialog listeners, it neither sets a
 * difficulty nor abandons the current game.
 */
package com.valtelin.android.solitairegolffree;

import android.content.Intent;
import android.view.View;

class StartGameListener implements View.OnClickListener
{
	final SolitaireActivity activity;
	
	StartGameListener(SolitaireActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		Intent launch = new Intent(activity, GameActivity.class);
		activity.startActivity(launch);
	}
}
