package z8

/** The app's configuration: whether the app's features are switched on. */
object AppState {
    class Feature(val enabled: Boolean)

    class Config(val enabled: Boolean, val feature: Feature?)

    @Volatile
    @JvmStatic
    var config: Config? = null
}
