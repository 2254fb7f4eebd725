/*
 * Moves one card in a straight line from a start point to an end point over a time window, placing
 * it by the wall-clock time each time step is called.
 */
package com.valtelin.android.game.model;

public class CardAnimator {
	private Card card;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private long startTime;
	private long endTime;
	
	public void step() {
		float duration = endTime - startTime;
		// Halfway through a 400 ms window progress is 0.5, which puts the card midway between
		// start and end.
		float progress = (System.currentTimeMillis() - startTime) / duration;
		float dx = progress * (endX - startX) + startX;
		float dy = progress * (endY - startY) + startY;
		
		card.setX(dx);
		card.setY(dy);
	}

	public long getEndTime() {
		return endTime;
	}
}
