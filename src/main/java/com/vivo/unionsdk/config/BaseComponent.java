/*
 * A manifest component known only by its name, which PackageData uses as its map key.
 */
package com.vivo.unionsdk.config;

public class BaseComponent {
    private final String name;

    public BaseComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
