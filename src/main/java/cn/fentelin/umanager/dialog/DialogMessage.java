/*
 * Shows a text message with a title and up to three tappable actions: cancel, submit and an
 * optional extra one labelled by the only text, plus an upgrade view that is only shown or hidden.
 * Callers set everything on the static Builder, whose show constructs the dialog; the constructor
 * copies the builder's values. onCreate inflates the layout and sizes the window, and initView
 * applies texts and visibility. onClick maps each tapped view to its no-argument callback and then
 * dismisses.
 */
package cn.fentelin.umanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.fentelin.umanager.R;

public class DialogMessage extends Dialog implements View.OnClickListener {

    private Context context;
    private int width;
    private int height;

    private String title;
    private String message;
    private String cancel;
    private String submit;
    private String only;
    private CharSequence link_title;
    private CharSequence error1;
    private boolean hasCancel;
    private boolean hasSubmit;
    private boolean hideSubtitle = false;
    private boolean showBoldText = true;
    /**
     * Copied from the builder; initView uses it to make the upgrade view VISIBLE or GONE.
     */
    private boolean isUpgrade = false;
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;
    /**
     * Callback for the extra action, set through Builder.setOnlyCallback and run when dialog_only
     * is tapped.
     */
    private OnlyCallback onlyCallback;
    private TextView dialog_title;
    private TextView dialog_only;
    private TextView dialog_message;
    private TextView dialog_cancel;
    private TextView dialog_submit;
    private TextView dialog_upgrade;

    /**
     * Used by Builder.show when a positive theme id was given.
     */
    public DialogMessage(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        readValueFromBuilder(builder);
    }

    /**
     * Default path with common_dialog_style, taken for theme ids of zero or below.
     */
    public DialogMessage(Context context, Builder builder) {
        super(context, R.style.common_dialog_style);
        readValueFromBuilder(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        // Sized after inflation from the builder's values, which default to WRAP_CONTENT.
        getWindow().setLayout(width, height);

        initView();
    }

    private void initView() {
        dialog_title = findViewById(R.id.dialog_title);
        if (title != null) {
            dialog_title.setText(title);
        }

        // The listener is attached even when no only text was given; the view is made VISIBLE only
        // for a non-null text, and otherwise keeps the visibility it has in the layout.
        dialog_only = findViewById(R.id.dialog_only);
        dialog_only.setOnClickListener(this);
        if (only != null) {
            dialog_only.setText(only);
            dialog_only.setVisibility(View.VISIBLE);
        }

        dialog_message = findViewById(R.id.dialog_message);
        if (message != null) {
            dialog_message.setText(message);
        }

        // A null label keeps the layout's own text, the same rule as for title and message.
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

        // GONE removes a hidden button from the layout, so it takes up no space.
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

        // The upgrade view gets no click listener and is only shown or hidden; it stays hidden
        // when setDialog_upgrade was never called, because isUpgrade defaults to false.
        dialog_upgrade = findViewById(R.id.dialog_upgrade);
        if (isUpgrade){
            dialog_upgrade.setVisibility(View.VISIBLE);
        }else{
            dialog_upgrade.setVisibility(View.GONE);
        }
    }

    /**
     * Reads everything the builder collected once at construction; later builder changes do not
     * affect this dialog.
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
        only = builder.only;
        onlyCallback = builder.onlyCallback;
        isUpgrade = builder.isUpgrade;
    }

    /**
     * Takes no argument, since this dialog has no input to read back.
     */
    public interface ConfirmCallback {
        void confirm();
    }

    public interface CancelCallback {
        void cancel();
    }

    public interface OnlyCallback {
        void only();
    }

    /**
     * Both standard buttons default to visible while the extra action and the upgrade view default
     * to absent; themeResId -1 means no custom theme.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String cancel;
        private String submit;
        private String only;
        private CancelCallback cancelCallback;
        private ConfirmCallback confirmCallback;
        private OnlyCallback onlyCallback;
        private int themeResId = -1;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        private boolean hasCancel = true;
        private boolean hasSubmit = true;
        private boolean isUpgrade = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /**
         * true shows the upgrade view and false hides it.
         */
        public Builder setDialog_upgrade(boolean isUpgrade){
            this.isUpgrade = isUpgrade;
            return this;
        }

        public Builder setOnlyCallback(OnlyCallback onlyCallback) {
            this.onlyCallback = onlyCallback;
            return this;
        }


        /**
         * A non-null text both labels the extra view and makes it visible; the matching callback
         * is set separately with setOnlyCallback.
         */
        public Builder setOnly(String only) {
            this.only = only;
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
         * Each call shows a new dialog without returning it. Example: Builder(ctx, 0) fails 0 > 0,
         * so the dialog gets common_dialog_style.
         */
        public void show() {
            DialogMessage dialog;
            if (themeResId > 0) {
                dialog = new DialogMessage(context, themeResId, this);
            } else {
                dialog = new DialogMessage(context, this);
            }
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch runs its callback, if set, before dismiss, so a tap on any of the three
        // action views closes the dialog.
        switch (v.getId()) {
            case R.id.dialog_submit:
                if (confirmCallback != null) {
                    confirmCallback.confirm();
                }
                dismiss();
                break;
            case R.id.dialog_only:
                if (onlyCallback != null) {
                    onlyCallback.only();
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

}
