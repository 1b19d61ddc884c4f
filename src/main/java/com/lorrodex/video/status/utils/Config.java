package com.lorrodex.video.status.utils;

/**
 * Constants shared between screens.
 */
public class Config {

    // Second argument of AppController.decrptedKey in DwnlandFullActivity.
    public static final String Folders_Key = "folders_key";
}
