package unnamed;

/**
 * Fills one triangle into the pixel buffer row by row, or outlines it when wireframe is set.
 * Texture and brightness are planar: each one changes by a fixed amount per column and per row.
 */
final class TriangleRasterizer {
    boolean dirty;
    /**
     * Exclusive bottom row. A triangle whose top vertex is at or below it is skipped, and lower
     * vertices are clamped to it.
     */
    int clipLimit;
    private int[] pixels;
    /**
     * 写入像素缓冲区的行跨度（像素行宽）。
     */
    private int rowStride;

    /**
     * When set, only the three edges are drawn. The zero-area check does not apply, so collinear
     * vertices still produce lines.
     */
    private boolean wireframe;
    private Object source;

    /**
     * 填充三角形，逐行插值纹理坐标与亮度；
     * 线框模式下只绘制三条边
     */
    final void drawTriangle2(float y1, float y2, float y3, float x1, float x2, float x3,
                       float brightness1, float brightness2, float brightness3, float textureU1, float textureU2, float textureU3) {

        // 判断是否使用线框显示
        if (wireframe) {
            ((Camera) (source == null ? null : ((CacheFactory) source).camera)).drawLine((int) x1, (int) y2,
                    ColorTables.colors[(int) textureU1 & 65535], -36, (int) y1, (int) x2);
            ((Camera) (source == null ? null : ((CacheFactory) source).camera)).drawLine((int) x2, (int) y3,
                    ColorTables.colors[(int) textureU1 & 65535], 127, (int) y2, (int) x3);
            ((Camera) (source == null ? null : ((CacheFactory) source).camera)).drawLine((int) x3, (int) y1,
                    ColorTables.colors[(int) textureU1 & 65535], 126, (int) y3, (int) x1);
            return;
        }

        float deltaX12 = x2 - x1;
        float deltaY12 = y2 - y1;
        float deltaX13 = x3 - x1;
        float deltaY13 = y3 - y1;

        float textureDeltaV12 = textureU2 - textureU1;
        float textureDeltaV13 = textureU3 - textureU1;
        float brightnessDeltaS12 = brightness2 - brightness1;
        float brightnessDeltaS13 = brightness3 - brightness1;

        // Horizontal edges get slope 0 to avoid dividing by zero. No rows are stepped along such
        // an edge, so the value is never used for a span.
        float slope23;
        if (y3 != y2)
            slope23 = (x3 - x2) / (y3 - y2);
        else
            slope23 = 0.0F;
        float slope12;
        if (y2 != y1)
            slope12 = deltaX12 / deltaY12;
        else
            slope12 = 0.0F;
        float slope13;
        if (y3 != y1)
            slope13 = deltaX13 / deltaY13;
        else
            slope13 = 0.0F;

        float determinant = deltaX12 * deltaY13 - deltaX13 * deltaY12;
        // Must come before the gradient divisions below, which divide by the determinant.
        if (determinant == 0.0F) {
            // 共线 没有面积 不渲染
            return;
        }

        // Cramer's rule on the two edges from vertex 1 gives texture change per column (U) and per
        // row (V), and the same for brightness (S, T). For example, edges (2,0) and (0,2) with
        // texture deltas 4 and 6 give U = 2 and V = 3.
        float textureNormalU = (textureDeltaV12 * deltaY13 - textureDeltaV13 * deltaY12) / determinant;
        float textureNormalV = (textureDeltaV13 * deltaX12 - textureDeltaV12 * deltaX13) / determinant;
        float brightnessNormalS = (brightnessDeltaS12 * deltaY13 - brightnessDeltaS13 * deltaY12) / determinant;
        float brightnessNormalT = (brightnessDeltaS13 * deltaX12 - brightnessDeltaS12 * deltaX13) / determinant;

        // 选择绘制路径
        if (y1 <= y2 && y1 <= y3) {
            if (y1 >= this.clipLimit)
                return;
            // Clamping only shortens the row count. The x values are not moved, because rows below
            // clipLimit are never reached.
            if (y2 > this.clipLimit)
                y2 = this.clipLimit;
            if (y3 > this.clipLimit)
                y3 = this.clipLimit;
            // Extrapolates the top vertex's value to column 0 of its row, then adds one column
            // step. For example, value 10, U = 2, x1 = 3 gives 10 - 6 + 2 = 6. It stays per row
            // because it does not depend on which edge is followed.
            float textureRow = textureU1 - textureNormalU * x1 + textureNormalU;
            float brightnessRow = brightness1 - brightnessNormalS * x1 + brightnessNormalS;
            if (y2 < y3) {
                float scanlineX2 = x1;
                // If the top is above row 0, both edges and the row values move down -y1 rows. For
                // example, y1 = -4 and slope12 = 0.5 move x1 right by 2. The rows after that then
                // start at 0.
                if (y1 < 0.0F) {
                    scanlineX2 -= slope13 * y1;
                    x1 -= slope12 * y1;
                    textureRow -= textureNormalV * y1;
                    brightnessRow -= brightnessNormalT * y1;
                    y1 = 0.0F;
                }
                // If the middle vertex is also above row 0, its edge is moved down to row 0 as
                // well. Setting y2 = 0 makes the upper half zero rows, so only the lower half is
                // drawn.
                if (y2 < 0.0F) {
                    x2 -= slope23 * y2;
                    y2 = 0.0F;
                }
                // Chooses which edge is on the left so the smaller x is passed to drawTexturedSpan
                // first. When the top is flat (y1 == y2), edge 1-2 has no rows, so the tie is
                // settled by edges 1-3 and 2-3, which meet at vertex 3.
                if (y1 != y2 && slope13 < slope12 || y1 == y2 && slope13 > slope23) {
                    // Rows are rounded with +0.5 then truncated, which is correct here because y
                    // is already at least 0. For example, y = 2.3, 5.6, 9.4 give start 2, middle
                    // 6, four upper rows and three lower rows.
                    float startRow = (int) (y1 + 0.5F);
                    float middleRow = (int) (y2 + 0.5F);
                    float lowerRows = (int) (y3 + 0.5F) - middleRow;
                    float upperRows = middleRow - startRow;
                    // Cast to int here so the row offset can be stepped by rowStride in float.
                    float rowOffset = rowOffsets[(int) startRow];
                    // Runs exactly upperRows times. A zero or negative count draws nothing, which
                    // covers flat tops and triangles entirely above row 0.
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                        scanlineX2 += slope13;
                        x1 += slope12;
                        textureRow += textureNormalV;
                        brightnessRow += brightnessNormalT;
                        rowOffset += rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                        scanlineX2 += slope13;
                        x2 += slope23;
                        textureRow += textureNormalV;
                        brightnessRow += brightnessNormalT;
                        rowOffset += rowStride;
                    }
                    return;
                }
                float startRow = (int) (y1 + 0.5F);
                float middleRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y3 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope13;
                    x1 += slope12;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope13;
                    x2 += slope23;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            // Here y3 <= y2, so vertex 3 is the middle vertex and edge 2-3 forms the lower half
            // together with edge 1-2.
            float scanlineX2 = x1;
            if (y1 < 0.0F) {
                scanlineX2 -= slope13 * y1;
                x1 -= slope12 * y1;
                textureRow -= textureNormalV * y1;
                brightnessRow -= brightnessNormalT * y1;
                y1 = 0.0F;
            }
            if (y3 < 0.0F) {
                x3 -= slope23 * y3;
                y3 = 0.0F;
            }
            // For a flat top (y1 == y3), edges 1-2 and 2-3 meet at vertex 2. Comparing their
            // slopes decides which edge is on the left.
            if (y1 != y3 && slope13 < slope12 || y1 == y3 && slope23 > slope12) {
                float startRow = (int) (y1 + 0.5F);
                float middleRow = (int) (y3 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope13;
                    x1 += slope12;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    x3 += slope23;
                    x1 += slope12;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            float startRow = (int) (y1 + 0.5F);
            float middleRow = (int) (y3 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - middleRow;
            float upperRows = middleRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope13;
                x1 += slope12;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                x3 += slope23;
                x1 += slope12;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            return;
        }
        // Vertex 1 is not on top, so here vertex 2 is strictly above vertex 1 and at or above
        // vertex 3.
        if (y2 <= y3) {
            if (y2 >= this.clipLimit)
                return;
            if (y3 > this.clipLimit)
                y3 = this.clipLimit;
            if (y1 > this.clipLimit)
                y1 = this.clipLimit;
            // Same as the vertex 1 case, but the row values start from vertex 2.
            float textureRow = textureU2 - textureNormalU * x2 + textureNormalU;
            float brightnessRow = brightness2 - brightnessNormalS * x2 + brightnessNormalS;
            if (y3 < y1) {
                float scanlineX2 = x2;
                if (y2 < 0.0F) {
                    scanlineX2 -= slope12 * y2;
                    x2 -= slope23 * y2;
                    textureRow -= textureNormalV * y2;
                    brightnessRow -= brightnessNormalT * y2;
                    y2 = 0.0F;
                }
                if (y3 < 0.0F) {
                    x3 -= slope13 * y3;
                    y3 = 0.0F;
                }
                if (y2 != y3 && slope12 < slope23 || y2 == y3 && slope12 > slope13) {
                    float startRow = (int) (y2 + 0.5F);
                    float middleRow = (int) (y3 + 0.5F);
                    float lowerRows = (int) (y1 + 0.5F) - middleRow;
                    float upperRows = middleRow - startRow;
                    float rowOffset = rowOffsets[(int) startRow];
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                        scanlineX2 += slope12;
                        x2 += slope23;
                        textureRow += textureNormalV;
                        brightnessRow += brightnessNormalT;
                        rowOffset += rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                        scanlineX2 += slope12;
                        x3 += slope13;
                        textureRow += textureNormalV;
                        brightnessRow += brightnessNormalT;
                        rowOffset += rowStride;
                    }
                    return;
                }
                float startRow = (int) (y2 + 0.5F);
                float middleRow = (int) (y3 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope12;
                    x2 += slope23;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope12;
                    x3 += slope13;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            float scanlineX2 = x2;
            if (y2 < 0.0F) {
                scanlineX2 -= slope12 * y2;
                x2 -= slope23 * y2;
                textureRow -= textureNormalV * y2;
                brightnessRow -= brightnessNormalT * y2;
                y2 = 0.0F;
            }
            if (y1 < 0.0F) {
                x1 -= slope13 * y1;
                y1 = 0.0F;
            }
            // No flat-top test is needed: y2 < y1 strictly in this branch, so edge 1-2 always has
            // rows.
            if (slope12 < slope23) {
                float startRow = (int) (y2 + 0.5F);
                float middleRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y3 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope12;
                    x2 += slope23;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    x1 += slope13;
                    x2 += slope23;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            float startRow = (int) (y2 + 0.5F);
            float middleRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y3 + 0.5F) - middleRow;
            float upperRows = middleRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope12;
                x2 += slope23;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                x1 += slope13;
                x2 += slope23;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            return;
        }
        // Vertex 3 is strictly above both other vertices from here on.
        if (y3 >= this.clipLimit)
            return;
        if (y1 > this.clipLimit)
            y1 = this.clipLimit;
        if (y2 > this.clipLimit)
            y2 = this.clipLimit;
        // Same as the vertex 1 case, but the row values start from vertex 3.
        float textureRow = textureU3 - textureNormalU * x3 + textureNormalU;
        float brightnessRow = brightness3 - brightnessNormalS * x3 + brightnessNormalS;
        if (y1 < y2) {
            float scanlineX2 = x3;
            if (y3 < 0.0F) {
                scanlineX2 -= slope23 * y3;
                x3 -= slope13 * y3;
                textureRow -= textureNormalV * y3;
                brightnessRow -= brightnessNormalT * y3;
                y3 = 0.0F;
            }
            if (y1 < 0.0F) {
                x1 -= slope12 * y1;
                y1 = 0.0F;
            }
            // y3 is strictly above y1 and y2 here, so the two edges from vertex 3 always diverge
            // and one slope comparison is enough.
            if (slope23 < slope13) {
                float startRow = (int) (y3 + 0.5F);
                float middleRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope23;
                    x3 += slope13;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope23;
                    x1 += slope12;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            float startRow = (int) (y3 + 0.5F);
            float middleRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - middleRow;
            float upperRows = middleRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope23;
                x3 += slope13;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope23;
                x1 += slope12;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            return;
        }
        float scanlineX2 = x3;
        if (y3 < 0.0F) {
            scanlineX2 -= slope23 * y3;
            x3 -= slope13 * y3;
            textureRow -= textureNormalV * y3;
            brightnessRow -= brightnessNormalT * y3;
            y3 = 0.0F;
        }
        if (y2 < 0.0F) {
            x2 -= slope12 * y2;
            y2 = 0.0F;
        }
        if (slope23 < slope13) {
            float startRow = (int) (y3 + 0.5F);
            float middleRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - middleRow;
            float upperRows = middleRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope23;
                x3 += slope13;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                x2 += slope12;
                x3 += slope13;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            return;
        }
        float startRow = (int) (y3 + 0.5F);
        float middleRow = (int) (y2 + 0.5F);
        float lowerRows = (int) (y1 + 0.5F) - middleRow;
        float upperRows = middleRow - startRow;
        float rowOffset = rowOffsets[(int) startRow];
        while ((upperRows -= 1.0F) >= 0.0F) {
            drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
            scanlineX2 += slope23;
            x3 += slope13;
            textureRow += textureNormalV;
            brightnessRow += brightnessNormalT;
            rowOffset += rowStride;
        }
        while ((lowerRows -= 1.0F) >= 0.0F) {
            drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
            x2 += slope12;
            x3 += slope13;
            textureRow += textureNormalV;
            brightnessRow += brightnessNormalT;
            rowOffset += rowStride;
        }
    }
    /**
     * Start offset of each row in the pixel buffer, indexed by row. Only the first row of a fill
     * is read from here; later rows add rowStride.
     */
    int[] rowOffsets;
}
