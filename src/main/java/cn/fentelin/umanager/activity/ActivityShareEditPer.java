/*
 * Lets the user edit how one folder, passed in the launching intent as "share", is exposed over
 * SMB, FTP, WebDAV or NFS, or rename it under the general type. initDate reads the type, shows the
 * matching panel and chooses a find request, which getDate posts; the reply fills the toggles,
 * name fields and the shareUsers list, and refreshDate shows or hides option controls from
 * folder's share value. Toggle listeners and dialogs then edit folder and the input views, and the
 * permission row opens a user picker whose result replaces shareUsers. save turns this widget
 * state into a change request, and a successful submit closes the screen, returning the new name
 * and path for the general type. For NFS the screen instead lists client entries, each deletable,
 * and reloads them on resume.
 */
package cn.fentelin.umanager.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterNfsShare;
import cn.fentelin.umanager.data.NFSShare;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ShareFloder;
import cn.fentelin.umanager.data.ShareFolder;
import cn.fentelin.umanager.data.ShareUser;
import cn.fentelin.umanager.dialog.DialogEdittext;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.dialog.DialogSelect;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputText;
import cn.fentelin.umanager.view.MyInputToggle;
import cn.fentelin.umanager.view.MyToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import qiu.niorgai.StatusBarCompat;

public class ActivityShareEditPer extends BaseActivity{

    private TextView title;
    private ImageView action_r_iv1;
    private TextView action_r_tv1;
    private LinearLayout mLlEmpty;
    private RecyclerView recyclerView;
    private AdapterNfsShare adapterNfsShare;
    private DialogSelect.Select select;

    /**
     * Type codes read from the "type" extra (default TYPE_SMB) and forwarded to ActivityShareUser.
     * AFP and FILE only get a panel and a title: they set no find URL and have no case in save, so
     * neither a load nor a save request is ever sent for them.
     */
    public static final int TYPE_SMB=1;
    public static final int TYPE_FTP=2;
    public static final int TYPE_NFS=3;
    public static final int TYPE_WEBDAV=4;
    public static final int TYPE_AFP=5;
    public static final int TYPE_FILE=6;
    public static final int TYPE_GENERAL=7;
    private int type;

    private LinearLayout ll_share_smb;
    private LinearLayout ll_share_ftp;
    private LinearLayout ll_share_nfs;
    private LinearLayout ll_share_webdav;
    /**
     * Controls of the panel shared by FTP and WebDAV: the share toggle turns sharing on or off,
     * the nas toggle swaps share_ftp_name between the NAS name and the folder name, and the set
     * toggle chooses share value 1 (permission row hidden) or 2 (row shown).
     */
    private MyInputToggle ll_share_ftp_share,ll_share_ftp_nas,ll_share_ftp_set;
    /**
     * SMB controls: share turns sharing on or off, nas swaps the share name, show is saved
     * inverted as browseable (on sends 0), and return is saved as recycle (on sends 1).
     */
    private MyInputToggle ll_share_smb_share,ll_share_smb_nas,ll_share_smb_show,ll_share_smb_return;
    MyInputText share_samba_set;
    MyInputText share_samba_name;
    MyInputText share_name;
    MyInputText share_space;
    MyInputText share_ftp_name;
    MyInputText share_permission;
    private LinearLayout ll_share_general;
    private MyInputText share_general;
    private String  submit_url="";
    private JSONObject submit_json=new JSONObject();
    /**
     * Index last picked in the SMB access dialog, passed to setSelect so the dialog reopens on
     * that entry.
     */
    int posi=0;
    /**
     * Folder from the "share" extra. Its path, folder name and NAS name feed every request and
     * both name toggles, so it must be set before any listener or request uses it.
     */
    ShareFolder shareFolder=null;

    /**
     * Find request chosen in initDate. An empty url makes getDate return at once, which is what
     * happens for AFP and FILE.
     */
    private String url="";
    private JSONObject jsonObject=new JSONObject();

    /**
     * Set true in initDate and false by each getDate run that gets past the url check; onResume
     * reloads NFS entries only while it is false.
     */
    private boolean isFirst=true;


