/*
 * Holder for one tutorial entry: a string id and key plus an int value, exposed as public fields
 * and through matching getters and setters.
 */
package com.lorrodex.video.status.model;

public class TutorialData {
    public String tutorial_id, tutorial_key;
    public int tutorial_value;


    /**
     * Leaves both strings null and tutorial_value at 0, so a zero value cannot tell "unset" apart
     * from a real 0.
     */
    public TutorialData() {
    }

    public TutorialData(String tutorial_id, String tutorial_key, int tutorial_value) {
        this.tutorial_id = tutorial_id;
        this.tutorial_key = tutorial_key;
        this.tutorial_value = tutorial_value;
    }

    public String getTutorial_id() {
        return tutorial_id;
    }

    public String getTutorial_key() {
        return tutorial_key;
    }

    public int getTutorial_value() {
        return tutorial_value;
    }

    public void setTutorial_id(String tutorial_id) {
        this.tutorial_id = tutorial_id;
    }

    public void setTutorial_key(String tutorial_key) {
        this.tutorial_key = tutorial_key;
    }

    public void setTutorial_value(int tutorial_value) {
        this.tutorial_value = tutorial_value;
    }
}
