/*
 * Click handler for the website preference: it builds a VIEW intent from the website_url string
 * resource and starts it from the owning PreferencesActivity.
 */
package com.valtelin.android.solitairegolffree;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class WebsiteClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesActivity activity;
	
	WebsiteClickListener(PreferencesActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the maker's website.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.website_url))));
		// True reports the click as handled.
		return true;
	}
}
