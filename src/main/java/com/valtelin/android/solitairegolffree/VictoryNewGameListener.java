/*
 * Deals a new game from the victory dialog; dealNewGame restarts the timer itself, so no separate
 * start call is needed.
 */
package com.valtelin.android.solitairegolffree;

import android.content.DialogInterface;

class VictoryNewGameListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	
	VictoryNewGameListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dealNewGame();
	}
}
