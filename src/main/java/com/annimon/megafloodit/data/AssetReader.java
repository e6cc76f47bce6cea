package com.annimon.megafloodit.data;

import android.content.Context;

import com.annimon.megafloodit.game.Cell;

import java.io.DataInputStream;
import java.io.IOException;

public final class AssetReader {

    /**
     * Turn is 1-based. Returns -1 for turn <= 0 or turn beyond Cell.maxCount. The asset is read
     * again on every call.
     */
    public static int readByteAt(Context context, int field, int colorCount, int turn) {
        if (turn <= 0) return -1;
        final byte[] bytes = loadAssetBytes(context, field, colorCount);
        return (turn > bytes.length ? -1 : bytes[turn - 1]);
    }

    public static byte[] loadAssetBytes(Context context, int field, int colorCount) {
        final String assetFileName = field + "_" + colorCount;
        // Always Cell.maxCount bytes long. If the asset, e.g. "14_6", is missing or short, the
        // unread bytes stay 0.
        final byte[] array = new byte[Cell.maxCount];
        try {
            final DataInputStream dos = new DataInputStream(context.getAssets().open(assetFileName));
            dos.readByte(); // Skip the first byte
            dos.read(array, 0, Cell.maxCount);
            dos.close();
        } catch (IOException e) {}
        return array;
    }
}
