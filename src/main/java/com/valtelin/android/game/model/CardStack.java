/*
 * Keeps cards in a list used as a stack whose last added card is the top; peek gives null when the
 * stack is empty.
 */
package com.valtelin.android.game.model;

import java.util.ArrayList;

public class CardStack {
	private ArrayList cards = new ArrayList();
	
	public Card peek() {
		if (cards.size() == 0) return null;		
		return (Card) cards.get(cards.size() - 1);
	}

	public void push(Card card) {
		cards.add(card);
	}

	public void pop() {
		// On an empty stack this throws IndexOutOfBoundsException.
		cards.remove(cards.size() - 1);
	}

	public ArrayList getCards() {
		return cards;
	}
}
