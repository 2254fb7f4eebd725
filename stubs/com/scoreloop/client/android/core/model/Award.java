// Stand-in for the score service SDK's Award: an award known by its identifier.
package com.scoreloop.client.android.core.model;

public class Award {
	private final String identifier;

	public Award(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
