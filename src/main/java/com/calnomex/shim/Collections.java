package com.calnomex.shim;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import static java.util.Collections.unmodifiableSet;

/**
 * Immutable sets that keep their order; null stays null, as the frames keep unset fields as null.
 */
public final class Collections {
	
	public static <T> Set<T> set() {
		return Set.of();
	}
	
	public static <T> Set<T> set(final Collection<? extends T> collection) {
		return collection == null ? null : unmodifiableSet(new LinkedHashSet<>(collection));
	}
	
	/**
	 * An immutable copy of the set that the frame holds in the field name.
	 */
	public static <T> Set<T> ensureImmutable(final Set<T> set, final String name) {
		return set(set);
	}
	
	
	private Collections() { }
	
}
