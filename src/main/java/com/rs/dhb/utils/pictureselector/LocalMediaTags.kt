/*
 * Declares a file-private log tag constant for the picture selector package.
 */
package com.rs.dhb.utils.pictureselector

private const val TAG = "LocalMediaHelper"
