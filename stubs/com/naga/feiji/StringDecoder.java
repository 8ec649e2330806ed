// Stand-in for the string decoder that the shipped build carries: the same thing as u783.
package com.naga.feiji;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value) {
        return u783.֏(value);
    }
}
