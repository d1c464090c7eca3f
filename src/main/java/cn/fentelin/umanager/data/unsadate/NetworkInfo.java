/*
 * Carries the readings for one network interface as twelve strings. Each has a plain getter and
 * setter that store and return the value unchanged, with no parsing, trimming or checks. UnasAll
 * holds a List of these objects, so code reading network data walks that list and reads each
 * entry's fields.
 */
package cn.fentelin.umanager.data.unsadate;

public class NetworkInfo {
    /**
     * Package-private like the other holders in this package, so same-package code may touch these
     * fields without the setters. Values that look numeric, such as speed and the byte counts,
     * stay text, so any arithmetic must parse them first.
     */
    String eth;
    String mac;
    String description;
    String totaldescription;
    String ipv4;
    String gateway;
    String netmask;
    String dhcp;
    String speed;
    String bytessent;
    String bytesreceived;
    String errorinterrupt;

    public String getEth() {
        return eth;
    }

    public void setEth(String eth) {
        this.eth = eth;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDhcp() {
        return dhcp;
    }

    public void setDhcp(String dhcp) {
        this.dhcp = dhcp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTotaldescription() {
        return totaldescription;
    }

    public void setTotaldescription(String totaldescription) {
        this.totaldescription = totaldescription;
    }

    public String getBytessent() {
        return bytessent;
    }

    public void setBytessent(String bytessent) {
        this.bytessent = bytessent;
    }

    public String getBytesreceived() {
        return bytesreceived;
    }

    public void setBytesreceived(String bytesreceived) {
        this.bytesreceived = bytesreceived;
    }

    public String getErrorinterrupt() {
        return errorinterrupt;
    }

    public void setErrorinterrupt(String errorinterrupt) {
        this.errorinterrupt = errorinterrupt;
    }
}
