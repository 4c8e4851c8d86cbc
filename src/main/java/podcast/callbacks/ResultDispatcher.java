/*
 * Delivers results and player events using one int and two object slots whose meaning depends on
 * kind. The list constructor sets kind 0 for use as an RxJava Consumer. accept writes a received
 * list into a shared results list at a fixed index and then counts down a latch. The other two
 * constructors prepare invoke to forward either a position discontinuity to a Player.Listener or a
 * media item transition to an AnalyticsListener.
 */
package podcast.callbacks;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class ResultDispatcher implements Consumer, ListenerSet.Event {
    public final int kind;
    public final int index;
    public final Object first;
    public final Object second;

    /**
     * The results list must already hold more than index elements, since set does not grow it.
     * Each dispatcher writes only its own slot.
     */
    public ResultDispatcher(ArrayList results, int index, CountDownLatch latch) {
        this.kind = 0;
        this.first = results;
        this.index = index;
        this.second = latch;
    }

    @Override
    public void accept(Object obj) {
        ArrayList arrayList = (ArrayList) this.first;
        CountDownLatch countDownLatch = (CountDownLatch) this.second;
        List list = (List) obj;
        arrayList.set(this.index, list);
        // Counting down after set means a thread woken by the latch sees this slot filled.
        countDownLatch.countDown();
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 1:
                Player.PositionInfo oldPosition = (Player.PositionInfo) this.first;
                Player.PositionInfo newPosition = (Player.PositionInfo) this.second;
                Player.Listener listener = (Player.Listener) obj;
                // Both the reason-only callback and the one with old and new positions are called,
                // in that order, with the same reason.
                listener.onPositionDiscontinuity(this.index);
                listener.onPositionDiscontinuity(oldPosition, newPosition, this.index);
                return;
            // Kind 2 from the analytics constructor takes this branch.
            default:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                MediaItem mediaItem = (MediaItem) this.second;
                ((AnalyticsListener) obj).onMediaItemTransition(eventTime, mediaItem, this.index);
                return;
        }
    }

    public ResultDispatcher(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
        this.kind = 2;
        this.first = eventTime;
        this.second = mediaItem;
        this.index = reason;
    }

    public ResultDispatcher(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        this.kind = 1;
        this.index = reason;
        this.first = oldPosition;
        this.second = newPosition;
    }
}
