package callback;

import io.reactivex.functions.Action;

/**
 * What waits for the domain switch of a company (the screen that asked for it); it is handed to
 * DomainSwitcher with the reply, which runs it once the company's domains are in place.
 */
public interface DomainCallback extends Action {
}
