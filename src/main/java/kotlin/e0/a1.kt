package kotlin.e0

internal open class a1<T> (delegate: List<T>) : kotlin.e0.d<T>() {
    /**
     * The delegate is read, not copied, so size and reads follow later changes to it.
     */
    private val a: List<T> = delegate

    override val size: Int
        get() = a.size

    override fun get(index: Int): T {
        return a[kotlin.e0.a0.f(this, index)]
    }
}
