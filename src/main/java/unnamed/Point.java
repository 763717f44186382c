package unnamed;

public final class Point {

    /**
     * Defaults are overwritten by the constructor; width and height start at zero.
     */
    public int x = -1;
    public int y = -1;
    public int width = 0;
    public int height = 0;

    public Point( int x, int y ) {
        this.x = x;
        this.y = y;
    }
}
