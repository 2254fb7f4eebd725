/*
 * A click handler that launches the score library's EntryScreenActivity from the held
 * SolitaireActivity. It ignores which view was clicked and keeps no other state.
 */
package com.valtelin.android.solitairegolffree;

import android.content.Intent;
import android.view.View;

import com.scoreloop.client.android.ui.EntryScreenActivity;

class OpenEntryScreenListener implements View.OnClickListener
{
	final SolitaireActivity activity;
	
	OpenEntryScreenListener(SolitaireActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		Intent launch = new Intent(activity, EntryScreenActivity.class);
		activity.startActivity(launch);
	}
}
