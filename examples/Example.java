/*
 * Shows the frame types end to end. It builds two resource frames with chained setters and prints
 * them alone and as members of a collection frame. It then reads an offices frame from a
 * hand-built object and prints its members, the whole frame, a delta and a token.
 */
import com.calnomex.mesh.Value;
import com.calnomex.mesh.test.OfficesFrame;
import com.calnomex.mesh.test.ResourceFrame;
import com.calnomex.mesh.test.ResourcesFrame;

import java.net.URI;
import java.util.List;
import java.util.Set;

import static com.calnomex.mesh.Value.array;
import static com.calnomex.mesh.Value.field;
import static com.calnomex.mesh.Value.id;
import static com.calnomex.mesh.Value.object;
import static com.calnomex.mesh.Value.string;

/**
 * Builds, reads and writes frames as a caller would.
 */
public final class Example {
	
	public static void main(final String... args) {
		
		final ResourceFrame rome=new ResourceFrame().id(URI.create("/offices/rome")).label("Rome");
		final ResourceFrame oslo=new ResourceFrame().id(URI.create("/offices/oslo")).label("Oslo");
		
		System.out.println("resource:  "+rome.toValue());
		System.out.println("resources: "+new ResourcesFrame().id(URI.create("/sites/")).members(Set.of(rome, oslo)));
		
		// The ids here are relative. Reading resolves them against the frame's base, so the office
		// ids printed below are absolute.
		final OfficesFrame offices=new OfficesFrame(object(
				field("label", string("Europe")),
				field("members", array(List.of(
						object(id(URI.create("/offices/rome")), field("label", string("Rome"))),
						object(id(URI.create("/offices/oslo")), field("label", string("Oslo")))
				)))
		));
		
		offices.members().forEach(office -> System.out.println("office:    "+office.id()+" "+office.label()));
		System.out.println("offices:   "+offices);
		// The true flag makes a delta frame, which writes its id field even when the id is unset,
		// as null.
		System.out.println("delta:     "+new ResourceFrame(true).id(URI.create("/offices/rome")).label("Roma"));
		// The token holds only the absolute id, plus a shape field that never appears in the
		// printed text.
		System.out.println("token:     "+ResourceFrame.toToken(rome));
	}
	
}
