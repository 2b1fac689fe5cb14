/*
 * Downloads an SVG from the first params object's URL on a background thread and parses it with
 * AndroidSVG. On the UI thread it then sets an optional size and fill colour and places the
 * rendered PictureDrawable on the given ImageView. The params field carries the request from
 * doInBackground to onPostExecute.
 */
package br.com.solnono.taxi.drivermachine.taxista.tasks.DownloadImageTask;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.net.URL;

public class DownloadSVGImageTask extends AsyncTask<DownloadSVGImageTaskParams, Void, SVG> {
    Context ctx;
    ImageView bmImage;
    DownloadSVGImageTaskParams[] params;

    public DownloadSVGImageTask(Context ctx, ImageView bmImage) {
        this.ctx = ctx;
        this.bmImage = bmImage;
    }

    protected SVG doInBackground(DownloadSVGImageTaskParams... p_params) {
        SVG svg = null;
        // Kept so onPostExecute can read the size and colour; only the first element is ever used.
        params = p_params;

        String urlDisplay = p_params[0].url;

        // Any failure to open or parse is logged and yields null, and onPostExecute then leaves
        // the ImageView unchanged.
        try {
            InputStream in = new URL(urlDisplay).openStream();
            svg = SVG.getFromInputStream(in);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return svg;
    }

    protected void onPostExecute(SVG svg) {
        if(svg == null) return;

        // The document size is replaced only when both width and height are given.
        if (params[0].width != null && params[0].height != null) {
            svg.setDocumentWidth(params[0].width);
            svg.setDocumentHeight(params[0].height);
        }

        RenderOptions renderOptions = RenderOptions.create();

        if (params[0].color != null) {
            // Drops the alpha byte and formats the low 24 bits as six hex digits, e.g. 0xFF336699
            // gives "#336699" and 0xFF gives "#0000FF".
            renderOptions = renderOptions.css(String.format("svg { fill: #%06X; }", (0xFFFFFF & params[0].color)));
        }

        // Renders at the document size, cast to int, so any fractional part is truncated.
        Picture pic = svg.renderToPicture((int)svg.getDocumentWidth(), (int)svg.getDocumentHeight(), renderOptions);
        PictureDrawable pdraw = new PictureDrawable(pic);

        bmImage.setImageDrawable(pdraw);
    }
}
