/*
 * Wraps one insertion-ordered set, created empty per instance and exposed directly.
 */
package collections;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

public final class ObservedSet {
    /**
     * Only the reference is fixed; callers may still add or remove elements.
     */
    @NotNull public final LinkedHashSet items;

    public ObservedSet() {
        this.items = new LinkedHashSet();
    }
}
