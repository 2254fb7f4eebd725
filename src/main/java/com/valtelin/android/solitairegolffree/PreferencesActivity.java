/*
 * Shows the settings screen from the preferences XML, gives the upgrade and website entries their
 * click listeners, and closes when the action bar's home item is chosen.
 */
package com.valtelin.android.solitairegolffree;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

public class PreferencesActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		// findPreference returns null for an unknown key, so the XML must define both upgrade and
		// visit_website.
		findPreference("upgrade")
		.setOnPreferenceClickListener(new UpgradeClickListener(this));
		
		findPreference("visit_website")
		.setOnPreferenceClickListener(new WebsiteClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	this.finish();
	            return true;
	        default:
	            // Returning false lets other handlers process any other menu item.
	            return false;
	    }
	}
}
