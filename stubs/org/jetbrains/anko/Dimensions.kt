// Stand-in for Anko (org.jetbrains.anko) Dimensions.kt: only dimen, the member this project calls.
package org.jetbrains.anko

import android.content.Context

/** A dimension resource in whole pixels. */
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)
