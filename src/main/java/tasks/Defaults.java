/*
 * Exposes one shared DefaultSettings instance, visible to Java as a static field.
 */
package tasks;

import config.DefaultSettings;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public interface Defaults {
    @JvmField
    @NotNull
    DefaultSettings defaults = new DefaultSettings();
}
