package cn.fentelin.umanager.data;

/**
 * An NFS client of a share: its address and its permission (2 read and write, else read only).
 */
public class NFSShare {
    private String client;
    private int perm;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public int getPerm() {
        return perm;
    }

    public void setPerm(int perm) {
        this.perm = perm;
    }
}
