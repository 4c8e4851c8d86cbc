/*
 * Decides whether a preload status has moved beyond a threshold stage, with the constructor's kind
 * picking the threshold.
 */
package androidx.media3.exoplayer.source.preload;

import com.google.common.base.Predicate;

public final class StagePredicate implements Predicate {
    public final int kind;

    public StagePredicate(int kind) {
        this.kind = kind;
    }

    @Override // Predicate
    public final boolean apply(Object obj) {
        // Kind 0 compares against the source-prepared stage and every other kind compares against
        // the tracks-selected stage, both with a strict greater-than.
        switch (this.kind) {
            case 0:
                return ((DefaultPreloadManager.Status) obj).getStage() > DefaultPreloadManager.Status.STAGE_SOURCE_PREPARED;
            default:
                return ((DefaultPreloadManager.Status) obj).getStage() > DefaultPreloadManager.Status.STAGE_TRACKS_SELECTED;
        }
    }
}
