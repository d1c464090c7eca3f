package cn.fentelin.umanager.data;

/**
 * A temperature row of the system monitor: what is measured, its Celsius figure (the Fahrenheit
 * one shows only in the label), and its label.
 */
public class Volume {
    private String name;
    private double temperature_c;
    private String temp;

    public Volume(String name, double temperature_c, double temperature_f, String temp) {
        this.name = name;
        this.temperature_c = temperature_c;
        this.temp = temp;
    }

    public String getName() {
        return name;
    }

    public double getTemperature_c() {
        return temperature_c;
    }

    public String getTemp() {
        return temp;
    }
}
