/*
 * Plain holder for one bookmarked video entry, with seven string fields that are public and also
 * reachable through getters and setters. Nothing is validated or converted, so any field may be
 * null or empty, and both access paths read and write the same storage.
 */
package com.lorrodex.video.status.model;

public class BookmarkList {

    /**
     * Every field is a string, including the ids, so callers that compare ids numerically must
     * parse them first.
     */
    public String id, video_id, video_cat_id,
            video_name, video_image, video_link, video_language;

    /**
     * Leaves every field null until the setters or the public fields fill them.
     */
    public BookmarkList() {
    }


    /**
     * Assigns the seven arguments in the order given; the category id comes third, after the video
     * id, and positional callers must match that order.
     */
    public BookmarkList(String id, String video_id, String video_cat_id, String video_name,
                        String video_image, String video_link, String video_language) {
        this.id = id;
        this.video_id = video_id;
        this.video_cat_id = video_cat_id;
        this.video_name = video_name;
        this.video_image = video_image;
        this.video_link = video_link;
        this.video_language = video_language;
    }

    public String getId() {
        return id;
    }

    public String getVideo_cat_id() {
        return video_cat_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getVideo_language() {
        return video_language;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideo_cat_id(String video_cat_id) {
        this.video_cat_id = video_cat_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public void setVideo_language(String video_language) {
        this.video_language = video_language;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }
}
