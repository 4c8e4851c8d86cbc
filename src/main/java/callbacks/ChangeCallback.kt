package callbacks

/** A change observer's body (ObserverDelegate type 0). */
typealias ChangeCallback = (Any?) -> Unit
