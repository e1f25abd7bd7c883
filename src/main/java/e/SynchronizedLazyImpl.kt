package e

import java.io.Serializable

private class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var cachedValue: Any? = UNINITIALIZED_VALUE
    private val lock = lock ?: this

    // double-checked locking: the initializer runs at most once
    override val value: T get() {
        val _v1 = cachedValue
        if (_v1 !== UNINITIALIZED_VALUE) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
        }

        return synchronized(lock) {
            val _v2 = cachedValue
            if (_v2 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST") (_v2 as T)
            } else {
                // This runs under the lock while cachedValue is still UNINITIALIZED_VALUE. Clearing
                // initializer next releases whatever it captures.
                val typedValue = initializer!!.invoke()
                cachedValue = typedValue
                initializer = null
                typedValue
            }
        }
    }

    override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serializing reads value, so an unset value is computed first and lazyOf it is written in place
     * of this object.
     */
    private fun writeReplace(): Any = lazyOf(value)
}
