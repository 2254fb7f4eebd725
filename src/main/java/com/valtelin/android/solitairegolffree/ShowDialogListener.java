/*
 * On any click, shows the held activity's difficulty dialog, ignoring which view was pressed.
 */
package com.valtelin.android.solitairegolffree;

import android.view.View;

class ShowDialogListener implements View.OnClickListener
{
	final SolitaireActivity activity;
	
	ShowDialogListener(SolitaireActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		activity.difficultyDialog.show();
	}
}
