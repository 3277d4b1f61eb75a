/*
 * Confirmation dialog for deleting a bank card, showing the card type and id passed in through the
 * setters. onCreate inflates the layout, fills the two text views from the stored strings and
 * wires the buttons. The texts are copied only there, so setCardType and setCardId must be called
 * before the dialog is first shown. Each button acts only when its matching listener is set, and
 * that includes dismissing: with no listener, a tap leaves the dialog open.
 */
package com.almetra.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.almetra.R;

public class DeleteBankDialog extends Dialog {
    private onConfirmListener confirmListener;
    private onCancelListener cancelListener;
    private TextView cardTypeView;
    private TextView cardIdView;
    private TextView confirmView;
    private TextView cancelView;
    private String cardType;
    private String cardId;

    public DeleteBankDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside the window leaves the dialog open, so the user has to answer through a
        // button or the back key.
        setCanceledOnTouchOutside(false);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_delete_bank);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        cardTypeView = (TextView) findViewById(R.id.confirm_card_type);
        cardIdView = (TextView) findViewById(R.id.confirm_card_id);
        confirmView = (TextView) findViewById(R.id.confirm);
        cancelView = (TextView) findViewById(R.id.cancel);

        cardTypeView.setText(cardType);
        cardIdView.setText(cardId);
    }

    private void bindListeners() {
        // Dismisses before calling onConfirm, so the callback runs after the dialog has started
        // closing.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    dismiss();
                    confirmListener.onConfirm();
                }
            }
        });
        // The order is the reverse of confirm: onCancel runs first and the dialog is dismissed
        // after it returns.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                    dismiss();
                }
            }
        });
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setConfirmListener(onConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(onCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface onConfirmListener {
        void onConfirm();
    }

    public interface onCancelListener {
        void onCancel();
    }
}
