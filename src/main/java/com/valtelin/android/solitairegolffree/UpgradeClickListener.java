/*
 * Click handler for the upgrade preference: it builds a VIEW intent from the upgrade_url string
 * resource and starts it from the owning PreferencesActivity.
 */
package com.valtelin.android.solitairegolffree;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class UpgradeClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesActivity activity;
	
	UpgradeClickListener(PreferencesActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the full game's store page.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.upgrade_url))));
		// True reports the click as handled.
		return true;
	}
}
