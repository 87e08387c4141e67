package event;

/**
 * The user's progress (coins, hints, unlocked games) changed.
 */
public class UserUpdatedEvent {
}
