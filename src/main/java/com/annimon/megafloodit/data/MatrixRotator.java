package com.annimon.megafloodit.data;

public class MatrixRotator {
    
    /**
     * Rotates a square matrix 90 degrees counterclockwise in place. Every row must have
     * array.length entries.
     */
    public static void rotateCounterClockwise(final int[][] array) {
        final int lastIndex = array.length - 1;
        // Works ring by ring from the outside in. With odd size the center cell stays put.
        for (int i = 0; i < array.length / 2; ++i) {
            // Consider elements in group of 4 in
            // current square
            for (int j = i; j < lastIndex - i; ++j) {
                /* Store current cell in temp variable */
                int temp = array[i][j];

                /* Move values from right to top */
                array[i][j] = array[j][lastIndex - i];

                /* Move values from bottom to right */
                array[j][lastIndex - i] = array[lastIndex - i][lastIndex - j];

                /* Move values from left to bottom */
                array[lastIndex - i][lastIndex - j] = array[lastIndex - j][i];

                /* Assign temp to left */
                array[lastIndex - j][i] = temp;
            }
        }
    }

    /**
     * Rotates a square matrix 180 degrees in place by swapping each cell with its point mirror.
     */
    public static void rotate180(final int[][] array) {
        final int n = array.length;
        final int lastIndex = n - 1;
        for (int i = 0; i < n / 2; i++) {
            for (int j = 0; j < n; j++) {
                int temp = array[i][j];
                array[i][j] = array[lastIndex - i][lastIndex - j];
                array[lastIndex - i][lastIndex - j] = temp;
            }
        }
        // With odd n the middle row is not covered above, so its halves are swapped here. For
        // example, n = 3 reverses row 1.
        if (n % 2 == 1) {
            for (int i = 0; i < n / 2; i++) {
                int temp = array[n / 2][i];
                array[n / 2][i] = array[n / 2][lastIndex - i];
                array[n / 2][lastIndex - i] = temp;
            }
        }
    }
}
