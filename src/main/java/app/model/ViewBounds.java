/*
 * Immutable rectangle given by its x and y position, width and height; no unit is fixed here.
 */
package app.model;

public class ViewBounds {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public ViewBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
