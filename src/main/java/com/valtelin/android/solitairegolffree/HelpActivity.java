/*
 * Shows the game's rules: creating the activity only sets the help layout as its content.
 */
package com.valtelin.android.solitairegolffree;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout shows the rules from R.string.help_text.
		setContentView(R.layout.help);
	}
}
