/*
 * Declares an empty final class with no members in this package.
 */
package rs.dhb.manager.pay;

public final class PayConfig {

}
