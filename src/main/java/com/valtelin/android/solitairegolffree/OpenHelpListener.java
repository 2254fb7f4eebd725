/*
 * A click handler that opens HelpActivity from the held SolitaireActivity. It ignores which view
 * was clicked and keeps no state.
 */
package com.valtelin.android.solitairegolffree;

import android.content.Intent;
import android.view.View;

class OpenHelpListener implements View.OnClickListener
{
	final SolitaireActivity activity;
	
	OpenHelpListener(SolitaireActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		Intent launch = new Intent(activity, HelpActivity.class);
		activity.startActivity(launch);
	}
}
