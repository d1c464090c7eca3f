/*
 * Reads a whole asset file as UTF-8 text.
 */
package cn.fentelin.umanager.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetUtil {

    /** The asset's text, or "" when it cannot be read. */
    public static String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read reports the end. The bytes are decoded only once,
            // at the end, so a multibyte character split across chunks stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // A missing or unreadable asset is logged and returned as "", which callers cannot
            // tell apart from an empty file.
            Log.e("AssetUtil", fileName, e);
            return "";
        }
    }
}
