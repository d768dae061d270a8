/*
 * Tests the builders and JSON form of RepresentativeIdResponse and IdChangesResponse. The change
 * helper gives each change a random id, a fixed timestamp and a from-list of "old", so callers
 * only choose the rep id. The shared mapper registers JavaTimeModule for the changes' timestamps.
 * Collections returned by getChanges are copied into Lists before comparing, so only order and
 * elements matter.
 */
package com.jalnelin.representative.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.common.collect.ImmutableList;

import java.time.Instant;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class ResponsesTest {
    private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JavaTimeModule());

    private static IdChange change(String repId) {
        return IdChange.builder().withChangeId(UUID.randomUUID()).withTimestamp(Instant.ofEpochSecond(1))
                .withRepId(repId).withFrom(ImmutableList.of("old")).build();
    }

    @Test
    void representativeIdResponseRequiresStatusAndLeavesOutEmptyFields() throws Exception {
        // Status is required: building without it throws NullPointerException.
        assertThrows(NullPointerException.class, () -> RepresentativeIdResponse.builder().build());
        RepresentativeIdResponse response = RepresentativeIdResponse.builder()
                .withStatus(RepresentativeIdResponse.Status.NON_EXISTENT).build();
        // With only the status set, the representative and changes are left out of the JSON
        // entirely, not written as null or as an empty array.
        assertEquals("{\"status\":\"NON_EXISTENT\"}", MAPPER.writeValueAsString(response));
    }

    @Test
    void fullRepresentativeIdResponseReadsBack() throws Exception {
        RepresentativeId representative = RepresentativeId.builder().withId("r").withSameAs(ImmutableList.of("old")).build();
        RepresentativeIdResponse response = RepresentativeIdResponse.builder()
                .withStatus(RepresentativeIdResponse.Status.CHANGED)
                .withRepresentative(representative).withChange(change("r")).build();

        RepresentativeIdResponse read = MAPPER.readValue(MAPPER.writeValueAsString(response), RepresentativeIdResponse.class);
        assertEquals(RepresentativeIdResponse.Status.CHANGED, read.getStatus());
        assertEquals(representative, read.getRepresentative());
        assertEquals(List.copyOf(response.getChanges()), List.copyOf(read.getChanges()));
    }

    @Test
    void idChangesResponseWritesEmptyChanges() throws Exception {
        // Unlike RepresentativeIdResponse, an empty changes collection is still written, as an
        // empty array.
        assertEquals("{\"changes\":[]}", MAPPER.writeValueAsString(IdChangesResponse.builder().build()));
    }

    @Test
    void idChangesResponseBuilderAddsAndRemoves() {
        IdChange a = change("a"), b = change("b"), c = change("c");
        // Trace: withChange(a) gives [a], withChanges adds b, c, a to make [a, b, c, a], and
        // withoutChange(a) removes only the first a, leaving [b, c, a]. Then withoutChanges(a, c)
        // leaves [b].
        IdChangesResponse.Builder builder = IdChangesResponse.builder()
                .withChange(a).withChanges(List.of(b, c, a)).withoutChange(a);
        assertEquals(List.of(b, c, a), List.copyOf(builder.build().getChanges()));
        builder.withoutChanges(List.of(a, c));
        assertEquals(List.of(b), List.copyOf(builder.build().getChanges()));
    }

    @Test
    void idChangesResponseReadsBack() throws Exception {
        IdChangesResponse response = IdChangesResponse.builder().withChanges(List.of(change("a"), change("b"))).build();
        IdChangesResponse read = MAPPER.readValue(MAPPER.writeValueAsString(response), IdChangesResponse.class);
        assertEquals(List.copyOf(response.getChanges()), List.copyOf(read.getChanges()));
    }
}
