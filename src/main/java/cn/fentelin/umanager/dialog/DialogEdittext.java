/*
 * Shows a dialog whose text field is prefilled with a message, and hands the edited text to a
 * confirm callback. The static Builder gathers title, message, hint, button labels, button
 * visibility, size and callbacks; its show picks a theme and constructs the dialog, whose
 * constructor copies those values. onCreate inflates the layout, sizes the window and fills the
 * views in initView, and onClick reports the chosen button and dismisses. The show override
 * changes an input-method flag on the window once it is shown.
 */
package cn.fentelin.umanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.fentelin.umanager.R;

public class DialogEdittext extends Dialog implements View.OnClickListener {

    private Context context;
    private int width;
    private int height;

    private String title;
    private String message;
    private String cancel;
    private String submit;
    private String hint;

    private CharSequence link_title;
    private CharSequence error1;
    private boolean hasCancel;
    private boolean hasSubmit;
    private boolean hideSubtitle = false;
    private boolean showBoldText = true;
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;

    private TextView dialog_title;
    private EditText dialog_message;
    private TextView dialog_cancel;
    private TextView dialog_submit;

    /**
     * Applies the caller's theme; Builder.show takes this path only for a positive theme id.
     */
    public DialogEdittext(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        readValueFromBuilder(builder);
    }

    /**
     * Falls back to common_dialog_style when the builder holds no positive theme id, which is the
     * default.
     */
    public DialogEdittext(Context context, Builder builder) {
        super(context, R.style.common_dialog_style);
        readValueFromBuilder(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edittext);
        // Applied after inflation, so the window takes the builder's size, WRAP_CONTENT unless
        // setWidth or setHeight was called.
        getWindow().setLayout(width, height);

        initView();
    }

    /**
     * Each text is applied only when non-null, so an unset title, message or label keeps the text
     * defined in the layout; click listeners are attached whether or not the buttons end up
     * visible.
     */
    private void initView() {
        dialog_title = findViewById(R.id.dialog_title);
        if (title != null) {
            dialog_title.setText(title);
        }

        dialog_message = findViewById(R.id.dialog_message);
        // The message becomes the field's editable starting text rather than a fixed label, so
        // whatever the user leaves in the field is what confirm receives.
        if (message != null) {
            dialog_message.setText(message);
        }

        dialog_cancel = findViewById(R.id.dialog_cancel);
        if (cancel != null) {
            dialog_cancel.setText(cancel);
        }
        dialog_cancel.setOnClickListener(this);

        dialog_submit = findViewById(R.id.dialog_submit);
        if (submit != null) {
            dialog_submit.setText(submit);
        }
        dialog_submit.setOnClickListener(this);

        // GONE rather than INVISIBLE, so a hidden button also gives up its space in the layout.
        if (hasCancel){
            dialog_cancel.setVisibility(View.VISIBLE);
        }else {
            dialog_cancel.setVisibility(View.GONE);
        }

        if (hasSubmit){
            dialog_submit.setVisibility(View.VISIBLE);
        }else {
            dialog_submit.setVisibility(View.GONE);
        }

        // A null hint is skipped, which leaves any hint set in the layout in place.
        if (hint != null){
            dialog_message.setHint(""+hint);
        }
    }

    /**
     * Copies the builder once at construction, so later builder changes never reach a dialog
     * already built.
     */
    private void readValueFromBuilder(Builder builder) {
        context = builder.context;
        width = builder.width;
        height = builder.height;
        confirmCallback = builder.confirmCallback;
        cancelCallback = builder.cancelCallback;

        title = builder.title;
        message = builder.message;
        cancel = builder.cancel;
        submit = builder.submit;
        hasCancel = builder.hasCancel;
        hasSubmit = builder.hasSubmit;
        hint = builder.hint;
    }

    public interface ConfirmCallback {
        void confirm(String message);
    }

    public interface CancelCallback {
        void cancel();
    }

    /**
     * Both buttons start visible, since hasCancel and hasSubmit default to true, and the size
     * starts at WRAP_CONTENT; every setter returns the builder for chaining.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String hint;
        private String cancel;
        private String submit;
        private CancelCallback cancelCallback;
        private ConfirmCallback confirmCallback;
        private int themeResId = -1;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        private boolean hasCancel = true;
        private boolean hasSubmit = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSubmit(String submit) {
            this.submit = submit;
            return this;
        }

        public Builder setHasCancel(boolean hasCancel){
             this.hasCancel = hasCancel;
             return this;
        }

        public Builder setHasSubmit(boolean hasSubmit){
            this.hasSubmit = hasSubmit;
            return this;
        }


        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setConfirmCallback(ConfirmCallback confirmCallback) {
            this.confirmCallback = confirmCallback;
            return this;
        }

        public Builder setCancelCallback(CancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        /**
         * Creates and shows a fresh dialog on each call without returning it. Example: new
         * Builder(ctx) leaves themeResId at -1, so the else branch applies common_dialog_style.
         */
        public void show() {
            DialogEdittext dialog;
            if (themeResId > 0) {
                dialog = new DialogEdittext(context, themeResId, this);
            } else {
                dialog = new DialogEdittext(context, this);
            }
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch runs its callback first and then dismisses, so the callback sees the dialog
        // still showing; a null callback is skipped and the dialog closes anyway.
        switch (v.getId()) {
            case R.id.dialog_submit:
                if (confirmCallback != null) {
                    // Read at click time, so edits to the prefilled message are included: an
                    // untouched field returns the message unchanged, and a cleared one returns an
                    // empty string.
                    confirmCallback.confirm(dialog_message.getText().toString());
                }
                dismiss();
                break;
            case R.id.dialog_cancel:
                if (cancelCallback != null) {
                    cancelCallback.cancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // The flag is cleared after super.show, once the window is on screen.
        super.show();
        // Let the soft keyboard appear for the edit field
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

}
