/*
 * Shows a dialog with a text field and two tappable views, and hands whatever the user typed to a
 * confirm callback supplied by the caller. Callers configure the static Builder and call its show,
 * which picks a theme and constructs the dialog; the constructor copies the builder's values into
 * fields. When Android creates the dialog, onCreate inflates the layout, sizes the window and
 * wires the clicks, and onClick runs the matching callback before dismissing.
 */
package cn.fentelin.umanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.fentelin.umanager.R;

public class DialogActive extends Dialog implements View.OnClickListener {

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

    private TextView device_active;
    private TextView dialog_cancel;
    EditText dialog_active_ed;

    /**
     * Applies the caller's theme; Builder.show takes this path only when the theme id is positive.
     */
    public DialogActive(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        readValueFromBuilder(builder);
    }

    /**
     * Falls back to common_dialog_style, which Builder.show uses for a theme id of zero or below,
     * including the default of -1.
     */
    public DialogActive(Context context, Builder builder) {
        super(context, R.style.common_dialog_style);
        readValueFromBuilder(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_active);
        // Runs after the content is set, so the window takes the builder's size, which is
        // WRAP_CONTENT in both directions when no setter was called.
        getWindow().setLayout(width, height);

        initView();
    }

    /**
     * Looks up views in the inflated layout, so it must run after setContentView; onClick reads
     * dialog_active_ed, which is only assigned here.
     */
    private void initView() {
        device_active = findViewById(R.id.device_active);
        device_active.setOnClickListener(this);
        dialog_cancel = findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_active_ed = findViewById(R.id.dialog_active_ed);
    }

    /**
     * Copies the builder once at construction, so setters called on the builder afterwards never
     * reach a dialog that already exists.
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
    }

    public interface ConfirmCallback {
        void confirm(String message);
    }

    public interface CancelCallback {
        void cancel();
    }

    /**
     * Every setter returns the builder itself for chaining; themeResId starts at -1, meaning no
     * custom theme.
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

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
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
         * Builds a new dialog on every call and shows it without returning it, so the caller keeps
         * no reference to it. Example: new Builder(ctx, 0).show() fails the themeResId > 0 test
         * and uses common_dialog_style.
         */
        public void show() {
            DialogActive dialog;
            if (themeResId > 0) {
                dialog = new DialogActive(context, themeResId, this);
            } else {
                dialog = new DialogActive(context, this);
            }
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, while the dialog is still showing; a missing callback
        // is skipped but the dialog still closes.
        switch (v.getId()) {
            case R.id.device_active:
                if (confirmCallback != null) {
                    // The text is read at click time, so the callback gets exactly what is in the
                    // field, or an empty string if nothing was typed.
                    confirmCallback.confirm(dialog_active_ed.getText().toString());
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
