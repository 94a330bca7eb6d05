package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Ximalaya open SDK's requests (not served; its content server can't be reached
 * here). init() reads the small catalogue that lies beside this class (catalogue.json: categories,
 * albums, tracks) and copies the tracks' short audio file into the cache folder, so that the player
 * can play it. Each request filters, searches and pages the catalogue by the request's parameters
 * (category_id, album_id, sort, q, page) and answers its callback later on the main thread, as a
 * network answer would; before init() or after destroy() it answers with an error.
 */
public class CommonRequest {

    /** Small, so that the few albums and tracks of the catalogue still span several pages. */
    private static final int PAGE_SIZE = 3;
    private static final int ERROR_NOT_INIT = 1001;
    private static final int ERROR_BAD_REQUEST = 1002;
    private static final CommonRequest INSTANCE = new CommonRequest();

    private List<Category> categories;
    private List<Album> albums;
    private List<Track> tracks;

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    /**
     * Loads the catalogue once. Any app secret is taken: there is no server here to check it.
     */
    public synchronized void init(Context context, String appSecret) {
        if (albums != null) {
            return;
        }
        try {
            JSONObject catalogue = new JSONObject(new String(read(CommonRequest.class.getResourceAsStream("catalogue.json")), "UTF-8"));
            List<Category> categoryList = new ArrayList<>();
            JSONArray array = catalogue.getJSONArray("categories");
            for (int i = 0; i < array.length(); i++) {
                categoryList.add(new Category(array.getJSONObject(i)));
            }
            JSONArray trackArray = catalogue.getJSONArray("tracks");
            List<Album> albumList = new ArrayList<>();
            array = catalogue.getJSONArray("albums");
            for (int i = 0; i < array.length(); i++) {
                JSONObject album = array.getJSONObject(i);
                int count = 0;
                for (int t = 0; t < trackArray.length(); t++) {
                    count += trackArray.getJSONObject(t).getLong("album_id") == album.getLong("id") ? 1 : 0;
                }
                albumList.add(new Album(album, count));
            }
            List<Track> trackList = new ArrayList<>();
            File audioDir = new File(context.getCacheDir(), "ximalaya");
            audioDir.mkdirs();
            for (int i = 0; i < trackArray.length(); i++) {
                JSONObject track = trackArray.getJSONObject(i);
                File audio = new File(audioDir, track.getString("audio"));
                if (!audio.exists()) {
                    try (OutputStream out = new FileOutputStream(audio)) {
                        out.write(read(CommonRequest.class.getResourceAsStream(audio.getName())));
                    }
                }
                trackList.add(new Track(track, albumOf(albumList, track.getLong("album_id")), audio.getPath()));
            }
            categories = categoryList;
            albums = albumList;
            tracks = trackList;
        } catch (Exception e) {
            throw new IllegalStateException("the catalogue of the Ximalaya stand-in can't be read", e);
        }
    }

    public synchronized void destroy() {
        categories = null;
        albums = null;
        tracks = null;
    }

    /** The albums of the category "category_id", a page of them. */
    public static void getAlbums(final Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        new Query<AlbumList>(callBack) {
            @Override
            AlbumList find(CommonRequest catalogue) {
                long categoryId = number(params, "category_id");
                boolean known = false;
                for (Category category : catalogue.categories) {
                    known |= category.getId() == categoryId;
                }
                if (!known) {
                    throw new IllegalArgumentException("no category " + categoryId);
                }
                List<Album> found = catalogue.albumsMatching(categoryId, null);
                return new AlbumList(page(found, params), pageCount(found));
            }
        }.send();
    }

    /** The tracks of the album "album_id" in the order "sort" ("asc", the catalogue's, or "desc"), a page of them. */
    public static void getTracks(final Map<String, String> params, IDataCallBack<TrackList> callBack) {
        new Query<TrackList>(callBack) {
            @Override
            TrackList find(CommonRequest catalogue) {
                Album album = albumOf(catalogue.albums, number(params, "album_id"));
                List<Track> found = new ArrayList<>();
                for (Track track : catalogue.tracks) {
                    if (track.getAlbum() == album) {
                        found.add(track);
                    }
                }
                if ("desc".equals(params.get("sort"))) {
                    Collections.reverse(found);
                }
                return new TrackList(page(found, params), found.size(), pageCount(found),
                        album.getAlbumTitle(), album.getCoverUrlLarge());
            }
        }.send();
    }

