/*
 * Routes many single-method callbacks from Android, media3, OkHttp, RxJava and car-app interfaces
 * through one class that pairs a target object with an integer kind. Each method casts target to
 * the type its interface needs. accept and invoke switch on kind to pick a branch, while the other
 * callback methods ignore kind and use target directly. A caller must construct each instance with
 * a target whose type matches the kind and interface it will be used through, or the cast fails
 * only when the callback fires. accept branches mostly take a loaded value and push it into a
 * screen section, fragment, dialog or builder.
 */
package podcast.callbacks;

import adapter.EpisodeCarouselAdapter;
import adapter.FeedCarouselAdapter;
import adapter.SubscriptionComparator;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.car.app.model.Toggle;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.PanModeListener;
import androidx.core.util.Pair;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.canvas.CanvasCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.collect.ImmutableList;
import com.lvxingetch.podcast.R;

import event.PlaybackPositionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import feed.FeedInfo;
import queue.QueueEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Call;
import okhttp3.EventListener;

import playback.Playable;

import podcast.activity.MainActivity;
import podcast.ui.screen.episode.ItemFragment;
import podcast.ui.screen.episode.ItemPagerFragment;
import podcast.ui.screen.feed.preferences.TagSettingsDialog;
import podcast.ui.screen.home.sections.AllowNotificationsSection;
import podcast.ui.screen.home.sections.DownloadsSection;
import podcast.ui.screen.home.sections.EchoSection;
import podcast.ui.screen.home.sections.EpisodesSurpriseSection;
import podcast.ui.screen.home.sections.InboxSection;
import podcast.ui.screen.home.sections.QueueSection;
import podcast.ui.screen.home.sections.SubscriptionsSection;
import podcast.ui.screen.playback.audio.ExternalPlayerFragment;

import settings.UserPreferences;

import subscriptions.ListSorter;
import subscriptions.SubscriptionEntry;

import utils.ErrorPlugins;

