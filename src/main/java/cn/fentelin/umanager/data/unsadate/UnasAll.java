/*
 * Groups one full status report: a nested CpuInfo with integer readings, plus references to the
 * UnasInfo, MemoryInfo, DiskInfo, NetworkInfo and MountInfo holders. Only cpuinfo starts with an
 * object; the other five fields stay null until their setters run, so readers must check them. The
 * setters keep the passed objects and lists themselves rather than copies, so later changes to
 * those lists show through the getters.
 */
package cn.fentelin.umanager.data.unsadate;

import java.util.List;

public class UnasAll {
    public static class CpuInfo{
        /**
         * Zero Celsius and 32 Fahrenheit are the same temperature, so the defaults agree. The
         * setters don't convert between the two scales, so a caller changing one must set the
         * other too.
         */
        int percent=0,temperature=0,celsius=0,fahrenheit=32;

        public int getCelsius() {
            return celsius;
        }

        public void setCelsius(int celsius) {
            this.celsius = celsius;
        }

        public int getFahrenheit() {
            return fahrenheit;
        }

        public void setFahrenheit(int fahrenheit) {
            this.fahrenheit = fahrenheit;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }
    }
    CpuInfo cpuinfo=new CpuInfo();
    UnasInfo unasinfo;
    List<DiskInfo> diskinfo;
    MemoryInfo memoryinfo;
    List<NetworkInfo> networkinfo;
    List<MountInfo> mountinfo;

    public CpuInfo getCpuinfo() {
        return cpuinfo;
    }

    public void setCpuinfo(CpuInfo cpuinfo) {
        this.cpuinfo = cpuinfo;
    }

    public UnasInfo getUnasinfo() {
        return unasinfo;
    }

    public void setUnasinfo(UnasInfo unasinfo) {
        this.unasinfo = unasinfo;
    }

    public List<DiskInfo> getDiskinfo() {
        return diskinfo;
    }

    public void setDiskinfo(List<DiskInfo> diskinfo) {
        this.diskinfo = diskinfo;
    }

    public MemoryInfo getMemoryinfo() {
        return memoryinfo;
    }

    public void setMemoryinfo(MemoryInfo memoryinfo) {
        this.memoryinfo = memoryinfo;
    }

    public List<NetworkInfo> getNetworkinfo() {
        return networkinfo;
    }

    public void setNetworkinfo(List<NetworkInfo> networkinfo) {
        this.networkinfo = networkinfo;
    }

    public List<MountInfo> getMountinfo() {
        return mountinfo;
    }

    public void setMountinfo(List<MountInfo> mountinfo) {
        this.mountinfo = mountinfo;
    }

}
