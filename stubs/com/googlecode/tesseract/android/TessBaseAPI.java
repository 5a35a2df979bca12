// Replacement for tess-two's TessBaseAPI, whose native part cannot load on this host: it hands
// each image on to Debian's tesseract command, with the data path, language and variables given.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class TessBaseAPI {
    /** A margin in the image's corner colour, since tesseract misreads text that touches the edges. */
    private static final int MARGIN = 10;

    private String dataPath;
    private String language;
    private final Map<String, String> variables = new LinkedHashMap<>();
    private Bitmap image;

    public boolean init(String datapath, String language) {
        this.dataPath = datapath;
        this.language = language;
        return new File(datapath, "tessdata/" + language + ".traineddata").isFile();
    }

    public boolean setVariable(String var, String value) {
        variables.put(var, value);
        // Always true here, while tess-two gives false for a variable tesseract does not know.
        return true;
    }

    public void setImage(Bitmap bmp) {
        image = bmp;
    }

    /** Reads the image as a single line of text; null where tesseract cannot be run. */
    public String getUTF8Text() {
        File png = null, config = null;
        try {
            png = File.createTempFile("ocr", ".png");
            config = File.createTempFile("ocr", ".config");
            Bitmap padded = Bitmap.createBitmap(image.getWidth() + 2 * MARGIN,
                    image.getHeight() + 2 * MARGIN, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(padded);
            canvas.drawColor(image.getPixel(0, 0));
            canvas.drawBitmap(image, MARGIN, MARGIN, null);
            try (OutputStream out = new FileOutputStream(png)) {
                padded.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder lines = new StringBuilder();
            for (Map.Entry<String, String> variable : variables.entrySet()) {
                lines.append(variable.getKey()).append(' ').append(variable.getValue()).append('\n');
            }
            try (OutputStream out = new FileOutputStream(config)) {
                out.write(lines.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Page mode 7 is fixed here and reads one line, whereas tess-two follows its set mode.
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout",
                    "--tessdata-dir", new File(dataPath, "tessdata").getPath(), "-l", language,
                    "--psm", "7", config.getPath())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(text);
            }
            return process.waitFor() == 0 ? text.toString(StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (png != null) png.delete();
            if (config != null) config.delete();
        }
    }
}
