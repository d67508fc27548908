/*
 * The four states of AbstractIterator, which holds the current one.
 */
package kotlin.e0

internal enum class State { Ready, NotReady, Done, Failed }
