/*
 * Packs eight unrelated background jobs into one Callable so an executor can run any of them. The
 * int kind picks the job, receiver is the object the job acts on or writes into, and argument is
 * its input. Each branch casts both to the types it expects, so a mismatched pair fails with
 * ClassCastException only when call runs. Some branches also store state on the receiver (feeds,
 * downloader, coverDrawables) as well as returning a value, so the caller should read those fields
 * only after the task has finished.
 */
package androidx.media3.datasource;

import podcast.callbacks.LogUtil;

import sharedata.ShareContent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import androidx.media3.common.C;

import okhttp3.Request;
import okhttp3.RequestBody;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import feedstore.FeedWriter;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.error.FeedTypeException;
import handler.FeedHandler;
import handler.FeedHandlerResult;
import handler.HandlerState;

import podcast.ui.preferences.screen.synchronization.GpodderAuthenticationFragment;
import podcast.ui.screen.AddFeedFragment;
import podcast.ui.screen.onlinefeedview.OnlineFeedViewActivity;

import stream.FeedInputStream;

import feed.FeedInfo;
import feed.SortOrder;

import content.ContentType;
import feedtype.TypeGetter;

import downloads.DownloadRequest;

import downloader.Downloader;

import share.ShareScreen;

import sync.GpodderException;
import sync.GpodderService;

import devices.Device;
import devices.DeviceType;

import viewutil.ViewUtils;

/**
 * Runs one of several background tasks, selected by {@link #kind}, on the receiver
 * {@link #receiver} with the argument {@link #argument}.
 */
