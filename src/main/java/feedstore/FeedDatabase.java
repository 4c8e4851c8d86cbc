/*
 * Keeps subscribed feeds, their episodes and the play queue in one SQLite file behind a
 * process-wide helper. saveFeed upserts a feed by download URL and its episodes by feed id plus
 * guid. loadFeeds and loadItems rebuild FeedInfo and QueueEntry objects with back-references, and
 * getQueue maps queue rows onto those objects. Writing methods are synchronized on the helper.
 * deleteFeed, addToQueue and savePosition post queueChanged.
 */
package feedstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import feed.FeedInfo;
import feed.SortOrder;
import queue.PlayerSession;
import queue.QueueEntry;

/** The app's store: subscribed feeds, their episodes and the play queue. */
public final class FeedDatabase extends SQLiteOpenHelper {
    /**
     * volatile so the unlocked null check in get(context) sees a fully built helper published by
     * another thread.
     */
    private static volatile FeedDatabase instance;

    /** Set after each change of the play queue or of a played position; the mini player follows it. */
    public final MutableLiveData<Boolean> queueChanged = new MutableLiveData<>();

    private FeedDatabase(Context context) {
        super(context, "podcast.db", null, 1);
    }

    /**
     * Double-checked creation: the second check under the lock keeps two racing threads from
     * building two helpers. The application context keeps an Activity from being held for the life
     * of the process.
     */
    public static FeedDatabase get(Context context) {
        if (instance == null) {
            synchronized (FeedDatabase.class) {
                if (instance == null) {
                    instance = new FeedDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Opens the store of the app that starts. */
    public static void open(Context context) {
        instance = new FeedDatabase(context.getApplicationContext());
    }

    /** The store the app opened; null before the app has started. */
    public static FeedDatabase get() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE feeds (id INTEGER PRIMARY KEY, download_url TEXT UNIQUE NOT NULL, title TEXT,"
                + " last_modified TEXT, link TEXT, description TEXT, image_url TEXT, sort_order TEXT, tags TEXT)");
        // UNIQUE (feed_id, guid) is what makes a re-saved episode conflict in saveFeed instead of
        // being duplicated; position and duration start at 0.
        db.execSQL("CREATE TABLE items (id INTEGER PRIMARY KEY, feed_id INTEGER NOT NULL, guid TEXT, title TEXT,"
                + " link TEXT, description TEXT, pub_date INTEGER, media_url TEXT, media_type TEXT, local_path TEXT,"
                + " position INTEGER NOT NULL DEFAULT 0, duration INTEGER NOT NULL DEFAULT 0,"
                + " UNIQUE (feed_id, guid))");
        // position is an INTEGER PRIMARY KEY, so SQLite assigns it when addToQueue inserts only
        // item_id, normally one above the largest so far, and getQueue orders by it.
        db.execSQL("CREATE TABLE queue (position INTEGER PRIMARY KEY, item_id INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the feed (matched by download URL) with its episodes and returns it with its id. */
    public synchronized FeedInfo saveFeed(FeedInfo feed) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction covers the feed row and every episode row: if any step throws,
        // endTransaction in the finally rolls all of it back.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("download_url", feed.downloadUrl);
            values.put("title", feed.title);
            values.put("last_modified", feed.lastModified);
            values.put("link", feed.link);
            values.put("description", feed.description);
            values.put("image_url", feed.imageUrl);
            values.put("sort_order", feed.sortOrder == null ? null : feed.sortOrder.name());
            // An empty tag list is stored as an empty string, which loadFeeds reads back as no
            // tags.
            values.put("tags", String.join("\n", feed.tags));
            // -1 means no row has this download URL yet; insertOrThrow throws rather than
            // returning -1, so a failed insert aborts the transaction.
            long id = findFeedId(db, feed.downloadUrl);
            if (id == -1) {
                id = db.insertOrThrow("feeds", null, values);
            } else {
                db.update("feeds", values, "id = ?", new String[] {String.valueOf(id)});
            }
            feed.id = id;
            for (QueueEntry item : feed.items) {
                item.feed = feed;
                ContentValues itemValues = new ContentValues();
                itemValues.put("feed_id", id);
                // The dedup key is the guid, else the enclosure URL, else the title. If all three
                // are null the key is null, and SQLite's UNIQUE lets NULLs repeat, so such an
                // episode is inserted anew on every save.
                itemValues.put("guid", item.guid != null ? item.guid : item.session != null ? item.session.downloadUrl : item.title);
                itemValues.put("title", item.title);
                itemValues.put("link", item.link);
                itemValues.put("description", item.description);
                itemValues.put("pub_date", item.pubDate);
                // Without an enclosure the media columns stay null, and position and duration take
                // their default 0.
                if (item.session != null) {
                    itemValues.put("media_url", item.session.downloadUrl);
                    itemValues.put("media_type", item.session.mimeType);
                    itemValues.put("local_path", item.session.localPath);
                    itemValues.put("position", item.session.position);
                    itemValues.put("duration", item.session.duration);
                }
                // CONFLICT_IGNORE makes the insert return -1 instead of throwing when this
                // (feed_id, guid) pair already exists.
                item.id = db.insertWithOnConflict("items", null, itemValues, SQLiteDatabase.CONFLICT_IGNORE);
                if (item.id == -1) {
                    // A stored episode keeps where it was played to and its downloaded file.
                    itemValues.remove("local_path");
                    itemValues.remove("position");
                    itemValues.remove("duration");
                    // The remaining columns take the feed's newer values: title, link,
                    // description, pub_date, and media URL and type.
                    db.update("items", itemValues, "feed_id = ? AND guid = ?",
                            new String[] {String.valueOf(id), itemValues.getAsString("guid")});
                    // update does not return the row id, so it is looked up by the same key.
                    item.id = findItemId(db, id, itemValues.getAsString("guid"));
                }
            }
            db.setTransactionSuccessful();
            return feed;
        } finally {
            db.endTransaction();
        }
    }

    private static long findFeedId(SQLiteDatabase db, String downloadUrl) {
        try (Cursor cursor = db.rawQuery("SELECT id FROM feeds WHERE download_url = ?", new String[] {downloadUrl})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    private static long findItemId(SQLiteDatabase db, long feedId, String guid) {
        try (Cursor cursor = db.rawQuery("SELECT id FROM items WHERE feed_id = ? AND guid = ?",
                new String[] {String.valueOf(feedId), guid})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    /** Every subscribed feed with its episodes. */
    public List<FeedInfo> loadFeeds() {
        List<FeedInfo> feeds = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, download_url, last_modified, title, link,"
                + " description, image_url, sort_order, tags FROM feeds ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                FeedInfo feed = new FeedInfo(cursor.getString(1), cursor.getString(2), cursor.getString(3));
                feed.id = cursor.getLong(0);
                feed.link = cursor.getString(4);
                feed.description = cursor.getString(5);
                feed.imageUrl = cursor.getString(6);
                // Reads the stored enum name; a name SortOrder does not have makes valueOf throw
                // IllegalArgumentException.
                feed.sortOrder = cursor.isNull(7) ? null : SortOrder.valueOf(cursor.getString(7));
                // Skipping the empty string matters: "".split("\n") yields one empty tag, not an
                // empty list.
                if (!cursor.isNull(8) && !cursor.getString(8).isEmpty()) {
                    // Copied into an ArrayList because Arrays.asList is fixed-size, so the list
                    // can grow and shrink like the default one.
                    feed.tags = new ArrayList<>(java.util.Arrays.asList(cursor.getString(8).split("\n")));
                }
                feed.items = loadItems("feed_id = ?", String.valueOf(feed.id), feed);
                feeds.add(feed);
            }
        }
        return feeds;
    }

    private List<QueueEntry> loadItems(String where, String arg, FeedInfo feed) {
        List<QueueEntry> items = new ArrayList<>();
        // where is pasted into the SQL text while its value is bound; episodes come newest
        // pub_date first, with ties broken by id.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, guid, link, description, pub_date,"
                + " media_url, media_type, local_path, position, duration FROM items WHERE " + where + " ORDER BY pub_date DESC, id",
                new String[] {arg})) {
            while (cursor.moveToNext()) {
                QueueEntry item = new QueueEntry();
                item.id = cursor.getLong(0);
                item.feed = feed;
                item.title = cursor.getString(1);
                item.guid = cursor.getString(2);
                item.link = cursor.getString(3);
                item.description = cursor.getString(4);
                item.pubDate = cursor.getLong(5);
                // A session is rebuilt only when a media URL was stored, since saveFeed writes the
                // media columns only for episodes that have a session.
                if (!cursor.isNull(6)) {
                    item.session = new PlayerSession(item, cursor.getString(6), cursor.getString(7));
                    item.session.localPath = cursor.getString(8);
                    item.session.position = cursor.getInt(9);
                    item.session.duration = cursor.getInt(10);
                }
                items.add(item);
            }
        }
        return items;
    }

    public synchronized void deleteFeed(long feedId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] id = {String.valueOf(feedId)};
        // Queue rows go first because their subquery needs the feed's items to still be present.
        db.delete("queue", "item_id IN (SELECT id FROM items WHERE feed_id = ?)", id);
        db.delete("items", "feed_id = ?", id);
        db.delete("feeds", "id = ?", id);
        queueChanged.postValue(true);
    }

    public synchronized void renameFeed(long feedId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        getWritableDatabase().update("feeds", values, "id = ?", new String[] {String.valueOf(feedId)});
    }

    /** Gives every feed tagged oldName the tag newName instead. */
    public synchronized void renameTag(String oldName, String newName) {
        for (FeedInfo feed : loadFeeds()) {
            // indexOf finds only the first occurrence; if newName is already a tag, the feed ends
            // up with it twice. Example: tags [News, Tech] with Tech renamed to Daily store
            // "News\nDaily".
            int index = feed.tags.indexOf(oldName);
            if (index != -1) {
                feed.tags.set(index, newName);
                ContentValues values = new ContentValues();
                values.put("tags", String.join("\n", feed.tags));
                getWritableDatabase().update("feeds", values, "id = ?", new String[] {String.valueOf(feed.id)});
            }
        }
    }

    /** Puts the episode at the end of the play queue, unless it is queued already. */
    public synchronized void addToQueue(long itemId) {
        // The check and the insert run under the helper's lock, so two calls on this instance
        // cannot both queue the same episode.
        if (DatabaseUtils.queryNumEntries(getReadableDatabase(), "queue", "item_id = ?", new String[] {String.valueOf(itemId)}) > 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        getWritableDatabase().insert("queue", null, values);
        queueChanged.postValue(true);
    }

    /** Stores where the episode's playback stopped, and its duration when the player knows it (both milliseconds). */
    public synchronized void savePosition(long itemId, long position, long duration) {
        // duration is bound twice because each ? takes one value; a non-positive duration keeps
        // the stored one. Example: savePosition(7, 65000, 0) sets position to 65000 and leaves
        // duration as it was.
        getWritableDatabase().execSQL("UPDATE items SET position = ?, duration = CASE WHEN ? > 0 THEN ? ELSE duration END"
                + " WHERE id = ?", new Object[] {position, duration, duration, itemId});
        queueChanged.postValue(true);
    }

    /** The play queue's episodes, in order, each with its feed. */
    public List<QueueEntry> getQueue() {
        // Maps every loaded episode by id, so queued episodes come back with their feed attached;
        // queue rows whose episode is gone are skipped.
        java.util.Map<Long, QueueEntry> items = new java.util.HashMap<>();
        for (FeedInfo feed : loadFeeds()) {
            for (QueueEntry item : feed.items) {
                items.put(item.id, item);
            }
        }
        List<QueueEntry> queue = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT item_id FROM queue ORDER BY position", null)) {
            while (cursor.moveToNext()) {
                QueueEntry item = items.get(cursor.getLong(0));
                if (item != null) {
                    queue.add(item);
                }
            }
        }
        return queue;
    }
}
