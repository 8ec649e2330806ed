// Stand-in for the string decoder that the shipped build carries. The strings stay hidden:
// it hands back its argument as written and decodes nothing.
package com.naga.feiji;

public final class u783 {
    private u783() {
    }

    public static String ֏(String value) {
        return value;
    }
}
