/*
 * Checks IdChange's builder, equality, ordering and JSON form, and also Version.fromString. Each
 * case starts from the change helper, which fills the change id, timestamp and rep id with fixed
 * values. That way the cases differ only in what they add or override. All cases share one
 * ObjectMapper with JavaTimeModule registered, since the timestamp is an Instant.
 */
package com.jalnelin.representative.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.common.collect.ImmutableList;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class IdChangeTest {
    private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JavaTimeModule());
    private static final String UUID_1 = "00000000-0000-0000-0000-000000000001";
    private static final String UUID_2 = "00000000-0000-0000-0000-000000000002";
    /**
     * The timestamp has a fraction of a second down to nanoseconds, so the JSON round trip also
     * covers a precise time.
     */
    private static final Instant TIME = Instant.parse("2026-01-02T03:04:05.123456789Z");

    /**
     * Returns a builder rather than a change, so each test can add fields or override them. A
     * malformed id already fails here in withChangeId, before build is called.
     */
    private static IdChange.Builder change(String changeId) {
        return IdChange.builder().withChangeId(changeId).withTimestamp(TIME).withRepId("r1");
    }

    @Test
    void buildsFromUuidStringOrUuid() {
        IdChange fromString = change(UUID_1).withFrom(ImmutableList.of("a")).withTo(ImmutableList.of("r1")).build();
        // Overriding the string id with the same UUID must give an equal change. This shows that
        // the later call replaces the earlier one and that both forms end up as the same value.
        IdChange fromUuid = change(UUID_1).withChangeId(UUID.fromString(UUID_1))
                .withFrom(ImmutableList.of("a")).withTo(ImmutableList.of("r1")).build();
        assertEquals(fromString, fromUuid);
        assertEquals(UUID.fromString(UUID_1), fromUuid.getChangeId());
    }

    @Test
    void requiredFieldsAndMalformedUuid() {
        // Each required field that is missing gives NullPointerException at build. The first case
        // never sets the change id; the next two set the timestamp or the rep id to null.
        assertThrows(NullPointerException.class, () -> IdChange.builder().withTimestamp(TIME).withRepId("r1").build());
        assertThrows(NullPointerException.class, () -> change(UUID_1).withTimestamp(null).build());
        assertThrows(NullPointerException.class, () -> change(UUID_1).withRepId(null).build());
        assertThrows(IllegalArgumentException.class, () -> change("not-a-uuid"));
    }

    @Test
    void fromAndToDefaultToEmptyAndAreCopied() {
        assertEquals(List.of(), change(UUID_1).build().getFrom());
        assertEquals(List.of(), change(UUID_1).build().getTo());

        // The list is changed after build, and the change must not see it, so the built change
        // keeps its own copy.
        List<String> from = new ArrayList<>(List.of("a"));
        IdChange built = change(UUID_1).withFrom(from).build();
        from.add("b");
        assertEquals(List.of("a"), built.getFrom());
    }

    @Test
    void equalWhateverTheVersionAndSortedByChangeId() {
        // Version is left out of equals: two changes that differ only in version are equal.
        assertEquals(change(UUID_1).withVersion(Version.OWL).build(), change(UUID_1).withVersion(Version.DEER).build());

        List<IdChange> changes = new ArrayList<>(List.of(change(UUID_2).build(), change(UUID_1).build()));
        // sort(null) uses the natural order, compareTo, which is expected to put the lower change
        // id first.
        changes.sort(null);
        assertEquals(UUID.fromString(UUID_1), changes.get(0).getChangeId());
    }

    @Test
    void missingVersionOrdersFirst() {
        // compareTo still looks at version although equals does not: a change with no version
        // sorts before one with OWL, checked in both directions.
        assertEquals(0, change(UUID_1).build().compareTo(change(UUID_1).build()));
        assertTrue(change(UUID_1).build().compareTo(change(UUID_1).withVersion(Version.OWL).build()) < 0);
        assertTrue(change(UUID_1).withVersion(Version.OWL).build().compareTo(change(UUID_1).build()) > 0);
    }

    @Test
    void jsonUsesSnakeCaseAndReadsBack() throws Exception {
        IdChange change = change(UUID_1).withFrom(ImmutableList.of("a")).withTo(ImmutableList.of("r1"))
                .withVersion(Version.DEER).build();
        String json = MAPPER.writeValueAsString(change);
        // Field names are written in snake case, and the change id is written as its standard UUID
        // string.
        assertTrue(json.contains("\"change_id\":\"" + UUID_1 + "\"") && json.contains("\"rep_id\":\"r1\""), json);

        IdChange read = MAPPER.readValue(json, IdChange.class);
        assertEquals(change, read);
        assertEquals(Version.DEER, read.getVersion());
    }

    @Test
    void jsonWithoutFromAndToReadsEmptyLists() throws Exception {
        // The JSON holds only the required fields, with a whole-second timestamp. The missing from
        // and to lists must read back as empty lists, not null.
        IdChange read = MAPPER.readValue(
                "{\"change_id\":\"" + UUID_1 + "\",\"timestamp\":\"2026-01-02T03:04:05Z\",\"rep_id\":\"r1\"}", IdChange.class);
        assertEquals(List.of(), read.getFrom());
        assertEquals(List.of(), read.getTo());
    }

    @Test
    void versionFromStringIgnoresCase() {
        // Mixed case still matches the constant; an unknown name gives IllegalArgumentException.
        assertEquals(Version.OWL, Version.fromString("oWl"));
        assertThrows(IllegalArgumentException.class, () -> Version.fromString("cat"));
    }
}
