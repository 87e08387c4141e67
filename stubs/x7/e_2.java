// Stand-in for Firebase's component container (not served; obfuscated as x7.e_2): what a component's
// factory is given when it builds its instance. The app calls none of its members.
package x7;

public interface e_2 {
}
