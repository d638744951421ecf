/*
 * Declares a flat table of int constants, each named id_ followed by the lowercase hexadecimal
 * digits of the value it holds, so a name and its value must be edited together. Every initializer
 * is a literal, which makes each field a compile-time constant. javac copies the number into any
 * class that reads it, so a changed value takes effect elsewhere only after those readers are
 * recompiled. The fields share no state, need no call order and run no code beyond their own
 * assignment.
 */
package app.resources;

/**
 * Final, so no subclass can add to or shadow the table. All 450 fields are static, so callers read
 * them as ResourceIds.id_... without an instance, and because they are constant variables such
 * reads do not trigger initialization of this class.
 */
public final class ResourceIds {

	/**
	 * Worked value: 0x7f0a006c is 0x7f0a0000 plus 0x6c, that is 2,131,361,792 plus 108, giving
	 * 2,131,361,900. This stays below Integer.MAX_VALUE of 2,147,483,647, so the literal needs no
	 * cast and the int is positive.
	 */
	public static final int id_7f0a006c = 0x7f0a006c;

	/**
	 * Source order is not numeric order: 0x7f0a00cb is declared here, before 0x7f0a006d further
	 * down. Since each field stands alone, moving a declaration changes no value and no behaviour.
	 */
	public static final int id_7f0a00cb = 0x7f0a00cb;

	public static final int id_7f0a0124 = 0x7f0a0124;

	public static final int id_7f0a0194 = 0x7f0a0194;

	public static final int id_7f0a01fb = 0x7f0a01fb;

	/**
	 * The values are not contiguous. 0x7f0a0281 is followed in the set by 0x7f0a0283, and no field
	 * holds 0x7f0a0282, so code that steps through a numeric range cannot assume each step names a
	 * constant.
	 */
	public static final int id_7f0a0281 = 0x7f0a0281;

	public static final int id_7f0a0300 = 0x7f0a0300;

	public static final int id_7f0a0377 = 0x7f0a0377;

	public static final int id_7f0a03df = 0x7f0a03df;

	/**
	 * Begins a run whose values rise from 0x7f0a006d to 0x7f0a03e0. Its first five entries sit
	 * exactly one above the matching entries of the run before: 0x6d is 109 against 108, and 0xcc
	 * is 204 against 203. The sixth entry jumps by two.
	 */
	public static final int id_7f0a006d = 0x7f0a006d;

	public static final int id_7f0a00cc = 0x7f0a00cc;

	public static final int id_7f0a0125 = 0x7f0a0125;

	public static final int id_7f0a0195 = 0x7f0a0195;

	public static final int id_7f0a01fc = 0x7f0a01fc;

	/**
	 * As a compile-time constant, this field can label a switch case. Java rejects two case labels
	 * with equal values in one switch, so a value duplicated under a second name would surface
	 * there as a compile error.
	 */
	public static final int id_7f0a0283 = 0x7f0a0283;

	public static final int id_7f0a0301 = 0x7f0a0301;

	public static final int id_7f0a0378 = 0x7f0a0378;

	public static final int id_7f0a03e0 = 0x7f0a03e0;

	public static final int id_7f0a006e = 0x7f0a006e;

	/**
	 * Field names must be unique in a class. Because each name spells its own value, declaring the
	 * same number twice under this pattern, such as a second id_7f0a00d5, is rejected by the
	 * compiler rather than silently shadowing the first.
	 */
	public static final int id_7f0a00d5 = 0x7f0a00d5;

	public static final int id_7f0a0126 = 0x7f0a0126;

	public static final int id_7f0a0197 = 0x7f0a0197;

	public static final int id_7f0a0201 = 0x7f0a0201;

	public static final int id_7f0a0284 = 0x7f0a0284;

	public static final int id_7f0a0302 = 0x7f0a0302;

	public static final int id_7f0a0379 = 0x7f0a0379;

	/**
	 * Worked value: the low half 0x03e4 is 996, so this constant equals 2,131,361,792 plus 996, or
	 * 2,131,362,788. Masking any constant here with 0xFFFF returns just that low half.
	 */
	public static final int id_7f0a03e4 = 0x7f0a03e4;

	public static final int id_7f0a0072 = 0x7f0a0072;

	public static final int id_7f0a00d6 = 0x7f0a00d6;

	public static final int id_7f0a0127 = 0x7f0a0127;

	public static final int id_7f0a0198 = 0x7f0a0198;

	public static final int id_7f0a0202 = 0x7f0a0202;

	public static final int id_7f0a0285 = 0x7f0a0285;

	public static final int id_7f0a0303 = 0x7f0a0303;

	public static final int id_7f0a037a = 0x7f0a037a;

