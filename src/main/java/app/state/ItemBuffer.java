/*
 * Holds a list of items plus a separate counter; size reports the list length rather than count,
 * and reset zeroes both.
 */
package app.state;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ItemBuffer {
    public int count;
    @NotNull
    public ArrayList items;

    public ItemBuffer() {
        super();
        this.items = new ArrayList();
    }

    public final int size() {
        return this.items.size();
    }

    public final void reset() {
        this.count = 0;
        this.items.clear();
    }
}
