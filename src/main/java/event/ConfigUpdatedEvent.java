package event;

/**
 * The remote configuration has been fetched and activated, or has fallen back to its defaults.
 */
public class ConfigUpdatedEvent {
}
