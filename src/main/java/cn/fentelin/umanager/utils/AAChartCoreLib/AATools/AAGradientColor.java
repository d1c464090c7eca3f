/*
 * Builds a gradient fill as a map holding the direction and a two-item stops list, start colour
 * first; AASeriesElement.fillStart reads that first stop.
 */
package cn.fentelin.umanager.utils.AAChartCoreLib.AATools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A gradient fill: its direction and its two colours ("stops").
 */
public class AAGradientColor {

    public static Map<String, Object> linearGradient(AALinearGradientDirection direction, String startColor, String endColor) {
        Map<String, Object> gradient = new HashMap<>();
        gradient.put("direction", direction);
        gradient.put("stops", Arrays.asList(startColor, endColor));
        return gradient;
    }
}
