package com.google.zxing.qrcode.encoder;

/**
 * 二维码的掩膜 惩罚策略
 * <p>
 * score1 = 一行或一列中连续 5 个以上颜色相同的, 每段算 3 + 超出 5 的个数
 * score2 = 2*2 的块颜色都相同,算做一个小分值 * 3
 * score3 = 1011101 且一侧有四个白点的算做一个 +1分 * 40
 * score4 = 黑色占比偏离 50% 的程度 * 10
 */
final class MaskUtil {

    /**
     * "If there are more than five consecutive modules (numbers here) of the same color in the row
     * or the column, add 3 to the penalty score" from the spec
     * <p>
     * 一行或者一列相邻超过5的就加上3排位点
     */
    private static final int N1 = 3;

    /**
     * "Consider blocks of modules arranged in a 2x2 pattern within the matrix.
     * For each of these, 3 penalty points are added"
     * <p>
     * 2*2的块会加上三个排位点
     */
    private static final int N2 = 3;

    /**
     * "If the pattern of light modules, dark, light, dark, dark, dark, light modules, at least 4 modules wide, is found..."
     */
    private static final int N3 = 40;

    /**
     * "Consider the total number of modules in the symbol and the number of dark modules.
     * Calculate the percentage that the number of dark modules is of the total number of modules,
     * rounded to the nearest multiple of 5%. Subtract 50% from this percentage to create a generic measure of deviation.
     * "
     */
    private static final int N4 = 10;

    private MaskUtil() {
    }

