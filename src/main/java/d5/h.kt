/*
 * Empty interface extending b, a sibling of e under the same chain.
 */
package d5

interface h : b
