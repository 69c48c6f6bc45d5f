/*
 * Builds the platform alert dialog as this subclass. The Builder only stores each setting, and
 * create() makes a fresh dialog and copies the set values onto it. The builder can therefore be
 * reused, and every create() or show() call yields a separate dialog with the same settings.
 */
package com.obribex.utils.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The platform AlertDialog, with a Builder whose create() and show() return this class.
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Protected, so code outside subclasses gets instances through Builder.create() or show().
     */
    protected AlertDialog(Context context) {
        super(context);
    }

    /**
     * Records each setting and applies them all to a new dialog in create(). A null button
     * listener is allowed: the button then only dismisses the dialog.
     */
    public static class Builder {
        /**
         * Resolves resource ids and is passed to each dialog that create() makes.
         */
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Resource ids are turned into text at once through the context; the int and CharSequence
         * forms write the same field, so the later call wins.
         */
        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        /**
         * Text and listener are stored together, so a second call replaces both; a null text
         * leaves the button out in create().
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * Fields still null are skipped so the dialog keeps the platform defaults; the builder is
         * not reset, so its settings remain for later calls.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mView != null) {
                dialog.setView(mView);
            }
            // A button without text is not added, as with the platform builder.
            if (mPositiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
