package com.calnomex.mesh.shapes;

import com.calnomex.mesh.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a frame's objects: each call records what it is given and returns the shape.
 */
public final class Shape {
	
	public static Shape shape() {
		return new Shape();
	}
	
	
	private boolean virtual;
	private String id;
	private String type;
	private final List<Type> clazzes=new ArrayList<>();
	private final List<Property> properties=new ArrayList<>();
	private Value datatype;
	private int minCount;
	private int maxCount;
	
	
	private Shape() { }
	
	
	public Shape virtual(final boolean virtual) {
		this.virtual=virtual;
		return this;
	}
	
	/**
	 * Names the frame field that holds the object's id.
	 */
	public Shape id(final String id) {
		this.id=id;
		return this;
	}
	
	/**
	 * Names the frame field that holds the object's type.
	 */
	public Shape type(final String type) {
		this.type=type;
		return this;
	}
	
	public Shape clazz(final Type clazz) {
		return clazzes(clazz);
	}
	
	public Shape clazzes(final Type... clazzes) {
		this.clazzes.addAll(List.of(clazzes));
		return this;
	}
	
	public Shape property(final Property property) {
		properties.add(property);
		return this;
	}
	
	public Shape datatype(final Value datatype) {
		this.datatype=datatype;
		return this;
	}
	
	public Shape minCount(final int minCount) {
		this.minCount=minCount;
		return this;
	}
	
	public Shape maxCount(final int maxCount) {
		this.maxCount=maxCount;
		return this;
	}
	
}
