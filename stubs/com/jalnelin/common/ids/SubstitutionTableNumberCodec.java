/*
 * Stand-in for the maker's common library, which is not available here. Written from its callers
 * in com.jalnelin.representative.util.Utils, with only the members that they call.
 */
package com.jalnelin.common.ids;

import java.math.BigInteger;

/**
 * Writes a non-negative number as a string of symbols from a table, each symbol standing for one
 * digit in the base of the table's length.
 */
public class SubstitutionTableNumberCodec {
    private static final String LOWER_CASE_TABLE = "0123456789abcdefghijklmnopqrstuvwxyz";

    private final String table;
    private final BigInteger base;

    private SubstitutionTableNumberCodec(String table) {
        this.table = table;
        this.base = BigInteger.valueOf(table.length());
    }

    /**
     * Digits 0-9, then a-z: base 36.
     */
    public static SubstitutionTableNumberCodec lowerCaseOnly() {
        return new SubstitutionTableNumberCodec(LOWER_CASE_TABLE);
    }

    /**
     * @throws NullPointerException if value is null
     * @throws IllegalArgumentException if value is empty or holds a symbol outside the table
     */
    public BigInteger decode(String value) {
        if (value.isEmpty()) {
            throw new IllegalArgumentException("Empty value");
        }
        BigInteger result = BigInteger.ZERO;
        for (int i = 0; i < value.length(); i++) {
            int digit = table.indexOf(value.charAt(i));
            if (digit < 0) {
                throw new IllegalArgumentException("Symbol '" + value.charAt(i) + "' is not in the table: " + value);
            }
            result = result.multiply(base).add(BigInteger.valueOf(digit));
        }
        return result;
    }

    /**
     * The shortest string of symbols for value, "0" for zero.
     *
     * @throws IllegalArgumentException if value is negative
     */
    public String encode(BigInteger value) {
        if (value.signum() < 0) {
            throw new IllegalArgumentException("Negative value: " + value);
        }
        StringBuilder result = new StringBuilder();
        do {
            BigInteger[] quotientAndRemainder = value.divideAndRemainder(base);
            result.append(table.charAt(quotientAndRemainder[1].intValue()));
            value = quotientAndRemainder[0];
        } while (value.signum() > 0);
        return result.reverse().toString();
    }
}
