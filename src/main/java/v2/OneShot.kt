package v2

/** An event that is handled once: a second delivery of it shows nothing. */
class OneShot(val content: Notice) {
    var handled = false
}
