package i2

/** Whether the device has a network connection. */
enum class NetworkState { CONNECTED, DISCONNECTED }
