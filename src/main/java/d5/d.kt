/*
 * Empty interface extending a and adding nothing; f extends it.
 */
package d5

interface d : a
