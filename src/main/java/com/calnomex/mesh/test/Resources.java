package com.calnomex.mesh.test;

import java.util.Set;

/**
 * A labelled collection of resources.
 */
public interface Resources extends Resource {
	
	@Override default String label() {
		return "Resources";
	}
	
	Set<Resource> members();
	
}
