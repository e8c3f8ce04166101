public class Piece {
    int y, width, x, length, gap, offset, weight;
    Piece parent;
    /**
     * Every piece starts as its own parent.
     */
    public Piece(int px, int cy, int mx, int dy, int g, int w){
        weight = w;
        x = px;
        y = cy;
        length = mx;
        width = dy;
        gap = g;
        parent = this;
    }
    public Piece(int px, int cy, int mx, int dy, int g, int w, int o){
        offset = o;
        weight = w;
        x = px;
        y = cy;
        length = mx;
        width = dy;
        gap = g;
        parent = this;
        // A zero gap always forces the offset to 0.
        if (g == 0)
            offset = 0;
    }
}
