/*
 * Holds a name paired with an integer Allow value, read and written through getters and setters.
 */
package cn.fentelin.umanager.data;

public class CountAllow {
    private String name;
    private int Allow;

    public int getAllow() {
        return Allow;
    }

    public void setAllow(int allow) {
        Allow = allow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