	/**
	 * Shifting any value in this class right by 16 bits with >>> yields 0x7f0a, which is 32,522.
	 * The fields differ only in their low 16 bits, here 0x03e6, or 998.
	 */
	public static final int id_7f0a03e6 = 0x7f0a03e6;

	public static final int id_7f0a0073 = 0x7f0a0073;

	public static final int id_7f0a00d7 = 0x7f0a00d7;

	public static final int id_7f0a0128 = 0x7f0a0128;

	public static final int id_7f0a0199 = 0x7f0a0199;

	public static final int id_7f0a0203 = 0x7f0a0203;

	public static final int id_7f0a028d = 0x7f0a028d;

	public static final int id_7f0a0304 = 0x7f0a0304;

	public static final int id_7f0a037b = 0x7f0a037b;

	public static final int id_7f0a03e7 = 0x7f0a03e7;

	/**
	 * Starts a run that rises from 0x7f0a0074 to 0x7f0a03e9. The run is written as a row of nine
	 * declarations, but the grouping carries no meaning to the compiler and exists only in the
	 * layout.
	 */
	public static final int id_7f0a0074 = 0x7f0a0074;

	public static final int id_7f0a00d8 = 0x7f0a00d8;

	public static final int id_7f0a0129 = 0x7f0a0129;

	public static final int id_7f0a019b = 0x7f0a019b;

	public static final int id_7f0a0206 = 0x7f0a0206;

	public static final int id_7f0a028e = 0x7f0a028e;

	public static final int id_7f0a0305 = 0x7f0a0305;

	public static final int id_7f0a037c = 0x7f0a037c;

	public static final int id_7f0a03e9 = 0x7f0a03e9;

	public static final int id_7f0a0075 = 0x7f0a0075;

	public static final int id_7f0a00d9 = 0x7f0a00d9;

	public static final int id_7f0a012a = 0x7f0a012a;

	/**
	 * The low half 0x019c is 412, so the value equals 2,131,361,792 plus 412, that is
	 * 2,131,362,204. All fields share the same high half and stay positive, so ordinary int
	 * comparison orders them by their low halves.
	 */
	public static final int id_7f0a019c = 0x7f0a019c;

	public static final int id_7f0a0207 = 0x7f0a0207;

	public static final int id_7f0a0292 = 0x7f0a0292;

	public static final int id_7f0a0306 = 0x7f0a0306;

	public static final int id_7f0a037e = 0x7f0a037e;

	public static final int id_7f0a03f1 = 0x7f0a03f1;

	public static final int id_7f0a0076 = 0x7f0a0076;

	public static final int id_7f0a00da = 0x7f0a00da;

	public static final int id_7f0a012b = 0x7f0a012b;

	public static final int id_7f0a019d = 0x7f0a019d;

	public static final int id_7f0a0210 = 0x7f0a0210;

	public static final int id_7f0a0296 = 0x7f0a0296;

	public static final int id_7f0a0312 = 0x7f0a0312;

	public static final int id_7f0a037f = 0x7f0a037f;

	/**
	 * Largest value in the class: the low half 0x03f2 is 1010, so it equals 2,131,362,802. The
	 * last declaration in the source is not the maximum.
	 */
	public static final int id_7f0a03f2 = 0x7f0a03f2;

	/**
	 * Starts a run of eight declarations, one fewer than the rows above, running from 0x7f0a0077
	 * to 0x7f0a0380. Row lengths vary, so no field's position can be computed from a row and
	 * column count.
	 */
	public static final int id_7f0a0077 = 0x7f0a0077;

	public static final int id_7f0a00db = 0x7f0a00db;

	public static final int id_7f0a012c = 0x7f0a012c;

	public static final int id_7f0a019e = 0x7f0a019e;

	public static final int id_7f0a0215 = 0x7f0a0215;

	public static final int id_7f0a0297 = 0x7f0a0297;

	public static final int id_7f0a0313 = 0x7f0a0313;

	public static final int id_7f0a0380 = 0x7f0a0380;

	public static final int id_7f0a0078 = 0x7f0a0078;

	public static final int id_7f0a00dc = 0x7f0a00dc;

	public static final int id_7f0a012d = 0x7f0a012d;

	public static final int id_7f0a019f = 0x7f0a019f;

	public static final int id_7f0a0216 = 0x7f0a0216;

	public static final int id_7f0a029b = 0x7f0a029b;

	public static final int id_7f0a0314 = 0x7f0a0314;

	public static final int id_7f0a0381 = 0x7f0a0381;

	/**
	 * 0x7a is 122, two above 0x78 at the head of the previous run. No field holds 0x7f0a0079,
	 * which is another gap in the set.
	 */
	public static final int id_7f0a007a = 0x7f0a007a;

