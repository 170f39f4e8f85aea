/*
 * Wraps one object: null for Nil, or a String, URI, List, Map or Shape, made only through the
 * static factories. The typed accessors return it as an Optional of the matching kind. toString
 * writes it as JSON text, keeping an object's fields in insertion order and leaving out the shape
 * field.
 */
package com.calnomex.mesh;

import com.calnomex.mesh.shapes.Shape;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import static java.util.Collections.unmodifiableMap;
import static java.util.Objects.requireNonNull;
import static java.util.stream.Collectors.joining;

/**
 * Immutable JSON-like value: Nil, a string, a URI, an array or an object whose fields keep their
 * order. An object may carry its shape in a metadata field, which stays out of the JSON text.
 */
public final class Value {
	
	private static final String $SHAPE="@shape";
	/**
	 * Shared, so Nil() always returns the same instance and can be compared by identity.
	 */
	private static final Value $NIL=new Value(null);
	
	
	public static Value Nil() {
		return $NIL;
	}
	
	/**
	 * The string datatype, as handed to {@link Shape#datatype(Value)}.
	 */
	public static Value String() {
		return string("");
	}
	
	public static Value string(final String string) {
		return new Value(requireNonNull(string, "null string"));
	}
	
	public static Value uri(final URI uri) {
		return new Value(requireNonNull(uri, "null uri"));
	}
	
	public static Value array(final List<Value> items) {
		// List.copyOf takes a copy and rejects null items, so later changes to the caller's list
		// never show here.
		return new Value(List.copyOf(items));
	}
	
	
	public static Map.Entry<String, Value> field(final String name, final Value value) {
		return Map.entry(name, value);
	}
	
	public static Map.Entry<String, Value> shape(final Shape shape) {
		return field($SHAPE, new Value(requireNonNull(shape, "null shape")));
	}
	
	public static Map.Entry<String, Value> id(final URI id) {
		return field("@id", uri(id));
	}
	
	
	@SafeVarargs public static Value object(final Map.Entry<String, Value>... fields) {
		return object(List.of(fields));
	}
	
	public static Value object(final List<Map.Entry<String, Value>> fields) {
		
		final Map<String, Value> object=new LinkedHashMap<>();
		
		// Insertion order is kept, so a repeated name keeps its first position but takes the last
		// value.
		fields.forEach(field -> object.put(field.getKey(), field.getValue()));
		
		return new Value(unmodifiableMap(object));
	}
	
	
	private final Object value;
	
	
	private Value(final Object value) {
		this.value=value;
	}
	
	
	public Optional<Map<String, Value>> object() {
		return $as(Map.class);
	}
	
	public Optional<List<Value>> array() {
		return $as(List.class);
	}
	
	public Optional<String> string() {
		return $as(String.class);
	}
	
	public Optional<URI> uri() {
		return $as(URI.class);
	}
	
	/**
	 * The value of a field of this object, Nil when the field is missing or this is no object.
	 */
	public Value get(final String name) {
		// Map.get gives null for a missing name, which map turns into an empty Optional and so
		// into Nil.
		return object().map(object -> object.get(name)).orElseGet(Value::Nil);
	}
	
	
	@SuppressWarnings("unchecked") private <T> Optional<T> $as(final Class<?> type) {
		// isInstance is false for null, so Nil is neither an object, an array, a string nor a URI.
		return type.isInstance(value) ? Optional.of((T)value) : Optional.empty();
	}
	
	
	@Override public String toString() {
		// Checked in this order: an object prints in braces, an array in brackets, Nil as null,
		// and anything else, such as a string or a URI, quoted.
		return object()
				.map(object -> object.entrySet().stream()
						.filter(field -> !field.getKey().equals($SHAPE))
						.map(field -> $quote(field.getKey())+":"+field.getValue())
						.collect(joining(",", "{", "}")))
				.or(() -> array().map(array -> array.stream()
						.map(Value::toString)
						.collect(joining(",", "[", "]"))))
				.orElseGet(() -> value == null ? "null" : $quote(value.toString()));
	}
	
	private static String $quote(final String text) {
		
		final StringBuilder builder=new StringBuilder("\"");
		
		text.chars().forEach(c -> builder.append(c == '"' || c == '\\' ? "\\"+(char)c
				: c < 0x20 ? String.format("\\u%04x", c)
				: String.valueOf((char)c)
		));
		
		return builder.append('"').toString();
	}
	
}
