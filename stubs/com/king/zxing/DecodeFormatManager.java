/*
 * Stand-in for zxing-lite 1.x's com.king.zxing.DecodeFormatManager (not served); it takes the
 * place of zxing-lite 2.x's class of the same name, so it also keeps the hint maps that 2.x's
 * CodeUtils reads when it decodes an image.
 */
package com.king.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public final class DecodeFormatManager {

    public static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    public static final Map<DecodeHintType, Object> ALL_HINTS = createDecodeHints(BarcodeFormat.values());
    public static final Map<DecodeHintType, Object> QR_CODE_HINTS = createDecodeHints(BarcodeFormat.QR_CODE);

    /**
     * Hints that read the given formats, trying harder, with UTF-8 text.
     */
    public static Map<DecodeHintType, Object> createDecodeHints(BarcodeFormat... formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(formats));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }
}
