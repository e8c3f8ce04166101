public class Piece {
    int y, height, x, width, zoneType, index, cellType;
    Piece parent;
    /**
     * Every piece starts as its own parent.
     */
    public Piece(int px, int py, int w, int h, int zone, int cell){
        cellType = cell;
        x = px;
        y = py;
        width = w;
        height = h;
        zoneType = zone;
        parent = this;
    }
    public Piece(int px, int py, int w, int h, int zone, int cell, int i){
        index = i;
        cellType = cell;
        x = px;
        y = py;
        width = w;
        height = h;
        zoneType = zone;
        parent = this;
        // Zone type 0 always forces the index to 0.
        if (zone == 0)
            index = 0;
    }
}
