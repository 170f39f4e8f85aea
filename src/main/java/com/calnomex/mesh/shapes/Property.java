package com.calnomex.mesh.shapes;

import java.net.URI;
import java.util.function.Supplier;

/**
 * A property of a {@link Shape}: each call records what it is given and returns the property. The
 * shape of its values is kept as a supplier and not called here, so shapes may refer to each other
 * while their classes initialise.
 */
public final class Property {
	
	public static Property property(final String name) {
		return new Property(name);
	}
	
	
	private final String name;
	
	private boolean hidden;
	private boolean foreign;
	private boolean embedded;
	private URI forward;
	private boolean reverse;
	private Supplier<Shape> shape;
	
	
	private Property(final String name) {
		this.name=name;
	}
	
	
	public Property hidden(final boolean hidden) {
		this.hidden=hidden;
		return this;
	}
	
	public Property foreign(final boolean foreign) {
		this.foreign=foreign;
		return this;
	}
	
	public Property embedded(final boolean embedded) {
		this.embedded=embedded;
		return this;
	}
	
	public Property forward(final URI forward) {
		this.forward=forward;
		return this;
	}
	
	public Property reverse(final boolean reverse) {
		this.reverse=reverse;
		return this;
	}
	
	public Property shape(final Supplier<Shape> shape) {
		this.shape=shape;
		return this;
	}
	
}
