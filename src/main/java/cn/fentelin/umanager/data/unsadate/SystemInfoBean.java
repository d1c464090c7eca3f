/*
 * Maps the system monitor reply onto nested beans that fastjson fills by key: cpu, disk, memory
 * and uptime become the nested classes, and the other values stay strings. Per-disk temperatures
 * are not typed, because TemperatureBean and FahrenheitBean keep devs as a raw JSONObject keyed by
 * device name, so callers go through its keys and read each value themselves. Every nested class
 * is static, so fastjson can create it without an outer SystemInfoBean instance.
 */
package cn.fentelin.umanager.data.unsadate;

import com.alibaba.fastjson.JSONObject;

/**
 * The live figures of system_lookout.
 */
public class SystemInfoBean {
    /**
     * Any group missing from the reply stays null, so each of these getters may return null and
     * must be checked before nested values are read.
     */
    private CpuBean cpu;
    private DiskBean disk;
    private MemoryBean memory;
    private UptimeBean uptime;
    private String hostname;
    /**
     * Kept as the text the reply sends; it is not split into numbers.
     */
    private String loadaverage;
    private String kernelversion;

    public CpuBean getCpu() {
        return cpu;
    }

    public void setCpu(CpuBean cpu) {
        this.cpu = cpu;
    }

    public DiskBean getDisk() {
        return disk;
    }

    public void setDisk(DiskBean disk) {
        this.disk = disk;
    }

    public MemoryBean getMemory() {
        return memory;
    }

    public void setMemory(MemoryBean memory) {
        this.memory = memory;
    }

    public UptimeBean getUptime() {
        return uptime;
    }

    public void setUptime(UptimeBean uptime) {
        this.uptime = uptime;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getLoadaverage() {
        return loadaverage;
    }

    public void setLoadaverage(String loadaverage) {
        this.loadaverage = loadaverage;
    }

    public String getKernelversion() {
        return kernelversion;
    }

    public void setKernelversion(String kernelversion) {
        this.kernelversion = kernelversion;
    }

    /**
     * CPU temperature and use in percent.
     */
    public static class CpuBean {
        /**
         * temperature and fahrenheit both come from the reply; neither is converted from the other
         * here.
         */
        private double temperature;
        private double fahrenheit;
        /**
         * A double, so a use of 12.5 keeps its fraction; it is 0 when the reply leaves it out.
         */
        private double ratio;

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public double getFahrenheit() {
            return fahrenheit;
        }

        public void setFahrenheit(double fahrenheit) {
            this.fahrenheit = fahrenheit;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * Disk temperatures by device, and read and write speed.
     */
    public static class DiskBean {
        private TemperatureBean temperature;
        private FahrenheitBean fahrenheit;
        private SpeedBean speed;

        public TemperatureBean getTemperature() {
            return temperature;
        }

        public void setTemperature(TemperatureBean temperature) {
            this.temperature = temperature;
        }

        public FahrenheitBean getFahrenheit() {
            return fahrenheit;
        }

        public void setFahrenheit(FahrenheitBean fahrenheit) {
            this.fahrenheit = fahrenheit;
        }

        public SpeedBean getSpeed() {
            return speed;
        }

        public void setSpeed(SpeedBean speed) {
            this.speed = speed;
        }

        /**
         * Celsius by device.
         */
        public static class TemperatureBean {
            /**
             * A JSONObject because its keys are device names rather than fixed fields;
             * devs.getDouble("sda") returns null when that device is not present.
             */
            private JSONObject devs;

            public JSONObject getDevs() {
                return devs;
            }

            public void setDevs(JSONObject devs) {
                this.devs = devs;
            }
        }

        /**
         * Fahrenheit by device.
         */
        public static class FahrenheitBean {
            private JSONObject devs;

            public JSONObject getDevs() {
                return devs;
            }

            public void setDevs(JSONObject devs) {
                this.devs = devs;
            }
        }

        /**
         * Bytes a second.
         */
        public static class SpeedBean {
            /**
             * Floats, so a fractional rate such as 1536.5 is kept; both stay 0 when the reply
             * omits them, which looks the same as an idle disk.
             */
            private float read_speed;
            private float write_speed;

            public float getRead_speed() {
                return read_speed;
            }

            public void setRead_speed(float read_speed) {
                this.read_speed = read_speed;
            }

            public float getWrite_speed() {
                return write_speed;
            }

            public void setWrite_speed(float write_speed) {
                this.write_speed = write_speed;
            }
        }
    }

    /**
     * Memory use in percent.
     */
    public static class MemoryBean {
        /**
         * 0 when absent, which reads the same as no memory in use.
         */
        private float memuserate;

        public float getMemuserate() {
            return memuserate;
        }

        public void setMemuserate(float memuserate) {
            this.memuserate = memuserate;
        }
    }

    /**
     * Time since start.
     */
    public static class UptimeBean {
        /**
         * Kept as four separate parts, for example days 3, hours 4, minutes 5 and seconds 6 for 3
         * d 4 h 5 min 6 s; they are not folded into a single count here.
         */
        private int days;
        private int hours;
        private int minutes;
        private int seconds;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }
    }
}
