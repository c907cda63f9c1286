/*
 * Single-method function that turns a Pre value into a Post value.
 */
package app.util.function;

public interface Transform<Pre, Post> {
    Post apply(Pre p) ;
}
