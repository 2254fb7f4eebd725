// Stand-in for the score service SDK's Continuation: the game only hands one (or null) to p.
package com.scoreloop.client.android.core.model;

public interface Continuation {
}
