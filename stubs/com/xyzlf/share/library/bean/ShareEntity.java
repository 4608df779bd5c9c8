// Stand-in for the xyzlf share library (com.xyzlf.share.library), which no registry serves.
package com.xyzlf.share.library.bean;

/**
 * What to share: title, text, link and picture (a local file path or a web address).
 */
public class ShareEntity {
    private final String title;
    private final String content;
    private String url;
    private String imgUrl;
    private boolean shareBigImg;

    public ShareEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isShareBigImg() {
        return shareBigImg;
    }

    /**
     * true shares the picture itself rather than the text and link.
     */
    public void setShareBigImg(boolean shareBigImg) {
        this.shareBigImg = shareBigImg;
    }
}
