package unnamed;

// A field bag: above NodeData, below Model.
class Flags extends Model {
	// the record session ResourceNode.writeRecord writes through (null: nothing is written)
	static Object active;
	/**
	 * active is static and shared, while the five fields below belong to each object.
	 */
	Object flags;
	Object canvas;
	Object lineRasterizer;
	Object current;
	Object enabled;
}
