// Small working replacement for florent37's ViewAnimator library (not served): its start and stop callbacks.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
