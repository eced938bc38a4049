package com.teltevel.sociodownloader.Youtube;

/**
 * One video that extraction found: where to fetch it, its quality label and its mime type.
 */
public class VideoFile {
    private final String url;
    private final String quality;
    private final String type;

    public VideoFile(String url, String quality, String type) {
        this.url = url;
        this.quality = quality;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }

    public String getType() {
        return type;
    }
}
