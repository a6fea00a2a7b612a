/*
 * Converts between dimension resources, dp, sp and pixels using the given context's display
 * metrics, with most helpers defaulting to the application context. The paired dimension and dp
 * methods differ only in parameter order, so callers can pass the context first or last. Every
 * arithmetic conversion adds 0.5 before truncating to round.
 */
package com.rs.dhb.utils

import android.content.Context
import com.rs.dhb.base.app.DhbApplication

object DimensionUtils {
	fun dimenResToPx(dimensionResource: Int, context: Context = DhbApplication.appContext): Int {
		return context.resources.getDimensionPixelOffset(dimensionResource)
	}

	fun dimenResIdToPx(context: Context = DhbApplication.appContext, dimensionResource: Int): Int {
		return context.resources.getDimensionPixelOffset(dimensionResource)
	}

	fun dpToPx(dipValue: Float, context: Context = DhbApplication.appContext): Int {
		// Truncation after adding 0.5 rounds positive values to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (dipValue * context.resources.displayMetrics.density + 0.5f).toInt()
	}

	fun pxToDp(context: Context = DhbApplication.appContext, pxValue: Float): Int {
		return (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
	}

	fun pxToSp(context: Context, pxValue: Float): Int {
		// sp conversions use scaledDensity, so they follow the user's font scale as well as screen
		// density.
		return (pxValue / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
	}

	fun spToPx(context: Context = DhbApplication.appContext, spValue: Float): Int {
		return (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
	}
}
