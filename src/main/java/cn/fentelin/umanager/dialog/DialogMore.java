/*
 * Builds a title-less options dialog whose labels, row visibility and click handlers all come from
 * the nested Builder. Builder collects settings through chained setters, and Builder.show creates
 * a new dialog whose constructor copies those settings in readValueFromBuilder. When the dialog is
 * first shown, onCreate inflates the layout, sizes the window and calls initView. initView binds
 * the rows, applies the optional labels and flags, and registers the dialog as the click listener.
 * onClick then maps the tapped view id to its callback and dismisses the dialog.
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
 * The dialog is its own View.OnClickListener, so the single switch in onClick serves every row
 * that initView registers.
 */
public class DialogMore extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private String cancel;
    private String submit;
    private CharSequence error1;
    private CharSequence link_title;
    private Context context;
    /**
     * Window size in pixels or a LayoutParams constant, copied from the Builder (WRAP_CONTENT
     * unless set) and applied in onCreate.
     */
    private int width;
    private int height;
    private boolean hideSubtitle = false;
    private boolean showBoldText = true;
    /**
     * Copied from the Builder. When false, initView sets the awake row to GONE.
     */
    private boolean hasAwake = true;
    private boolean hasSubmit = true;
    /**
     * Affects only the awake row's alpha: 1 when true, 0.5 when false.
     */
    private boolean awakeClickAble = true;
    /**
     * Defaults to false, so the device message row stays GONE unless
     * Builder.setDeviceMsgShow(true) was called.
     */
    private boolean isDeviceMsgShow = false;

    /**
     * Any callback may be null. onClick checks each one before calling it, so an unset callback
     * only dismisses the dialog.
     */
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;
    private AwakeCallback awakeCallback;
    private EditCallback editCallback;
    private DeleteCallback deleteCallback;
    private DeviceMsgCallbaack mDeviceMsgCallbaack;
    private TextView dialog_more_name, dialog_more_awake, dialog_more_edit, dialog_delete, dialog_cancel,dialog_more_device_msg;;
    /**
     * Used by Builder.show when the Builder was given a positive theme id.
     */
    public DialogMore(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        readValueFromBuilder(builder);
    }

    /**
     * Falls back to R.style.common_dialog_style when no positive theme id was supplied.
     */
    public DialogMore(Context context, Builder builder) {
        super(context, R.style.common_dialog_style);
        readValueFromBuilder(builder);
    }

    /**
     * Each row has its own single-method callback, and onClick invokes it just before dismissing.
     */
    public interface DeleteCallback {
        public void delete();
    }

    public interface ConfirmCallback {
        public void confirm();
    }

    public interface CancelCallback {
        public void cancel();
    }

    public interface AwakeCallback {
        public void awake();
    }

    public interface EditCallback {
        public void edit();
    }

    public interface DeviceMsgCallbaack{
        public void showDeviceMsg();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_more);
        // Runs after setContentView so the size applies to the inflated window. With Builder
        // defaults, both values are WRAP_CONTENT.
        getWindow().setLayout(width, height);
        // Runs last because findViewById only resolves after setContentView has inflated
        // dialog_more.
        initView();
    }

    private void initView() {
        // The listener is attached even when the row is later set to GONE. A GONE view receives no
        // taps, so the callback can only fire when isDeviceMsgShow is true.
        dialog_more_device_msg= findViewById(R.id.dialog_more_device_msg);
        dialog_more_device_msg.setOnClickListener(this);

        dialog_more_name = findViewById(R.id.dialog_more_name);
        // A null text leaves the label from the layout in place. The same rule applies to the
        // message, cancel and submit texts below.
        if (title != null) dialog_more_name.setText(title);

        dialog_more_awake = findViewById(R.id.dialog_more_awake);
        if (message != null) dialog_more_awake.setText(message);
        dialog_more_awake.setOnClickListener(this);

        dialog_more_edit = findViewById(R.id.dialog_more_edit);
        dialog_more_edit.setOnClickListener(this);

        dialog_cancel = findViewById(R.id.cancel);
        if (cancel != null) dialog_cancel.setText(cancel);
        dialog_cancel.setOnClickListener(this);

        dialog_delete = findViewById(R.id.dialog_delete);
        // The delete row takes its label from the submit string.
        if(submit!=null)dialog_delete.setText(submit);
        dialog_delete.setOnClickListener(this);

        // Visibility is set every time initView runs, overriding whatever the layout declares.
        if (hasAwake) {
            dialog_more_awake.setVisibility(View.VISIBLE);
        } else {
            dialog_more_awake.setVisibility(View.GONE);
        }
        if (awakeClickAble) {
            dialog_more_awake.setAlpha(1f);
        } else {
            dialog_more_awake.setAlpha(0.5f);
        }

        if(isDeviceMsgShow){
            dialog_more_device_msg.setVisibility(View.VISIBLE);
        }else{
            dialog_more_device_msg.setVisibility(View.GONE);
        }
    }


    /**
     * Copies the builder's values at construction time. Setters called on the Builder after show
     * therefore do not affect a dialog that already exists.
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
        hasAwake = builder.hasAwake;
        awakeClickAble = builder.awakeClickAble;
        hasSubmit = builder.hasSubmit;
        awakeCallback = builder.awakeCallback;
        editCallback = builder.editCallback;
        deleteCallback = builder.deleteCallback;
        mDeviceMsgCallbaack=builder.mDeviceMsgCallbaack;
        isDeviceMsgShow=builder.isDeviceMsgShow;
    }

    @Override
    public void onClick(View v) {
        // Every matched id first runs its callback, if present, and then dismisses, so a callback
        // always runs while the dialog is still showing.
        switch (v.getId()) {
            case R.id.cancel:
                if (cancelCallback != null) {
                    cancelCallback.cancel();
                }
                dismiss();
                break;
            case R.id.dialog_more_awake:
                if (awakeCallback != null) {
                    awakeCallback.awake();
                }
                dismiss();
                break;

            case R.id.dialog_more_edit:
                if (editCallback != null) {
                    editCallback.edit();
                }
                dismiss();
                break;

            case R.id.dialog_submit:
                if (confirmCallback != null) {
                    confirmCallback.confirm();
                }
                dismiss();
                break;

            case R.id.dialog_delete:
                if (deleteCallback != null) {
                    deleteCallback.delete();
                }
                dismiss();
                break;
            case R.id.dialog_more_device_msg:
                if(mDeviceMsgCallbaack!=null){
                    mDeviceMsgCallbaack.showDeviceMsg();
                }
                dismiss();
                break;

            // Taps on views that are not in this switch, such as the name row, which has no
            // listener, leave the dialog open.
            default:
                break;
        }
    }

    /**
     * A fluent builder in which each setter returns this so calls can be chained, ending with
     * show(). One Builder can be shown repeatedly, and each show creates a fresh DialogMore.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String cancel;
        private String submit;
        /**
         * WRAP_CONTENT sizes the window to the layout unless setWidth or setHeight overrides it.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private CancelCallback cancelCallback;
        private ConfirmCallback confirmCallback;
        private AwakeCallback awakeCallback;
        private EditCallback editCallback;
        private DeleteCallback deleteCallback;
        private DeviceMsgCallbaack mDeviceMsgCallbaack;
        /**
         * -1 marks "no theme given". Builder.show treats any value of 0 or below as unset.
         */
        private int themeResId = -1;
        private boolean hasAwake = true;
        private boolean hasSubmit = true;
        private boolean awakeClickAble = true;
        private boolean isDeviceMsgShow=false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }


        public Builder setDeviceMsgCallback(DeviceMsgCallbaack mDeviceMsgCallbaack){
            this.mDeviceMsgCallbaack=mDeviceMsgCallbaack;
            return this;
        }

        public Builder setAwakeCallback(AwakeCallback awakeCallback) {
            this.awakeCallback = awakeCallback;
            return this;
        }

        public Builder setEditCallback(EditCallback editCallback) {
            this.editCallback = editCallback;
            return this;
        }

        public Builder setDeleteCallback(DeleteCallback deleteCallback) {
            this.deleteCallback = deleteCallback;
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

        public Builder setHasAwake(boolean hasAwake) {
            this.hasAwake = hasAwake;
            return this;
        }

        public Builder setAwakeClickAble(boolean awakeClickAble) {
            this.awakeClickAble = awakeClickAble;
            return this;
        }

        public Builder setDeviceMsgShow(boolean isDeviceMsgShow){
            this.isDeviceMsgShow=isDeviceMsgShow;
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
         * Chooses the constructor by theme id. For example, new Builder(ctx, 0).show() uses
         * common_dialog_style, while a positive resource id uses that theme.
         */
        public void show() {
            if (themeResId > 0) {
                new DialogMore(context, themeResId, this).show();
            } else {
                new DialogMore(context, this).show();
            }
        }
    }

    /**
     * Delegates straight to Dialog.show. The first show triggers onCreate, which builds the views.
     */
    @Override
    public void show() {
        super.show();

    }
}
