/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse): this project's own code, written from
 * the app's calls, not the vendor's library.
 */
package com.zhihu.matisse.listener;

/**
 * Implemented by a preview screen; its page fragments call onClick when the image is tapped.
 */
public interface OnFragmentInteractionListener {
    void onClick();
}
