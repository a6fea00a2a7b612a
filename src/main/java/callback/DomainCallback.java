package callback;

/**
 * What waits for the domain switch of a company (the screen that asked for it); it is handed to
 * DomainSwitcher with the reply.
 */
public interface DomainCallback {
}