	public static final int id_7f0a00dd = 0x7f0a00dd;

	public static final int id_7f0a012e = 0x7f0a012e;

	public static final int id_7f0a01a0 = 0x7f0a01a0;

	public static final int id_7f0a0217 = 0x7f0a0217;

	public static final int id_7f0a029c = 0x7f0a029c;

	public static final int id_7f0a0315 = 0x7f0a0315;

	public static final int id_7f0a0382 = 0x7f0a0382;

	public static final int id_7f0a007b = 0x7f0a007b;

	public static final int id_7f0a00de = 0x7f0a00de;

	public static final int id_7f0a012f = 0x7f0a012f;

	public static final int id_7f0a01a1 = 0x7f0a01a1;

	public static final int id_7f0a0218 = 0x7f0a0218;

	public static final int id_7f0a029d = 0x7f0a029d;

	public static final int id_7f0a0316 = 0x7f0a0316;

	public static final int id_7f0a0386 = 0x7f0a0386;

	/**
	 * The low half 0x008f is 143, and the prior run began at 0x7b, which is 123, so the heads jump
	 * by 20 here while other heads move by one. The spacing follows no formula that code could
	 * rely on.
	 */
	public static final int id_7f0a008f = 0x7f0a008f;

	public static final int id_7f0a00df = 0x7f0a00df;

	public static final int id_7f0a0130 = 0x7f0a0130;

	public static final int id_7f0a01a5 = 0x7f0a01a5;

	public static final int id_7f0a021b = 0x7f0a021b;

	public static final int id_7f0a029e = 0x7f0a029e;

	public static final int id_7f0a0317 = 0x7f0a0317;

	public static final int id_7f0a0399 = 0x7f0a0399;

	public static final int id_7f0a0090 = 0x7f0a0090;

	public static final int id_7f0a00e0 = 0x7f0a00e0;

	public static final int id_7f0a0137 = 0x7f0a0137;

	public static final int id_7f0a01a9 = 0x7f0a01a9;

	public static final int id_7f0a0222 = 0x7f0a0222;

	public static final int id_7f0a02a1 = 0x7f0a02a1;

	public static final int id_7f0a0318 = 0x7f0a0318;

	public static final int id_7f0a039a = 0x7f0a039a;

	/**
	 * Worked value: 0x7f0a0094 is 2,131,361,792 plus 148, giving 2,131,361,940. As a constant it
	 * folds into arithmetic at compile time, so an expression such as id_7f0a0094 + 1 becomes
	 * 2,131,361,941 in the caller's class file.
	 */
	public static final int id_7f0a0094 = 0x7f0a0094;

	public static final int id_7f0a00e1 = 0x7f0a00e1;

	public static final int id_7f0a0138 = 0x7f0a0138;

	public static final int id_7f0a01aa = 0x7f0a01aa;

	public static final int id_7f0a0226 = 0x7f0a0226;

	public static final int id_7f0a02a3 = 0x7f0a02a3;

	public static final int id_7f0a031a = 0x7f0a031a;

	public static final int id_7f0a039c = 0x7f0a039c;

	public static final int id_7f0a0095 = 0x7f0a0095;

	public static final int id_7f0a00e2 = 0x7f0a00e2;

	public static final int id_7f0a0139 = 0x7f0a0139;

	public static final int id_7f0a01ab = 0x7f0a01ab;

	public static final int id_7f0a0227 = 0x7f0a0227;

	public static final int id_7f0a02a4 = 0x7f0a02a4;

	public static final int id_7f0a031b = 0x7f0a031b;

	public static final int id_7f0a039d = 0x7f0a039d;

	public static final int id_7f0a0096 = 0x7f0a0096;

	public static final int id_7f0a00e3 = 0x7f0a00e3;

	public static final int id_7f0a013a = 0x7f0a013a;

	public static final int id_7f0a01ad = 0x7f0a01ad;

	public static final int id_7f0a0228 = 0x7f0a0228;

	public static final int id_7f0a02a5 = 0x7f0a02a5;

	/**
	 * The low half 0x031d is 797. No field holds 0x031c, which is 796, so this value and
	 * 0x7f0a031b (795) in the row above straddle a gap of one.
	 */
	public static final int id_7f0a031d = 0x7f0a031d;

	public static final int id_7f0a039e = 0x7f0a039e;

	public static final int id_7f0a0097 = 0x7f0a0097;

	public static final int id_7f0a00e4 = 0x7f0a00e4;

	public static final int id_7f0a013b = 0x7f0a013b;

	public static final int id_7f0a01ae = 0x7f0a01ae;

