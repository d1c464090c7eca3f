package cn.fentelin.umanager.utils.AAChartCoreLib.AATools;

/**
 * Colours as the chart takes them: "rgba(r,g,b,a)".
 */
public class AAColor {

    public static String rgbaColor(int red, int green, int blue, float alpha) {
        return "rgba(" + red + "," + green + "," + blue + "," + alpha + ")";
    }
}
