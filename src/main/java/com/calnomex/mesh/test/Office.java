package com.calnomex.mesh.test;

/**
 * An office.
 */
public interface Office extends Resource { }
