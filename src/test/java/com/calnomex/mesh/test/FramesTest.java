package com.calnomex.mesh.test;

import com.calnomex.mesh.Value;

import org.junit.jupiter.api.Test;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.calnomex.mesh.Value.Nil;
import static com.calnomex.mesh.Value.array;
import static com.calnomex.mesh.Value.field;
import static com.calnomex.mesh.Value.id;
import static com.calnomex.mesh.Value.object;
import static com.calnomex.mesh.Value.string;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

final class FramesTest {
	
	private static final String BASE="https://data.example.net";
	
	private static final ResourceFrame ONE=new ResourceFrame().id(URI.create("/r/1")).label("One");
	
	
	@Test void testWriteSetFieldsNullsAndLeaveUnsetOut() {
		assertEquals("{\"@id\":\""+BASE+"/r/1\",\"@type\":\"Resource\",\"label\":\"\\\"One\\\"\\\\\\u000a\"}",
				ONE.type("Resource").label("\"One\"\\\n").toString());
		assertEquals("{\"label\":null}", new ResourceFrame().label(null).toString());
	}
	
	@Test void testCopyOtherImplementations() {
		final Resource other=new Resource() {
			@Override public URI id() { return URI.create("/r/2"); }
			@Override public String type() { return null; }
			@Override public String label() { return "Two"; }
		};
		
		assertEquals("{\"@id\":\""+BASE+"/r/2\",\"@type\":null,\"label\":\"Two\"}", ResourceFrame.toValue(other).toString());
		assertSame(ONE, ResourceFrame.toFrame(ONE));
		assertThrows(NullPointerException.class, () -> ResourceFrame.toFrame(null));
	}
	
	@Test void testWriteTokens() {
		final Value token=ResourceFrame.toToken(ONE);
		
		assertEquals("{\"@id\":\""+BASE+"/r/1\"}", token.toString());
		assertEquals(2, token.object().orElseThrow().size());
		assertSame(Nil(), ResourceFrame.toToken(new ResourceFrame().label("One")));
	}
	
	@Test void testWriteDeltas() {
		assertEquals("{\"@id\":null,\"label\":null}", new ResourceFrame(true).label(null).toString());
		assertEquals("{\"@id\":\""+BASE+"/r/1\",\"@type\":\"Resource\"}",
				new ResourcesFrame(true).id(URI.create("/r/1")).type("Resource").toString());
	}
	
	@Test void testReadBackOwnValues() {
		final ResourcesFrame frame=new ResourcesFrame().id(URI.create("/r/")).type("Resources").label("All").members(Set.of(ONE));
		final ResourcesFrame back=new ResourcesFrame(frame.toValue());
		
		assertEquals(frame.toString(), back.toString());
		assertEquals(URI.create(BASE+"/r/1"), back.members().iterator().next().id());
		assertEquals("{\"label\":\"x\"}", new ResourcesFrame(object(field("label", string("x")))).toString());
		assertEquals("{}", new ResourceFrame(Nil()).toString());
	}
	
	@Test void testWriteMembersAsTokensAndDefaultLabel() {
		assertEquals("{\"label\":\"Resources\",\"members\":[{\"@id\":\""+BASE+"/r/1\"}]}",
				new ResourcesFrame().members(Set.of(ONE)).toString());
	}
	
	@Test void testWriteOfficesWithDefaults() {
		final Office rome=new OfficeFrame(object(id(URI.create("/offices/rome")), field("label", string("Rome"))));
		
		assertEquals("{\"@id\":\""+BASE+"/offices/\",\"label\":\"Offices\",\"members\":[{\"@id\":\""+BASE+"/offices/rome\"}]}",
				new OfficesFrame().members(Set.of(rome)).toString());
	}
	
	@Test void testReadOfficesBackFromTheirValue() {
		final OfficesFrame frame=new OfficesFrame(object(
				id(URI.create("/offices/europe")),
				field("@type", Nil()),
				field("label", string("Europe")),
				field("members", array(List.of(object(id(URI.create("/offices/rome")), field("label", string("Rome"))))))
		));
		final Office rome=frame.members().iterator().next();
		
		assertEquals(URI.create(BASE+"/offices/europe"), frame.id());
		assertEquals("Europe", frame.label());
		assertEquals(URI.create(BASE+"/offices/rome"), rome.id());
		assertEquals("Rome", rome.label());
		assertEquals("{\"@id\":\""+BASE+"/offices/europe\",\"@type\":null,\"label\":\"Europe\",\"members\":[{\"@id\":\""+BASE+"/offices/rome\"}]}",
				frame.toString());
	}
	
	@Test void testKeepFramesImmutable() {
		final Set<Resource> members=new HashSet<>();
		final ResourcesFrame blank=new ResourcesFrame();
		final ResourcesFrame frame=blank.label("All").members(members);
		
		members.add(ONE);
		
		assertEquals("{\"label\":\"Resources\"}", blank.toString());
		assertTrue(frame.members().isEmpty());
		assertThrows(UnsupportedOperationException.class, () -> frame.members().add(ONE));
	}
	
}
