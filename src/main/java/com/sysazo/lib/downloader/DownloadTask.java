/*
 * Downloads one url into a file on a worker thread, resuming from the bytes already on disk when
 * the server answers a range request with a partial response. start opens a new session and a new
 * thread that first waits for the previous one. transfer writes the bytes, and report posts each
 * status to the main thread, where reports from a session that is no longer current are dropped.
 * stop only advances the session, so a running loop ends at its next read.
 */
package com.sysazo.lib.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One file to download from url into a folder under name. A stopped task goes on from the size
 * already downloaded when the server accepts a range request, else from the start. Reports reach
 * the listener on the main thread; those of a transfer that was stopped or restarted are dropped.
 */
public class DownloadTask {
    private static final int BUFFER_SIZE = 8 * 1024;

    private String id;
    private String url;
    private String name;
    private int type;
    private String path;
    private long size;
    private long downloadSize;
    private int status;
    private long startTime;
    private long finishTime;
    private DownloadEngine.UniqType uniqType = DownloadEngine.UniqType.UniqUrl;

    private volatile boolean running;
    /** Raised by every start and stop: a transfer of an older session ends and its reports are dropped. */
    private volatile int session;
    private volatile long speed;
    private Thread worker;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean isValidate() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(name);
    }

    public void setUniqType(DownloadEngine.UniqType uniqType) {
        this.uniqType = uniqType;
    }

    public DownloadEngine.UniqType getUniqType() {
        return uniqType;
    }

    /**
     * The key a task is stored and reported under: the id when uniqType is UniqId, else the url.
     */
    public String getUniq() {
        return uniqType == DownloadEngine.UniqType.UniqId ? id : url;
    }

    /**
     * Takes what the caller asks for (id, url, name, type and key); the progress this task has
     * made stays.
     */
    public void setTask(DownloadTask task) {
        id = task.id;
        url = task.url;
        name = task.name;
        type = task.type;
        uniqType = task.uniqType;
    }

    /**
     * Builds the URL before touching any state, so a malformed url throws without starting a
     * session or changing running.
     */
    public void start(String dirPath, final DownloadTaskListener listener) throws MalformedURLException {
        final URL source = new URL(url);
        File dir = new File(dirPath);
        dir.mkdirs();
        path = new File(dir, name).getAbsolutePath();
        final File file = new File(path);
        // Resumes from the smaller of the recorded size and the file's actual length. Recorded
        // 5000 bytes with 3000 on disk gives 3000, and a missing file (length 0) gives 0.
        final long from = Math.min(downloadSize, file.length());
        final int mySession = ++session;
        final Thread previous = worker;
        running = true;
        speed = 0;
        worker = new Thread("download " + name) {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        // Waits for the older worker to finish so two threads do not write the
                        // same file at once. The older one sees the new session and returns after
                        // its current read.
                        previous.join();
                    }
                    transfer(source, file, from, mySession, listener);
                } catch (Exception e) {
                    // Any failure, including an HTTP error code, ends the session with status 5
                    // and reaches the listener's onError.
                    report(mySession, listener, 5, 0, 0, e);
                }
            }
        };
        worker.start();
    }

    private void transfer(URL source, File file, long from, int mySession, DownloadTaskListener listener)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) source.openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        if (from > 0) {
            // Asks only for the bytes from offset from onward; the response code below tells
            // whether the server honoured the request.
            conn.setRequestProperty("Range", "bytes=" + from + "-");
        }
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + source);
            }
            // A 206 partial response continues at from; any other accepted status means the whole
            // file is coming, so writing restarts at 0.
            long done = code == HttpURLConnection.HTTP_PARTIAL ? from : 0;
            long length = conn.getContentLengthLong();
            // An unknown content length (-1) leaves total unknown; progress reports then give the
            // bytes so far as the total.
            long total = length < 0 ? -1 : done + length;
            out = new RandomAccessFile(file, "rw");
            // Truncating to the start offset drops stale bytes past it, so a restart from 0 does
            // not leave an old tail in the file.
            out.setLength(done);
            out.seek(done);
            in = conn.getInputStream();
            long begin = System.currentTimeMillis();
            long first = done;
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked before each write, so a stop or restart ends writing within one buffer.
                if (mySession != session) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                // Bytes of this session per elapsed second, with at least 1 ms of elapsed time to
                // avoid dividing by zero: 512000 bytes in 2000 ms gives 256000.
                speed = (done - first) * 1000 / Math.max(1, System.currentTimeMillis() - begin);
                report(mySession, listener, 1, total < 0 ? done : total, done, null);
            }
            report(mySession, listener, 4, done, done, null);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }

    private void report(final int mySession, final DownloadTaskListener listener, final int status,
            final long total, final long done, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Compared on the main thread when the post runs, so reports queued before a stop
                // or restart are dropped.
                if (mySession != session) {
                    return;
                }
                if (status == 4 || status == 5) {
                    // Only complete and error clear running; a progress report leaves it set.
                    running = false;
                }
                if (error != null) {
                    listener.onError(getUniq(), path, type, error);
                } else {
                    listener.onStatusChange(getUniq(), path, total, done, speed, status, type);
                }
            }
        });
    }

    public void stop() {
        // Invalidates the current session for both the transfer loop and queued reports; no
        // stopped status is reported here.
        session++;
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public long getDownloadSpeed() {
        return running ? speed : 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /** The same download: same id and same url. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadTask)) {
            return false;
        }
        DownloadTask other = (DownloadTask) o;
        // Null-safe on both fields; hashCode uses the same two fields, so equal tasks hash alike.
        return TextUtils.equals(id, other.id) && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return (id == null ? 0 : id.hashCode()) * 31 + (url == null ? 0 : url.hashCode());
    }
}