	public static final int id_7f0a0229 = 0x7f0a0229;

	public static final int id_7f0a02aa = 0x7f0a02aa;

	public static final int id_7f0a031f = 0x7f0a031f;

	public static final int id_7f0a039f = 0x7f0a039f;

	public static final int id_7f0a0098 = 0x7f0a0098;

	public static final int id_7f0a00e5 = 0x7f0a00e5;

	public static final int id_7f0a013d = 0x7f0a013d;

	public static final int id_7f0a01af = 0x7f0a01af;

	public static final int id_7f0a0238 = 0x7f0a0238;

	public static final int id_7f0a02ab = 0x7f0a02ab;

	public static final int id_7f0a0320 = 0x7f0a0320;

	public static final int id_7f0a03a0 = 0x7f0a03a0;

	public static final int id_7f0a009d = 0x7f0a009d;

	public static final int id_7f0a00e6 = 0x7f0a00e6;

	public static final int id_7f0a013e = 0x7f0a013e;

	public static final int id_7f0a01b0 = 0x7f0a01b0;

	/**
	 * The low half 0x0240 is 576, giving 2,131,362,368. Hex int literals in Java may run up to
	 * 0xFFFFFFFF, so a literal of this size compiles as is, and because its top bit is clear the
	 * value is positive rather than wrapping negative.
	 */
	public static final int id_7f0a0240 = 0x7f0a0240;

	public static final int id_7f0a02b5 = 0x7f0a02b5;

	public static final int id_7f0a0322 = 0x7f0a0322;

	public static final int id_7f0a03a1 = 0x7f0a03a1;

	public static final int id_7f0a009e = 0x7f0a009e;

	public static final int id_7f0a00ed = 0x7f0a00ed;

	public static final int id_7f0a0143 = 0x7f0a0143;

	public static final int id_7f0a01b2 = 0x7f0a01b2;

	public static final int id_7f0a0242 = 0x7f0a0242;

	public static final int id_7f0a02b6 = 0x7f0a02b6;

	public static final int id_7f0a0324 = 0x7f0a0324;

	public static final int id_7f0a03a2 = 0x7f0a03a2;

	public static final int id_7f0a00a3 = 0x7f0a00a3;

	public static final int id_7f0a00ee = 0x7f0a00ee;

	public static final int id_7f0a0144 = 0x7f0a0144;

	public static final int id_7f0a01b5 = 0x7f0a01b5;

	public static final int id_7f0a0243 = 0x7f0a0243;

	public static final int id_7f0a02b8 = 0x7f0a02b8;

	public static final int id_7f0a0325 = 0x7f0a0325;

	public static final int id_7f0a03a4 = 0x7f0a03a4;

	/**
	 * Begins a run whose first value, 0x7f0a00a4, is one above the head of the previous run,
	 * 0x7f0a00a3. Its last value, 0x7f0a03a7, is three above that run's last, 0x7f0a03a4.
	 */
	public static final int id_7f0a00a4 = 0x7f0a00a4;

	public static final int id_7f0a00ef = 0x7f0a00ef;

	public static final int id_7f0a0145 = 0x7f0a0145;

	public static final int id_7f0a01b6 = 0x7f0a01b6;

	public static final int id_7f0a0245 = 0x7f0a0245;

	public static final int id_7f0a02ba = 0x7f0a02ba;

	public static final int id_7f0a0326 = 0x7f0a0326;

	public static final int id_7f0a03a7 = 0x7f0a03a7;

	public static final int id_7f0a00a5 = 0x7f0a00a5;

	public static final int id_7f0a00f0 = 0x7f0a00f0;

	public static final int id_7f0a0146 = 0x7f0a0146;

	public static final int id_7f0a01b7 = 0x7f0a01b7;

	public static final int id_7f0a0248 = 0x7f0a0248;

	public static final int id_7f0a02bb = 0x7f0a02bb;

	public static final int id_7f0a032a = 0x7f0a032a;

	public static final int id_7f0a03a8 = 0x7f0a03a8;

	public static final int id_7f0a00a6 = 0x7f0a00a6;

	public static final int id_7f0a00f1 = 0x7f0a00f1;

	public static final int id_7f0a0150 = 0x7f0a0150;

	public static final int id_7f0a01b8 = 0x7f0a01b8;

	public static final int id_7f0a024b = 0x7f0a024b;

	public static final int id_7f0a02bc = 0x7f0a02bc;

	public static final int id_7f0a032b = 0x7f0a032b;

	public static final int id_7f0a03a9 = 0x7f0a03a9;

	public static final int id_7f0a00a7 = 0x7f0a00a7;

	public static final int id_7f0a00f2 = 0x7f0a00f2;

