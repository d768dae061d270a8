/*
 * Static helpers that convert between compact lower-case string IDs and long values through one
 * shared codec, measure time elapsed since a message timestamp, and order collections or iterables
 * element by element. The bulk decode and encode methods stream each element through the
 * single-value versions, so every element gets the same overflow and null handling.
 */
package com.jalnelin.representative.util;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.jalnelin.common.ids.SubstitutionTableNumberCodec;
import com.jalnelin.common.time.Timestamp;

import java.math.BigInteger;
import java.time.Duration;
import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class Utils {
    /**
     * Throwing here also stops instantiation through reflection.
     */
    private Utils() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Util class, can't instantiate");
    }

    public static Duration getTimeToProcess(Timestamp messageTimestamp) {
        // The result is negative when the timestamp lies ahead of the local clock.
        return Duration.ofMillis(System.currentTimeMillis() - messageTimestamp.millis());
    }


    private static final SubstitutionTableNumberCodec CODEC = SubstitutionTableNumberCodec.lowerCaseOnly();

    // CODEC decodes to BigInteger which throws ArithmeticException for Long overflows
    public static long decode(String id) throws IllegalArgumentException {
        try {
            return CODEC.decode(id).longValueExact();
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("ID value is too big: " + id, e);
        } catch (NullPointerException e) {
            // Any NullPointerException raised while decoding is reported as a null ID.
            throw new IllegalArgumentException("ID is null", e);
        }
    }

    public static Iterable<Long> decode(Iterable<String> ids) {
        // One bad ID aborts the whole conversion with IllegalArgumentException; no partial list is
        // returned.
        return StreamSupport.stream(ids.spliterator(), false).map(Utils::decode).collect(Collectors.toList());
    }

    public static String encode(long id) {
        return CODEC.encode(BigInteger.valueOf(id));
    }

    public static Iterable<String> encode(Iterable<Long> ids) {
        // A null element fails when it is unboxed to long.
        return StreamSupport.stream(ids.spliterator(), false).map(Utils::encode).collect(ImmutableList.toImmutableList());
    }

    /**
     * For example, "a, ,b," splits into "a" and "b".
     */
    public static final Splitter TRIMMING_COMMA_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();

    public static <T extends Comparable<T>> int compare(Collection<T> expected, Collection<T> actual) {
        // Size decides first, so [9] orders before [1, 2] whatever the contents.
        int comp = Integer.compare(expected.size(), actual.size());
        if (comp != 0) return comp;

        // Equal sizes make i2.next() safe inside the loop.
        Iterator<T> i1 = expected.iterator(), i2 = actual.iterator();
        while (i1.hasNext()) {
            comp = i1.next().compareTo(i2.next());
            if (comp != 0) return comp;
        }
        return 0;
    }

    public static <T extends Comparable<T>> int compare(Iterable<T> expected, Iterable<T> actual) {
        Iterator<T> i1 = expected.iterator(), i2 = actual.iterator();
        while (i1.hasNext() && i2.hasNext()) {
            int comp = i1.next().compareTo(i2.next());
            if (comp != 0) return comp;
        }

        // Lexicographic order: [1, 2] is less than [1, 2, 3], and [2] is greater than [1, 5].
        if (i1.hasNext()) return 1;
        if (i2.hasNext()) return -1;
        return 0;
    }

    public static final <T> Stream<T> stream(Iterable<T> iterable) {
        if (iterable instanceof Collection) {
            return ((Collection<T>) iterable).stream();
        } else {
            return StreamSupport.stream(iterable.spliterator(), false);
        }
    }
}
