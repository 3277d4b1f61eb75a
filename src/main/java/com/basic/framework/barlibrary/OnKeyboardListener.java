/*
 * Callback reporting whether the soft keyboard is up, and its height.
 */
package com.basic.framework.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChanged(boolean isPopup, int keyboardHeight);
}
