package com.calnomex.mesh.test;

import com.calnomex.mesh.Value;
import com.calnomex.mesh.meta.Values;
import com.calnomex.mesh.shapes.Property;
import com.calnomex.mesh.shapes.Shape;
import com.calnomex.mesh.shapes.Type;

import java.net.URI;
import java.util.Optional;

import static com.calnomex.mesh.Value.object;
import static com.calnomex.mesh.Value.shape;
import static com.calnomex.shim.URIs.absolute;

/**
 * Immutable frame for Office, as OfficesFrame uses it for its members: read from a Value, and
 * written as a token.
 */
public final class OfficeFrame implements Office {
	
	public static final URI BASE=URI.create("https://data.example.net/");
	
	/**
	 * Label is declared as exactly one string.
	 */
	public static final Shape SHAPE=Shape.shape()
			.id("id")
			.type("type")
			.clazz(Type.type("Office", URI.create("https://data.example.net/#Office")))
			.property(Property.property("label")
					.hidden(false)
					.foreign(false)
					.embedded(false)
					.forward(URI.create("http://www.w3.org/2000/01/rdf-schema#label"))
					.reverse(false)
					.shape(() -> Shape.shape()
							.datatype(Value.String())
							.minCount(1)
							.maxCount(1)));
	
	
	private final URI id;
	private final String type;
	private final String label;
	
	
	public static Value toToken(final Office object) {
		if ( object==null ) {
			throw new NullPointerException("null object");
		}
		
		// A reference holding only the shape and the id made absolute against BASE. Nil when the
		// id is null.
		return Optional.ofNullable(object.id())
				.map(id -> object(
						shape(SHAPE),
						Value.id(absolute(BASE, id))
				))
				.orElseGet(Value::Nil);
	}
	
	
	/**
	 * Ids are resolved against BASE.
	 */
	public OfficeFrame(final Value value) {
		this.id=Values.id(value, BASE);
		this.type=Values.type(value);
		this.label=Values.string(value.get("label"));
	}
	
	
	@Override public URI id() {
		return id;
	}
	
	@Override public String type() {
		return type;
	}
	
	@Override public String label() {
		return label;
	}
	
}
