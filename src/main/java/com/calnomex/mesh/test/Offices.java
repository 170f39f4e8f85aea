package com.calnomex.mesh.test;

import java.net.URI;
import java.util.Set;

/**
 * The collection of offices, found by default at /offices/.
 */
public interface Offices extends Resource {
	
	@Override default URI id() {
		return URI.create("/offices/");
	}
	
	@Override default String label() {
		return "Offices";
	}
	
	Set<Office> members();
	
}
