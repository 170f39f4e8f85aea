/*
 * Immutable frame over a set of resources that converts between the Resources interface, a generic
 * Value tree and the frame itself. Setters produce new frames with $touched widened to the set
 * field, so the touched set grows along call chains without altering earlier frames. The label
 * getter and the non-delta toValue use $touched to choose between the stored label and the
 * interface default, while id, type and members read stored fields. Member resources are decoded
 * as ResourceFrame objects and encoded as ResourceFrame tokens that carry only their id.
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
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static com.calnomex.mesh.Value.Nil;
import static com.calnomex.mesh.Value.field;
import static com.calnomex.mesh.Value.object;
import static com.calnomex.mesh.Value.shape;
import static com.calnomex.shim.Collections.ensureImmutable;
import static com.calnomex.shim.Collections.set;
import static com.calnomex.shim.URIs.absolute;

public final class ResourcesFrame implements Resources, Valuable {
	
	public static final URI BASE=URI.create("https://data.example.net/");
	
	/**
	 * Same layout as ResourceFrame.SHAPE for id, type, class and an exactly-one string label, plus
	 * members whose nested shape is ResourceFrame.SHAPE, supplied through a lambda.
	 */
	public static final Shape SHAPE=Shape.shape()
			.virtual(true)
			.id("id")
			.type("type")
			.clazzes(Type.type("Resource", URI.create("https://data.example.net/#Resource")))
			.property(Property.property("label")
					.hidden(false)
					.foreign(false)
					.embedded(false)
					.forward(URI.create("http://www.w3.org/2000/01/rdf-schema#label"))
					.reverse(false)
					.shape(() -> Shape.shape()
							.datatype(Value.String())
							.minCount(1)
							.maxCount(1)))
			.property(Property.property("members")
					.hidden(false)
					.foreign(false)
					.embedded(false)
					.forward(URI.create("http://www.w3.org/2000/01/rdf-schema#member"))
					.reverse(false)
					.shape(() -> ResourceFrame.SHAPE));
	
	
	/**
	 * $delta switches toValue to the sparse form; $touched tests whether a field name, bare or
	 * @-prefixed, was explicitly set.
	 */
	private final boolean $delta;
	private final Predicate<String> $touched;
	
	
	private final URI id;
	private final String type;
	private final String label;
	private final Set<Resource> members;
	
	
	public static ResourcesFrame toFrame(final Resources object) {
		if ( object==null ) {
			throw new NullPointerException("null object");
		}
		
		return object instanceof ResourcesFrame ?
				(ResourcesFrame)object
				: new ResourcesFrame(object);
	}
	
	public static Value toValue(final Resources object) {
		if ( object==null ) {
			throw new NullPointerException("null object");
		}
		
		return toFrame(object).toValue();
	}
	
	/**
	 * Reference form holding only the shape and the id resolved against BASE, or Nil when the id
	 * is null.
	 */
	public static Value toToken(final Resources object) {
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
	
	
	public ResourcesFrame() {
		this(false);
	}
	
	public ResourcesFrame(final boolean delta) {
		this(delta, $ -> false, null, null, null, null);
	}
	
	/**
	 * Every key tests as touched, so the stored label is always returned and a null field is
	 * written as Nil by a non-delta toValue.
	 */
	public ResourcesFrame(final Resources object) {
		this(false, $ -> true, object.id(), object.type(), object.label(), object.members());
	}
	
	/**
	 * Members are decoded element by element into ResourceFrame instances and gathered with set();
	 * touched keys are the input's keys, bare or @-prefixed.
	 */
	public ResourcesFrame(final Value value) {
		this(false,
				value.object()
						.map(Map::keySet)
						.map($ -> (Predicate<String>)key -> $.contains(key) || $.contains("@"+key))
						.orElseGet(() -> $ -> false),
				Values.id(value, BASE),
				Values.type(value),
				Values.string(value.get("label")),
				set(Values.objects(value.get("members"), ResourceFrame::new))
		);
	}
	
	
	private ResourcesFrame(final boolean $delta,
			final Predicate<String> $touched,
			final URI id,
			final String type,
			final String label,
			final Set<Resource> members) {
		
		this.$delta=$delta;
		this.$touched=$touched;
		
		this.id=id;
		this.type=type;
		this.label=label;
		this.members=ensureImmutable(members, "members");
	}
	
	
	@Override public URI id() {
		return id;
	}
	
	public ResourcesFrame id(final URI id) {
		return new ResourcesFrame($delta, $touched
				.or("id"::equals)
				.or("@id"::equals),
				id, type, label, members
		);
	}
	
	
	@Override public String type() {
		return type;
	}
	
	public ResourcesFrame type(final String type) {
		return new ResourcesFrame($delta, $touched
				.or("type"::equals)
				.or("@type"::equals),
				id, type, label, members
		);
	}
	
	
	/**
	 * An untouched label falls back to the interface's default label(); toValue repeats this same
	 * choice for the label field.
	 */
	@Override public String label() {
		return $touched.test("label") ? label : Resources.super.label();
	}
	
	public ResourcesFrame label(final String label) {
		return new ResourcesFrame($delta, $touched
				.or("label"::equals),
				id, type, label, members
		);
	}
	
	
	/**
	 * Null members read as an empty set.
	 */
	@Override public Set<Resource> members() {
		return members != null ? members : set();
	}
	
	/**
	 * Values.set converts the wildcard-typed argument into the Set<Resource> the private
	 * constructor takes.
	 */
	public ResourcesFrame members(final Set<? extends Resource> members) {
		return new ResourcesFrame($delta, $touched
				.or("members"::equals),
				id, type, label, Values.set(members)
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
										field("label", Values.string(this.label)),
										field("members", Values.objects(this.members, ResourceFrame::toToken))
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
														.ofNullable($touched.test("label") ? label : this.label())
														.map(v -> field("label", Values.string(v)))
														.orElseGet(() -> $touched.test("label") ? field("label", Nil()) : null),
												Optional
														.ofNullable(this.members)
														.map(v -> field("members", Values.objects(v, ResourceFrame::toToken)))
														.orElseGet(() -> $touched.test("members") ? field("members", Nil()) : null)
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
