/*
 * Carries the Uri of an image to delete in a final field.
 */
package com.almetra.business.classcircle.event;

import android.net.Uri;

public class DeleteImageEvent {
    public final Uri imageUri;

    public DeleteImageEvent(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
