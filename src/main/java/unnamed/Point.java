package unnamed;

public final class Point {

    /**
     * Defaults are overwritten by the constructor; hits and frames start at zero.
     */
    public int x = -1;
    public int y = -1;
    public int hits = 0;
    public int frames = 0;

    public Point( int x, int y ) {
        this.x = x;
        this.y = y;
    }
}