	public static final int id_7f0a0153 = 0x7f0a0153;

	public static final int id_7f0a01bc = 0x7f0a01bc;

	public static final int id_7f0a024d = 0x7f0a024d;

	public static final int id_7f0a02bd = 0x7f0a02bd;

	public static final int id_7f0a032c = 0x7f0a032c;

	public static final int id_7f0a03ab = 0x7f0a03ab;

	/**
	 * Smallest value in the class: the low half 0x0032 is 50, so it equals 2,131,361,842, even
	 * though it is declared near the middle. Taking the first declared field as the minimum would
	 * give 0x7f0a006c (108) instead.
	 */
	public static final int id_7f0a0032 = 0x7f0a0032;

	public static final int id_7f0a00a8 = 0x7f0a00a8;

	public static final int id_7f0a00f3 = 0x7f0a00f3;

	public static final int id_7f0a0154 = 0x7f0a0154;

	public static final int id_7f0a01bd = 0x7f0a01bd;

	public static final int id_7f0a024f = 0x7f0a024f;

	public static final int id_7f0a02be = 0x7f0a02be;

	public static final int id_7f0a032d = 0x7f0a032d;

	public static final int id_7f0a03ac = 0x7f0a03ac;

	public static final int id_7f0a0033 = 0x7f0a0033;

	public static final int id_7f0a00a9 = 0x7f0a00a9;

	/**
	 * The low half 0x0100 is 256, the first value met here above 0xff. This changes nothing about
	 * the int, and the name still carries four low digits as every other name does.
	 */
	public static final int id_7f0a0100 = 0x7f0a0100;

	public static final int id_7f0a0155 = 0x7f0a0155;

	public static final int id_7f0a01be = 0x7f0a01be;

	public static final int id_7f0a0250 = 0x7f0a0250;

	public static final int id_7f0a02bf = 0x7f0a02bf;

	public static final int id_7f0a032e = 0x7f0a032e;

	public static final int id_7f0a03ae = 0x7f0a03ae;

	public static final int id_7f0a0046 = 0x7f0a0046;

	public static final int id_7f0a00aa = 0x7f0a00aa;

	public static final int id_7f0a0101 = 0x7f0a0101;

	public static final int id_7f0a015b = 0x7f0a015b;

	public static final int id_7f0a01c5 = 0x7f0a01c5;

	public static final int id_7f0a0251 = 0x7f0a0251;

	public static final int id_7f0a02c0 = 0x7f0a02c0;

	public static final int id_7f0a032f = 0x7f0a032f;

	public static final int id_7f0a03af = 0x7f0a03af;

	public static final int id_7f0a0047 = 0x7f0a0047;

	public static final int id_7f0a00ab = 0x7f0a00ab;

	public static final int id_7f0a0102 = 0x7f0a0102;

	public static final int id_7f0a015c = 0x7f0a015c;

	/**
	 * 0x01c6 is 454, one above 0x01c5 in the row before. Reading either constant costs no field
	 * access at run time, because javac replaces the reference with the number itself.
	 */
	public static final int id_7f0a01c6 = 0x7f0a01c6;

	public static final int id_7f0a0253 = 0x7f0a0253;

	public static final int id_7f0a02c1 = 0x7f0a02c1;

	public static final int id_7f0a033f = 0x7f0a033f;

	public static final int id_7f0a03b0 = 0x7f0a03b0;

	public static final int id_7f0a0048 = 0x7f0a0048;

	public static final int id_7f0a00ac = 0x7f0a00ac;

	public static final int id_7f0a0103 = 0x7f0a0103;

	public static final int id_7f0a015d = 0x7f0a015d;

	public static final int id_7f0a01c7 = 0x7f0a01c7;

	public static final int id_7f0a0257 = 0x7f0a0257;

	public static final int id_7f0a02c2 = 0x7f0a02c2;

	public static final int id_7f0a0341 = 0x7f0a0341;

	public static final int id_7f0a03b1 = 0x7f0a03b1;

	public static final int id_7f0a0049 = 0x7f0a0049;

	public static final int id_7f0a00ad = 0x7f0a00ad;

	public static final int id_7f0a0104 = 0x7f0a0104;

	public static final int id_7f0a015e = 0x7f0a015e;

	public static final int id_7f0a01c8 = 0x7f0a01c8;

	public static final int id_7f0a0258 = 0x7f0a0258;

	public static final int id_7f0a02c4 = 0x7f0a02c4;

	public static final int id_7f0a0347 = 0x7f0a0347;

	public static final int id_7f0a03b2 = 0x7f0a03b2;

