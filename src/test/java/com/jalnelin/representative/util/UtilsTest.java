/*
 * Tests Utils, starting with base-36 encoding and decoding of single ids and of lists, and the
 * IllegalArgumentException that bad input must raise. It then covers the trimming comma splitter,
 * the Collection and Iterable overloads of compare, which order differently, and stream on both
 * kinds of input. Last, getTimeToProcess is measured against the system clock with timestamps set
 * behind and ahead of now.
 */
package com.jalnelin.representative.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnelin.common.time.Timestamp;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void encodesAndDecodesIds() {
        // The digits come first, then the lower-case letters: 35 is the last one-symbol value,
        // "z", and 36 carries over to "10".
        assertEquals("0", Utils.encode(0));
        assertEquals("z", Utils.encode(35));
        assertEquals("10", Utils.encode(36));
        assertEquals(Long.MAX_VALUE, Utils.decode(Utils.encode(Long.MAX_VALUE)));
        assertEquals(List.of("z", "10"), Utils.encode(List.of(35L, 36L)));
        assertEquals(List.of(35L, 36L), Utils.decode(List.of("z", "10")));
    }

    @Test
    void badIdsThrowIllegalArgumentException() {
        assertThrows(IllegalArgumentException.class, () -> Utils.decode((String) null));
        // One more symbol multiplies the value by 36 and overflows a long; this must be rejected
        // rather than wrap around.
        assertThrows(IllegalArgumentException.class, () -> Utils.decode(Utils.encode(Long.MAX_VALUE) + "0"));
        assertThrows(IllegalArgumentException.class, () -> Utils.decode("A"));
        assertThrows(IllegalArgumentException.class, () -> Utils.decode(""));
        assertThrows(IllegalArgumentException.class, () -> Utils.encode(-1));
    }

    @Test
    void splitsOnCommasTrimmingAndDroppingEmpties() {
        assertEquals(List.of("a", "b"), Utils.TRIMMING_COMMA_SPLITTER.splitToList(" a, ,b,"));
    }

    @Test
    void comparesCollectionsBySizeFirstAndIterablesLexicographically() {
        // The Collection overload compares sizes first, so [5] is below [1, 2]. The Iterable
        // overload goes element by element, so 5 against 1 decides it, and a shorter prefix gives
        // exactly -1.
        assertTrue(Utils.compare(List.of(5), List.of(1, 2)) < 0);
        assertTrue(Utils.compare((Iterable<Integer>) List.of(5), (Iterable<Integer>) List.of(1, 2)) > 0);
        assertEquals(-1, Utils.compare((Iterable<Integer>) List.of(1, 2), (Iterable<Integer>) List.of(1, 2, 3)));
        assertEquals(0, Utils.compare(List.of(1, 2), List.of(1, 2)));
    }

    @Test
    void streamsCollectionsAndOtherIterables() {
        // A lambda Iterable that is not a Collection, so both input kinds of stream are covered.
        Iterable<Integer> iterable = () -> List.of(1, 2).iterator();
        assertEquals(List.of(1, 2), Utils.stream(iterable).collect(Collectors.toList()));
        assertEquals(List.of(1, 2), Utils.stream(List.of(1, 2)).collect(Collectors.toList()));
    }

    @Test
    void timeToProcessIsNegativeWhenTimestampIsAhead() {
        // Five seconds in the past must give at least 5000 ms, and under six seconds to allow for
        // the time the test takes to run.
        Duration behind = Utils.getTimeToProcess(new Timestamp(System.currentTimeMillis() - 5000));
        assertTrue(behind.compareTo(Duration.ofMillis(5000)) >= 0 && behind.compareTo(Duration.ofSeconds(6)) < 0, behind.toString());
        // A timestamp a minute ahead gives a negative duration, not zero.
        assertTrue(Utils.getTimeToProcess(new Timestamp(System.currentTimeMillis() + 60_000)).isNegative());
    }
}