    /** The albums whose title or tags hold the keyword "q", in the category "category_id" (0: in all), a page of them. */
    public static void getSearchedAlbums(final Map<String, String> params, IDataCallBack<SearchAlbumList> callBack) {
        new Query<SearchAlbumList>(callBack) {
            @Override
            SearchAlbumList find(CommonRequest catalogue) {
                List<Album> found = catalogue.albumsMatching(number(params, "category_id"), keyword(params));
                return new SearchAlbumList(page(found, params), pageCount(found));
            }
        }.send();
    }

    /** The tracks whose title or tags hold the keyword "q", in the category "category_id" (0: in all), a page of them. */
    public static void getSearchedTracks(final Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
        new Query<SearchTrackList>(callBack) {
            @Override
            SearchTrackList find(CommonRequest catalogue) {
                long categoryId = number(params, "category_id");
                String keyword = keyword(params);
                List<Track> found = new ArrayList<>();
                for (Track track : catalogue.tracks) {
                    if ((categoryId == 0 || track.getAlbum().getCategoryId() == categoryId)
                            && holds(keyword, track.getTrackTitle(), track.getTrackTags())) {
                        found.add(track);
                    }
                }
                return new SearchTrackList(page(found, params), pageCount(found));
            }
        }.send();
    }

    private List<Album> albumsMatching(long categoryId, String keyword) {
        List<Album> found = new ArrayList<>();
        for (Album album : albums) {
            if ((categoryId == 0 || album.getCategoryId() == categoryId)
                    && (keyword == null || holds(keyword, album.getAlbumTitle(), album.getAlbumTags()))) {
                found.add(album);
            }
        }
        return found;
    }

    private static Album albumOf(List<Album> albums, long id) {
        for (Album album : albums) {
            if (album.getId() == id) {
                return album;
            }
        }
        throw new IllegalArgumentException("no album " + id);
    }

    private static boolean holds(String keyword, String title, String tags) {
        return title.toLowerCase(Locale.ROOT).contains(keyword) || tags.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static String keyword(Map<String, String> params) {
        String keyword = params.get("q");
        if (keyword == null) {
            throw new IllegalArgumentException("no keyword q");
        }
        return keyword.trim().toLowerCase(Locale.ROOT);
    }

    private static long number(Map<String, String> params, String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name + ": " + params.get(name));
        }
    }

    /** The page "page" (from 1; 1 if not given): past the last page it is empty. */
    private static <T> List<T> page(List<T> all, Map<String, String> params) {
        long page = params.containsKey("page") ? number(params, "page") : 1;
        if (page < 1) {
            throw new IllegalArgumentException("bad page: " + page);
        }
        long from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList((int) from, (int) Math.min(from + PAGE_SIZE, all.size())));
    }

    private static int pageCount(List<?> all) {
        return (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** One request: finds its answer in the catalogue now, and hands it to the callback on the main thread. */
    private abstract static class Query<T> implements Runnable {
        private final IDataCallBack<T> callBack;
        private T result;
        private int errorCode;
        private String errorMessage;

        Query(IDataCallBack<T> callBack) {
            this.callBack = callBack;
        }

        abstract T find(CommonRequest catalogue);

        void send() {
            synchronized (INSTANCE) {
                if (INSTANCE.albums == null) {
                    errorCode = ERROR_NOT_INIT;
                    errorMessage = "CommonRequest is not initialised";
                } else {
                    try {
                        result = find(INSTANCE);
                    } catch (IllegalArgumentException e) {
                        errorCode = ERROR_BAD_REQUEST;
                        errorMessage = e.getMessage();
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(this);
        }

        @Override
        public void run() {
            if (errorCode == 0) {
                callBack.onSuccess(result);
            } else {
                callBack.onError(errorCode, errorMessage);
            }
        }
    }
}
