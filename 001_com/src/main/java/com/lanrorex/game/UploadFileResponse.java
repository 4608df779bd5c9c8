package com.lanrorex.game;

/**
 * Answer to a file upload: where the file can be fetched.
 */
public class UploadFileResponse {
    private String url;

    public String getUrl() {
        // Null until set. The class has no setter and no constructor that sets it.
        return url;
    }
}
