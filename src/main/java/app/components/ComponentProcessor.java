package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import x7.c_2;
import x7.e_2;
import x7.j_2;

public class ComponentProcessor implements j_2 {
    // Runs the component's factory inside a named trace section
    private static Object traceComponent(String markerName, c_2 component, e_2 container) {
        try {
            ComponentTrace.beginSection(markerName);
            return component.h().a(container);
        } finally {
            // The finally block closes the section even when the factory throws, so begin and end
            // calls stay paired.
            ComponentTrace.endSection();
        }
    }

    @Override
    public List<c_2<?>> a(ComponentRegistrar componentRegistrar) {
        // The returned list keeps the registrar's order, one entry per component.
        List<c_2<?>> tracedRegistrarComponents = new ArrayList<>();
        for (c_2<?> c : componentRegistrar.getComponents()) {
            String markerName = c.i();
            if (markerName != null) {
                // Components with a name are rebuilt with a wrapped factory that runs inside a
                // trace section; the rest are passed on unchanged.
                c_2<?> tracedComponent = c.t((container) -> traceComponent(markerName, c, container));
                tracedRegistrarComponents.add(tracedComponent);
            } else {
                tracedRegistrarComponents.add(c);
            }
        }
        return tracedRegistrarComponents;
    }
}
