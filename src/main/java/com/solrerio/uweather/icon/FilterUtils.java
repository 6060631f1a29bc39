package com.solrerio.uweather.icon;

import android.content.Context;

import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The photo filters of the share screen, in the order of its labels: the original picture, then
 * the cloudy, rainy and dusty looks. Each is a GPUImage shader pair.
 */
public final class FilterUtils {
    /**
     * Passes position and texture coordinate through unchanged; only the fragment shader differs
     * between filters.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    /** Mixes each texel towards its grey by the first value, then scales red, green and blue. */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    lowp vec3 mixed = mix(color.rgb, vec3(grey), %.2f) * vec3(%.2f, %.2f, %.2f);\n"
            + "    gl_FragColor = vec4(clamp(mixed, 0.0, 1.0), color.a);\n"
            + "}";

    /**
     * Any type other than 1, 2 or 3 gives the unchanged picture.
     */
    public static GPUImageFilter createFilter(Context context, int type) {
        switch (type) {
            case FilterTypes.CLOUDY:
                // 多云: mostly grey, slightly cool
                return filter(0.6f, 0.95f, 0.98f, 1.05f);
            case FilterTypes.RAIN:
                // 雨天: darker and blue
                return filter(0.4f, 0.75f, 0.85f, 1.1f);
            case FilterTypes.DUST:
                // 沙尘: yellow-brown
                return filter(0.7f, 1.2f, 1.0f, 0.65f);
            // Grey 0 and scales of 1 leave each texel as it was.
            default:
                // 原图
                return filter(0f, 1f, 1f, 1f);
        }
    }

    private static GPUImageFilter filter(float grey, float red, float green, float blue) {
        // Locale.US keeps a dot as the decimal mark, which GLSL needs; each value prints with two
        // decimals, so 0.6f becomes 0.60.
        return new GPUImageFilter(VERTEX_SHADER, String.format(Locale.US, FRAGMENT_SHADER, grey, red, green, blue));
    }

    public static final class FilterTypes {
        /**
         * Each value equals its index in allTypes(), so a strip position is also its type.
         */
        static final int NORMAL = 0;
        static final int CLOUDY = 1;
        static final int RAIN = 2;
        static final int DUST = 3;

        public static int[] allTypes() {
            return new int[]{NORMAL, CLOUDY, RAIN, DUST};
        }
    }
}
