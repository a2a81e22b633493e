// Stand-in for the Baidu map SDK's Symbol (not served): the colour a graphic is drawn in.
package com.baidu.mapapi.map;

public class Symbol {
    private Color color;

    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }

    public void setSurface(Color color, int status, int lineWidth) {
        // Status and width are ignored, unlike the real symbol.
        this.color = color;
    }

    public void setLineSymbol(Color color, int lineWidth) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
