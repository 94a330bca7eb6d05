// Stand-in for the SuperVideoPlayer demo module (never published): one format of a video and its URL.
package com.android.tedcoder.wkvideoplayer.model;

public class VideoUrl {
    private String formatName;
    private String formatUrl;

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }

    public String getFormatUrl() {
        return formatUrl;
    }

    @Override
    public String toString() {
        return formatName + " " + formatUrl;
    }
}
