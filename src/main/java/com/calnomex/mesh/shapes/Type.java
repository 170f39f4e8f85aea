package com.calnomex.mesh.shapes;

import java.net.URI;

/**
 * A class that a shape's objects belong to: its name and its URI.
 */
public record Type(String name, URI uri) {
	
	public static Type type(final String name, final URI uri) {
		return new Type(name, uri);
	}
	
}
