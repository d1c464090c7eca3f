/*
 * Builder for what a chart shows. Every setter returns the same model for chaining, but only
 * series keeps its argument; the other settings are accepted and dropped.
 * AAChartView.aa_drawChartWithChartModel reads the series field directly.
 */
package cn.fentelin.umanager.utils.AAChartCoreLib.AAChartCreator;

/**
 * What a chart shows: its series. The look settings are taken and left to the view's plain
 * drawing.
 */
public class AAChartModel {
    /**
     * Starts as an empty array so that a model drawn without series draws nothing. It has package
     * visibility so AAChartView can read it.
     */
    AASeriesElement[] series = new AASeriesElement[0];

    public AAChartModel chartType(String chartType) {
        return this;
    }

    public AAChartModel title(String title) {
        return this;
    }

    public AAChartModel subtitle(String subtitle) {
        return this;
    }

    public AAChartModel yAxisTitle(String yAxisTitle) {
        return this;
    }

    public AAChartModel markerRadius(Float markerRadius) {
        return this;
    }

    public AAChartModel markerSymbolStyle(String markerSymbolStyle) {
        return this;
    }

    public AAChartModel markerSymbol(String markerSymbol) {
        return this;
    }

    public AAChartModel yAxisLineWidth(Float yAxisLineWidth) {
        return this;
    }

    public AAChartModel yAxisGridLineWidth(Float yAxisGridLineWidth) {
        return this;
    }

    public AAChartModel legendEnabled(Boolean legendEnabled) {
        return this;
    }

    public AAChartModel series(AASeriesElement[] series) {
        this.series = series;
        return this;
    }
}
