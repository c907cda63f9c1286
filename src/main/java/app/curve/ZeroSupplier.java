/*
 * Gives a boxed 0.0 as the default for lazily filled maps, as Mesh.distances uses.
 */
package app.curve;

import app.util.function.LazyMap;

public final class ZeroSupplier implements LazyMap.Factory {
    public static final ZeroSupplier INSTANCE = new ZeroSupplier();

    @Override
    public final Object create() {
        return 0.0d;
    }
}
