package e00

/** An entry that ComponentRegistrar.putEntry stores under its key: two int fields and the item they belong to. */
class p_2(val first: Int, val second: Int, val item: Any?)
