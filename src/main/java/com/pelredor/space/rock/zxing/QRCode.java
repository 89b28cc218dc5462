/*
 * Renders text as a square QR code bitmap in an ImageView, with an optional logo drawn over its
 * centre, and reads barcodes from a bitmap. The Builder collects content, size and logo, and into
 * encodes and draws on the calling thread.
 */
package com.pelredor.space.rock.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码（可带居中的 logo），以及从图片中识别二维码
 */
public class QRCode {

    public static class Builder {
        private String content;
        private int size;
        private Bitmap logoBitmap;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * The side of the resulting bitmap in pixels, also passed to the writer as the requested
         * width and height.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder logoBitmap(Bitmap logoBitmap) {
            this.logoBitmap = logoBitmap;
            return this;
        }

        public void into(ImageView imageView) {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // 最高纠错级别，中间被 logo 盖住的部分仍能识别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Uses a quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix;
            try {
                matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            } catch (WriterException e) {
                e.printStackTrace();
                // The ImageView keeps whatever it showed before.
                return;
            }
            int[] pixels = new int[size * size];
            // Copies the matrix into ARGB pixels row by row: set modules become black and all
            // others white.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logoBitmap != null) {
                // The logo is stretched into a centred square one fifth of the side. For example,
                // size 500 gives a 100 px square from 200 to 300 on both axes.
                int logoSize = size / 5;
                int left = (size - logoSize) / 2;
                new Canvas(bitmap).drawBitmap(logoBitmap, null, new Rect(left, left, left + logoSize, left + logoSize), null);
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 识别图片中的二维码，没有找到时返回 null
     */
    public static Result decodeFromPhoto(Bitmap bitmap) {
        // All pixels of the bitmap are read for the luminance source; the bitmap itself is left
        // unchanged.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching the still image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // With no format hint, MultiFormatReader tries every format it supports, so a barcode
            // that is not a QR code can be returned too.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
