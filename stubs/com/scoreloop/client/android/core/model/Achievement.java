// Stand-in for the score service SDK's Achievement: the user's hold on one award.
package com.scoreloop.client.android.core.model;

public class Achievement {
	private final Award award;

	public Achievement(Award award) {
		this.award = award;
	}

	public Award getAward() {
		return award;
	}
}
