/*
 * Names the eight directions a linear gradient can run: toward the four sides and the four
 * corners.
 */
package cn.fentelin.umanager.utils.AAChartCoreLib.AATools;

/**
 * 渐变色的方向
 */
public enum AALinearGradientDirection {
    ToTop,
    ToBottom,
    ToLeft,
    ToRight,
    ToTopLeft,
    ToTopRight,
    ToBottomLeft,
    ToBottomRight
}
