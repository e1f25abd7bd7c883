package e

/** The value of a lazy holder not yet computed. */
internal object UNINITIALIZED_VALUE
