// Stand-in for Firebase's Component (not served; obfuscated as x7.c_2): an optional name and the factory
// that builds the instance. i() = the name, h() = the factory, t(factory) = a copy with another factory.
package x7;

public final class c_2<T> {
    private final String name;
    private final ComponentFactory<T> factory;

    public c_2(String name, ComponentFactory<T> factory) {
        this.name = name;
        this.factory = factory;
    }

    public String i() {
        return name;
    }

    public ComponentFactory<T> h() {
        return factory;
    }

    public <U> c_2<U> t(ComponentFactory<U> newFactory) {
        return new c_2<>(name, newFactory);
    }
}
