/*
 * Builds a Value from a string by passing it to ValueParser.parse with an empty second argument.
 */
package app.core;

import values.Value;

import parsing.ValueParser;

public class ValueFactory {
    public static Value create(String s) {
        return ValueParser.parse(s, "");
    }
}
