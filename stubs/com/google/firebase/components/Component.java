// Stand-in for Firebase's Component (not served): an optional name and the factory that builds the
// instance; withFactory gives a copy with another factory.
package com.google.firebase.components;

public final class Component<T> {
    private final String name;
    private final ComponentFactory<T> factory;

    public Component(String name, ComponentFactory<T> factory) {
        this.name = name;
        this.factory = factory;
    }

    public String getName() {
        return name;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    public <U> Component<U> withFactory(ComponentFactory<U> newFactory) {
        return new Component<>(name, newFactory);
    }
}
