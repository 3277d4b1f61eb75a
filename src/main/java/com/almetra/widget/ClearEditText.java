/*
 * An EditText with a clear icon in its right compound-drawable slot, shown only while the field is
 * focused and not empty. The view registers itself as its own focus and text listener, so focus
 * changes and edits toggle the icon through setClearIconVisible. A touch released over the icon
 * area empties the text. Each event is then forwarded to whichever optional listener interfaces
 * were set through the setiClear... methods.
 */
package com.almetra.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.almetra.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;

    private boolean focused;
    IClearTextFocusChanged focusChangedListener;
    IClearTextChanged textChangedListener;
    IClearTextChangedNullCallBack clearCallback;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so one supplied in XML is reused as the icon, and
        // otherwise the bundled resource is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
            clearIcon = getResources().getDrawable(R.drawable.edittext_clear);
        setCompoundDrawablePadding(20);
        // The bounds must be set here because setCompoundDrawables draws with the drawable's
        // existing bounds rather than its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Hidden until the field gains focus while it has text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is non-null only while the icon is visible, so taps in that area
            // are ignored while it is hidden.
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from width minus the total right padding, which covers the
                // icon and its padding, to the inner edge of the view's own right padding.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Setting empty text fires onTextChanged, which hides the icon if the field is
                    // focused.
                    this.setText("");
                    if (clearCallback != null) {
                        clearCallback.onClear();
                    }
                }
            }
        }
        // The event still reaches EditText, so normal cursor and focus handling continue.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon reflects the current content, and on losing focus it is
            // always hidden.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusChangedListener != null) {
            focusChangedListener.onFocusChanged(v, hasFocus);
        }
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon is updated only while the field is focused, so text set while unfocused leaves
        // it hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
        if (textChangedListener != null) {
            textChangedListener.onChanged(s, start, before, count);
        }
    }

    public void setiClearTextFocusChanged(IClearTextFocusChanged focusChanged) {
        focusChangedListener = focusChanged;
    }

    public void setiClearTextChanged(IClearTextChanged textChanged) {
        textChangedListener = textChanged;
    }

    public void setiClearTextChangedNullCallBack(IClearTextChangedNullCallBack clearCallback) {
        this.clearCallback = clearCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangedListener != null) {
            textChangedListener.onBeforeChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangedListener != null) {
            textChangedListener.onAfterChanged(s);
        }
    }

    /**
     * 设置晃动动画
     */
    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟内晃动多少下
     */
    public static Animation createShakeAnimation(int counts) {
        // Moves from 0 to 10 pixels along x, and the CycleInterpolator turns this into counts
        // back-and-forth swings over the 1000 ms duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface IClearTextFocusChanged {
        void onFocusChanged(View view, boolean hasFocus);
    }

    public interface IClearTextChanged {
        void onBeforeChanged(CharSequence s, int start, int count, int after);

        void onChanged(CharSequence s, int start, int before, int count);

        void onAfterChanged(Editable editable);
    }

    public interface IClearTextChangedNullCallBack {
        void onClear();
    }
}
