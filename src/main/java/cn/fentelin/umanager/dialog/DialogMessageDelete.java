/*
 * Shows a confirmation dialog whose submit button stays disabled until the user types a given text
 * exactly. Callers set title, message, button labels and the text to type on the static Builder,
 * whose show constructs the dialog; the constructor copies those values. onCreate inflates the
 * layout, and initView attaches a text watcher that compares the field with the expected text on
 * every change, swapping a status image and enabling submit on a match. onClick runs the chosen
 * callback and dismisses.
 */
package cn.fentelin.umanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentelin.umanager.R;

public class DialogMessageDelete extends Dialog implements View.OnClickListener {

    private Context context;
    private int width;
    private int height;

    private String title;
    private String message;
    private String cancel;
    private String submit;
    private CharSequence link_title;
    private CharSequence error1;
    private boolean hasCancel;
    private boolean hasSubmit;
    private boolean hideSubtitle = false;
    private boolean showBoldText = true;
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;
    private TextView dialog_title;
    private TextView dialog_message;
    private TextView dialog_cancel;
    private TextView dialog_submit;
    /**
     * Text the user must type to enable submit; the Builder defaults it to an empty string, so it
     * is non-null unless setDelete_message(null) was called.
     */
    private String delete_message;
    private String delete_ed;
    private ImageView dialog_delete_src;
    private EditText dialog_delete_ed;
    private TextView dialog_delete_message;

    /**
     * Applies the caller's theme; Builder.show takes this path only for a positive theme id.
     */
    public DialogMessageDelete(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        readValueFromBuilder(builder);
    }

    /**
     * Falls back to common_dialog_style for the default theme id of -1 or any other value not
     * above zero.
     */
    public DialogMessageDelete(Context context, Builder builder) {
        super(context, R.style.common_dialog_style);
        readValueFromBuilder(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android rejects window feature requests after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message_delete);
        // Applied after inflation, so the window takes the builder's size, WRAP_CONTENT by
        // default.
        getWindow().setLayout(width, height);

        initView();
    }

    private void initView() {
        dialog_delete_message = findViewById(R.id.dialog_delete_message);
        dialog_delete_ed = findViewById(R.id.dialog_delete_ed);
        // The watcher uses dialog_delete_src and dialog_submit, which are looked up further down
        // in this method; initView sets no text on the field, so the watcher first fires on a user
        // edit, after both are assigned.
        dialog_delete_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An exact, case-sensitive match of the whole field, so an extra space does not
                // count. Example: with delete_message "abc", typing "ab" shows the lost image and
                // disables submit, and typing the final "c" shows the finish image and enables it.
                if (s.toString().equals(delete_message)) {
                    dialog_delete_src.setImageResource(R.drawable.umanager_format_finish);
                    dialog_submit.setEnabled(true);
                } else {
                    dialog_delete_src.setImageResource(R.drawable.umanager_format_lost);
                    dialog_submit.setEnabled(false);
                }
            }
        });
        dialog_delete_src = findViewById(R.id.dialog_delete_src);
        dialog_title = findViewById(R.id.dialog_title);
        if (title != null) {
            dialog_title.setText(title);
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

        // A non-null expected text is shown in quotation marks and submit starts disabled. With
        // the default empty text, submit stays disabled after opening because the watcher only
        // runs on changes; typing a character and deleting it makes the field equal the empty text
        // and enables it. When delete_message is null, submit starts enabled, but any typed text
        // then fails equals and disables it.
        if (delete_message != null) {
            dialog_delete_message.setText("“" + delete_message + "”");
            dialog_submit.setEnabled(false);
        }

    }

    /**
     * Copies the builder once at construction, so later builder changes do not reach this dialog.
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
        delete_message = builder.delete_message;
    }

    /**
     * Takes no argument; the typed text is not passed back, only the tap on submit.
     */
    public interface ConfirmCallback {
        void confirm();
    }

    public interface CancelCallback {
        void cancel();
    }

    /**
     * Both buttons default to visible and the size to WRAP_CONTENT; every setter returns the
     * builder for chaining.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String cancel;
        private String submit;
        private CancelCallback cancelCallback;
        private ConfirmCallback confirmCallback;
        private int themeResId = -1;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        private boolean hasCancel = true;
        private boolean hasSubmit = true;
        private String delete_message = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /**
         * Sets the exact text the user has to type before submit is enabled.
         */
        public Builder setDelete_message(String delete_message) {
            this.delete_message = delete_message;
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
         * Creates and shows a new dialog on each call without returning it. Example: new
         * Builder(ctx) keeps themeResId at -1, so the dialog gets common_dialog_style.
         */
        public void show() {
            DialogMessageDelete dialog;
            if (themeResId > 0) {
                dialog = new DialogMessageDelete(context, themeResId, this);
            } else {
                dialog = new DialogMessageDelete(context, this);
            }
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A disabled view delivers no clicks, so when an expected text was set, confirm can run
        // only once the field matches it; each branch runs its callback, if set, before dismiss.
        switch (v.getId()) {
            case R.id.dialog_submit:
                if (confirmCallback != null) {
                    confirmCallback.confirm();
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
        super.show();
    }

}