	/**
	 * The low half 0x004a is 74, giving 2,131,361,866. The next head, 0x004e at 78, skips 0x004b
	 * through 0x004d, and no field in this class holds any of those.
	 */
	public static final int id_7f0a004a = 0x7f0a004a;

	public static final int id_7f0a00ae = 0x7f0a00ae;

	public static final int id_7f0a0105 = 0x7f0a0105;

	public static final int id_7f0a015f = 0x7f0a015f;

	public static final int id_7f0a01d2 = 0x7f0a01d2;

	public static final int id_7f0a0259 = 0x7f0a0259;

	public static final int id_7f0a02c6 = 0x7f0a02c6;

	public static final int id_7f0a0348 = 0x7f0a0348;

	public static final int id_7f0a03b4 = 0x7f0a03b4;

	public static final int id_7f0a004e = 0x7f0a004e;

	public static final int id_7f0a00af = 0x7f0a00af;

	public static final int id_7f0a0106 = 0x7f0a0106;

	public static final int id_7f0a0162 = 0x7f0a0162;

	public static final int id_7f0a01d3 = 0x7f0a01d3;

	public static final int id_7f0a025a = 0x7f0a025a;

	public static final int id_7f0a02ca = 0x7f0a02ca;

	public static final int id_7f0a0349 = 0x7f0a0349;

	public static final int id_7f0a03b5 = 0x7f0a03b5;

	public static final int id_7f0a004f = 0x7f0a004f;

	public static final int id_7f0a00b0 = 0x7f0a00b0;

	public static final int id_7f0a0107 = 0x7f0a0107;

	public static final int id_7f0a0163 = 0x7f0a0163;

	/**
	 * 0x01d7 is 471. The row above holds 0x01d3 (467) and the row below holds 0x01d9 (473), so
	 * neighbouring rows in this column differ by four and by two.
	 */
	public static final int id_7f0a01d7 = 0x7f0a01d7;

	public static final int id_7f0a025b = 0x7f0a025b;

	public static final int id_7f0a02cb = 0x7f0a02cb;

	public static final int id_7f0a034a = 0x7f0a034a;

	public static final int id_7f0a03b6 = 0x7f0a03b6;

	public static final int id_7f0a0050 = 0x7f0a0050;

	public static final int id_7f0a00b1 = 0x7f0a00b1;

	public static final int id_7f0a0108 = 0x7f0a0108;

	public static final int id_7f0a0165 = 0x7f0a0165;

	public static final int id_7f0a01d9 = 0x7f0a01d9;

	public static final int id_7f0a025c = 0x7f0a025c;

	public static final int id_7f0a02cc = 0x7f0a02cc;

	public static final int id_7f0a034b = 0x7f0a034b;

	public static final int id_7f0a03bc = 0x7f0a03bc;

	public static final int id_7f0a0051 = 0x7f0a0051;

	public static final int id_7f0a00b3 = 0x7f0a00b3;

	/**
	 * The low half 0x0109 is 265, giving 2,131,362,057. Written in decimal the same literal would
	 * read 2131362057, so a changed value needs the new digits in both the hex literal and the
	 * name.
	 */
	public static final int id_7f0a0109 = 0x7f0a0109;

	public static final int id_7f0a0168 = 0x7f0a0168;

	public static final int id_7f0a01da = 0x7f0a01da;

	public static final int id_7f0a025f = 0x7f0a025f;

	public static final int id_7f0a02ce = 0x7f0a02ce;

	public static final int id_7f0a034c = 0x7f0a034c;

	public static final int id_7f0a03bd = 0x7f0a03bd;

	public static final int id_7f0a0052 = 0x7f0a0052;

	public static final int id_7f0a00b4 = 0x7f0a00b4;

	public static final int id_7f0a010a = 0x7f0a010a;

	public static final int id_7f0a0169 = 0x7f0a0169;

	public static final int id_7f0a01dd = 0x7f0a01dd;

	public static final int id_7f0a0260 = 0x7f0a0260;

	public static final int id_7f0a02cf = 0x7f0a02cf;

	public static final int id_7f0a034d = 0x7f0a034d;

	public static final int id_7f0a03be = 0x7f0a03be;

	public static final int id_7f0a0053 = 0x7f0a0053;

	public static final int id_7f0a00b5 = 0x7f0a00b5;

	public static final int id_7f0a010b = 0x7f0a010b;

	/**
	 * Because the field is public, static and final, no code can assign to it after
	 * initialization. The only way to alter 0x7f0a016a, which is 362 in its low half, is to edit
	 * this declaration and recompile its readers.
	 */
	public static final int id_7f0a016a = 0x7f0a016a;

	public static final int id_7f0a01e0 = 0x7f0a01e0;

	public static final int id_7f0a0261 = 0x7f0a0261;

