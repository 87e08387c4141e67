// Stand-in for Firebase's ComponentRegistrar (not served): a library hands its components over through it.
package com.google.firebase.components;

import java.util.List;

import x7.c_2;

public interface ComponentRegistrar {
    List<c_2<?>> getComponents();
}
