// Stand-in for the score and achievement service's SDK singleton. It reaches no server: it keeps in
// memory what the game hands it (submitted scores, achieved and incremented awards), and
// EntryScreenActivity lists them.
package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Award;
import com.scoreloop.client.android.core.model.Continuation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class p {
	private static p instance;

	/** Submitted scores, each as {score, mode}. */
	public final List<Object[]> scores = new ArrayList<Object[]>();
	public final Set<String> achieved = new LinkedHashSet<String>();
	public final Map<String, Integer> increments = new LinkedHashMap<String, Integer>();

	private c observer;

	/** Starts the service once; later calls keep what it holds. The secret is not checked here. */
	public static void a(Context context, String secret) {
		if (instance == null) instance = new p();
	}

	public static p a() {
		return instance;
	}

	/** This stand-in has nothing to continue, so the continuation is not kept. */
	public void a(Continuation continuation) {
	}

	public void a(c observer) {
		this.observer = observer;
	}

	public void a(Double score, Integer mode) {
		scores.add(new Object[] {score, mode});
		// 0: the submission succeeded.
		observer.a(0, null);
	}

	public Achievement a(String awardIdentifier) {
		return new Achievement(new Award(awardIdentifier));
	}

	/** Marks an award as achieved. The two flags are not used by this stand-in. */
	public void a(String awardIdentifier, boolean unused1, boolean unused2) {
		achieved.add(awardIdentifier);
	}

	/** Counts one step toward an award. */
	public void b(String awardIdentifier, boolean unused1, boolean unused2) {
		Integer count = increments.get(awardIdentifier);
		increments.put(awardIdentifier, count == null ? 1 : count + 1);
	}
}
