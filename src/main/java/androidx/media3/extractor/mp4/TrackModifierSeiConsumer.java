/*
 * Routes two extractor callbacks through one object: track modification goes to the extractor's
 * modifyTrack, and SEI payloads go to CeaUtil with the CEA track outputs fixed at construction.
 */
package androidx.media3.extractor.mp4;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;

import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.TrackOutput;

import com.google.common.base.Function;

/**
 * Both interfaces serve the same extractor, so one instance serves as the track modifier and
 * the SEI consumer.
 */
public final class TrackModifierSeiConsumer implements Function, ReorderingSeiMessageQueue.SeiConsumer {
    public final FragmentedMp4Extractor extractor;
    public final TrackOutput[] ceaTrackOutputs;

    public TrackModifierSeiConsumer(FragmentedMp4Extractor fragmentedMp4Extractor, TrackOutput[] ceaTrackOutputs) {
        this.extractor = fragmentedMp4Extractor;
        this.ceaTrackOutputs = ceaTrackOutputs;
    }

    @Override // Function
    public Object apply(Object obj) {
        // A non-Track argument throws ClassCastException at the cast.
        return this.extractor.modifyTrack((Track) obj);
    }

    @Override // androidx.media3.container.ReorderingSeiMessageQueue.SeiConsumer
    public void consume(long timeUs, ParsableByteArray parsableByteArray) {
        // The timestamp is in microseconds, and the stored array reference is passed on, so later
        // changes to its elements show up here.
        CeaUtil.consume(timeUs, parsableByteArray, ceaTrackOutputs);
    }
}
