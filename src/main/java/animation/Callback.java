package animation;

/**
 * Told when an animation has run to its end.
 */
public interface Callback {
    /**
     * Takes no arguments, so an implementation must capture any state it needs itself.
     */
    void onComplete();
}
