/*
 * Builds a row of six bordered square cells centred in this layout, then lays a transparent
 * EditText exactly over that row using RelativeLayout rules that refer to the row's generated id.
 * Taps and typing go to the EditText. After each change its watcher copies character i into cell
 * i, blanks the remaining cells, and notifies the listener. getInputContent reads the EditText's
 * text. clear empties that text, which runs the same watcher.
 */
package com.almetra.widget.verifycode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.basic.framework.util.ScreenUtil;

/**
 * Code input of six cells: one hidden EditText takes the digits and each cell shows one of them.
 * The listener hears every change and, once all cells are filled, the completed input.
 */
public class VerificationCodeView extends RelativeLayout {

    /**
     * This count sets the cells array size, the build loop, the LengthFilter and the completion
     * check, so changing it changes all four together.
     */
    private static final int CELL_COUNT = 6;

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputChanged();
    }

    private EditText editText;
    private TextView[] cells = new TextView[CELL_COUNT];
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout cellContainer = new LinearLayout(context);
        // The alignment rules below refer to the row by id, so the row needs one before those
        // rules are built.
        cellContainer.setId(View.generateViewId());
        cellContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The 40 and 4 passed to ScreenUtil.dip2px size the square cells and their margins.
        int size = ScreenUtil.dip2px(context, 40);
        int margin = ScreenUtil.dip2px(context, 4);
        for (int i = 0; i < CELL_COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(getResources().getColor(R.color.text_333333));
            // Each cell gets its own drawable: a white fill with a 1 dp grey stroke.
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(ScreenUtil.dip2px(context, 1), getResources().getColor(R.color.text_999999));
            cell.setBackground(border);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            cellContainer.addView(cell, params);
            cells[i] = cell;
        }
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(CENTER_HORIZONTAL);
        addView(cellContainer, containerParams);

        // The EditText lies over the cells, invisible but focusable, so taps and the keyboard reach it.
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The LengthFilter drops characters past six, so s.length() never exceeds CELL_COUNT and
        // charAt(i) in the watcher stays in range.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CELL_COUNT)});
        editText.setBackground(null);
        // Transparent text and a hidden cursor keep the field invisible, so only the cells show
        // digits.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Turning off long-press keeps the selection and paste menu from appearing over the hidden
        // field.
        editText.setLongClickable(false);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The four alignment rules pin the field to the row's edges, so it covers exactly the
        // cells.
        editParams.addRule(ALIGN_LEFT, cellContainer.getId());
        editParams.addRule(ALIGN_RIGHT, cellContainer.getId());
        editParams.addRule(ALIGN_TOP, cellContainer.getId());
        editParams.addRule(ALIGN_BOTTOM, cellContainer.getId());
        addView(editText, editParams);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For the text "123", cells 0-2 show 1, 2 and 3, and cells 3-5 are blanked.
                // Deleting a character blanks its cell the same way.
                for (int i = 0; i < CELL_COUNT; i++) {
                    cells[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // onInputChanged fires on every change, including deletions. onInputComplete fires
                // only when the length reaches six.
                if (inputCompleteListener != null) {
                    inputCompleteListener.onInputChanged();
                    if (s.length() == CELL_COUNT) {
                        inputCompleteListener.onInputComplete();
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getInputContent() {
        // Returns the digits typed so far, from zero to six characters.
        return editText.getText().toString();
    }

    /**
     * Callers reach the hidden field directly. Any change they make to its text passes through the
     * same watcher.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Empties every cell.
     */
    public void clear() {
        // This runs afterTextChanged, so every cell is blanked and onInputChanged is called.
        editText.setText("");
    }
}
