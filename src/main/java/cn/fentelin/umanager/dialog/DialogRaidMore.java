/*
 * Shows a title-less action dialog for a single RAID entry, with rows for details, expand,
 * standby, migrate, delete and cancel. A nested Builder collects the labels, window size,
 * visibility flags and callbacks, and Builder.show constructs a new dialog that copies them in
 * readValueFromBuilder. onCreate then inflates dialog_raid_list_more, sizes the window and calls
 * initView. initView binds the rows, hides the standby and delete rows when their flags are false,
 * and registers the dialog as the listener. onClick dispatches on the view id to the matching
 * callback and dismisses.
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
 * The dialog handles its own clicks, so all rows share the single onClick switch.
 */
public class DialogRaidMore extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private String cancel;
    private String submit;
    private CharSequence error1;
    private CharSequence link_title;
    private Context context;
    /**
     * Copied from the Builder, WRAP_CONTENT by default, and applied to the window in onCreate.
     */
    private int width;
    private int height;
    private boolean hideSubtitle = false;
    private boolean showBoldText = true;
    /**
     * When false, the standby row is set to GONE, so setCallback can never be triggered by a tap.
     */
    private boolean canSet = true;
    private boolean hasSubmit = true;
    /**
     * When false, the delete row is set to GONE, so deleteCallback cannot fire.
     */
    private boolean canDelete = true;


    /**
     * Each callback is optional. onClick calls one only when it is non-null and dismisses either
     * way.
     */
    private DetailsCallback detailsCallback;
    private ExpondCallback expondCallback;
    private SetCallback setCallback;
    private RemoveCallback removeCallback;
    private DeleteCallback deleteCallback;
    private TextView dialog_raid_path, dialog_raid_look, dialog_raid_standby, dialog_raid_migrate, dialog_raid_delete, cancal,dialog_raid_expand;

    /**
     * Used when the Builder carries a positive theme id.
     */
    public DialogRaidMore(Context context, int themeResId, DialogRaidMore.Builder builder) {
        super(context, themeResId);
        readValueFromBuilder(builder);
    }

    /**
     * Uses R.style.common_dialog_style when the Builder's theme id is 0 or below.
     */
    public DialogRaidMore(Context context, DialogRaidMore.Builder builder) {
        super(context, R.style.common_dialog_style);
        readValueFromBuilder(builder);
    }

    public interface DeleteCallback {
        public void delete();
    }

    public interface DetailsCallback {
        public void details();
    }

    public interface ExpondCallback {
        public void expond();
    }

    public interface SetCallback {
        public void set();
    }

    public interface RemoveCallback {
        public void remove();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, since Android rejects feature requests after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_raid_list_more);
        // Applied after setContentView so the size targets the inflated dialog window.
        getWindow().setLayout(width, height);
        initView();
    }

    private void initView() {
        dialog_raid_path = findViewById(R.id.dialog_raid_path);
        // Only the title is written into the layout. A null title keeps the layout's own text.
        if (title != null) dialog_raid_path.setText(title);

        dialog_raid_look = findViewById(R.id.dialog_raid_look);
        dialog_raid_look.setOnClickListener(this);

        dialog_raid_expand = findViewById(R.id.dialog_raid_expand);
        dialog_raid_expand.setOnClickListener(this);

        dialog_raid_standby = findViewById(R.id.dialog_raid_standby);
        dialog_raid_standby.setOnClickListener(this);


        dialog_raid_migrate = findViewById(R.id.dialog_raid_migrate);
        dialog_raid_migrate.setOnClickListener(this);

        dialog_raid_delete = findViewById(R.id.dialog_raid_delete);
        dialog_raid_delete.setOnClickListener(this);


        // Both visibility checks run after the listeners are attached. A GONE row still has a
        // listener but receives no taps.
        if (canSet) {
            dialog_raid_standby.setVisibility(View.VISIBLE);
        } else {
            dialog_raid_standby.setVisibility(View.GONE);
        }
        if(canDelete){
            dialog_raid_delete.setVisibility(View.VISIBLE);
        }else{
            dialog_raid_delete.setVisibility(View.GONE);
        }

        // The cancel row is found by the id cancal and only dismisses, with no callback.
        cancal = findViewById(R.id.cancal);
        cancal.setOnClickListener(this);
    }


    /**
     * Copies the builder's values once, at construction. Later Builder changes do not reach a
     * dialog that already exists.
     */
    private void readValueFromBuilder(DialogRaidMore.Builder builder) {
        context = builder.context;
        width = builder.width;
        height = builder.height;
        title = builder.title;
        message = builder.message;
        cancel = builder.cancel;
        submit = builder.submit;
        canSet = builder.canSet;
        hasSubmit = builder.hasSubmit;
        deleteCallback = builder.deleteCallback;
        detailsCallback = builder.detailsCallback;
        expondCallback = builder.expondCallback;
        setCallback = builder.setCallback;
        removeCallback = builder.removeCallback;
        canDelete = builder.canDelete;

    }

    @Override
    public void onClick(View v) {
        // Ids map to callbacks as follows: look to details, expand to expond, standby to set, and
        // migrate to remove. Each case then dismisses.
        switch (v.getId()) {
            // Cancel has no callback, so it only closes the dialog.
            case R.id.cancal:
                dismiss();
                break;
            case R.id.dialog_raid_look:
                if (detailsCallback != null) {
                    detailsCallback.details();
                }
                dismiss();
                break;
            case R.id.dialog_raid_expand:
                if (expondCallback != null) {
                    expondCallback.expond();
                }
                dismiss();
                break;

            case R.id.dialog_raid_standby:
                if (setCallback != null) {
                    setCallback.set();
                }
                dismiss();
                break;

            case R.id.dialog_raid_migrate:
                if (removeCallback != null) {
                    removeCallback.remove();
                }
                dismiss();
                break;

            case R.id.dialog_raid_delete:
                if (deleteCallback != null) {
                    deleteCallback.delete();
                }
                dismiss();
                break;
            // Ids without a case leave the dialog open. The path row has no listener.
            default:
                break;
        }
    }

    /**
     * A chained builder. Each setter returns this, and show() builds and displays a fresh
     * DialogRaidMore each time it is called.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String cancel;
        private String submit;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private SetCallback setCallback;
        private DetailsCallback detailsCallback;
        private RemoveCallback removeCallback;
        private DeleteCallback deleteCallback;
        private ExpondCallback expondCallback;
        /**
         * -1 means no theme. show() only passes the id to the dialog when it is greater than 0.
         */
        private int themeResId = -1;
        private boolean canSet = true;
        private boolean hasSubmit = true;
        /**
         * Both row flags default to true, so the standby and delete rows are visible unless turned
         * off.
         */
        private boolean canDelete = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }


        public Builder setCanDelete(boolean canDelete){
            this.canDelete=canDelete;
            return this;
        }

        public Builder setDeleteCallback(DeleteCallback deleteCallback) {
            this.deleteCallback = deleteCallback;
            return this;
        }

        public Builder setDetailsCallback(DetailsCallback detailsCallback) {
            this.detailsCallback = detailsCallback;
            return this;
        }


        public Builder setExpondCallback(ExpondCallback expondCallback) {
            this.expondCallback = expondCallback;
            return this;
        }

        public Builder setSetCallback(SetCallback setCallback) {
            this.setCallback = setCallback;
            return this;
        }

        public Builder setRemoveCallback(RemoveCallback removeCallback) {
            this.removeCallback = removeCallback;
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


        public Builder setCanSet(boolean canSet) {
            this.canSet = canSet;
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


        /**
         * Chooses the constructor by theme id. For example, new Builder(ctx).show() has id -1 and
         * gets common_dialog_style.
         */
        public void show() {
            if (themeResId > 0) {
                new DialogRaidMore(context, themeResId, this).show();
            } else {
                new DialogRaidMore(context, this).show();
            }
        }
    }

    /**
     * Delegates to Dialog.show. The first call runs onCreate and initView.
     */
    @Override
    public void show() {
        super.show();

    }
}