    /**
     * 算法的第一条规则 ,按照横向和纵向进行计算 ,返回两者相加的值
     */
    static int applyMaskPenaltyRule1(ByteMatrix matrix) {
        // Each direction is counted on its own. A 5x5 square of one color on a background of the
        // other scores 3 for each of 5 rows and 5 columns, 30 in all.
        return applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false);
    }

    /**
     * Rule 2: counts every 2x2 block whose four modules match, so overlapping blocks each count. A
     * 3x3 area of one color holds 4 blocks and scores 12.
     */
    static int applyMaskPenaltyRule2(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Both loops stop one short of the edge so that the +1 neighbours stay inside the array.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                byte value = array[y][x];
                if (value == array[y][x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return N2 * penalty;
    }

    static int applyMaskPenaltyRule3(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Every start position is tried. Light on both sides still counts once per direction,
        // since the two side checks are joined by or.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = array[y];
                // 1011101 左右的白点 是否合法
                if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1 && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0 && row[x + 6] == 1 && (isWhiteHorizontal(row, x - 4, x) || isWhiteHorizontal(row, x + 7, x + 11))) {
                    penalty++;
                }

                // 上下的白点 是否合法
                if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 && (isWhiteVertical(array, x, y - 4, y) || isWhiteVertical(array, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        // Each match adds 40. For example, one horizontal and one vertical match give 80.
        return N3 * penalty;
    }

    /**
     * 判断 line 中 [from, to) 是否全为白点(没有 1), 是则返回true
     */
    private static boolean isWhiteHorizontal(byte[] line, int from, int to) {
        // The range is clamped to the array, so the part that falls outside counts as light.
        from = Math.max(from, 0);
        // When from is not below to after clamping, the loop is skipped and the run counts as
        // light.
        to = Math.min(to, line.length);
        for (int i = from; i < to; i++) {
            if (line[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * The column form of the light-run test: rows [from, to) of one column, clamped the same way.
     */
    private static boolean isWhiteVertical(byte[][] array, int column, int from, int to) {
        from = Math.max(from, 0);
        // array.length is the row count, so this clamps to the height.
        to = Math.min(to, array.length);
        for (int i = from; i < to; i++) {
            if (array[i][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * "Consider the total number of modules in the symbol and the number of dark modules. Calculate the percentage that the number of dark modules is of the total number of modules,
     * rounded to the nearest multiple of 5%. Subtract 50% from this percentage to create a generic measure of deviation. Multiply the result by 10 to give the penalty score"
     * 采用 黑色 和 数组的占比 return的值为 10*|黑色占比 - 50%|的个数
     */
    static int applyMaskPenaltyRule4(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Only modules equal to 1 count as dark. Any other value counts toward the total but not
        // as dark.
        int z = 0;
        for (int y = 0; y < height; y++) {
            byte[] row = array[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    z ++;
                }
            }
        }
        // The matrix must not be empty, since a total of 0 makes the division below throw
        // ArithmeticException.
        int pointNumber = matrix.getHeight() * matrix.getWidth();
        // Integer division truncates the deviation to whole 10% steps of 2z against the total,
        // then multiplies by 10. For example, in a 21x21 matrix (441 modules) with z = 260,
        // |520-441|*10/441 = 1, so the score is 10.
        return Math.abs(2 * z - pointNumber) * N4 / pointNumber * N4;
    }

    /**
     * <table border="1" style="border-collapse:collapse">
     * <tr>
     * <th>Pattern</th><th>Mask</th>
     * </tr>
     * <tr>
     * <td>pattern000</td><td>(i + j) mod 2</td>
     * </tr>
     * <tr>
     * <td>pattern001</td><td>j mod 2</td>
     * </tr>
     * <tr>
     * <td>pattern010</td><td>i mod 3</td>
     * </tr>
     * <tr>
     * <td>pattern011</td><td>(i + j) mod 3</td>
     * </tr>
     * <tr>
     * <td>pattern100</td><td>((j div 2) + (i div 3)) mod 2</td>
     * </tr>
     * <tr>
     * <td>pattern101</td><td>(ij) mod 2 + (ij) mod 3</td>
     * </tr>
     * <tr>
     * <td>pattern110</td><td>((ij) mod 2 + (ij) mod 3) mod 2</td>
     * </tr>
     * <tr>
     * <td>pattern111</td><td>((ij) mod 3 + (i+j) mod 2) mod 2</td>
     * </tr>
     * </table>
     *
     * @param maskPattern 类型
     */
    static boolean getDataMaskBit(int maskPattern, int i, int j) {
        // Here i is taken as the row and j as the column. The mask applies where the result is
        // true.
        switch (maskPattern) {
            case 0:
                return (i + j) % 2 == 0;
            case 1:
                return (j % 2 == 0);
            case 2:
                return (i % 3 == 0);
            case 3:
                return (i + j) % 3 == 0;
            case 4:
                // Integer division matches the table's div because i and j are never negative.
                return ((j / 2 + i / 3) % 2) == 0;
            case 5:
                // Parsed as ((i*j) % 2) + ((i*j) % 3), since % binds tighter than +. Both parts
                // are non-negative, so the sum is 0 only when both are.
                return (i * j) % 2 + i * j % 3 == 0;
            case 6:
                // Both remainders are added before the outer % 2.
                return (i * j % 3 + i * j % 2) % 2 == 0;
            case 7:
                // Only x is reduced mod 2 before the sum. z stays in 0 to 2.
                int z = i * j % 3;
                int x = i + j;
                return (z + x % 2) % 2 == 0;
            default:
                // Only patterns 0 to 7 exist. Any other value is a programming error.
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
    }

    /**
     * Rule 1 for a single direction. horizontal walks rows of array[y][x], otherwise columns.
     */
    private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean horizontal) {
        int firstDimension = horizontal ? matrix.getHeight() : matrix.getWidth();
        int secondDimension = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();

        int penalty = 0;
        // 横向 纵向分别一次 形成一个循环计算
        for (int i = 0; i < firstDimension; i++) {
            // Starting with -1 makes the first module always begin a new run.
            byte prevValue = -1;
            int count = 0;
            for (int j = 0; j < secondDimension; j++) {
                byte value = horizontal ? array[i][j] : array[j][i];
                if (value == prevValue) {
                    count++;
                } else {
                    // 有5个连续同样的颜色或超过
                    if (count >= 5) {
                        // 当前行(列)的惩罚值增长 3 + 超出 5 的个数
                        penalty += N1 + (count - 5);
                    }
                    // Start a new run
                    count = 1;
                    // prevValue changes only when a run ends. Equal values keep extending count.
                    prevValue = value;
                }
            }
            // The run that reaches the end of the line is never closed inside the loop, so it is
            // scored here. A run of 7 adds 3 + 2 = 5.
            if (count >= 5) {
                penalty += N1 + (count - 5);
            }
        }
        return penalty;
    }
}
