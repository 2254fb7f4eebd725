// Stand-in for the score service SDK's entry screen: a plain screen that lists what p holds.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EntryScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StringBuilder text = new StringBuilder("Scores (score, mode):\n");
		p service = p.a();
		for (Object[] score : service.scores) text.append(score[0]).append(", ").append(score[1]).append('\n');
		text.append("\nAchieved:\n");
		for (String award : service.achieved) text.append(award).append('\n');
		text.append("\nProgress:\n");
		for (String award : service.increments.keySet()) text.append(award).append(": ").append(service.increments.get(award)).append('\n');

		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
