package kotlin.e0

internal enum class i1 { Ready, NotReady, Done, Failed }
