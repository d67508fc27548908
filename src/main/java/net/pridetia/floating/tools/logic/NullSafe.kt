/*
 * Null-fallback helpers that turn nullable values into defaults, plus a small conditional-choice
 * pair. Scalar and list overloads replace null with zero, false, an empty string or an empty list.
 */
package net.pridetia.floating.tools.logic

import kotlin.collections.emptyList

/**
 * Reified T makes the runtime is-check possible; a value of the wrong type yields null instead of
 * throwing.
 */
internal inline fun <reified T> cast(o: Any?): T? {
    return if (o !is T) null else o
}

/**
 * A null receiver gives false, as does an empty one.
 */
fun CharSequence?.isNotEmpty(): Boolean {
    return !isNullOrEmpty()
}

fun Boolean?.toSafe(defaultValue: Boolean = false): Boolean {
    return this ?: defaultValue
}

fun <E> MutableList<E>?.toSafeMutableList(): MutableList<E> {
    return this ?: mutableListOf()
}

fun Int?.toSafe(defaultValue: Int = 0): Int {
    return this ?: defaultValue
}

fun Long?.toSafe(defaultValue: Long = 0): Long {
    return this ?: defaultValue
}

fun Double?.toSafe(defaultValue: Double = 0.0): Double {
    return this ?: defaultValue
}

fun Float?.toSafe(defaultValue: Float = 0f): Float {
    return this ?: defaultValue
}

fun <E> List<E>?.toSafe(): List<E> {
    return this ?: emptyList()
}

fun toSafe(s: String?, default: String = ""): String {
    return s ?: default
}

fun <T> ifElse(cond: Boolean, first: T, other: T): T {
    return if (cond) first else other
}

/**
 * The else branch of isTrue: a null receiver becomes map; any other value, false included, stays.
 */
fun <T> T?.isFalse(map: T): T {
    return this ?: map
}

/**
 * Chained with isFalse, true.isTrue(1).isFalse(2) gives 1 and false.isTrue(1).isFalse(2) gives 2;
 * a null map also falls through to 2.
 */
fun <T> Boolean.isTrue(map: T): T? {
    return if (this) map else null
}

/**
 * The default is nullable, so the result can still be null.
 */
fun <T> T?.toSafe(default: T?): T? {
    return this ?: default
}
