/*
 * Refreshes feeds and stores the results. A local feed is rebuilt from the audio and video files
 * in its folder, and a remote feed is downloaded to a temporary file and parsed again. The
 * asynchronous refresh sets refreshing, runs the blocking refresh on an I/O thread and clears the
 * flag on the main thread. A failure in one feed is logged and does not stop the others.
 */
package viewutil;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import content.ContentType;
import downloader.DownloadResult;
import downloader.Downloader;
import downloads.DownloadRequest;
import feed.FeedInfo;
import feedstore.FeedDatabase;
import feedtype.TypeGetter;
import handler.FeedHandler;
import queue.PlayerSession;
import queue.QueueEntry;

/** Brings stored feeds up to date: a local folder lists its audio files, a remote feed is downloaded and read again. */
public final class ViewUtils {
    public static final ViewUtils instance = new ViewUtils();

    /** Whether a refresh started by refresh(context, feed) is running. */
    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>(false);

    /** Refreshes feed, or every stored feed when it is null, off the main thread. */
    public void refresh(Context context, FeedInfo feed) {
        // setValue has to run on the main thread, so this method must be called there; the flag is
        // cleared in the completion callback, which also runs on the main thread.
        refreshing.setValue(true);
        Completable.fromAction(() -> refresh(context, feed, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> refreshing.setValue(false));
    }

    /** Refreshes feed, or every stored feed when it is null, and stores the result; initiatedByUser is unused here. */
    public void refresh(Context context, FeedInfo feed, boolean initiatedByUser) {
        FeedDatabase database = FeedDatabase.get(context);
        List<FeedInfo> feeds = new ArrayList<>();
        if (feed != null) {
            feeds.add(feed);
        } else {
            feeds.addAll(database.loadFeeds());
        }
        for (FeedInfo each : feeds) {
            try {
                database.saveFeed(each.isLocalFeed() ? listFolder(context, each) : download(context, each));
            } catch (Exception e) {
                Log.e("FeedUpdater", "Cannot refresh " + each.downloadUrl, e);
            }
        }
    }

    private static FeedInfo listFolder(Context context, FeedInfo feed) {
        Uri tree = Uri.parse(feed.downloadUrl.substring("podcast_local:".length()));
        DocumentFile folder = DocumentFile.fromTreeUri(context, tree);
        List<QueueEntry> items = new ArrayList<>();
        for (DocumentFile file : folder.listFiles()) {
            String type = file.getType();
            // Only plain files whose MIME type starts with audio/ or video/ become entries;
            // folders and files with no type are skipped.
            if (file.isFile() && type != null && (type.startsWith("audio/") || type.startsWith("video/"))) {
                QueueEntry item = new QueueEntry();
                item.title = file.getName();
                item.guid = file.getUri().toString();
                item.pubDate = file.lastModified();
                // The file's content URI serves as both the guid and the session's download URL,
                // and its last-modified time becomes pubDate.
                item.session = new PlayerSession(item, file.getUri().toString(), type);
                items.add(item);
            }
        }
        // The folder listing replaces all of the feed's items, and the same FeedInfo object is
        // returned to be saved.
        feed.items = items;
        return feed;
    }

    private static FeedInfo download(Context context, FeedInfo feed) throws Exception {
        File file = File.createTempFile("feed", ".xml", context.getCacheDir());
        try {
            DownloadResult result = new Downloader(new DownloadRequest(feed.downloadUrl, file.getPath())).call();
            if (!result.successful) {
                throw new IllegalStateException(result.reason);
            }
            // A fresh FeedInfo receives the parsed content. The id, tags and sortOrder are copied
            // onto it after parsing, so the saved feed keeps its stored identity and user
            // settings.
            FeedInfo parsed = new FeedInfo(feed.downloadUrl, feed.lastModified);
            parsed.fileUrl = file.getPath();
            ContentType type = new TypeGetter().getType(parsed);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // A namespace-aware SAX parser reads the file, and the handler is given the content
            // type found from the downloaded file.
            factory.newSAXParser().parse(file, new FeedHandler(parsed, type));
            parsed.id = feed.id;
            parsed.tags = feed.tags;
            parsed.sortOrder = feed.sortOrder;
            return parsed;
        } finally {
            // The temporary file is deleted whether the download and parse succeed or throw.
            file.delete();
        }
    }
}
