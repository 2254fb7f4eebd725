/*
 * Checks the main menu's buttons: each test clicks a button, builds the activity from the intent
 * the menu started, and checks what that screen shows or starts in turn. A new menu is built for
 * each test because JUnit creates a fresh test object per test method.
 */
package com.valtelin.android.solitairegolffree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Activity menu = Robolectric.buildActivity(SolitaireActivity.class).setup().get();

	@Test
	public void helpShowsTheRules() {
		Activity help = open(R.id.button_help);
		assertTrue(help instanceof HelpActivity);
		// The help layout's root is child 0 of the content view and holds the text view as its own
		// first child, so changing that nesting breaks this test.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void achievementsOpenTheScoreServiceEntryScreen() {
		assertTrue(open(R.id.button_achievements) instanceof EntryScreenActivity);
	}

	@Test
	public void preferencesShowBothSwitchesOnAndOpenTheirPages() {
		PreferenceActivity preferences = (PreferenceActivity) open(R.id.button_preferences);
		// With no saved preferences, both switches are on.
		assertTrue(((SwitchPreference) preferences.findPreference("sound_isEnabled")).isChecked());
		assertTrue(((SwitchPreference) preferences.findPreference("rumble_isEnabled")).isChecked());

		// Each pair is a preference key and the data string that its click must open.
		String[][] items = {{"upgrade", "market://details?id=com.valtelin.android.solitairegolf"}, {"visit_website", "http://www.valtelin.com/"}};
		for (String[] item : items) {
			preferences.findPreference(item[0]).performClick(preferences.getPreferenceScreen());
			Intent view = shadowOf(preferences).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(item[1], view.getDataString());
		}
	}

	/** Clicks a menu button and creates the activity that it starts, from the started intent. */
	private Activity open(int button) {
		menu.findViewById(button).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		try {
			// The class is loaded from the name in the intent, so any target the menu starts can
			// be built; a missing class fails the test.
			return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
