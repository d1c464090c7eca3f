/*
 * Holds host-wide details in ten string fields and one list of strings, all stored exactly as
 * given with no parsing or checks. An instance can be filled field by field after the no-argument
 * constructor, or all at once through the eleven-argument constructor. UnasAll keeps one such
 * instance.
 */
package cn.fentelin.umanager.data.unsadate;

import java.util.List;

public class UnasInfo {
    private String info_naslicense;
    private String info_nasmodel;
    private String info_nasversion;
    private String info_hostname;
    private String info_hostip;
    private String info_kernelversion;
    private String info_averageload;
    private String info_boottime;
    private String info_cpumodel;
    private String info_physicalmemory;
    /**
     * The list is kept by reference, not copied, so changes the caller makes to it after setting
     * it are seen through getInfo_netcard too.
     */
    private List<String> info_netcard;

    /**
     * Needed alongside the full constructor, because declaring that one removes Java's implicit
     * no-argument constructor. It leaves every field null until the setters run.
     */
    public UnasInfo(){}
    /**
     * Arguments follow the field declaration order exactly. Ten of the eleven are Strings, so
     * swapping two of them still compiles and silently stores values in the wrong fields. Check
     * each call against the parameter names. The list argument is stored as the same object, not a
     * copy.
     */
    public UnasInfo(String info_naslicense, String info_nasmodel, String info_nasversion, String info_hostname, String info_hostip, String info_kernelversion, String info_averageload, String info_boottime, String info_cpumodel, String info_physicalmemory, List<String> info_netcard) {
        this.info_naslicense = info_naslicense;
        this.info_nasmodel = info_nasmodel;
        this.info_nasversion = info_nasversion;
        this.info_hostname = info_hostname;
        this.info_hostip = info_hostip;
        this.info_kernelversion = info_kernelversion;
        this.info_averageload = info_averageload;
        this.info_boottime = info_boottime;
        this.info_cpumodel = info_cpumodel;
        this.info_physicalmemory = info_physicalmemory;
        this.info_netcard = info_netcard;
    }

    public String getInfo_naslicense() {
        return info_naslicense;
    }

    public void setInfo_naslicense(String info_naslicense) {
        this.info_naslicense = info_naslicense;
    }

    public String getInfo_nasmodel() {
        return info_nasmodel;
    }

    public void setInfo_nasmodel(String info_nasmodel) {
        this.info_nasmodel = info_nasmodel;
    }

    public String getInfo_nasversion() {
        return info_nasversion;
    }

    public void setInfo_nasversion(String info_nasversion) {
        this.info_nasversion = info_nasversion;
    }

    public String getInfo_hostname() {
        return info_hostname;
    }

    public void setInfo_hostname(String info_hostname) {
        this.info_hostname = info_hostname;
    }

    public String getInfo_hostip() {
        return info_hostip;
    }

    public void setInfo_hostip(String info_hostip) {
        this.info_hostip = info_hostip;
    }

    public String getInfo_kernelversion() {
        return info_kernelversion;
    }

    public void setInfo_kernelversion(String info_kernelversion) {
        this.info_kernelversion = info_kernelversion;
    }

    public String getInfo_averageload() {
        return info_averageload;
    }

    public void setInfo_averageload(String info_averageload) {
        this.info_averageload = info_averageload;
    }

    public String getInfo_boottime() {
        return info_boottime;
    }

    public void setInfo_boottime(String info_boottime) {
        this.info_boottime = info_boottime;
    }

    public String getInfo_cpumodel() {
        return info_cpumodel;
    }

    public void setInfo_cpumodel(String info_cpumodel) {
        this.info_cpumodel = info_cpumodel;
    }

    public String getInfo_physicalmemory() {
        return info_physicalmemory;
    }

    public void setInfo_physicalmemory(String info_physicalmemory) {
        this.info_physicalmemory = info_physicalmemory;
    }

    public List<String> getInfo_netcard() {
        return info_netcard;
    }

    public void setInfo_netcard(List<String> info_netcard) {
        this.info_netcard = info_netcard;
    }
}
