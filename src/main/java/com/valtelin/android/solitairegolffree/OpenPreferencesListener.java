/*
 * A click handler that opens PreferencesActivity from the held SolitaireActivity. It ignores which
 * view was clicked and keeps no state.
 */
package com.valtelin.android.solitairegolffree;

import android.content.Intent;
import android.view.View;

class OpenPreferencesListener implements View.OnClickListener
{
	final SolitaireActivity activity;
	
	OpenPreferencesListener(SolitaireActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		Intent launch = new Intent(activity, PreferencesActivity.class);
		activity.startActivity(launch);
	}
}