    /**
     * Share state loaded from the server. getDate sets it to null before each request and refills
     * it from the reply, the toggle listeners write share, browseable and recycle into it, and for
     * the general type save copies its fields into the request. It starts as an empty object so
     * listeners and refreshDate have a target before the first load.
     */
    private ShareFloder folder=new ShareFloder();
    /**
     * Per-user and per-group permission labels edited by ActivityShareUser. getDate clears and
     * refills it, onActivityResult replaces it with the picker's list, and save encodes it.
     */
    private ArrayList<ShareUser> shareUsers=new ArrayList<>();

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        // Switches the status bar to its light style to go with the white bar colour returned
        // above.
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar=getActionBar();
        if (actionBar!=null){
            // Inflated against a throwaway LinearLayout with attachToRoot false, so layout params
            // resolve without attaching the view; it is then installed as the custom action bar
            // view.
            @SuppressLint("InflateParams") View view= LayoutInflater.from(this).inflate(R.layout.action_share_allow,new LinearLayout(this),false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            title=view.findViewById(R.id.action_tv_title);
            action_r_tv1=view.findViewById(R.id.action_r_tv1);
            action_r_iv1=view.findViewById(R.id.action_r_iv1);
            // The left icon closes the screen without saving.
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view1 -> finish());
            // The right icon, shown only for NFS, opens ActivityNfsAdd for the same folder;
            // onResume reloads the client list on return.
            action_r_iv1.setOnClickListener(view1 -> startActivity(new Intent(this,ActivityNfsAdd.class)
                    .putExtra("share",shareFolder)));
            // The right text is the save action; it is hidden for NFS.
            action_r_tv1.setOnClickListener(view1 -> {
                save();
            });
        }
    }

    /**
     * Builds the change request for the current type from widget state and posts it through
     * submit. NFS, AFP and FILE have no case, so submit_url stays empty and the method returns
     * without a request.
     */
    private void save() {
        submit_url="";
        // Path split on "/". SMB and general read vg and lv from the third- and second-last
        // segments, so the path needs at least three segments. Example: "/vg0/lv0/docs" splits to
        // ["", "vg0", "lv0", "docs"], giving vg "vg0" and lv "lv0".
        String[] ss=shareFolder.getPath().split("/");
        switch (type){
            case TYPE_FTP:
                submit_url=Constants.SHAREFOLDER_FTP_CHANGE;
                int share;
                // Share value: 0 when sharing is off, 1 when the set toggle is on, 2 when it is
                // off.
                if (!ll_share_ftp_share.getToggle()){
                    share=0;
                }else{
                    if (ll_share_ftp_set.getToggle()){
                        share=1;
                    }else{
                        share=2;
                    }
                }
                ss[ss.length-1]=share_ftp_name.getMsg();
                String path1="";
                for (String s : ss) {
                    path1+=s+"/";
                }
                if (path1.length()>0){
                    path1=path1.substring(0,path1.length()-1);
                }
                // The request carries the folder's stored path, the name typed in share_ftp_name
                // and the share value.
                submit_json.put("path",shareFolder.getPath());
                submit_json.put("sharename",share_ftp_name.getMsg());
                submit_json.put("share",share);
                // Users are sent as a map from prefixed name to code. getParcelableArrayListExtra
                // can return null, which is why the list is checked before use.
                if (shareUsers!=null){
                    JSONObject users=new JSONObject();
                    for (ShareUser shareUser : shareUsers) {
                        // FTP codes: read 4, read/write 6, no access 2. Entries whose label
                        // matches none of these give -1 and are left out.
                        int per=getFtpPer(shareUser.getPermission());
                        if (per!=-1){
                            users.put(shareUser.getPrefixedName(),per);
                        }
                    }
                    submit_json.put("users",users);
                }
                break;
            case TYPE_SMB:
                if (!ll_share_smb_share.getToggle()){
                    share=0;
                }else{
                    // Restricted versus public is read from the text of the access field, so it
                    // must still equal the public_share label for the share to be saved as 1.
                    if (share_samba_set.getMsg().equals(getString(R.string.public_share))){
                        share=1;
                    }else{
                        share=2;
                    }
                }
                submit_url=Constants.SHAREFOLDER_SAMBA_CHANGE;
                submit_json.put("sharename",share_samba_name.getMsg());
                submit_json.put("vg",ss[ss.length-3]);
                submit_json.put("lv",ss[ss.length-2]);
                // folder and oldfolder both carry the current name, so an SMB save never renames
                // the folder.
                submit_json.put("folder",shareFolder.getFolder());
                submit_json.put("oldfolder",shareFolder.getFolder());
                submit_json.put("share",share);
                // Inverted: the show toggle on sends browseable 0. This mirrors getDate, which
                // turns the toggle on whenever browseable is not 1.
                submit_json.put("browseable",ll_share_smb_show.getToggle()?0:1);
                submit_json.put("recycle",ll_share_smb_return.getToggle()?1:0);
                if (shareUsers!=null){
                    JSONObject users=new JSONObject();
                    for (ShareUser shareUser : shareUsers) {
                        // SMB codes: read 4, read/write 2, no access 0, the same scale getDate
                        // decodes.
                        int per=getPer(shareUser.getPermission());
                        if (per!=-1){
                            users.put(shareUser.getPrefixedName(),per);
                        }
                    }
                    submit_json.put("users",users);
                }
                break;
            case TYPE_WEBDAV:
                // Turning WebDAV sharing off posts to the remove URL instead of the change URL;
                // the remaining fields are sent either way.
                if (!ll_share_ftp_share.getToggle()){
                    share=0;
                    submit_url=Constants.SHAREFOLDER_WEBDAV_REMOVE;
                }else{
                    if (ll_share_ftp_set.getToggle()){
                        share=1;
                    }else{
                        share=2;
                    }
                    submit_url=Constants.SHAREFOLDER_WEBDAV_CHANGE;
                }
                submit_json.put("sharename",share_ftp_name.getMsg());
                ss[ss.length-1]=share_ftp_name.getMsg();
                path1="";
                for (String s : ss) {
                    path1+=s+"/";
                }
                if (path1.length()>0){
                    path1=path1.substring(0,path1.length()-1);
                }
                submit_json.put("path",shareFolder.getPath());
                submit_json.put("share",share);
                if (shareUsers!=null){
                    JSONObject users=new JSONObject();
                    for (ShareUser shareUser : shareUsers) {
                        // Only non-group entries are encoded, and they go under the key "user", on
                        // the same 0/2/4 scale as SMB.
                        if (!shareUser.isGroup()){
                            int per=getPer(shareUser.getPermission());
                            if (per!=-1){
                                users.put(shareUser.getPrefixedName(),per);
                            }
                        }
                    }
                    submit_json.put("user",users);
                }
                break;
            case TYPE_GENERAL:
                // A rename goes through the SMB change request. The new name is sent as folder and
                // the current one as oldfolder and sharename. share, browseable, recycle and users
                // are copied unchanged from the loaded folder, so the rename keeps its sharing
                // settings. If no matching share was loaded, those four fields are not put.
                submit_url=Constants.SHAREFOLDER_SAMBA_CHANGE;
                submit_json.put("sharename",shareFolder.getFolder());
                submit_json.put("vg",ss[ss.length-3]);
                submit_json.put("lv",ss[ss.length-2]);
                submit_json.put("folder",share_name.getMsg());
                submit_json.put("oldfolder",shareFolder.getFolder());
                if (folder!=null){
                    submit_json.put("share",folder.getShare());
                    submit_json.put("browseable",folder.getBrowseable());
                    submit_json.put("recycle",folder.getRecycle());
                    submit_json.put("users",folder.getUsers());
                }
                break;
        }
        // An empty URL means the type had no case above, so nothing is posted.
        if (submit_url.equals("")){
            return;
        }
        submit(submit_url,submit_json);

    }

    /**
     * Maps a permission label to the SMB and WebDAV code: read 4, read/write 2, no access 0. Any
     * other label, null included, returns -1 so callers drop the entry.
     */
    private int getPer(String s) {
        if (getString(R.string.only_read).equals(s)){
            return 4;
        }else if (getString(R.string.read_and_write).equals(s)){
            return 2;
        }else if (getString(R.string.no_access).equals(s)){
            return 0;
        }
        return -1;
    }
    /**
     * FTP variant of getPer: read 4, read/write 6, no access 2, else -1.
     */
    private int getFtpPer(String s) {
        if (getString(R.string.only_read).equals(s)){
            return 4;
        }else if (getString(R.string.read_and_write).equals(s)){
            return 6;
        }else if (getString(R.string.no_access).equals(s)){
            return 2;
        }
        return -1;
    }

    /**
     * Posts to the single endpoint from Constants.getUrl, wrapping the action URL, body and token
     * in Params. The call is bound to this activity and tagged LOADING. err 0 toasts success and
     * calls setMessage. Any other err shows errmsg and leaves the screen open. A reply without err
     * does nothing.
     */
    private void submit(String url,JSONObject jsonObject){
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(url,jsonObject,Constants.token)))
                .setOnResBody(body -> {
                    JSONObject js= JSON.parseObject(body.toString());
                    if (js.containsKey("err")){
                        if (js.getInteger("err")==0){
                            ToastUtils.showIsShort(getString(R.string.update_success));
                            setMessage();
                        }else{
                            ToastUtils.showIsShort(js.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    /**
     * Called after a successful save. Only the general type returns REQUEST_SUCCESS with the new
     * folder name and path; every type then closes the screen.
     */
    private void setMessage() {
        if (type==TYPE_GENERAL){
            Intent intent=getIntent();
            intent.putExtra("folder",share_name.getMsg());
            intent.putExtra("path",share_space.getMsg());
            setResult(ActivityShareEdit.REQUEST_SUCCESS,intent);
        }
        finish();
    }

    /**
     * Finds the views and wires their listeners. It must run before initDate, which writes into
     * these views and reads shareFolder through the listeners only later.
     */
    @Override
    void initView() {
        mLlEmpty=findViewById(R.id.ll_empty);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ll_share_ftp_share=findViewById(R.id.ll_share_ftp_share);
        ll_share_ftp_share.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton myToggleButton, boolean b) {
                // folder is null between getDate's reset and the reply, so both share toggles
                // create one before writing to it.
                if (folder==null){
                    folder=new ShareFloder();
                }
                // Switching on writes 1, public, whatever the set toggle shows; refreshDate then
                // shows or hides the dependent controls.
                folder.setShare(b?1:0);
                Log.e("TAG", "onToggle: "+folder.getShare() );
                refreshDate();
            }
        });
        ll_share_ftp_nas=findViewById(R.id.ll_share_ftp_nas);
        ll_share_ftp_nas.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton myToggleButton, boolean b) {
                // On shows the NAS name and off shows the folder name. save sends whatever
                // share_ftp_name holds.
                share_ftp_name.setMsg(b?shareFolder.getNasName():shareFolder.getFolder());
            }
        });
        ll_share_ftp_set=findViewById(R.id.ll_share_ftp_set);
        ll_share_ftp_set.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton myToggleButton, boolean b) {
                // Public writes 1 and hides the permission row; restricted writes 2 and shows it.
                folder.setShare(b?1:2);
                share_permission.setVisibility(b?View.GONE:View.VISIBLE);
            }
        });
        // Defaults the set toggle to on before any reply arrives; for FTP and WebDAV, getDate
        // overwrites it from the loaded share.
        ll_share_ftp_set.setValue(true);
        ll_share_smb_share=findViewById(R.id.ll_share_smb_share);
        ll_share_smb_share.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton myToggleButton, boolean b) {
                if (folder==null){
                    folder=new ShareFloder();
                }
                folder.setShare(b?1:0);
                refreshDate();
            }
        });
        ll_share_smb_nas=findViewById(R.id.ll_share_smb_nas);
        ll_share_smb_nas.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton myToggleButton, boolean b) {
                share_samba_name.setMsg(b?shareFolder.getNasName():shareFolder.getFolder());
            }
        });
        ll_share_smb_show=findViewById(R.id.ll_share_smb_show);
        ll_share_smb_show.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton myToggleButton, boolean b) {
                // Stores the toggle state on folder and refreshes visibility. The SMB save reads
                // the toggle itself, not this field.
                folder.setBrowseable(b?1:0);
                refreshDate();
            }
        });
        ll_share_smb_return=findViewById(R.id.ll_share_smb_return);
        ll_share_smb_return.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton myToggleButton, boolean b) {
                folder.setRecycle(b?1:0);
                refreshDate();
            }
        });

        ll_share_general=findViewById(R.id.ll_share_general);

        share_samba_set=findViewById(R.id.share_samba_set);
        // The two choices of the SMB access dialog. Picking public hides the permission row and
        // the other choice shows it, and save later compares the field text with public_share.
        List<String> strings=new ArrayList<>();
        strings.add(getString(R.string.public_share));
        strings.add(getString(R.string.alload_share));
        share_samba_set.setOnClickListener(view -> {
            new DialogSelect(ActivityShareEditPer.this, strings, new DialogSelect.Select() {
                @Override
                public void selected(String s, int i) {
                    posi=i;
                    share_samba_set.setMsg(s);
                    if (getString(R.string.public_share).equals(s)){
                        share_permission.setVisibility(View.GONE);
                    }else{
                        share_permission.setVisibility(View.VISIBLE);
                    }
                }
            }).setTitle(getString(R.string.alload_set)).setSelect(posi).init().show();
        });

        ll_share_smb=findViewById(R.id.ll_share_smb);
        ll_share_ftp=findViewById(R.id.ll_share_ftp);
        ll_share_nfs=findViewById(R.id.ll_share_nfs);
        ll_share_webdav=findViewById(R.id.ll_share_webdav);

        share_permission=findViewById(R.id.share_permission);
        share_samba_name=findViewById(R.id.share_samba_name);
        // Edits the SMB share name in a text dialog prefilled with the current value; save sends
        // it as sharename.
        share_samba_name.setOnClickListener(view -> {
            new DialogEdittext.Builder(ActivityShareEditPer.this).setTitle(getString(R.string.name))
                    .setMessage(share_samba_name.getMsg()).setConfirmCallback(new DialogEdittext.ConfirmCallback() {
                @Override
                public void confirm(String s) {
                    share_samba_name.setMsg(s);
                }
            }).show();
        });
        share_name=findViewById(R.id.share_name);
        // The general-type rename dialog. Confirming updates the name and the last segment of the
        // displayed path together.
        share_name.setOnClickListener(view -> {
            new DialogEdittext.Builder(ActivityShareEditPer.this).setTitle(getString(R.string.name))
                    .setMessage(share_name.getMsg()).setConfirmCallback(new DialogEdittext.ConfirmCallback() {
                @Override
                public void confirm(String s) {
                    share_name.setMsg(s);
                    // Example: share_space "/vg0/lv0/old" renamed to "new" splits to ["", "vg0",
                    // "lv0", "old"], swaps in "new", joins to "/vg0/lv0/new/" and is trimmed to
                    // "/vg0/lv0/new". setMessage returns that path.
                    String[] ss=share_space.getMsg().split("/");
                    ss[ss.length-1]=s;
                    String path="";
                    for (String s1 : ss) {
                        path+=s1+"/";
                    }
                    // Removes the trailing slash the loop appends after every segment.
                    if (path.length()>0){
                        path=path.substring(0,path.length()-1);
                    }
                    share_space.setMsg(path);
                }
            }).show();
        });
        share_space=findViewById(R.id.share_space);
        share_ftp_name=findViewById(R.id.share_ftp_name);
        // Edits the FTP or WebDAV share name; the nas toggle can overwrite it later.
        share_ftp_name.setOnClickListener(view -> {
            new DialogEdittext.Builder(ActivityShareEditPer.this).setTitle(getString(R.string.name))
                    .setMessage(share_ftp_name.getMsg()).setConfirmCallback(new DialogEdittext.ConfirmCallback() {
                @Override
                public void confirm(String s) {
                    share_ftp_name.setMsg(s);
                }
            }).show();
        });


        // Request DATE_USER hands the current list and the type to the picker; onActivityResult
        // takes the edited list back.
        share_permission.setOnClickListener(view -> {
            startActivityForResult(new Intent(ActivityShareEditPer.this,ActivityShareUser.class)
                    .putExtra("type",type).putParcelableArrayListExtra("user",shareUsers),ActivityShareCreate.DATE_USER);
        });
    }

    /**
     * Sets up the NFS list, reads type and share from the intent, applies default visibility,
     * picks the panel, title and find request for the type, fills the name fields and starts the
     * load.
     */
    @Override
    void initDate() {
        isFirst=true;
        adapterNfsShare=new AdapterNfsShare();
        // Only taps on item_nfs_clean reach the listener; each tap asks for confirmation before
        // deleting that client entry.
        adapterNfsShare.addChildClickViewIds(R.id.item_nfs_clean);
        adapterNfsShare.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                new DialogMessage.Builder(ActivityShareEditPer.this).setTitle(getString(R.string.delete)).setConfirmCallback(new DialogMessage.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        // The entry is looked up by the position captured at tap time, when the
                        // user confirms.
                        delete((NFSShare) adapter.getData().get(position));
                    }
                }).setMessage(getString(R.string.is_delete_ip)).show();
            }
        });
        recyclerView.setAdapter(adapterNfsShare);
        select =new DialogSelect.Select(){
            @Override
            public void selected(String type_name, int posi) {

            }
        };
        // Falls back to SMB when the caller passes no type.
        type=getIntent().getIntExtra("type",TYPE_SMB);
        // The "share" extra must be present, since the lines below dereference it at once.
        shareFolder=getIntent().getParcelableExtra("share");
        share_samba_name.setMsg(shareFolder.getFolder());
        share_ftp_name.setMsg(shareFolder.getFolder());
        // Defaults for the save text and the permission row; the NFS and general cases override
        // them.
        action_r_tv1.setVisibility(View.VISIBLE);
        share_permission.setVisibility(View.VISIBLE);
        ll_share_general.setVisibility(View.GONE);
        switch (type){
            case TYPE_FTP:
                ll_share_ftp.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.ftp));
                url=Constants.SHAREFOLDER_FIND_FTP;
                jsonObject.put("path",shareFolder.getPath());
                break;
            case TYPE_SMB:
                ll_share_smb.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.smb));
                url=Constants.SHAREFOLDER_FIND_SAMBA;
                jsonObject.put("folder",shareFolder.getFolder());
                break;
            case TYPE_NFS:
                ll_share_nfs.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.nfs));
                url=Constants.SHAREFOLDER_FIND_NFS;
                jsonObject.put("path",shareFolder.getPath());
                // NFS swaps the save text for the add icon and hides the permission row, because
                // its entries are edited on ActivityNfsAdd.
                action_r_iv1.setVisibility(View.VISIBLE);
                action_r_tv1.setVisibility(View.GONE);
                share_permission.setVisibility(View.GONE);
                break;
            case TYPE_WEBDAV:
                ll_share_ftp.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.webdav));
                url=Constants.SHAREFOLDER_FIND_WEBDAV;
                jsonObject.put("path",shareFolder.getPath());
                break;
            case TYPE_GENERAL:
                ll_share_general.setVisibility(View.VISIBLE);
                // The general type hides the permission row but still loads the SMB share list, so
                // save can copy that share's settings.
                share_permission.setVisibility(View.GONE);
                title.setText(R.string.general);
                url=Constants.SHAREFOLDER_FIND_SAMBA;
                jsonObject.put("folder",shareFolder.getFolder());
                break;
            // AFP and FILE leave url empty, so getDate returns without a request.
            case TYPE_AFP:
                ll_share_webdav.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.afp));
                break;
            case TYPE_FILE:
                ll_share_webdav.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.file));
                break;
        }


        share_name.setMsg(shareFolder.getFolder());
        share_space.setMsg(shareFolder.getPath());
        // Applies visibility for the initial empty folder before the reply arrives, then loads.
        refreshDate();
        getDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads NFS entries when the screen resumes after getDate has run, for example on return
        // from ActivityNfsAdd.
        if (!isFirst&&type==TYPE_NFS){
            getDate();
        }
    }

    /**
     * Deletes one NFS client entry by folder path and client, then reloads the list on err 0; on
     * failure it shows errmsg.
     */
    private void delete(NFSShare nfsShare) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("path",shareFolder.getPath());
        jsonObject.put("client",nfsShare.getClient());
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.SHAREFOLDER_NFS_DELETE,jsonObject,Constants.token)))
                .setOnResBody(body -> {
                    JSONObject js= JSON.parseObject(body.toString());
                    if (js.containsKey("err")){
                        if (js.getInteger("err")==0){
                            ToastUtils.showIsShort(getString(R.string.delete_success));
                            getDate();
                        }else{
                            ToastUtils.showIsShort(js.getString("errmsg"));
                        }
                    }
                })
                .post();
    }
    /**
     * Posts the find request chosen in initDate. folder and shareUsers are reset before posting so
     * the reply rebuilds them, and a reply with a non-zero err leaves folder null.
     */
    private  void getDate(){
        if ("".equals(url)){
            return;
        }
        folder=null;
        isFirst=false;
        shareUsers.clear();
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(url,jsonObject,Constants.token)))
                .setOnResBody(body -> {
                    JSONObject js= JSON.parseObject(body.toString());
                    if (js.containsKey("err")){
                        if (js.getInteger("err")==0){
                            switch (type){
                                case TYPE_FTP:
                                    // The FTP and WebDAV panels share one layout, so the nas
                                    // toggle's label is set per type.
                                    ll_share_ftp_nas.setName(getString(R.string.ftp_name));
                                    folder= JSON.parseObject(js.getJSONObject("results").toString(),ShareFloder.class);
                                    if (folder!=null){
                                        ll_share_ftp_share.setValue(folder.getShare()!=0);
                                        Log.e("TAG", "getDate: "+folder.getName()+"||"+shareFolder.getNasName() );
                                        // The nas toggle is on when the server's share name equals
                                        // the folder's NAS name.
                                        ll_share_ftp_nas.setValue(folder.getName().equals(shareFolder.getNasName()));
                                        share_ftp_name.setMsg(folder.getName());
                                        ll_share_ftp_set.setValue(folder.getShare()==1);
                                        share_permission.setVisibility(folder.getShare()==1?View.GONE:View.VISIBLE);
                                        // User and group entries are read only for a restricted
                                        // share (value 2), from the "user" and "group" objects
                                        // under authorize.
                                        if (folder.getShare()==2){
                                            Set<String> set=folder.getAuthorize().getJSONObject("user").keySet();
                                            for (String s : set) {
                                                ShareUser shareUser=new ShareUser();
                                                // A key containing "@" is read as a group; the "@"
                                                // is removed for display and the group flag set.
                                                if (s.contains("@")){
                                                    shareUser.setName(s.replace("@",""));
                                                    shareUser.setGroup(true);
                                                }else{
                                                    shareUser.setName(s);
                                                    shareUser.setGroup(false);
                                                }
                                                // FTP user permissions use the 2/4/6 scale
                                                switch (folder.getAuthorize().getJSONObject("user").getInteger(s)){
                                                    case 2:
                                                        shareUser.setPermission(getString(R.string.no_access));
                                                        break;
                                                    case 4:
                                                        shareUser.setPermission(getString(R.string.only_read));
                                                        break;
                                                    case 6:
                                                        shareUser.setPermission(getString(R.string.read_and_write));
                                                        break;
                                                }
                                                shareUsers.add(shareUser);
                                            }

                                            // FTP group entries use the 2/4/6 scale of the users,
                                            // the one the save sends them on.
                                            Set<String> set1=folder.getAuthorize().getJSONObject("group").keySet();
                                            for (String s : set1) {
                                                ShareUser shareUser=new ShareUser();
                                                if (s.contains("@")){
                                                    shareUser.setName(s.replace("@",""));
                                                    shareUser.setGroup(true);
                                                }else{
                                                    shareUser.setName(s);
                                                    shareUser.setGroup(false);
                                                }
                                                switch (folder.getAuthorize().getJSONObject("group").getInteger(s)){
                                                    case 2:
                                                        shareUser.setPermission(getString(R.string.no_access));
                                                        break;
                                                    case 4:
                                                        shareUser.setPermission(getString(R.string.only_read));
                                                        break;
                                                    case 6:
                                                        shareUser.setPermission(getString(R.string.read_and_write));
                                                        break;
                                                }
                                                shareUsers.add(shareUser);
                                            }
                                        }
                                        Log.e("TAG", "getDate: "+shareUsers.toString() );
                                    }
                                    break;
                                case TYPE_SMB:
                                    // The SMB reply lists every share. The one whose path equals
                                    // this folder's path is kept, the last match winning; with no
                                    // match folder stays null and the widgets keep their values.
                                    List<ShareFloder> shareFloders= JSON.parseArray(js.getJSONArray("results").toString(),ShareFloder.class);
                                    for (ShareFloder shareFloder : shareFloders) {
                                        if (shareFloder.getPath().equals(shareFolder.getPath())){
                                            folder=shareFloder;
                                        }
                                    }
                                    if (folder!=null){
                                        ll_share_smb_share.setValue(folder.getShare()!=0);
                                        Log.e("TAG", "getDate: "+folder.getSharename()+"||"+shareFolder.getNasName() );
                                        ll_share_smb_nas.setValue(folder.getSharename().equals(shareFolder.getNasName()));
                                        // Inverse of save: browseable 1 leaves the toggle off, any
                                        // other value turns it on.
                                        ll_share_smb_show.setValue(folder.getBrowseable()!=1);
                                        ll_share_smb_return.setValue(folder.getRecycle()!=0);
                                        share_samba_name.setMsg(folder.getSharename());
                                        // The access field shows public_share for 1 and
                                        // alload_share otherwise; save reads this text back.
                                        share_samba_set.setMsg(getString(folder.getShare()==1?R.string.public_share:R.string.alload_share));
                                        share_permission.setVisibility(folder.getShare()==1?View.GONE:View.VISIBLE);
                                        Set<String> set=folder.getUsers().keySet();
                                        for (String s : set) {
                                            ShareUser shareUser=new ShareUser();
                                            if (s.contains("@")){
                                                shareUser.setName(s.replace("@",""));
                                                shareUser.setGroup(true);
                                            }else{
                                                shareUser.setName(s);
                                                shareUser.setGroup(false);
                                            }
                                            // SMB codes: 0 no access, 2 read/write, 4 read; any
                                            // other code leaves no label set.
                                            switch (folder.getUsers().getInteger(s)){
                                                case 0:
                                                    shareUser.setPermission(getString(R.string.no_access));
                                                    break;
                                                case 2:
                                                    shareUser.setPermission(getString(R.string.read_and_write));
                                                    break;
                                                case 4:
                                                    shareUser.setPermission(getString(R.string.only_read));
                                                    break;
                                            }
                                            shareUsers.add(shareUser);
                                        }
                                    }
                                    break;
                                case TYPE_NFS:
                                    List<NFSShare> nfsShares=JSON.parseArray(js.getJSONArray("results").toString(),NFSShare.class);
                                    // A non-empty list shows the recycler view; null or empty
                                    // shows the empty view instead.
                                    if (nfsShares!=null&&nfsShares.size()>0){
                                        mLlEmpty.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        adapterNfsShare.setList(nfsShares);
                                        adapterNfsShare.notifyDataSetChanged();
                                    }else{
                                        mLlEmpty.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                    break;
                                case TYPE_WEBDAV:
                                    ll_share_ftp_nas.setName(getString(R.string.webdav_name));
                                    folder= JSON.parseObject(js.getJSONObject("results").toString(),ShareFloder.class);
                                    if (folder!=null){
                                        ll_share_ftp_share.setValue(folder.getShare()!=0);
                                        Log.e("TAG", "getDate: "+folder.getName()+"||"+shareFolder.getNasName() );
                                        ll_share_ftp_nas.setValue(folder.getName().equals(shareFolder.getNasName()));
                                        share_ftp_name.setMsg(folder.getName());
                                        ll_share_ftp_set.setValue(folder.getShare()==1);
                                        share_permission.setVisibility(folder.getShare()==1?View.GONE:View.VISIBLE);
                                        // WebDAV reads only the "user" object, on the same 0/2/4
                                        // scale getPer encodes.
                                        if (folder.getShare()==2){
                                            Set<String> set=folder.getAuthorize().getJSONObject("user").keySet();
                                            for (String s : set) {
                                                ShareUser shareUser=new ShareUser();
                                                if (s.contains("@")){
                                                    shareUser.setName(s.replace("@",""));
                                                    shareUser.setGroup(true);
                                                }else{
                                                    shareUser.setName(s);
                                                    shareUser.setGroup(false);
                                                }
                                                switch (folder.getAuthorize().getJSONObject("user").getInteger(s)){
                                                    case 0:
                                                        shareUser.setPermission(getString(R.string.no_access));
                                                        break;
                                                    case 2:
                                                        shareUser.setPermission(getString(R.string.read_and_write));
                                                        break;
                                                    case 4:
                                                        shareUser.setPermission(getString(R.string.only_read));
                                                        break;
                                                }
                                                shareUsers.add(shareUser);
                                            }
                                        }
                                        Log.e("TAG", "getDate: "+shareUsers.size() );
                                    }

                                    break;
                                case TYPE_GENERAL:
                                    // The general type only locates the matching share; no widgets
                                    // are filled, and save copies its settings.
                                    List<ShareFloder> shareFloders1= JSON.parseArray(js.getJSONArray("results").toString(),ShareFloder.class);
                                    for (ShareFloder shareFloder : shareFloders1) {
                                        if (shareFloder.getPath().equals(shareFolder.getPath())){
                                            folder=shareFloder;
                                        }
                                    }
                                    break;
                            }
                            // Runs after every successful reply, NFS included, so visibility
                            // follows the newly loaded folder.
                            refreshDate();
                        }
                    }
                })
                .post();
    }

    /**
     * Share 0 hides every option control of the SMB and FTP panels, the permission row included.
     * Shares 1 and 2 show them again but leave the permission row to the callers, which set it
     * from the public or restricted choice. Other values, or a null folder, change nothing.
     */
    private void refreshDate() {
        if (folder!=null){
            switch (folder.getShare()){
                case 0:
                    ll_share_smb_nas.setVisibility(View.GONE);
                    share_samba_name.setVisibility(View.GONE);
                    share_samba_set.setVisibility(View.GONE);
                    ll_share_smb_show.setVisibility(View.GONE);
                    ll_share_smb_return.setVisibility(View.GONE);
                    share_permission.setVisibility(View.GONE);
                    ll_share_ftp_nas.setVisibility(View.GONE);
                    share_ftp_name.setVisibility(View.GONE);
                    ll_share_ftp_set.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    ll_share_smb_nas.setVisibility(View.VISIBLE);
                    share_samba_name.setVisibility(View.VISIBLE);
                    share_samba_set.setVisibility(View.VISIBLE);
                    ll_share_smb_show.setVisibility(View.VISIBLE);
                    ll_share_smb_return.setVisibility(View.VISIBLE);
                    ll_share_ftp_nas.setVisibility(View.VISIBLE);
                    share_ftp_name.setVisibility(View.VISIBLE);
                    ll_share_ftp_set.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: "+requestCode+"||"+resultCode );
        // Only DATE_SUCCESS from the user picker (request DATE_USER) replaces the list. A cancel or
        // any other result keeps the loaded users.
        if (resultCode==ActivityShareCreate.DATE_SUCCESS&&requestCode==ActivityShareCreate.DATE_USER){
            // Replaces the list reference with the picker's list; save and the next getDate clear
            // work on this new list.
            shareUsers=data.getParcelableArrayListExtra("user");
            Log.e("TAG", "onActivityResult: "+shareUsers.size() );
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_share_edit_per;
    }
}
