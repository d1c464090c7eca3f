package cn.fentelin.umanager.data;

/**
 * An app of the NAS that a user or group may be allowed to use (unas_apps records); open is the
 * screen's own switch state.
 */
public class Apps {
    private String id;
    private String name;
    private String title;
    private boolean open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
