/*
 * Looks up colors and dimensions by resource id through the global application instance's
 * resources.
 */
package app.resource

import com.rs.dhb.base.app.DhbApplication
import org.jetbrains.anko.dimen

fun getColor3(resid: Int) = getColorFromApp(resid)

fun getDimension(resid: Int) = getDimensionFromApp(resid)

private fun getColorFromApp(resid: Int): Int {
    return DhbApplication.instance.resources.getColor(resid)
}

private fun getDimensionFromApp(resid: Int): Float {
    // Anko's dimen yields a whole pixel size, so the Float never has a fraction.
    return DhbApplication.instance.dimen(resid).toFloat()
}
