/*
 * Empty interface extending c, so it is also an a; e and h extend it.
 */
package d5

interface b : c