public final class BackgroundTask implements Callable {
    /**
     * Cases 0 to 6 are explicit, and any other value, negative ones included, runs the local
     * folder branch.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    /**
     * Nothing is checked here; a wrong receiver or argument type shows up only inside call.
     */
    public BackgroundTask(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object call() throws GpodderException, IOException, ParserConfigurationException, SAXException, FeedTypeException, InterruptedException, ExecutionException {
        switch (this.kind) {
            case 0:
                DataSourceBitmapLoader dataSourceBitmapLoader = (DataSourceBitmapLoader) this.receiver;
                byte[] bytes = (byte[]) this.argument;
                // The whole array is passed with its own length, so a 4096-byte array is decoded
                // with length 4096.
                return BitmapUtil.decode(bytes, bytes.length, null, C.LENGTH_UNSET);
            case 1:
                DataSourceBitmapLoader bitmapLoader = (DataSourceBitmapLoader) this.receiver;
                Uri uri = (Uri) this.argument;
                // get blocks this worker thread until the loader's future completes; a failed load
                // surfaces as ExecutionException.
                return bitmapLoader.loadBitmap(uri).get();
            case 2:
                LottieAnimationView lottieAnimationView = (LottieAnimationView) this.receiver;
                String assetName = (String) this.argument;
                // The task is keyed by "asset_" plus the name, e.g. "intro.json" gives
                // "asset_intro.json", as when the view caches compositions.
                Context context = lottieAnimationView.getContext();
                return LottieCompositionFactory.fromAssetSync(context, assetName, "asset_" + assetName);
            case 3:
                OnlineFeedViewActivity onlineFeedViewActivity = (OnlineFeedViewActivity) this.receiver;
                FeedInfo feedInfo = new FeedInfo(onlineFeedViewActivity.feedUrl, null);
                feedInfo.fileUrl = (String) this.argument;
                // This downloaded file is deleted in the finally block whatever the outcome,
                // including the HTML path.
                File file = new File(feedInfo.fileUrl);
                try {
                    TypeGetter typeGetter = new TypeGetter();
                    ContentType type = typeGetter.getType(feedInfo);
                    FeedHandler feedHandler = new FeedHandler(feedInfo, type);
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // Namespace awareness makes the parser report elements by namespace URI and
                    // local name, not by raw prefixed name.
                    factory.setNamespaceAware(true);
                    SAXParser saxParser = factory.newSAXParser();
                    // The stream is closed before the handler's state is read.
                    try (FeedInputStream fileInputStream = new FeedInputStream(file)) {
                        InputSource inputSource = new InputSource(fileInputStream);
                        saxParser.parse(inputSource, feedHandler);
                    }
                    HandlerState state = feedHandler.state;
                    return new FeedHandlerResult(state.feed, state.alternateUrls, state.redirectUrl);
                } catch (FeedTypeException e) {
                    Log.d("OnlineFeedViewActivity", "Unsupported feed type detected");
                    // Only a detail of "html", in any letter case, is recoverable; any other
                    // FeedTypeException is rethrown unchanged.
                    if (!"html".equalsIgnoreCase(e.detail)) {
                        throw e;
                    }
                    // If the activity cannot handle the page, the error is replaced by the
                    // localized unsupported-HTML message.
                    if (!onlineFeedViewActivity.handleHtmlPage(file, onlineFeedViewActivity.feedUrl)) {
                        String errorStr = onlineFeedViewActivity.getString(com.lvxingetch.podcast.R.string.download_error_unsupported_type_html);
                        throw new FeedTypeException(errorStr);
                    }
                    // The HTML page was handled by the activity; there is no parsed feed.
                    return null;
                } catch (Exception e) {
                    Log.e("OnlineFeedViewActivity", Log.getStackTraceString(e));
                    throw e;
                } finally {
                    // The result of delete is only logged, so a failed delete does not change the
                    // result or the exception.
                    Log.d("OnlineFeedViewActivity", "Deleted feed source file. Result: " + file.delete());
                }
            case 4:
                OnlineFeedViewActivity previewActivity = (OnlineFeedViewActivity) this.receiver;
                DownloadRequest request = (DownloadRequest) this.argument;
                // The feed list is loaded before the download starts and is kept on the activity.
                previewActivity.feeds = LogUtil.loadFeeds();
                // The downloader is stored on the activity before it runs, so that field refers to
                // the running download, and the result is read only after the synchronous call
                // returns.
                previewActivity.downloader = new Downloader(request);
                previewActivity.downloader.call();
                return previewActivity.downloader.result;
            case 5:
                ShareScreen shareScreen = (ShareScreen) this.receiver;
                ShareContent content = (ShareContent) this.argument;
                AppCompatActivity activity = shareScreen.activity;
                ArrayList covers = shareScreen.coverDrawables;
                // Clearing first leaves covers holding only this content's images.
                covers.clear();
                // At most five covers are loaded, one for each of the first entries; two entries
                // give two covers.
                for (int i = 0; i < 5 && i < content.entries.size(); i++) {
                    // A drawable with no bitmap is the fallback, so each index still gets a slot
                    // when loading fails.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), (Bitmap) null);
                    // The first cover is rounded with radius 20 and the others with 41.
                    int radius = i == 0 ? 20 : 41;
                    try {
                        // Each image is center-cropped to 333 by 333 and waited for at most 5
                        // seconds; a timeout or load error is logged and the fallback is kept.
                        bitmapDrawable = new BitmapDrawable(activity.getResources(), Glide.with(activity).asBitmap().load(content.entries.get(i).item.imageUrl).apply(new RequestOptions().centerCrop().transform(new RoundedCorners(radius))).submit(333, 333).get(5L, TimeUnit.SECONDS));
                    } catch (Exception e) {
                        Log.d("FinalShareScreen", "Loading cover: " + e.getMessage());
                    }
                    covers.add(bitmapDrawable);
                }
                return content;
            case 6:
                GpodderAuthenticationFragment gpodderAuthenticationFragment = (GpodderAuthenticationFragment) this.receiver;
                String deviceName = (String) this.argument;
                // Each character outside ASCII letters and digits becomes an underscore, and
                // lowercasing uses Locale.US so the result does not depend on the device locale;
                // "My Phone #2" gives "my_phone__2".
                String deviceId = deviceName.replaceAll("[^a-zA-Z0-9]", "_").toLowerCase(Locale.US);
                GpodderService service = gpodderAuthenticationFragment.service;
                DeviceType type = DeviceType.MOBILE;
                // Login comes first, and a failure here throws before any request is built.
                service.ensureLoggedIn();
                try {
                    // The multi-argument URI constructor quotes characters that are illegal in a
                    // path, such as those in the username.
                    URL url = new URI(service.scheme, null, service.host, service.port, "/api/2/devices/" + service.username + "/" + deviceId + ".json", null, null).toURL();
                    JSONObject json = new JSONObject();
                    json.put("caption", deviceName);
                    json.put("type", type.toString());
                    RequestBody body = RequestBody.create(json.toString(), GpodderService.JSON);
                    Request.Builder builder = new Request.Builder();
                    builder.post(body);
                    builder.url(url);
                    service.execute(builder);
                } catch (JSONException | MalformedURLException | URISyntaxException e) {
                    e.printStackTrace();
                    throw new GpodderException(e);
                }
                // The returned Device is built from the local id and name, not from a server
                // response.
                return new Device(deviceId, deviceName, type.toString(), 0);
            default:
                AddFeedFragment addFeedFragment = (AddFeedFragment) this.receiver;
                Uri treeUri = (Uri) this.argument;
                // Persistent read and write access is taken before the tree is opened.
                addFeedFragment.getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // fromTreeUri can return null, and that case is rejected just below.
                DocumentFile documentTree = DocumentFile.fromTreeUri(addFeedFragment.getContext(), treeUri);
                if (documentTree == null) {
                    throw new IllegalArgumentException("Unable to retrieve document tree");
                }
                String name = documentTree.getName();
                // An unnamed tree falls back to the localized local-folder label.
                if (name == null) {
                    name = addFeedFragment.getString(com.lvxingetch.podcast.R.string.local_folder);
                }
                // The feed URL is the tree URI with the "podcast_local:" prefix in front.
                FeedInfo localFeed = new FeedInfo("podcast_local:" + treeUri.toString(), null, name);
                // The feed starts with no items and is sorted by episode title A to Z.
                localFeed.items = Collections.EMPTY_LIST;
                localFeed.setSortOrder(SortOrder.EPISODE_TITLE_A_Z);
                // The feed returned by updateFeed, not localFeed, is the one refreshed and
                // returned.
                FeedInfo storedFeed = FeedWriter.updateFeed(addFeedFragment.getContext(), localFeed, false);
                // The view refresh uses the stored feed, so it works on the same object that is
                // returned.
                ViewUtils.instance.refresh(addFeedFragment.requireContext(), storedFeed, false);
                return storedFeed;
        }
    }
}
