/*
 * Holds the URL, optional width and height, and optional fill colour for DownloadSVGImageTask; a
 * null size or colour means no resize or recolour.
 */
package br.com.solnono.taxi.drivermachine.taxista.tasks.DownloadImageTask;

public class DownloadSVGImageTaskParams {
    String url;
    Integer height;
    Integer width;
    Integer color;

    /**
     * Arguments come as width then height, though the fields are assigned in the other order.
     */
    public DownloadSVGImageTaskParams(String _url, Integer _width, Integer _height, Integer _color) {
        url = _url;
        height = _height;
        width = _width;
        color = _color;
    }

    public DownloadSVGImageTaskParams(String _url, Integer _width, Integer _height) {
        this(_url,_width,_height,null);
    }

    DownloadSVGImageTaskParams(String _url) {
        this(_url,null,null,null);
    }
}
