/*
 * Describes one shared folder by its folder name, share name, filesystem path and an int shared
 * flag. It travels as a Parcelable, and getNasName derives a display name from the path.
 */
package cn.fentelin.umanager.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareFolder implements Parcelable{

    /**
     * folder : data
     * shared : 0
     */

    String nasName;

    String folder;
    String sharename;
    String path;
    int shared;

    // Builds the name from the last three path segments
    public String getNasName() {
        // The name is computed only on the first call. A later setPath does not refresh a cached
        // nasName.
        if (nasName==null){
            // For the path "/mnt/a/b/c" the split gives ["", "mnt", "a", "b", "c"], so the name
            // becomes "a_b_c". A path with fewer than three segments throws
            // ArrayIndexOutOfBoundsException, and a null path throws NullPointerException.
            String[] s=path.split("/");
            nasName=s[s.length-3]+"_"+s[s.length-2]+"_"+s[s.length-1];
        }
        return nasName;
    }

    public ShareFolder(){

    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public String getSharename() {
        return sharename;
    }

    public void setSharename(String sharename) {
        this.sharename = sharename;
    }

    /**
     * Reads folder, path, shared and sharename in the same order writeToParcel writes them.
     */
    protected ShareFolder(Parcel in) {
        folder = in.readString();
        path = in.readString();
        shared = in.readInt();
        sharename = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(folder);
        parcel.writeString(path);
        parcel.writeInt(shared);
        parcel.writeString(sharename);
    }

    public static final Creator<ShareFolder> CREATOR = new Creator<ShareFolder>() {
        @Override
        public ShareFolder createFromParcel(Parcel in) {
            return new ShareFolder(in);
        }

        @Override
        public ShareFolder[] newArray(int size) {
            return new ShareFolder[size];
        }
    };
}
