/*
 * Supplies a value of type T each time get is called.
 */
package inject;

public interface Provider<T> {
    T get();
}
