/*
 * Builder for one chart line. Only lineWidth, color, fillColor and data are kept, in package
 * fields that AAChartView reads while drawing. name, size and enableMouseTracking return the
 * element unchanged.
 */
package cn.fentelin.umanager.utils.AAChartCoreLib.AAChartCreator;

import java.util.List;
import java.util.Map;

/**
 * One line of a chart: its points, line colour and width, and fill.
 */
public class AASeriesElement {
    String color;
    Object fillColor;
    float lineWidth = 1f;
    /**
     * Each value is read as a Number when drawn; an empty array draws nothing.
     */
    Object[] data = new Object[0];

    public AASeriesElement name(String name) {
        return this;
    }

    public AASeriesElement size(Integer size) {
        return this;
    }

    public AASeriesElement enableMouseTracking(Boolean enableMouseTracking) {
        return this;
    }

    public AASeriesElement lineWidth(Float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public AASeriesElement color(Object color) {
        // Stored through String.valueOf, so it is drawn only if it is in the rgba text form that
        // AAChartView.parse reads.
        this.color = String.valueOf(color);
        return this;
    }

    public AASeriesElement fillColor(Object fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }

    /** The fill's first colour: a gradient's start, or the colour itself. */
    String fillStart() {
        if (fillColor instanceof Map) {
            // A gradient from AAGradientColor is a map whose stops list holds the start colour
            // first. With no fill set, the line colour is used.
            return String.valueOf(((List<?>) ((Map<?, ?>) fillColor).get("stops")).get(0));
        }
        return fillColor == null ? color : String.valueOf(fillColor);
    }
}
