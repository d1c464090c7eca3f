/*
 * Holds one disk's temperature entry from the system info reply: the device it belongs to, the
 * reading as Celsius and Fahrenheit numbers, and temperature as a ready-made label string.
 * fastjson fills every field through the setters; numbers left out stay 0.0 and strings stay null.
 */
package cn.fentelin.umanager.data.unsadate;

/**
 * A disk temperature of unas_sysinfo (diskinfo).
 */
public class DiskInfo {
    private String device;
    private double celsius;
    private double fahrenheit;
    private String temperature;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public double getCelsius() {
        return celsius;
    }

    public void setCelsius(double celsius) {
        this.celsius = celsius;
    }

    public double getFahrenheit() {
        return fahrenheit;
    }

    public void setFahrenheit(double fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
