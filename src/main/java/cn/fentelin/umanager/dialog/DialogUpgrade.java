/*
 * Shows a title-less dialog with a title, two message fields and up to three buttons: cancel,
 * submit and an optional "only" button. A nested Builder gathers the texts, flags, size and
 * callbacks, and Builder.show constructs a fresh dialog that copies them in readValueFromBuilder.
 * onCreate inflates dialog_upgrade, sizes the window and calls initView. initView writes the texts
 * and applies visibility. onClick runs the callback for the tapped button and then dismisses.
 */
package cn.fentelin.umanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.fentelin.umanager.R;

/**
 * The dialog is its own click listener, so a single switch handles the cancel, submit and only
 * buttons.
 */
public class DialogUpgrade extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private String cancel;
    private String submit;
    private CharSequence error1;
    private CharSequence link_title;
    private Context context;
    /**
     * Taken from the Builder, WRAP_CONTENT by default, and applied in onCreate.
     */
    private int width;
    private int height;
    /**
     * When non-null, initView uses it as the label of the only button and makes that button
     * VISIBLE.
     */
    private String only;
    private boolean hideSubtitle = false;
    private boolean showBoldText = true;
    /**
     * Both button flags default to true. When a flag is false, initView sets that button to GONE.
     */
    private boolean hasCancel = true;
    private boolean hasSubmit = true;
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;
    private OnlyCallback onlyCallback;
    /**
     * Text for the second message view, dialog_message1. It is left untouched when null.
     */
    private String upgrade;
    private TextView dialog_title, dialog_only, dialog_message, dialog_cancel, dialog_submit, dialog_message1;
    /**
     * Used by Builder.show when a positive theme id was given.
     */
    public DialogUpgrade(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        readValueFromBuilder(builder);
    }

    /**
     * Uses R.style.common_dialog_style when the Builder's theme id is 0 or below.
     */
    public DialogUpgrade(Context context, Builder builder) {
        super(context, R.style.common_dialog_style);
        readValueFromBuilder(builder);
    }

    public interface ConfirmCallback {
        public void confirm();
    }

    public interface CancelCallback {
        public void cancel();
    }

    public interface OnlyCallback {
        public void only();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed before setContentView, which is the only point where Android accepts a window
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        // Runs after setContentView so the size applies to the inflated window.
        getWindow().setLayout(width, height);
        initView();
    }

    private void initView() {
        dialog_title = findViewById(R.id.dialog_title);
        if (title != null) dialog_title.setText(title);

        dialog_only = findViewById(R.id.dialog_only);
        // The listener is attached unconditionally. If only is null, the button keeps the
        // visibility declared in the layout.
        dialog_only.setOnClickListener(this);
        if (only != null) {
            dialog_only.setText(only);
            dialog_only.setVisibility(View.VISIBLE);
        }


        dialog_message = findViewById(R.id.dialog_message);
        if (message != null) dialog_message.setText(message);


        dialog_cancel = findViewById(R.id.dialog_cancel);
        // A null label keeps the layout's default text, as for the title, message and submit
        // fields.
        if (cancel != null) dialog_cancel.setText(cancel);
        dialog_cancel.setOnClickListener(this);


        dialog_submit = findViewById(R.id.dialog_submit);
        if(submit!=null)dialog_submit.setText(submit);
        dialog_submit.setOnClickListener(this);

        // Visibility is applied after the labels, so a hidden button still carries its text.
        if (hasCancel) {
            dialog_cancel.setVisibility(View.VISIBLE);
        } else {
            dialog_cancel.setVisibility(View.GONE);
        }
        if (hasSubmit) {
            dialog_submit.setVisibility(View.VISIBLE);
        } else {
            dialog_submit.setVisibility(View.GONE);
        }

        dialog_message1 = findViewById(R.id.dialog_message1);
        if (upgrade != null) dialog_message1.setText(upgrade);
    }


    /**
     * Copies builder values once, at construction. Setters called afterwards do not affect a
     * dialog that already exists.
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
        upgrade = builder.upgrade;
    }

    @Override
    public void onClick(View v) {
        // Each case calls its callback only when it is non-null and always dismisses afterwards.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (cancelCallback != null) {
                    cancelCallback.cancel();
                }
                dismiss();
                break;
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

            // Other ids, such as the title and message views, have no listener and leave the
            // dialog open.
            default:
                break;
        }
    }

    /**
     * A chained builder in which each setter returns this. Every show() builds a new DialogUpgrade
     * from the current values.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String cancel;
        private String submit;
        private String only;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private ConfirmCallback confirmCallback;
        private CancelCallback cancelCallback;
        private OnlyCallback onlyCallback;
        private String upgrade;
        /**
         * -1 stands for "no theme". show() only uses the id when it is greater than 0.
         */
        private int themeResId = -1;
        private boolean hasCancel = true;
        private boolean hasSubmit = true;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setUpgrade(String upgrade) {
            this.upgrade = upgrade;
            return this;
        }

        public Builder setOnlyCallback(OnlyCallback onlyCallback) {
            this.onlyCallback = onlyCallback;
            return this;
        }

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


        public Builder setHasCancel(boolean hasCancel) {
            this.hasCancel = hasCancel;
            return this;
        }

        public Builder setHasSubmit(boolean hasSubmit) {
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
         * Picks the constructor by theme id. For example, new Builder(ctx, 0).show() falls back to
         * common_dialog_style.
         */
        public void show() {
            if (themeResId > 0) {
                new DialogUpgrade(context, themeResId, this).show();
            } else {
                new DialogUpgrade(context, this).show();
            }
        }
    }

    /**
     * Delegates to Dialog.show. The first call triggers onCreate, which builds the views.
     */
    @Override
    public void show() {
        super.show();

    }
}
