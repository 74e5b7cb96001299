/*
 * Keeps one static ObsaliaComponent; call start before get, or get returns null.
 */
package com.obsalia.obsalia.di;

public class DaggerInjector {

    public static ObsaliaComponent component;

    public static void start(ObsaliaModule module) {
        component = ObsaliaComponent.Initializer.init(module);
    }

    public static ObsaliaComponent get() {
        return component;
    }
}