	public static final int id_7f0a02d1 = 0x7f0a02d1;

	public static final int id_7f0a034e = 0x7f0a034e;

	public static final int id_7f0a03bf = 0x7f0a03bf;

	public static final int id_7f0a0055 = 0x7f0a0055;

	public static final int id_7f0a00b6 = 0x7f0a00b6;

	public static final int id_7f0a010c = 0x7f0a010c;

	public static final int id_7f0a016b = 0x7f0a016b;

	public static final int id_7f0a01e1 = 0x7f0a01e1;

	public static final int id_7f0a0264 = 0x7f0a0264;

	public static final int id_7f0a02d2 = 0x7f0a02d2;

	public static final int id_7f0a034f = 0x7f0a034f;

	public static final int id_7f0a03c4 = 0x7f0a03c4;

	public static final int id_7f0a0056 = 0x7f0a0056;

	public static final int id_7f0a00b7 = 0x7f0a00b7;

	public static final int id_7f0a010e = 0x7f0a010e;

	public static final int id_7f0a016c = 0x7f0a016c;

	public static final int id_7f0a01e3 = 0x7f0a01e3;

	/**
	 * 0x026c is 620, and the row above ends this column at 0x0264 (612), a jump of eight. The set
	 * is sparse here as elsewhere, so a range check from one constant to another also admits
	 * numbers that no field holds.
	 */
	public static final int id_7f0a026c = 0x7f0a026c;

	public static final int id_7f0a02e4 = 0x7f0a02e4;

	public static final int id_7f0a0350 = 0x7f0a0350;

	public static final int id_7f0a03c5 = 0x7f0a03c5;

	public static final int id_7f0a0058 = 0x7f0a0058;

	public static final int id_7f0a00b8 = 0x7f0a00b8;

	public static final int id_7f0a010f = 0x7f0a010f;

	public static final int id_7f0a0174 = 0x7f0a0174;

	public static final int id_7f0a01e4 = 0x7f0a01e4;

	public static final int id_7f0a026d = 0x7f0a026d;

	public static final int id_7f0a02e5 = 0x7f0a02e5;

	public static final int id_7f0a0351 = 0x7f0a0351;

	public static final int id_7f0a03c6 = 0x7f0a03c6;

	public static final int id_7f0a005b = 0x7f0a005b;

	public static final int id_7f0a00b9 = 0x7f0a00b9;

	public static final int id_7f0a0110 = 0x7f0a0110;

	public static final int id_7f0a0175 = 0x7f0a0175;

	public static final int id_7f0a01e5 = 0x7f0a01e5;

	public static final int id_7f0a026e = 0x7f0a026e;

	public static final int id_7f0a02e6 = 0x7f0a02e6;

	/**
	 * The low half 0x0361 is 865, sixteen above 0x0351 (849) in the row before, giving
	 * 2,131,362,657 for this field.
	 */
	public static final int id_7f0a0361 = 0x7f0a0361;

	public static final int id_7f0a03c7 = 0x7f0a03c7;

	public static final int id_7f0a005c = 0x7f0a005c;

	public static final int id_7f0a00ba = 0x7f0a00ba;

	public static final int id_7f0a0115 = 0x7f0a0115;

	public static final int id_7f0a0176 = 0x7f0a0176;

	public static final int id_7f0a01e6 = 0x7f0a01e6;

	public static final int id_7f0a0273 = 0x7f0a0273;

	public static final int id_7f0a02e7 = 0x7f0a02e7;

	public static final int id_7f0a0363 = 0x7f0a0363;

	public static final int id_7f0a03c8 = 0x7f0a03c8;

	public static final int id_7f0a005d = 0x7f0a005d;

	public static final int id_7f0a00be = 0x7f0a00be;

	public static final int id_7f0a0116 = 0x7f0a0116;

	public static final int id_7f0a0177 = 0x7f0a0177;

	public static final int id_7f0a01e7 = 0x7f0a01e7;

	public static final int id_7f0a0274 = 0x7f0a0274;

	public static final int id_7f0a02e8 = 0x7f0a02e8;

	public static final int id_7f0a0365 = 0x7f0a0365;

	public static final int id_7f0a03d0 = 0x7f0a03d0;

	/**
	 * The value 0x7f0a005e, 94 in its low half, can serve as a switch label, an annotation element
	 * or another constant's initializer. All three accept only constant expressions, and this
	 * field is one.
	 */
	public static final int id_7f0a005e = 0x7f0a005e;

	public static final int id_7f0a00bf = 0x7f0a00bf;

	public static final int id_7f0a0117 = 0x7f0a0117;

	public static final int id_7f0a0178 = 0x7f0a0178;

