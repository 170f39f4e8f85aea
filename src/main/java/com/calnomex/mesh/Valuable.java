package com.calnomex.mesh;

/**
 * An object that can be written as a {@link Value}.
 */
public interface Valuable {
	
	Value toValue();
	
}
