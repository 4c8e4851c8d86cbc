package settings

/** The app's stored preferences. */
interface PreferenceStorage
