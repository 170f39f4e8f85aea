/*
 * Resolves a possibly relative id against a base URI with URI.resolve.
 */
package com.calnomex.shim;

import java.net.URI;

/**
 * URI helpers.
 */
public final class URIs {
	
	public static URI absolute(final URI base, final URI id) {
		return base.resolve(id);
	}
	
	
	private URIs() { }
	
}
