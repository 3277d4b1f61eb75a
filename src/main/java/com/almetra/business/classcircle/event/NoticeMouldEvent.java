/*
 * Pairs a text string with a list of image Uris, both held in public mutable fields set by the
 * constructor.
 */
package com.almetra.business.classcircle.event;

import android.net.Uri;

import java.util.ArrayList;

public class NoticeMouldEvent {
    public String text;
    public ArrayList<Uri> imageUris;

    public NoticeMouldEvent(String text,ArrayList<Uri> imageUris){
        this.text = text;
        this.imageUris = imageUris;
    }
}
