/*
 * Holds one system log event as strings for its level, user, IP address, description, app name and
 * time. getEVENTDES removes the "##$@...@$##" segments from the description before returning it.
 */
package cn.fentelin.umanager.data;

public class SystemLogs {

    /**
     * EVENTLEVEL : 4
     * USERNAME : admin
     * IPADDR : 192.168.7.228
     * EVENTDES : 192.168.7.228 登录成功.
     * APPNAME : 任务
     */

    String EVENTLEVEL;
    String USERNAME;
    String IPADDR;
    String EVENTDES;
    String APPNAME;
    String EVENTTIME;

    public String getEVENTLEVEL() {
        return EVENTLEVEL;
    }

    public void setEVENTLEVEL(String EVENTLEVEL) {
        this.EVENTLEVEL = EVENTLEVEL;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getIPADDR() {
        return IPADDR;
    }

    public void setIPADDR(String IPADDR) {
        this.IPADDR = IPADDR;
    }

    // Strips every "##$@...@$##" segment from the description
    public String getEVENTDES() {
        // Requires that EVENTDES is non-null and that each "@$##" has a "##$@" before it;
        // otherwise indexOf returns -1 and substring throws.
        if (EVENTDES.contains("@$##")){
            // For "a##$@x@$##b" the markers are at index 1 and index 6, so substring(1, 10) is
            // "##$@x@$##" and the result is "ab".
            String s=EVENTDES.substring(EVENTDES.indexOf("##$@"),EVENTDES.indexOf("@$##")+4);
            EVENTDES=EVENTDES.replace(s,"");
            // The recursive call's return value is discarded. It works because replace has already
            // stored the shorter text in the field, and the recursion stops once no "@$##"
            // remains. The field stays stripped for good after the first call.
            getEVENTDES();
        }
        return EVENTDES;
    }

    public void setEVENTDES(String EVENTDES) {
        this.EVENTDES = EVENTDES;
    }

    public String getAPPNAME() {
        return APPNAME;
    }

    public void setAPPNAME(String APPNAME) {
        this.APPNAME = APPNAME;
    }

    public String getEVENTTIME() {
        return EVENTTIME;
    }

    public void setEVENTTIME(String EVENTTIME) {
        this.EVENTTIME = EVENTTIME;
    }
}
