/*
 * Draws chart series directly on a canvas. Both entry points only store the series array and
 * invalidate the view. onDraw then finds the largest value across all series, so every line shares
 * one vertical scale. Each series is drawn as a translucent filled area under a stroked line
 * spread across the full width.
 */
package cn.fentelin.umanager.utils.AAChartCoreLib.AAChartCreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain chart view in place of the web chart renderer: draws each series it is given as a
 * filled line over its points, scaled to the largest value.
 */
public class AAChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AASeriesElement[] series = new AASeriesElement[0];

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void aa_drawChartWithChartModel(AAChartModel model) {
        series = model.series;
        invalidate();
    }

    /**
     * The animation flag is not used; the new data appears at the next draw.
     */
    public void aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(AASeriesElement[] series, Boolean animation) {
        this.series = series;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at 0 keeps the baseline at zero. With only zero or negative values, max stays 0
        // and every point is drawn at the bottom.
        double max = 0;
        for (AASeriesElement element : series) {
            for (Object value : element.data) {
                max = Math.max(max, ((Number) value).doubleValue());
            }
        }
        for (AASeriesElement element : series) {
            int n = element.data.length;
            if (n == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < n; i++) {
                // Points are spaced evenly: 5 points on a 400 px width fall at 0, 100, 200, 300
                // and 400. A single point sits at x 0.
                float x = n == 1 ? 0 : getWidth() * i / (float) (n - 1);
                double value = ((Number) element.data[i]).doubleValue();
                // Screen y grows downward, so value/max is flipped: with max 80 and height 200, a
                // value of 20 is drawn at 150.
                float y = (float) (getHeight() * (1 - (max == 0 ? 0 : value / max)));
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            Path area = new Path(line);
            // Closes the area down to the bottom right corner and back to the bottom left, so the
            // fill lies under the line.
            area.lineTo(n == 1 ? 0 : getWidth(), getHeight());
            area.lineTo(0, getHeight());
            area.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(parse(element.fillStart()));
            // Called after setColor, so it replaces the fill colour's alpha with 80 out of 255.
            paint.setAlpha(80);
            canvas.drawPath(area, paint);
            paint.setStyle(Paint.Style.STROKE);
            // lineWidth is in dp and is scaled to pixels by the screen density.
            paint.setStrokeWidth(element.lineWidth * getResources().getDisplayMetrics().density);
            paint.setColor(parse(element.color));
            canvas.drawPath(line, paint);
        }
    }

    /** "rgba(r,g,b,a)" to a colour. */
    static int parse(String rgba) {
        // Takes the text between the parentheses. For example, "rgba(255,0,0,0.5)" gives red 255,
        // green 0, blue 0 and alpha round(0.5*255) = 128.
        String[] p = rgba.substring(rgba.indexOf('(') + 1, rgba.indexOf(')')).split(",");
        return Color.argb(Math.round(Float.parseFloat(p[3].trim()) * 255), Integer.parseInt(p[0].trim()),
                Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
    }
}
