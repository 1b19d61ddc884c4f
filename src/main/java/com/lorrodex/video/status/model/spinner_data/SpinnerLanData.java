/*
 * Pairs a display text with an int image id for one spinner entry. Unlike SpinnerItemData, both
 * values can be replaced after construction through the setters.
 */
package com.lorrodex.video.status.model.spinner_data;

public class SpinnerLanData {

    String text;
    int imageId;

    public SpinnerLanData(String text, int imageId){
        this.text = text;
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

    public String getText() {
        return text;
    }


    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
