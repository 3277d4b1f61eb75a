/*
 * Carries a list of image Uris in a public field, stored as passed to the constructor.
 */
package com.almetra.business.classcircle.event;

import android.net.Uri;

import java.util.ArrayList;

public class NoticeMouldImageFinishEvent {
    public ArrayList<Uri> imageUris;

    public NoticeMouldImageFinishEvent(ArrayList<Uri> imageUris){
        this.imageUris = imageUris;
    }
}
