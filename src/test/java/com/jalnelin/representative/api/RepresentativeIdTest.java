/*
 * Checks how RepresentativeId normalises its same-as list, how its builder edits that list, and
 * the exact JSON it writes.
 */
package com.jalnelin.representative.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;

import java.util.List;
import org.junit.jupiter.api.Test;

class RepresentativeIdTest {

    @Test
    void sameAsIsSortedWithoutDuplicatesOrTheId() {
        // Worked case with id "b" and input c, a, c, b: the second c is dropped as a duplicate, b
        // is dropped because it equals the id, and the rest sort to a, c.
        RepresentativeId id = RepresentativeId.builder().withId("b").withSameAs(ImmutableList.of("c", "a", "c", "b")).build();
        assertEquals(List.of("a", "c"), ImmutableList.copyOf(id.getSameAs()));
    }

    @Test
    void builderAddsReplacesAndRemovesSameAs() {
        // A second withSameAs adds to the list instead of replacing it. The same builder is then
        // edited and built again after each change.
        RepresentativeId.Builder builder = RepresentativeId.builder().withId("x")
                .withSameAs(ImmutableList.of("a")).withSameAs(ImmutableList.of("b"));
        assertEquals(List.of("a", "b"), ImmutableList.copyOf(builder.build().getSameAs()));
        builder.replaceSameAs(ImmutableList.of("c", "d"));
        assertEquals(List.of("c", "d"), ImmutableList.copyOf(builder.build().getSameAs()));
        builder.withoutSameAs(List.of("c"));
        assertEquals(List.of("d"), ImmutableList.copyOf(builder.build().getSameAs()));
    }

    @Test
    void jsonReadsBack() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        RepresentativeId id = RepresentativeId.builder().withId("x").withSameAs(ImmutableList.of("b", "a")).build();
        String json = mapper.writeValueAsString(id);
        // The key is written as same_as, and the list comes out sorted even though it was given as
        // b, a.
        assertEquals("{\"id\":\"x\",\"same_as\":[\"a\",\"b\"]}", json);
        assertEquals(id, mapper.readValue(json, RepresentativeId.class));
    }
}
