/*
 * Empty interface extending a; b extends it, and through b, e and h.
 */
package d5

interface c : a
