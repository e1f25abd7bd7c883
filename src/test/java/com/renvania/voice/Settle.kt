package com.renvania.voice

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Lets the requests to the backend stand-in come back and their callbacks run on the main looper. */
fun settle() {
    repeat(30) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
