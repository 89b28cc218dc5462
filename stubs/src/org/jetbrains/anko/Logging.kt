// Stand-in for Anko's logger (org.jetbrains.anko is not served by Maven Central): classes that
// implement AnkoLogger log at error level with error(), tagged with their class name.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String get() = javaClass.simpleName.take(23)
}

fun AnkoLogger.error(message: Any?) {
    Log.e(loggerTag, message?.toString() ?: "null")
}
