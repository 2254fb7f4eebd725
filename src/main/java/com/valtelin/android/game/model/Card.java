/*
 * Holds a card's suit, rank and top-left position, and works out its on-screen hit box from that
 * position.
 */
package com.valtelin.android.game.model;

import android.graphics.RectF;

public class Card {
	private float x;
	private float y;
	private int suit;
	private int rank;
	public boolean highlighted = false;	
	
	/**
	 * Fixed 100 by 140 size, so a card at (30, 90) spans x 30 to 130 and y 90 to 230; each call
	 * builds a new RectF.
	 */
	public RectF getBounds() {
		return new RectF(x, y, x + 100, y + 140);
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public void setSuit(int s) {
		suit = s;
	}
	
	public int getSuit() {
		return suit;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public void setRank(int r) {
		rank = r;
	}
	
	public int getRank() {
		return rank;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
}
