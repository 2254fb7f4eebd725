/*
 * Builds a shuffled 52-card deck of suits 0 to 3 and ranks 1 to 13, then hands cards out from the
 * front.
 */
package com.valtelin.android.game.model;

import java.util.ArrayList;
import java.util.Collections;

public class Deck {
	ArrayList cards = new ArrayList();
	
	public Deck() {
		for(int suit = 0; suit < 4; suit++) {
			for(int rank = 1; rank < 14; rank++) {
				Card card = new Card();
				card.setSuit(suit);
				card.setRank(rank);
				
				cards.add(card);
			}
		}
		
		Collections.shuffle(cards);
		Collections.shuffle(cards);
	}
	
	public int size() {
		return cards.size();
	}
	
	public void putBack(Card card) {
		// Inserting at index 0 means the card put back is the next one draw returns.
		cards.add(0, card);
	}
	
	public Card draw() {
		// Drawing from an empty deck throws IndexOutOfBoundsException, so size must be checked
		// first.
		return (Card) cards.remove(0);
	}
}
