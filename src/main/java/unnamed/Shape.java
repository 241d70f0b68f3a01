package unnamed;

final class Shape {

    private Shape(int i) {
        this.id = i;
    }

    static Shape SHAPE_0 = new Shape(0);

    static Shape SHAPE_1 = new Shape(1);

    static Shape SHAPE_2 = new Shape(2);

    static {
        new Shape(3);
    }

    static Shape SHAPE_4 = new Shape(4);

    static Shape SHAPE_5 = new Shape(5);

    // other names: TextureFormats.mapPrimitiveType sends 4 as a triangle list, 1 as a triangle strip and 0 as a fan.
    // The sprite sink's TRIANGLE_STRIP is the fan: its quads are written in fan order (GlyphAtlas, Window.prepareDraw).
    static Shape TRIANGLES = SHAPE_4;

    static Shape triangleList = SHAPE_4;

    static Shape triangles = SHAPE_4;

    static Shape TRIANGLE_STRIP = SHAPE_0;

    int id;
}
