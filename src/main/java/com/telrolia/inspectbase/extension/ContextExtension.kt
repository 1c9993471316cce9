/*
 * Helpers for unit conversion and for starting components. Int.dp multiplies by the app density
 * and adds 0.5 before truncating, so 10 dp at density 2.75 gives 28 px. The launch and stop
 * helpers build an explicit Intent for the given class. The reified overloads pass T::class.java
 * to the Class-taking versions.
 */
package com.telrolia.inspectbase.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telrolia.inspectbase.GenericInspect

/** This many dp in pixels. */
val Int.dp: Int
    get() = (this * GenericInspect.density + 0.5f).toInt()

fun Context.launchService(serviceClass: Class<*>) {
    startService(Intent(this, serviceClass))
}

fun Context.destroyService(serviceClass: Class<*>) {
    stopService(Intent(this, serviceClass))
}

fun Activity.launchActivity(activityClass: Class<*>, bundle: Bundle) {
    startActivity(Intent(this, activityClass).putExtras(bundle))
}

inline fun <reified T : Activity> Activity.launchActivity(bundle: Bundle) {
    launchActivity(T::class.java, bundle)
}

fun Fragment.launchActivity(activityClass: Class<*>, bundle: Bundle) {
    // requireContext throws IllegalStateException when the fragment is not attached.
    startActivity(Intent(requireContext(), activityClass).putExtras(bundle))
}

inline fun <reified T : Activity> Fragment.launchActivity(bundle: Bundle) {
    launchActivity(T::class.java, bundle)
}
