/*
 * Exposes one six-element int array whose values rise in declared order.
 */
package app.resources;

public final class StyleableAttrs {

	public static final int attrIds[] = {
		0x7f040175,
		0x7f040176,
		0x7f0401cb,
		0x7f0401ce,
		0x7f0401d2,
		0x7f0401d4,
	};

}