	public static final int id_7f0a01e8 = 0x7f0a01e8;

	public static final int id_7f0a0275 = 0x7f0a0275;

	public static final int id_7f0a02e9 = 0x7f0a02e9;

	public static final int id_7f0a0366 = 0x7f0a0366;

	public static final int id_7f0a03d1 = 0x7f0a03d1;

	public static final int id_7f0a0060 = 0x7f0a0060;

	public static final int id_7f0a00c1 = 0x7f0a00c1;

	public static final int id_7f0a0118 = 0x7f0a0118;

	public static final int id_7f0a0179 = 0x7f0a0179;

	public static final int id_7f0a01ed = 0x7f0a01ed;

	public static final int id_7f0a027a = 0x7f0a027a;

	public static final int id_7f0a02ea = 0x7f0a02ea;

	public static final int id_7f0a0367 = 0x7f0a0367;

	public static final int id_7f0a03d5 = 0x7f0a03d5;

	public static final int id_7f0a0061 = 0x7f0a0061;

	public static final int id_7f0a00c6 = 0x7f0a00c6;

	/**
	 * 0x0119 is 281, and 0x011c, declared in the next row, is 284, so 0x011a and 0x011b fall in a
	 * gap that no field holds.
	 */
	public static final int id_7f0a0119 = 0x7f0a0119;

	public static final int id_7f0a017a = 0x7f0a017a;

	public static final int id_7f0a01ee = 0x7f0a01ee;

	public static final int id_7f0a027b = 0x7f0a027b;

	public static final int id_7f0a02eb = 0x7f0a02eb;

	public static final int id_7f0a0368 = 0x7f0a0368;

	public static final int id_7f0a03d8 = 0x7f0a03d8;

	public static final int id_7f0a0066 = 0x7f0a0066;

	public static final int id_7f0a00c7 = 0x7f0a00c7;

	public static final int id_7f0a011c = 0x7f0a011c;

	public static final int id_7f0a017d = 0x7f0a017d;

	public static final int id_7f0a01ef = 0x7f0a01ef;

	public static final int id_7f0a027c = 0x7f0a027c;

	public static final int id_7f0a02ec = 0x7f0a02ec;

	public static final int id_7f0a0369 = 0x7f0a0369;

	public static final int id_7f0a03db = 0x7f0a03db;

	public static final int id_7f0a0067 = 0x7f0a0067;

	public static final int id_7f0a00c8 = 0x7f0a00c8;

	public static final int id_7f0a011d = 0x7f0a011d;

	public static final int id_7f0a0189 = 0x7f0a0189;

	/**
	 * The low half 0x01f1 is 497, giving 2,131,362,289. Its neighbour in the row above, 0x01ef, is
	 * 495, and 0x01f0 appears in no declaration.
	 */
	public static final int id_7f0a01f1 = 0x7f0a01f1;

	public static final int id_7f0a027d = 0x7f0a027d;

	public static final int id_7f0a02fb = 0x7f0a02fb;

	public static final int id_7f0a036a = 0x7f0a036a;

	public static final int id_7f0a03dc = 0x7f0a03dc;

	public static final int id_7f0a0068 = 0x7f0a0068;

	public static final int id_7f0a00c9 = 0x7f0a00c9;

	public static final int id_7f0a0122 = 0x7f0a0122;

	public static final int id_7f0a018f = 0x7f0a018f;

	public static final int id_7f0a01f4 = 0x7f0a01f4;

	public static final int id_7f0a027e = 0x7f0a027e;

	public static final int id_7f0a02fe = 0x7f0a02fe;

	public static final int id_7f0a036d = 0x7f0a036d;

	/**
	 * 0x03dd is 989, and the next declaration holds 0x03de (990). Near the end the column values
	 * step by one, while 0x03df (991) sits in the very first row of the class.
	 */
	public static final int id_7f0a03dd = 0x7f0a03dd;

	public static final int id_7f0a006b = 0x7f0a006b;

	public static final int id_7f0a00ca = 0x7f0a00ca;

	public static final int id_7f0a0123 = 0x7f0a0123;

	public static final int id_7f0a0193 = 0x7f0a0193;

	public static final int id_7f0a01f7 = 0x7f0a01f7;

	public static final int id_7f0a027f = 0x7f0a027f;

	public static final int id_7f0a02ff = 0x7f0a02ff;

	public static final int id_7f0a036e = 0x7f0a036e;

	/**
	 * The last declaration, 0x7f0a03de, equals 2,131,362,782 and is neither the largest nor the
	 * smallest value. The class ends here with no methods, so these constants are its whole
	 * content.
	 */
	public static final int id_7f0a03de = 0x7f0a03de;

}
