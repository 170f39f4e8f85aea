/*
 * Immutable frame over a collection of offices that converts between the Offices interface, a
 * generic Value tree and the frame itself. Each setter returns a new frame whose $touched
 * predicate is widened with the field name, so the set of explicitly set fields grows along a
 * chain of calls and the original frame stays unchanged. The getters for id and label, and
 * toValue, consult $touched to choose between the stored value and the interface default. toValue
 * serialises either every known field or, for delta frames, only @id plus touched fields; toToken
 * builds a reference that holds only the shape and the resolved id.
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

public final class OfficesFrame implements Offices, Valuable {
	
	/**
	 * Base URI passed to Values.id when ids are decoded and encoded, and to absolute() when
	 * toToken resolves a possibly relative id.
	 */
	public static final URI BASE=URI.create("https://data.example.net/");
	
	/**
	 * Describes the serialised form: id and type slots, the Resource class, a label string limited
	 * to exactly one value by minCount and maxCount of 1, and members whose nested shape is
	 * OfficeFrame.SHAPE, read only when the supplier lambda is called.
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
					.shape(() -> OfficeFrame.SHAPE));
	
	
	private final boolean $delta;
	private final Predicate<String> $touched;
	
	
	private final URI id;
	private final String type;
	private final String label;
	private final Set<Office> members;
	
	
	/**
	 * Returns the argument itself when it is already a frame, so no copy is made; any other
	 * Offices is copied through the Offices constructor.
	 */
	public static OfficesFrame toFrame(final Offices object) {
		if ( object==null ) {
			throw new NullPointerException("null object");
		}
		
		return object instanceof OfficesFrame ?
				(OfficesFrame)object
				: new OfficesFrame(object);
	}
	
	public static Value toValue(final Offices object) {
		if ( object==null ) {
			throw new NullPointerException("null object");
		}
		
		return toFrame(object).toValue();
	}
	
	/**
	 * Emits only the shape and the id resolved against BASE, for use as a reference inside another
	 * value; an object with a null id yields Nil instead of a partial reference.
	 */
	public static Value toToken(final Offices object) {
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
	
	
	public OfficesFrame() {
		this(false);
	}
	
	public OfficesFrame(final boolean delta) {
		this(delta, $ -> false, null, null, null, null);
	}
	
	/**
	 * Marks every key as touched, so the getters return the copied values as they are and a
	 * non-delta toValue writes a null field as Nil rather than omitting it.
	 */
	public OfficesFrame(final Offices object) {
		this(false, $ -> true, object.id(), object.type(), object.label(), object.members());
	}
	
	public OfficesFrame(final Value value) {
		this(false,
				value.object()
						.map(Map::keySet)
						.map($ -> (Predicate<String>)key -> $.contains(key) || $.contains("@"+key))
						.orElseGet(() -> $ -> false),
				Values.id(value, BASE),
				Values.type(value),
				Values.string(value.get("label")),
				set(Values.objects(value.get("members"), OfficeFrame::new))
		);
	}
	
	
	private OfficesFrame(final boolean $delta,
			final Predicate<String> $touched,
			final URI id,
			final String type,
			final String label,
			final Set<Office> members) {
		
		this.$delta=$delta;
		this.$touched=$touched;
		
		this.id=id;
		this.type=type;
		this.label=label;
		this.members=ensureImmutable(members, "members");
	}
	
	
	/**
	 * An id that was never set falls back to the interface's default id() instead of returning the
	 * stored null.
	 */
	@Override public URI id() {
		return $touched.test("id") ? id : Offices.super.id();
	}
	
	public OfficesFrame id(final URI id) {
		return new OfficesFrame($delta, $touched
				.or("id"::equals)
				.or("@id"::equals),
				id, type, label, members
		);
	}
	
	
	@Override public String type() {
		return type;
	}
	
	public OfficesFrame type(final String type) {
		return new OfficesFrame($delta, $touched
				.or("type"::equals)
				.or("@type"::equals),
				id, type, label, members
		);
	}
	
	
	@Override public String label() {
		return $touched.test("label") ? label : Offices.super.label();
	}
	
	public OfficesFrame label(final String label) {
		return new OfficesFrame($delta, $touched
				.or("label"::equals),
				id, type, label, members
		);
	}
	
	
	/**
	 * A null members field reads as an empty set, so callers never receive null here.
	 */
	@Override public Set<Office> members() {
		return members != null ? members : set();
	}
	
	public OfficesFrame members(final Set<? extends Office> members) {
		return new OfficesFrame($delta, $touched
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
										field("members", Values.objects(this.members, OfficeFrame::toToken))
								).filter(e -> e.getKey().equals("@id") || $touched.test(e.getKey()))
								: Stream.of(
												Optional
														.ofNullable($touched.test("id") ? id : this.id())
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
														.map(v -> field("members", Values.objects(v, OfficeFrame::toToken)))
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
