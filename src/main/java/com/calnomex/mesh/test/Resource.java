package com.calnomex.mesh.test;

import java.net.URI;

/**
 * A resource: its id, type and label.
 */
public interface Resource {
	
	URI id();
	
	String type();
	
	String label();
	
}
