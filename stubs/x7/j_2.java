// Stand-in for Firebase's registrar processor (not served; obfuscated as x7.j_2): turns a registrar
// into the list of components to register.
package x7;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface j_2 {
    List<c_2<?>> a(ComponentRegistrar registrar);
}
