package app.hilt

/** A one-argument action such as ActionHandler (ObserverDelegate types 1 and up). */
typealias AppActionDispatch = (Any?) -> Any?
