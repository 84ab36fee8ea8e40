/*
 * Static helpers that build new images from existing ones: one rewrites the alpha of a cached
 * image, one resamples an image to a new size by nearest pixel, and one rotates an image about its
 * centre within the same bounds. Each reads pixels with getRGB and returns a new image made with
 * createRGBImage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtils {

    // degree to radian factor in fixed point
    private static final int degreesToRadians = FixedMath.divide(205887, FixedMath.fromInt(180));
    /**
     * Multiplier for the sine and cosine in rotateImage, whose loop treats the results as having 8
     * fractional bits.
     */
    private static final int angleScale = FixedMath.fromInt(256);

    private ImageUtils() {
    }

    public static Image createAlphaImage(String imageName, int alpha) {
        int[] rgb = new int[ImageCache.getInstance().get(imageName).getWidth()
                * ImageCache.getInstance().get(imageName).getHeight()];
        ImageCache.getInstance().get(imageName).getRGB(rgb, 0, ImageCache.getInstance().get(imageName).getWidth(), 0, 0,
                ImageCache.getInstance().get(imageName).getWidth(), ImageCache.getInstance().get(imageName).getHeight());
        for (int i = 0; i < rgb.length; i++) {
            int pixel = rgb[i];
            // Keeps the colour bits and puts the low 8 bits of alpha in the top byte, so 128 gives
            // 0x80xxxxxx while 256 wraps to 0.
            rgb[i] = (pixel & 0x00FFFFFF) | (alpha << 24 & 0xFF000000);
        }

        return Image.createRGBImage(rgb, ImageCache.getInstance().get(imageName).getWidth(),
                ImageCache.getInstance().get(imageName).getHeight(), true);
    }

    /**
     * Scales the image to the given size.
     *
     * @param image source image
     * @param targetWidth new width
     * @param targetHeight new height
     * @param alpha not used
     * @return the scaled image
     */
    public static Image scaleImage(Image image, int targetWidth, int targetHeight, boolean alpha) {
        Image resizedImage = null;
        int iw = image.getWidth();
        int ih = image.getHeight();

        if (iw != targetWidth) {
            resizedImage = Image.createImage(targetWidth, ih);
            Graphics g = resizedImage.getGraphics();
            // Source step per target column in 16.16 fixed point; pos starts at half a step to
            // sample mid-span. For 100 to 50 pixels the ratio is 2<<16, so target columns 0 and 1
            // show source columns 1 and 3. A zero target size makes this division throw.
            int ratio = (iw << 16) / targetWidth;
            int pos = ratio / 2;
            for (int x = 0; x < targetWidth; x++) {
                // The one-pixel clip plus a left shift of pos>>16 copies just that source column
                // into column x.
                g.setClip(x, 0, 1, ih);
                g.drawImage(image, x - (pos >> 16), 0, Graphics.LEFT | Graphics.TOP);
                pos += ratio;
            }

        } else {
            resizedImage = image;
        }

        // When the width already matches, the vertical pass reads the caller's image directly.
        Image scaledImage = resizedImage;

        if (ih != targetHeight) {
            scaledImage = Image.createImage(targetWidth, targetHeight);
            Graphics g = scaledImage.getGraphics();

            // Same scheme as the horizontal pass, applied to rows of the width-resized image.
            int ratio = (ih << 16) / targetHeight;
            int pos = ratio / 2;
            for (int y = 0; y < targetHeight; y++) {
                g.setClip(0, y, targetWidth, 1);
                g.drawImage(resizedImage, 0, y - (pos >> 16), Graphics.LEFT | Graphics.TOP);
                pos += ratio;
            }
        }

        int[] rgb = new int[targetWidth * targetHeight];
        scaledImage.getRGB(rgb, 0, scaledImage.getWidth(), 0, 0, scaledImage.getWidth(),
                scaledImage.getHeight());

        for (int i = 0; i < rgb.length; i++) {
            if ((((rgb[i] & 0x00FFFFFF) >> 24) > 250)) {
                rgb[i] = 0;
            }
        }

        return Image.createRGBImage(rgb, scaledImage.getWidth(),
                scaledImage.getHeight(), true);
    }

    /**
     * Rotates the integer representation of the image.
     *
     * @param sourceImage source image
     * @param degree rotation degree
     * @return returns roteated image
     */
    public static Image rotateImage(Image sourceImage, int degree) {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] srcPixels = new int[width * height];

        sourceImage.getRGB(srcPixels, 0, width, 0, 0, width, height);
        int[] iDestPixels = new int[width * height];

        int angleInRad = FixedMath.multiply(FixedMath.fromInt(degree), degreesToRadians);

        int aCosT = FixedMath.toInt(FixedMath.multiply(angleScale, FixedMath.cos(angleInRad)));
        int aSinT = FixedMath.toInt(FixedMath.multiply(angleScale, FixedMath.sin(angleInRad)));

        // For each centred destination row, computes the source point of column 0 in 8 fractional
        // bits and steps it by (aCosT, -aSinT) per column. With aCosT 256 and aSinT 0, sx starts
        // at 0 and sy at (r + height/2) << 8, an unchanged copy.
        for (int r = -(height >> 1), ofs = 0; r < height - (height >> 1); r++) {
            int sx = r * aSinT - (width >> 1) * aCosT + ((width >> 1) << 8);
            int sy = r * aCosT + (width >> 1) * aSinT + ((height >> 1) << 8);
            for (int c = 0; c < width; c++) {
                int usx = sx >> 8;
                // Clamping makes points outside the source repeat the nearest border pixel.
                if (usx < 0) {
                    usx = 0;
                }

                int usy = sy >> 8;
                if (usy < 0) {
                    usy = 0;
                }

                if (usx > width - 1) {
                    usx = width - 1;
                }

                if (usy > height - 1) {
                    usy = height - 1;
                }

                int src = usx + usy * width;
                iDestPixels[ofs++] = srcPixels[src];
                sx += aCosT;
                sy -= aSinT;
            }
        }

        return Image.createRGBImage(iDestPixels, width, height, true);
    }
}
