public class Layout {
    int y_1, y_2, x_1, x_2, gap, offset, weight;
    Layout parent;
    /**
     * Every layout starts as its own parent.
     */
    public Layout(int px, int cy, int mx, int dy, int g, int w){
        weight = w;
        x_1 = px;
        y_1 = cy;
        x_2 = mx;
        y_2 = dy;
        gap = g;
        parent = this;
    }
    public Layout(int px, int cy, int mx, int dy, int g, int w, int o){
        offset = o;
        weight = w;
        x_1 = px;
        y_1 = cy;
        x_2 = mx;
        y_2 = dy;
        gap = g;
        parent = this;
        // A zero gap always forces the offset to 0.
        if (g == 0)
            offset = 0;
    }
}
