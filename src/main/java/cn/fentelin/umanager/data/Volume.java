package cn.fentelin.umanager.data;

/**
 * A temperature row of the system monitor: what is measured, in Celsius and Fahrenheit, and its
 * label.
 */
public class Volume {
    private String name;
    private double temperature_c;
    private double temperature_f;
    private String temp;

    public Volume(String name, double temperature_c, double temperature_f, String temp) {
        this.name = name;
        this.temperature_c = temperature_c;
        this.temperature_f = temperature_f;
        this.temp = temp;
    }

    public String getName() {
        return name;
    }

    public double getTemperature_c() {
        return temperature_c;
    }

    public double getTemperature_f() {
        return temperature_f;
    }

    public String getTemp() {
        return temp;
    }
}
