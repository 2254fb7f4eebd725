package com.valtelin.android.game.model;

import com.scoreloop.client.android.ui.p;

public class ScoreTimer {
	private static long startTime;
	private static long pauseTime;
	
	public static int difficulty = 1;
	private static int score = 0;
	private static boolean paused = false;
	
	public static int streak = 0;
	
	public static boolean undoUsed = false;
	
	public static int getElapsedSeconds() {
		long currentTime = System.currentTimeMillis();		
		// Counts half-seconds, so 3000 ms gives 6. While paused, the count stops at pauseTime.
		return (int) (((paused ? pauseTime : currentTime) - startTime ) / 500);
	}
	
	public static void addScore(int points) {
		score += points;
	}
	
	public static int getRemainingScore() {
		int time = getElapsedSeconds();

		// Score minus elapsed units, floored at 0: 50 points after 30 units leaves 20.
		time = score - time;
		if(time < 0) {
			time = 0;
		}
		
		return time;
	}
	
	public static void deductScore(int points) {
		ScoreTimer.score -= points;
	}
	
	public static String getDifficultyName() {
		String difficultyName = "Normal";
		
		// 1 is Easy, 3 is Hard, and any other value is Normal.
		switch(difficulty) {
			case 1:
				difficultyName = "Easy";
			break;
			case 3:
				difficultyName = "Hard";
			break;
		}
				
		return difficultyName;
	}
	
	public static boolean isPaused() {
		return paused;
	}
	
	public static void pause() {
		paused = true;
		pauseTime = System.currentTimeMillis();
				
		// Submit score at pause
		// Runs after paused and pauseTime are set, so the submitted score is frozen at the pause.
		p.a().a(Double.valueOf(getRemainingScore()), difficulty - 1);
	}
	
	public static void start() {
		
		// Reset Timer
		score = 0;
		undoUsed = false;
		startTime = System.currentTimeMillis();
		paused = false;
	}
	
	/**
	 * Unlike start, this leaves startTime and undoUsed as they are.
	 */
	public static void reset() {
		score = 0;
		paused = false;
	}
}
