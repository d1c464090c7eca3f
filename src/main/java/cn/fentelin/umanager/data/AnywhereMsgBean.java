/*
 * fastjson fills the domain list from the reply's results through the setters.
 * ActivityAnywhereLogin then sets one DomainBean's flag when the user taps it and reads the flags
 * back on submit.
 */
package cn.fentelin.umanager.data;

import java.util.List;

/**
 * The NAS's remote-access domains (anywhere_getDomain).
 */
public class AnywhereMsgBean {
    /**
     * Stays null when the reply has no domain key.
     */
    private List<DomainBean> domain;

    public List<DomainBean> getDomain() {
        return domain;
    }

    public void setDomain(List<DomainBean> domain) {
        this.domain = domain;
    }

    /**
     * A domain; select is the screen's pick.
     */
    public static class DomainBean {
        private String domain;
        private boolean select;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
