/*
 * Keeps one swappable static instance that collects registrations in an insertion-ordered set,
 * ignoring them while unset, and hands each argument to every entry.
 */
package org.androidannotations.api.a;

import java.util.LinkedHashSet;
import java.util.Set;

public final class c {
	private static c a;
	
	private final Set<b_2> b = new LinkedHashSet<b_2>();

	public static c a(c newInstance) {
		c previous = a;
		a = newInstance;
		return previous;
	}
	
	public static void a(b_2 listener) {
		if (a != null) {
			a.b.add(listener);
		}
	}
	
	public final void a(a_2 event) {
		for(b_2 listener : b) {
			listener.a(event);
		}
	}
}
