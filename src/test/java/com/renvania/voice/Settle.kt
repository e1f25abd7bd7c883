package com.renvania.voice

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the requests to the backend stand-in come back and their callbacks run on the main looper; the clock moves with them. */
fun settle() {
    repeat(30) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
    }
}
