// Stand-in for the score service SDK's score-submit observer; p calls it after each submitted score.
package com.scoreloop.client.android.ui;

public interface c {
	void a(int status, Exception e);
}
