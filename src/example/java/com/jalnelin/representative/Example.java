/*
 * Builds a response reporting that an id changed, writes it as JSON with Jackson, reads it back
 * and prints both. The ids are numbers turned into strings by Utils.encode. The old id is used
 * twice: as a same-as of the representative and as the change's from-list. The new id is both the
 * representative and the change's to-list. The mapper needs JavaTimeModule so that the change's
 * Instant timestamp can be written and read.
 */
package com.jalnelin.representative;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.common.collect.ImmutableList;
import com.jalnelin.representative.api.IdChange;
import com.jalnelin.representative.api.RepresentativeId;
import com.jalnelin.representative.api.RepresentativeIdResponse;
import com.jalnelin.representative.api.Version;
import com.jalnelin.representative.util.Utils;

import java.time.Instant;
import java.util.UUID;

/**
 * Uses the library as a service would: builds a response, writes it as JSON and reads it back.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // JavaTimeModule is registered so that java.time values, such as the Instant set on the
        // change, go through both writing and reading.
        ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());

        // As UtilsTest shows, encode writes base-36 strings of digits and then lower-case letters,
        // so 36 becomes "10".
        String repId = Utils.encode(1234567L);
        String oldId = Utils.encode(42L);
        RepresentativeIdResponse response = RepresentativeIdResponse.builder()
                .withStatus(RepresentativeIdResponse.Status.CHANGED)
                .withRepresentative(RepresentativeId.builder().withId(repId).withSameAs(ImmutableList.of(oldId)).build())
                .withChange(IdChange.builder()
                        .withChangeId(UUID.randomUUID())
                        .withTimestamp(Instant.now())
                        .withRepId(repId)
                        .withFrom(ImmutableList.of(oldId))
                        .withTo(ImmutableList.of(repId))
                        .withVersion(Version.DEER)
                        .build())
                .build();

        String json = mapper.writeValueAsString(response);
        System.out.println("JSON: " + json);

        // The read-back object is printed field by field through its getters, so it can be checked
        // by eye against the JSON printed above.
        RepresentativeIdResponse read = mapper.readValue(json, RepresentativeIdResponse.class);
        System.out.println("Read back: status " + read.getStatus() + ", representative " + read.getRepresentative()
                + ", changes " + read.getChanges());
    }
}
