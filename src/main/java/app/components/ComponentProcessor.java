/*
 * Wraps the components a registrar supplies so that each named one builds its instance inside a
 * trace section labelled with its name. processRegistrar returns a new list in the registrar's
 * order, and components with a null name pass through unchanged. The wrapped factory still
 * delegates to the component's own factory, so creation happens only when the container asks for
 * the instance.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class ComponentProcessor implements ComponentRegistrarProcessor {
    // Runs the component's factory inside a named trace section
    private static Object traceComponent(String markerName, Component component, ComponentContainer container) {
        try {
            ComponentTrace.beginSection(markerName);
            return component.getFactory().create(container);
        } finally {
            ComponentTrace.endSection();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> tracedRegistrarComponents = new ArrayList<>();
        for (Component<?> c : componentRegistrar.getComponents()) {
            String markerName = c.getName();
            if (markerName != null) {
                // The name is captured once here, so every later creation of this component reuses
                // the same trace label.
                Component<?> tracedComponent = c.withFactory((container) -> traceComponent(markerName, c, container));
                tracedRegistrarComponents.add(tracedComponent);
            } else {
                tracedRegistrarComponents.add(c);
            }
        }
        return tracedRegistrarComponents;
    }
}