public final class CallbackDispatcher implements io.reactivex.rxjava3.functions.Consumer, ListSorter, Toggle.OnCheckedChangeListener, InputConnectionCompat.OnCommitContentListener, FragmentResultListener, ListenerSet.Event, TrackSelectionUtil.AdaptiveTrackSelectionFactory, Consumer, ReorderingSeiMessageQueue.SeiConsumer, AccessibilityViewCommand, CanvasCompat.CanvasOperation, EventListener.Factory, ActivityResultCallback {
    /**
     * Selects the branch in accept, invoke and run. The constructor does not check it, so any
     * value without its own case in accept falls into the default branch, which treats target as
     * an ExternalPlayerFragment.
     */
    public final int kind;
    /**
     * Shared by every callback method, each casting it to a different type, so a wrong target type
     * surfaces as a ClassCastException when the callback runs, not at construction.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void sort(ArrayList arrayList) {
        // Sorts the given list in place with target as the Comparator; kind plays no part here.
        Collections.sort(arrayList, (Comparator) this.target);
    }

    @Override
    public void accept(Object obj) {
        // Kinds 0, 2, 3, 12, 13, 15, 16, 17 and 23 to 28 have their own cases; every other kind
        // reaches the default ExternalPlayerFragment branch.
        switch (this.kind) {
            case 0:
                CountDownLatch countDownLatch = (CountDownLatch) this.target;
                Throwable error = (Throwable) obj;
                Log.d("CombinedSearcher", Log.getStackTraceString(error));
                // Counting down after logging lets a thread waiting on this latch go on even when
                // the search step failed, instead of waiting for a count that never comes.
                countDownLatch.countDown();
                return;
            case 2:
                ItemFragment itemFragment = (ItemFragment) this.target;
                QueueEntry itemInfo = (QueueEntry) obj;
                itemFragment.progressBar.setVisibility(View.GONE);
                itemFragment.item = itemInfo;
                String str = itemFragment.webViewData;
                // HTML is loaded into the web view only if it is already present and no item has
                // been handled yet; because itemsLoaded becomes true below, a later item emission
                // updates appearance without reloading the page.
                if (str != null && !itemFragment.itemsLoaded) {
                    itemFragment.webView.loadDataWithBaseURL("https://127.0.0.1", str, "text/html", "utf-8", "about:blank");
                }
                itemFragment.updateAppearance();
                itemFragment.itemsLoaded = true;
                return;
            case 3:
                ItemPagerFragment itemPagerFragment = (ItemPagerFragment) this.target;
                itemPagerFragment.item = (QueueEntry) obj;
                itemPagerFragment.updateToolbar();
                return;
            case 12:
                // Accepts the value and discards it.
                return;
            case 13:
                ((ImmutableList.Builder) this.target).add((CuesWithTiming) obj);
                return;
            case 15:
                ProgressDialog progressDialog = (ProgressDialog) this.target;
                Throwable throwable = (Throwable) obj;
                Log.e("RemoveFeedDialog", Log.getStackTraceString(throwable));
                // Dismissing after logging keeps the progress dialog from staying on screen when
                // feed removal fails.
                progressDialog.dismiss();
                return;
            case 16:
                ((MaterialToolbar) this.target).setSubtitle(((FeedInfo) obj).getTitle());
                return;
            case 17:
                TagSettingsDialog tagSettingsDialog = (TagSettingsDialog) this.target;
                List list = (List) obj;
                // Each element of the list becomes an entry in the tag input's adapter, drawn with
                // the single_tag_text_view layout.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(tagSettingsDialog.getContext(), R.layout.single_tag_text_view, list);
                tagSettingsDialog.binding.tagInput.setAdapter(arrayAdapter);
                return;
            case 23:
                DownloadsSection downloadsSection = (DownloadsSection) this.target;
                downloadsSection.items = (List) obj;
                // The placeholder count is zeroed before the real items go in, so the adapter
                // shows the loaded downloads in place of placeholders.
                downloadsSection.adapter.setPlaceholderCount(0);
                downloadsSection.adapter.updateItems(downloadsSection.items);
                return;
            case 24:
                EchoSection echoSection = (EchoSection) this.target;
                Long l = (Long) obj;
                // Only shown once at least 36000 seconds have been listened
                boolean showSection = l.longValue() >= 36000;
                // Below the threshold, hideSection runs as well.
                echoSection.binding.getRoot().setVisibility(showSection ? View.VISIBLE : View.GONE);
                if (showSection) {
                    return;
                }
                echoSection.hideSection();
                return;
            case 25:
                EpisodesSurpriseSection episodesSurpriseSection = (EpisodesSurpriseSection) this.target;
                List episodes = (List) obj;
                episodesSurpriseSection.episodes = episodes;
                EpisodeCarouselAdapter listAdapter = episodesSurpriseSection.listAdapter;
                // The adapter's fields are assigned directly, so notifyDataSetChanged is what
                // makes the list redraw with the new episodes and no placeholders.
                listAdapter.placeholderCount = 0;
                listAdapter.episodes = episodes;
                listAdapter.notifyDataSetChanged();
                return;
            case 26:
                InboxSection inboxSection = (InboxSection) this.target;
                Pair pair = (Pair) obj;
                // The pair carries the items to display as first and a total count as second; only
                // the count decides the label text.
                inboxSection.items = (List) pair.first;
                inboxSection.adapter.setPlaceholderCount(0);
                inboxSection.adapter.updateItems(inboxSection.items);
                inboxSection.binding.countLabel.setVisibility(View.VISIBLE);
                // Counts of 100 or more are capped in the label, so 150 shows as 99+, while 99
                // shows as 99.
                if (((Integer) pair.second).intValue() >= 100) {
                    inboxSection.binding.countLabel.setText(String.format(Locale.getDefault(), "%d+", 99));
                    return;
                } else {
                    inboxSection.binding.countLabel.setText(String.format(Locale.getDefault(), "%d", pair.second));
                    return;
                }
            case 27:
                QueueSection queueSection = (QueueSection) this.target;
                List queue = (List) obj;
                queueSection.episodes = queue;
                EpisodeCarouselAdapter queueAdapter = queueSection.listAdapter;
                queueAdapter.placeholderCount = 0;
                queueAdapter.episodes = queue;
                queueAdapter.notifyDataSetChanged();
                return;
            case 28:
                SubscriptionsSection subscriptionsSection = (SubscriptionsSection) this.target;
                List subscriptions = (List) obj;
                int i = 0;
                // The caller's list is sorted in place, then at most the first eight feeds are
                // kept: three subscriptions give three feeds, twenty give eight.
                Collections.sort(subscriptions, new SubscriptionComparator(0));
                ArrayList arrayList = new ArrayList();
                while (i < subscriptions.size() && i < 8) {
                    arrayList.add(((SubscriptionEntry) subscriptions.get(i)).feed);
                    i++;
                }
                FeedCarouselAdapter feedAdapter = subscriptionsSection.adapter;
                feedAdapter.placeholderCount = 0;
                // Clearing before addAll replaces the carousel contents rather than appending to
                // the previous feeds.
                feedAdapter.feeds.clear();
                feedAdapter.feeds.addAll(arrayList);
                feedAdapter.notifyDataSetChanged();
                return;
            default:
                ExternalPlayerFragment externalPlayerFragment = (ExternalPlayerFragment) this.target;
                Playable playable = (Playable) obj;
                // A null playable leaves the player bar exactly as it was.
                if (playable != null) {
                    ((MainActivity) externalPlayerFragment.getActivity()).setPlayerVisible(true);
                    externalPlayerFragment.episodeTitle.setText(playable.getEpisodeTitle());
                    externalPlayerFragment.feedTitle.setText(playable.getFeedTitle());
                    // Feeds the playable's current position and duration through the same handler
                    // that position updates use, so progress shows at once.
                    externalPlayerFragment.onPositionObserverUpdate(new PlaybackPositionEvent(playable.getPosition(), playable.getDuration()));
                    RequestOptions options = new RequestOptions().placeholder(R.color.light_gray).error(R.color.light_gray).fitCenter().dontAnimate();
                    // Episode cover if enabled, with the fallback image as the error request
                    Glide.with(externalPlayerFragment).load(UserPreferences.prefs.getBoolean("prefEpisodeCover", true) ? playable.getImageLocation() : ErrorPlugins.getFallbackImageLocation(playable)).error(Glide.with(externalPlayerFragment).load(ErrorPlugins.getFallbackImageLocation(playable)).apply(options)).apply(options).into(externalPlayerFragment.coverImage);
                    // With no controller, or no video playing, the play button is shown and the
                    // bottom sheet unlocked; during video playback the sheet is locked and
                    // collapsed instead.
                    if (externalPlayerFragment.controller == null || !externalPlayerFragment.controller.isVideoPlaying()) {
                        externalPlayerFragment.playButton.setVisibility(View.VISIBLE);
                        ((MainActivity) externalPlayerFragment.getActivity()).bottomSheet.locked = false;
                        return;
                    }
                    ((MainActivity) externalPlayerFragment.getActivity()).bottomSheet.locked = true;
                    ((MainActivity) externalPlayerFragment.getActivity()).bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return;
                }
                return;
        }
    }

    @Override
    public void consume(long presentationTimeUs, ParsableByteArray parsableByteArray) {
        // The target's SEI reader keeps its outputs to itself, so nothing is written here.
    }

    @Override // EventListener.Factory
    public EventListener create(Call call) {
        // Every call gets the same listener instance held in target; the call argument is not
        // consulted.
        return (EventListener) this.target;
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // A random selection over the definition's tracks, as a RandomTrackSelection.Factory makes.
        return new RandomTrackSelection(definition.group, definition.tracks, definition.type, new Random());
    }

    @Override
    public void invoke(Object obj) {
        // Kind 7 reports completion with the media item of the MediaSource in target; any other
        // kind reports target to the listener as a PreloadException.
        switch (this.kind) {
            case 7:
                ((BasePreloadManager.Listener) obj).onCompleted(((MediaSource) this.target).getMediaItem());
                return;
            default:
                ((BasePreloadManager.Listener) obj).onError((PreloadException) this.target);
                return;
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The result is a Boolean grant flag: granted opens the home fragment, denied shows the
        // denied layout in place of the request layout.
        AllowNotificationsSection allowNotificationsSection = (AllowNotificationsSection) this.target;
        // When permission is denied, the request view is swapped for the denied view and a long
        // toast is shown.
        if (!((Boolean) obj).booleanValue()) {
            allowNotificationsSection.binding.deniedLayout.setVisibility(View.VISIBLE);
            allowNotificationsSection.binding.requestLayout.setVisibility(View.GONE);
            Toast.makeText(allowNotificationsSection.getContext(), R.string.notification_permission_denied, Toast.LENGTH_LONG).show();
        } else {
            ((MainActivity) allowNotificationsSection.getActivity()).loadFragment("HomeFragment");
        }
    }

    @Override // androidx.car.app.model.Toggle.OnCheckedChangeListener
    public void onCheckedChange(boolean isChecked) {
        ((PanModeListener) this.target).onPanModeChanged(isChecked);
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // Wraps the committed content URI and description in a ClipData marked as coming from the
        // input method, carrying the link URI and the extras bundle.
        ContentInfoCompat payload = new ContentInfoCompat.Builder(new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri())), ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build();
        // ViewCompat.performReceiveContent returns whatever part of the payload the view did not
        // take, so true here means the view accepted all of it.
        return ViewCompat.performReceiveContent((View) this.target, payload) == null;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        ((Function2<String, Bundle, Unit>) this.target).invoke(str, bundle);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // Reports the accessibility command as not handled for every view and argument.
        return false;
    }

    @Override
    public void run(Canvas canvas) {
        // Both branches return without touching the canvas.
        switch (this.kind) {
            // Kind 19 stood for a MaskableFrameLayout, every other kind for a NavigationView: their own
            // super draws cannot be reached from here, so nothing is drawn.
            case 19:
                return;
            default:
                return;
        }
    }

    public long timeUsToTargetTime(long timeUs) {
        // Converts a time in microseconds to a FLAC sample number through the stream metadata in
        // target; kind is not used.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }

}
