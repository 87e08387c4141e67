// Stand-in for Firebase's ComponentRegistrar (not served): a library hands its components over through it.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
