/*
 * Models one NAS as an ObjectBox entity: connection details (address, ports, login), identity read
 * from the device (mac, name, sn, version, type, uptime), and flags for login and list state. The
 * two short constructors fill the login fields, and the longer one also sets the HTTP and HTTPS
 * ports. Every other field is set afterwards through the setters or the public fields.
 */
package cn.fentelin.umanager.data;

import java.io.Serializable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A saved or discovered NAS. Stored in ObjectBox through the generated Device_, DeviceCursor and
 * MyObjectBox; the fields are public because DeviceCursor and the search screen read them
 * directly.
 */
@Entity
public class Device implements Serializable {
    /**
     * The boxed Long is the store key: null or 0 marks a device not yet stored, and ObjectBox
     * writes the new key into this field when the object is put.
     */
    @Id
    public Long id;
    /**
     * All ports are strings, so no range or number check happens here; an empty or non-numeric
     * value is stored as it is.
     */
    public String mac, name, ip, user, password, port, version, upTime, sn, type, http_port, https_port;
    /**
     * The constructors set forgetPwd, head and automaticLogin; isOnline, isSelect and isRemove
     * start false and change only through their setters or direct field writes.
     */
    public boolean forgetPwd, head, automaticLogin, isOnline, isSelect, isRemove;

    /**
     * ObjectBox and other reflection-based readers need this no-argument constructor to create an
     * empty Device before they fill its fields.
     */
    public Device() {
    }

    public Device(String ip, String user, String password, boolean forgetPwd, boolean head, boolean automaticLogin, String port) {
        this.ip = ip;
        this.user = user;
        this.password = password;
        this.forgetPwd = forgetPwd;
        this.head = head;
        this.automaticLogin = automaticLogin;
        this.port = port;
    }

    public Device(String ip, String user, String password, boolean forgetPwd, boolean head, boolean automaticLogin, String port,
                  String http_port, String https_port) {
        // Delegates so the login fields are set the same way by both constructors, then adds the
        // two web ports.
        this(ip, user, password, forgetPwd, head, automaticLogin, port);
        this.http_port = http_port;
        this.https_port = https_port;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHttp_port() {
        return http_port;
    }

    public void setHttp_port(String http_port) {
        this.http_port = http_port;
    }

    public String getHttps_port() {
        return https_port;
    }

    public void setHttps_port(String https_port) {
        this.https_port = https_port;
    }

    public boolean isForgetPwd() {
        return forgetPwd;
    }

    public void setForgetPwd(boolean forgetPwd) {
        this.forgetPwd = forgetPwd;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean isAutomaticLogin() {
        return automaticLogin;
    }

    public void setAutomaticLogin(boolean automaticLogin) {
        this.automaticLogin = automaticLogin;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    @Override
    public String toString() {
        // Prints only id, ip, port, user, name, mac and the three login flags; the password, the
        // web ports and the device details are left out.
        return "Device{id=" + id + ", ip='" + ip + "', port='" + port + "', user='" + user + "', name='" + name
                + "', mac='" + mac + "', head=" + head + ", forgetPwd=" + forgetPwd + ", automaticLogin=" + automaticLogin + "}";
    }
}
