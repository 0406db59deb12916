/*
 * Holds a fixed public int array named ids, set once when the class loads.
 */
package ir.sellaren.attr;

public final class AttributeIds {
	public static final int[] ids;

	static {
		ids = new int[]{2130968632, 2130968981, 2130968982, 2130969136, 2130969168, 2130969176, 2130969313, 2130969632, 2130969879};
	}
}
