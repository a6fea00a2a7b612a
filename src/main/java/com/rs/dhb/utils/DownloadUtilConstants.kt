/*
 * Declares a tag string constant visible only within this file.
 */
package com.rs.dhb.utils

private const val TAG = "DownloadUtil"
