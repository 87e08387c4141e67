// Stand-in for Firebase's component factory (not served; x7.c_2.h() returns it): builds a component's
// instance from the container, a(container).
package x7;

public interface ComponentFactory<T> {
    T a(e_2 container);
}
