package com.calnomex.mesh.meta;

import com.calnomex.mesh.Value;
import com.calnomex.shim.Collections;

import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static com.calnomex.mesh.Value.Nil;
import static com.calnomex.shim.URIs.absolute;

/**
 * Converters between frame fields and {@link Value}s: each reader gives null where the writer was
 * given null and wrote Nil.
 */
public final class Values {
	
	/**
	 * The object's @id resolved against base, or null.
	 */
	public static URI id(final Value value, final URI base) {
		return value.get("@id").uri().map(id -> absolute(base, id)).orElse(null);
	}
	
	public static Value id(final URI id, final URI base) {
		return id == null ? Nil() : Value.uri(absolute(base, id));
	}
	
	
	/**
	 * The object's @type, or null.
	 */
	public static String type(final Value value) {
		return string(value.get("@type"));
	}
	
	public static Value type(final String type) {
		return string(type);
	}
	
	
	public static String string(final Value value) {
		return value.string().orElse(null);
	}
	
	public static Value string(final String string) {
		return string == null ? Nil() : Value.string(string);
	}
	
	
	/**
	 * One item for each array item, or null when the value is no array, so that a missing field stays
	 * unset.
	 */
	public static <T> List<T> objects(final Value value, final Function<Value, T> mapper) {
		return value.array().map(items -> items.stream().map(mapper).toList()).orElse(null);
	}
	
	public static <T> Value objects(final Collection<T> objects, final Function<T, Value> mapper) {
		return objects == null ? Nil() : Value.array(objects.stream().map(mapper).toList());
	}
	
	
	public static <T> Set<T> set(final Set<? extends T> set) {
		return Collections.set(set);
	}
	
	
	private Values() { }
	
}
