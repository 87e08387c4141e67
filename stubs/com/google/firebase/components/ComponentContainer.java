// Stand-in for Firebase's ComponentContainer (not served): what a component's factory is given when
// it builds its instance. The app calls none of its members.
package com.google.firebase.components;

public interface ComponentContainer {
}
