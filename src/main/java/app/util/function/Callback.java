/*
 * Single-method consumer used to deliver dialog results and selection events.
 */
package app.util.function;

public interface Callback<T> {
    void accept (T value);
}
