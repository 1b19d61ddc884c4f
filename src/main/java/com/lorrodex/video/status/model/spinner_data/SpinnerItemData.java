/*
 * Pairs a display text with an int image id for one spinner entry. It has no setters, so both
 * values are fixed once constructed.
 */
package com.lorrodex.video.status.model.spinner_data;

public class SpinnerItemData {
    String text;
    int imageId;
    public SpinnerItemData(String text, int imageId){
        this.text = text;
        this.imageId = imageId;
    }
    public int getImageId() {
        return imageId;
    }
    public String getText() {
        return text;
    }
}
