package com.annimon.megafloodit.data;

import android.content.Context;

import com.annimon.megafloodit.game.Cell;

import java.io.DataInputStream;
import java.io.IOException;

public final class AssetReader {

    /**
     * Level is 1-based. Returns -1 for level <= 0 or level beyond Cell.maxCount. The asset is read
     * again on every call.
     */
    public static int readByteAt(Context context, int boardSize, int colorCount, int level) {
        if (level <= 0) return -1;
        final byte[] bytes = loadAssetBytes(context, boardSize, colorCount);
        return (level > bytes.length ? -1 : bytes[level - 1]);
    }

    public static byte[] loadAssetBytes(Context context, int boardSize, int colorCount) {
        final String assetFileName = boardSize + "_" + colorCount;
        // Always Cell.maxCount bytes long. If the asset, e.g. "14_6", is missing or short, the
        // unread bytes stay 0.
        final byte[] array = new byte[Cell.maxCount];
        try {
            final DataInputStream dis = new DataInputStream(context.getAssets().open(assetFileName));
            dis.readByte(); // Skip the first byte
            dis.read(array, 0, Cell.maxCount);
            dis.close();
        } catch (IOException e) {}
        return array;
    }
}
