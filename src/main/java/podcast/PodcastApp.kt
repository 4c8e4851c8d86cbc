package podcast

import android.app.Application

class PodcastApp : Application()
