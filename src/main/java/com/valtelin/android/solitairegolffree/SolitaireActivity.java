/*
 * Builds the main menu. A difficulty dialog gets easy, normal and hard buttons, each with its own
 * listener, and the new game, continue, help, settings and achievements buttons are wired to their
 * listeners. On each resume Continue is enabled only while GameActivity still holds a game.
 */
package com.valtelin.android.solitairegolffree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import com.scoreloop.client.android.ui.p;

public class SolitaireActivity extends Activity {
    /**
     * Kept as a field so that onResume can enable or disable it after returning from other
     * screens.
     */
    private Button continueButton;
	
	protected AlertDialog difficultyDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		try {
			//Score Loop
	    	p.a(this, "YOUR_SCORELOOP_GAME_SECRET");
		} catch (Exception ex) { }
				
		Resources r = getResources();
		
		AlertDialog.Builder difficultyBuilder = new AlertDialog.Builder(this);
		
		difficultyBuilder.setTitle(r.getString(R.string.selectdifficulty_title));
		difficultyBuilder.setMessage(r.getString(R.string.selectdifficulty_message));
		// Easy, normal and hard fill the positive, neutral and negative slots, so Android's button
		// order decides where each one appears.
		difficultyBuilder.setPositiveButton(r.getString(R.string.difficulty_easy), new NewGameEasyListener(this));
		difficultyBuilder.setNeutralButton(r.getString(R.string.difficulty_normal), new NewGameNormalListener(this));
		difficultyBuilder.setNegativeButton(r.getString(R.string.difficulty_hard), new NewGameHardListener(this));
		
		difficultyDialog = difficultyBuilder.create();
				
		// The buttons are looked up only after setContentView, since findViewById finds nothing
		// before the layout is set.
		Button newGameButton = (Button) findViewById(R.id.button_newgame);
		newGameButton.setOnClickListener(new ShowDialogListener(this));

	    continueButton = (Button) findViewById(R.id.button_continue);
	    continueButton.setOnClickListener(new StartGameListener(this));
	    
	    Button helpButton = (Button) findViewById(R.id.button_help);
	    helpButton.setOnClickListener(new OpenHelpListener(this));

	    Button preferencesButton = (Button) findViewById(R.id.button_preferences);
	    preferencesButton.setOnClickListener(new OpenPreferencesListener(this));

	    ImageButton achievementsButton  = (ImageButton) findViewById(R.id.button_achievements);
	    achievementsButton.setOnClickListener(new OpenEntryScreenListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Checked on every resume, so coming back from a game, or after abandonGame, updates
		// whether Continue can be pressed.
		continueButton.setEnabled(GameActivity.hasGame());
	}
}
