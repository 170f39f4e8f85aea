/*
 * Immutable frame for a single labelled resource that converts between the Resource interface, a
 * generic Value tree and the frame itself. Setters return new frames and widen the $touched
 * predicate with the field name, so the record of explicitly set fields accumulates along a chain
 * of calls. Getters return the stored fields as they are. toValue either writes @id plus touched
 * fields for delta frames, or writes all non-null fields, using Nil for touched nulls. toToken
 * reduces a resource to its shape and absolute id.
 */
package com.calnomex.mesh.test;

import com.calnomex.mesh.Valuable;
import com.calnomex.mesh.Value;
import com.calnomex.mesh.meta.Values;
import com.calnomex.mesh.shapes.Property;
import com.calnomex.mesh.shapes.Shape;
import com.calnomex.mesh.shapes.Type;

import java.net.URI;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static com.calnomex.mesh.Value.Nil;
import static com.calnomex.mesh.Value.field;
import static com.calnomex.mesh.Value.object;
import static com.calnomex.mesh.Value.shape;
import static com.calnomex.shim.URIs.absolute;

public final class ResourceFrame implements Resource, Valuable {
	
	public static final URI BASE=URI.create("https://data.example.net/");
	
	/**
	 * Declares the id and type slots, the single Resource class, and a label property holding a
	 * string with exactly one value (minCount and maxCount both 1).
	 */
	public static final Shape SHAPE=Shape.shape()
			.id("id")
			.type("type")
			.clazz(Type.type("Resource", URI.create("https://data.example.net/#Resource")))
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
	
	
	/**
	 * $delta selects the sparse toValue output; $touched reports, by bare or @-prefixed name,
	 * which fields were explicitly set.
	 */
	private final boolean $delta;
	private final Predicate<String> $touched;
	
	
	private final URI id;
	private final String type;
	private final String label;
	
	
	public static ResourceFrame toFrame(final Resource object) {
		if ( object==null ) {
			throw new NullPointerException("null object");
		}
		
		return object instanceof ResourceFrame ?
				(ResourceFrame)object
				: new ResourceFrame(object);
	}
	
	public static Value toValue(final Resource object) {
		if ( object==null ) {
			throw new NullPointerException("null object");
		}
		
		return toFrame(object).toValue();
	}
	
	/**
	 * Builds a reference value holding only the shape and the id resolved against BASE; a null id
	 * yields Nil.
	 */
	public static Value toToken(final Resource object) {
		if ( object==null ) {
			throw new NullPointerException("null object");
		}
		
		return Optional.ofNullable(object.id())
				.map(id -> object(
						shape(SHAPE),
						Value.id(absolute(BASE, id))
				))
				.orElseGet(Value::Nil);
	}
	
	
	public ResourceFrame() {
		this(false);
	}
	
	public ResourceFrame(final boolean delta) {
		this(delta, $ -> false, null, null, null);
	}
	
	public ResourceFrame(final Resource object) {
		this(false, $ -> true, object.id(), object.type(), object.label());
	}
	
	public ResourceFrame(final Value value) {
		this(false,
				value.object()
						.map(Map::keySet)
						.map($ -> (Predicate<String>)key -> $.contains(key) || $.contains("@"+key))
						.orElseGet(() -> $ -> false),
				Values.id(value, BASE),
				Values.type(value),
				Values.string(value.get("label"))
		);
	}
	
	
	private ResourceFrame(final boolean $delta,
			final Predicate<String> $touched,
			final URI id,
			final String type,
			final String label) {
		
		this.$delta=$delta;
		this.$touched=$touched;
		
		this.id=id;
		this.type=type;
		this.label=label;
	}
	
	
	/**
	 * Returns the stored id whether or not it was touched.
	 */
	@Override public URI id() {
		return id;
	}
	
	public ResourceFrame id(final URI id) {
		return new ResourceFrame($delta, $touched
				.or("id"::equals)
				.or("@id"::equals),
				id, type, label
		);
	}
	
	
	@Override public String type() {
		return type;
	}
	
	public ResourceFrame type(final String type) {
		return new ResourceFrame($delta, $touched
				.or("type"::equals)
				.or("@type"::equals),
				id, type, label
		);
	}
	
	
	@Override public String label() {
		return label;
	}
	
	public ResourceFrame label(final String label) {
		return new ResourceFrame($delta, $touched
				.or("label"::equals),
				id, type, label
		);
	}
	
	
	public Value toValue() {
		return object(Stream
				.concat(Stream.of(shape(SHAPE)),
						($delta)
								? Stream
								.of(
										field("@id", Values.id(this.id(), BASE)),
										field("@type", Values.type(this.type)),
										field("label", Values.string(this.label))
								).filter(e -> e.getKey().equals("@id") || $touched.test(e.getKey()))
								: Stream.of(
												Optional
														.ofNullable(this.id)
														.map(v -> field("@id", Values.id(v, BASE)))
														.orElseGet(() -> $touched.test("id") ? field("@id", Nil()) : null),
												Optional
														.ofNullable(this.type)
														.map(v -> field("@type", Values.type(v)))
														.orElseGet(() -> $touched.test("type") ? field("@type", Nil()) : null),
												Optional
														.ofNullable(this.label)
														.map(v -> field("label", Values.string(v)))
														.orElseGet(() -> $touched.test("label") ? field("label", Nil()) : null)
										)
												.filter(Objects::nonNull)
						)
				.toList()
		);
	}
	
	
	@Override public String toString() {
		return toValue().toString();
	}
	
}
