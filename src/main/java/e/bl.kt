package e

import java.io.Serializable

private class bl<out T>(initializer: e.l.a.a_2<T>, lock: Any? = null) : ab<T>, Serializable {
    private var initializer: e.l.a.a_2<T>? = initializer
    @Volatile private var cachedValue: Any? = cd.a
    private val lock = lock ?: this

    // double-checked locking: the initializer runs at most once
    override fun b(): T {
        val _v1 = cachedValue
        if (_v1 !== cd.a) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
        }

        return synchronized(lock) {
            val _v2 = cachedValue
            if (_v2 !== cd.a) {
                @Suppress("UNCHECKED_CAST") (_v2 as T)
            } else {
                // This runs under the lock while cachedValue is still cd.a. Clearing initializer
                // next releases whatever it captures.
                val typedValue = initializer!!.invoke()
                cachedValue = typedValue
                initializer = null
                typedValue
            }
        }
    }

    override fun a(): Boolean = cachedValue !== cd.a

    override fun toString(): String = if (a()) b().toString() else "Lazy value not initialized yet."

    /**
     * Serializing calls b(), so an unset value is computed first and v_2 of it is written in place
     * of this object.
     */
    private fun writeReplace(): Any = v_2(b())
}
