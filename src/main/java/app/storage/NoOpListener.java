package app.storage;

import e.c.b.a.a.v.b;
import e.c.b.a.a.v.c_2;

public final class NoOpListener implements c_2 {
    public static final NoOpListener INSTANCE = new NoOpListener();

    /**
     * Ignores every event; a shared instance for callers that must pass a listener but need no
     * callbacks.
     */
    @Override
    public final void a(b event) {
    }
}
