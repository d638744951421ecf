/*
 * Pairs int arrays of attribute ids with int constants that name positions inside those arrays, so
 * callers can pick one entry by a named index instead of a bare number. A constant called
 * styleableNNIndexK holds K and refers to position K of the array styleableNN declared further
 * down. Only this naming ties the two together; the compiler checks nothing. Every index constant
 * is below the length of its array, but some positions have no constant. All members are static
 * literals, so there is no state to set up and no call order to follow.
 */
package app.resources.ids;

/**
 * 一些属性的id
 */
public final class StyleableIds {

    // 以下常量是对应属性数组中的下标
    public static final int styleable04Index3 = 3;
    /**
     * The index constants are interleaved across arrays rather than grouped, so to find every
     * named position of one array, search for its prefix. For example, styleable13 has 19 entries,
     * and only positions 1 to 12, 15 and 16 have names here; 0, 13, 14, 17 and 18 have none.
     */
    public static final int styleable13Index5 = 5;
    public static final int styleable20Index3 = 3;
    /**
     * styleable25 has 17 entries, and every position from 0 to 16 has a constant, split between
     * this run and the run further down.
     */
    public static final int styleable25Index13 = 13;
    /**
     * styleable29 has 29 entries, and constants cover 0 and 2 through 28; position 1 has no name,
     * so a caller wanting it must use a bare number.
     */
    public static final int styleable29Index10 = 10;
    /**
     * These are literal static final ints, so Java inlines their values into the classes that read
     * them; changing a value here reaches those callers only when they are recompiled too.
     */
    public static final int styleable04Index4 = 4;
    public static final int styleable13Index6 = 6;
    public static final int styleable20Index4 = 4;
    public static final int styleable25Index14 = 14;
    public static final int styleable29Index11 = 11;
    public static final int styleable04Index5 = 5;
    public static final int styleable13Index7 = 7;
    public static final int styleable20Index5 = 5;
    public static final int styleable25Index15 = 15;
    public static final int styleable29Index12 = 12;
    public static final int styleable13Index8 = 8;
    public static final int styleable25Index16 = 16;
    public static final int styleable29Index13 = 13;
    /**
     * styleable05 has two entries, and both positions are named.
     */
    public static final int styleable05Index0 = 0;
    public static final int styleable13Index9 = 9;
    public static final int styleable21Index0 = 0;
    public static final int styleable29Index14 = 14;
    public static final int styleable05Index1 = 1;
    public static final int styleable13Index10 = 10;
    public static final int styleable21Index1 = 1;
    public static final int styleable26Index0 = 0;
    public static final int styleable29Index15 = 15;
    public static final int styleable13Index11 = 11;
    public static final int styleable21Index2 = 2;
    public static final int styleable26Index1 = 1;
    public static final int styleable29Index16 = 16;
    /**
     * styleable06 has eight entries, and positions 0 through 7 are all named.
     */
    public static final int styleable06Index0 = 0;
    public static final int styleable13Index12 = 12;
    public static final int styleable21Index3 = 3;
    public static final int styleable26Index2 = 2;
    public static final int styleable29Index17 = 17;
    public static final int styleable06Index1 = 1;
    public static final int styleable13Index15 = 15;
    public static final int styleable21Index4 = 4;
    public static final int styleable26Index3 = 3;
    public static final int styleable29Index18 = 18;
    public static final int styleable06Index2 = 2;
    public static final int styleable13Index16 = 16;
    public static final int styleable21Index5 = 5;
    public static final int styleable26Index4 = 4;
    public static final int styleable29Index19 = 19;
    public static final int styleable06Index3 = 3;
    public static final int styleable21Index6 = 6;
    public static final int styleable29Index20 = 20;
    public static final int styleable06Index4 = 4;
    /**
     * styleable14 is the longest array, with 125 entries (eleven rows of eleven plus four), yet
     * only 0, 1, 84 and 114 through 124 are named. Index 124 is its last valid position.
     */
    public static final int styleable14Index0 = 0;
    public static final int styleable21Index7 = 7;
    public static final int styleable27Index0 = 0;
    public static final int styleable29Index21 = 21;
    public static final int styleable06Index5 = 5;
    public static final int styleable14Index1 = 1;
    public static final int styleable21Index8 = 8;
    public static final int styleable27Index1 = 1;
    public static final int styleable29Index22 = 22;
    public static final int styleable06Index6 = 6;
    public static final int styleable14Index84 = 84;
    public static final int styleable21Index9 = 9;
    public static final int styleable27Index2 = 2;
    public static final int styleable29Index23 = 23;
    public static final int styleable06Index7 = 7;
    public static final int styleable14Index114 = 114;
    public static final int styleable21Index10 = 10;
    public static final int styleable27Index3 = 3;
    public static final int styleable29Index24 = 24;
    public static final int styleable14Index115 = 115;
    public static final int styleable21Index11 = 11;
    public static final int styleable27Index4 = 4;
    public static final int styleable29Index25 = 25;
    public static final int styleable07Index0 = 0;
    public static final int styleable14Index116 = 116;
    public static final int styleable21Index12 = 12;
    public static final int styleable27Index5 = 5;
    public static final int styleable29Index26 = 26;
    public static final int styleable07Index1 = 1;
    public static final int styleable14Index117 = 117;
    public static final int styleable21Index13 = 13;
    public static final int styleable27Index6 = 6;
    public static final int styleable29Index27 = 27;
    public static final int styleable07Index2 = 2;
    public static final int styleable14Index118 = 118;
    public static final int styleable21Index14 = 14;
    public static final int styleable27Index7 = 7;
    public static final int styleable29Index28 = 28;
    public static final int styleable07Index3 = 3;
    public static final int styleable14Index119 = 119;
    public static final int styleable21Index15 = 15;
    public static final int styleable27Index8 = 8;
    public static final int styleable07Index4 = 4;
    public static final int styleable14Index120 = 120;
    public static final int styleable21Index16 = 16;
    public static final int styleable27Index9 = 9;
    /**
     * styleable30 has five entries, and only 0 and 4 are named here; 4 is its last position.
     */
    public static final int styleable30Index0 = 0;
    public static final int styleable07Index5 = 5;
    public static final int styleable14Index121 = 121;
    public static final int styleable21Index17 = 17;
    public static final int styleable27Index10 = 10;
    public static final int styleable30Index4 = 4;
    public static final int styleable14Index122 = 122;
    public static final int styleable21Index18 = 18;
    public static final int styleable27Index11 = 11;
    /**
     * styleable08 has two entries, and both positions are named.
     */
    public static final int styleable08Index0 = 0;
    public static final int styleable14Index123 = 123;
    public static final int styleable21Index19 = 19;
    public static final int styleable27Index12 = 12;
    public static final int styleable31Index0 = 0;
    public static final int styleable08Index1 = 1;
    public static final int styleable14Index124 = 124;
    public static final int styleable21Index20 = 20;
    public static final int styleable27Index13 = 13;
    public static final int styleable31Index1 = 1;
    public static final int styleable21Index21 = 21;
    public static final int styleable31Index2 = 2;
    public static final int styleable09Index0 = 0;
    /**
     * styleable15 holds a single entry, so 0 is its only valid index.
     */
    public static final int styleable15Index0 = 0;
    public static final int styleable21Index22 = 22;
    public static final int styleable28Index0 = 0;
    /**
     * styleable01 has 29 entries. The named positions are 0–3, 7, 9, 10, 12–15, 17, 20, 22 and
     * 25–28, and 28 is the last one.
     */
    public static final int styleable01Index0 = 0;
    public static final int styleable09Index1 = 1;
    public static final int styleable28Index1 = 1;
    public static final int styleable32Index0 = 0;
    public static final int styleable01Index1 = 1;
    public static final int styleable09Index2 = 2;
    public static final int styleable16Index0 = 0;
    /**
     * styleable22 has nine entries, but only positions 1, 5, 7 and 8 are named.
     */
    public static final int styleable22Index1 = 1;
    public static final int styleable28Index2 = 2;
    public static final int styleable32Index1 = 1;
    public static final int styleable01Index2 = 2;
    public static final int styleable09Index3 = 3;
    public static final int styleable16Index1 = 1;
    public static final int styleable22Index5 = 5;
    public static final int styleable28Index3 = 3;
    public static final int styleable32Index2 = 2;
    public static final int styleable01Index3 = 3;
    public static final int styleable16Index2 = 2;
    public static final int styleable22Index7 = 7;
    public static final int styleable28Index4 = 4;
    public static final int styleable01Index7 = 7;
    /**
     * styleable10 has four entries; positions 1 to 3 are named and position 0 is not.
     */
    public static final int styleable10Index1 = 1;
    public static final int styleable16Index3 = 3;
    public static final int styleable22Index8 = 8;
    public static final int styleable28Index5 = 5;
    public static final int styleable01Index9 = 9;
    public static final int styleable10Index2 = 2;
    public static final int styleable28Index6 = 6;
    public static final int styleable01Index10 = 10;
    public static final int styleable10Index3 = 3;
    public static final int styleable17Index0 = 0;
    /**
     * styleable23 has three entries, and only 0 and 2 are named.
     */
    public static final int styleable23Index0 = 0;
    public static final int styleable28Index7 = 7;
    public static final int styleable01Index12 = 12;
    public static final int styleable17Index1 = 1;
    public static final int styleable23Index2 = 2;
    public static final int styleable28Index8 = 8;
    public static final int styleable01Index13 = 13;
    public static final int styleable11Index0 = 0;
    public static final int styleable17Index2 = 2;
    public static final int styleable28Index9 = 9;
    public static final int styleable01Index14 = 14;
    public static final int styleable11Index1 = 1;
    public static final int styleable17Index3 = 3;
    public static final int styleable24Index0 = 0;
    public static final int styleable28Index10 = 10;
    public static final int styleable01Index15 = 15;
    public static final int styleable11Index2 = 2;
    public static final int styleable17Index4 = 4;
    public static final int styleable24Index1 = 1;
    public static final int styleable28Index11 = 11;
    public static final int styleable01Index17 = 17;
    public static final int styleable11Index3 = 3;
    public static final int styleable17Index5 = 5;
    public static final int styleable28Index12 = 12;
    public static final int styleable01Index20 = 20;
    public static final int styleable17Index6 = 6;
    public static final int styleable25Index0 = 0;
    public static final int styleable28Index13 = 13;
    public static final int styleable01Index22 = 22;
    public static final int styleable12Index0 = 0;
    public static final int styleable17Index7 = 7;
    public static final int styleable25Index1 = 1;
    public static final int styleable28Index14 = 14;
    public static final int styleable01Index25 = 25;
    public static final int styleable12Index1 = 1;
    public static final int styleable17Index8 = 8;
    public static final int styleable25Index2 = 2;
    public static final int styleable28Index15 = 15;
    public static final int styleable01Index26 = 26;
    public static final int styleable12Index2 = 2;
    public static final int styleable25Index3 = 3;
    public static final int styleable01Index27 = 27;
    public static final int styleable12Index3 = 3;
    public static final int styleable18Index0 = 0;
    public static final int styleable25Index4 = 4;
    public static final int styleable29Index0 = 0;
    public static final int styleable01Index28 = 28;
    public static final int styleable12Index4 = 4;
    /**
     * styleable18 has four entries, and only its first (0) and last (3) positions are named.
     */
    public static final int styleable18Index3 = 3;
    public static final int styleable25Index5 = 5;
    public static final int styleable29Index2 = 2;
    public static final int styleable12Index5 = 5;
    public static final int styleable25Index6 = 6;
    public static final int styleable29Index3 = 3;
    public static final int styleable02Index0 = 0;
    public static final int styleable12Index6 = 6;
    /**
     * styleable19 has two entries, and both are named.
     */
    public static final int styleable19Index0 = 0;
    public static final int styleable25Index7 = 7;
    public static final int styleable29Index4 = 4;
    public static final int styleable19Index1 = 1;
    public static final int styleable25Index8 = 8;
    public static final int styleable29Index5 = 5;
    public static final int styleable03Index0 = 0;
    public static final int styleable13Index1 = 1;
    public static final int styleable25Index9 = 9;
    public static final int styleable29Index6 = 6;
    public static final int styleable13Index2 = 2;
    public static final int styleable20Index0 = 0;
    public static final int styleable25Index10 = 10;
    public static final int styleable29Index7 = 7;
    public static final int styleable04Index0 = 0;
    public static final int styleable13Index3 = 3;
    public static final int styleable20Index1 = 1;
    public static final int styleable25Index11 = 11;
    public static final int styleable29Index8 = 8;
    public static final int styleable04Index2 = 2;
    public static final int styleable13Index4 = 4;
    public static final int styleable20Index2 = 2;
    public static final int styleable25Index12 = 12;
    public static final int styleable29Index9 = 9;
    /**
     * Inside every array the values are strictly ascending with no repeats. The same value can
     * still appear in several arrays at different positions. For example, 2130969178 is position
     * 26 here but position 4 in styleable04, so styleable01Index26 and styleable04Index4 read the
     * same value from different arrays.
     */
    public static final int[] styleable01 = {
            2130968641, 2130968642, 2130968643, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968768, 2130968824, 2130968825,
            2130968851, 2130968900, 2130968905, 2130968910, 2130968911, 2130968913, 2130968948, 2130968979, 2130969029, 2130969049, 2130969117, 2130969122,
            2130969123, 2130969175, 2130969178, 2130969249, 2130969259};
    /**
     * styleable02 and styleable03 each hold one entry, read through their Index0 constants.
     */
    public static final int[] styleable02 = {16842931};
    public static final int[] styleable03 = {16843071};
    /**
     * Six entries with positions 0, 2, 3, 4 and 5 named; position 1 has no constant. Tracing
     * styleable04Index4 gives 2130969178.
     */
    public static final int[] styleable04 = {2130968641, 2130968642, 2130968729, 2130968900, 2130969178, 2130969259};
    public static final int[] styleable05 = {2130968860, 2130968951};
    /**
     * Eight entries, matched one-to-one by styleable06Index0 through styleable06Index7.
     */
    public static final int[] styleable06 = {16842994, 2130968675, 2130968676, 2130969018, 2130969019, 2130969046, 2130969150, 2130969151};
    /**
     * styleable07 has six entries, all named. styleable08 and styleable09 below are likewise fully
     * named, with two and four entries.
     */
    public static final int[] styleable07 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleable08 = {16842960, 16843161};
    public static final int[] styleable09 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] styleable10 = {16843033, 2130969162, 2130969247, 2130969248};
    /**
     * styleable11 has four entries and styleable12 has seven; every position of both has a
     * constant.
     */
    public static final int[] styleable11 = {16843074, 2130969244, 2130969245, 2130969246};
    public static final int[] styleable12 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 19 entries; see the note on styleable13Index5 for which positions are named.
     */
    public static final int[] styleable13 = {
            16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968833, 2130968834, 2130968835,
            2130968836, 2130968838, 2130968839, 2130968880, 2130968886, 2130968894, 2130968988, 2130969012, 2130969210,
            2130969237};
    /**
     * The index constants are literals, so inserting or removing an entry before a named position
     * silently shifts what that name reads. Traced as things stand, styleable14Index84 reads
     * 2130969078, styleable14Index114 reads 2130969271, and styleable14Index124 reads 2130969282,
     * the final entry. Any edit to this array needs every affected constant updated by hand to
     * match.
     */
    public static final int[] styleable14 = {
            16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587,
            2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968612,
            2130968613, 2130968614, 2130968615, 2130968616, 2130968635, 2130968654, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672,
            2130968678, 2130968679, 2130968689, 2130968694, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741,
            2130968742, 2130968743, 2130968746, 2130968761, 2130968788, 2130968803, 2130968804, 2130968829, 2130968831, 2130968841, 2130968842,
            2130968848, 2130968849, 2130968850, 2130968910, 2130968924, 2130969014, 2130969015, 2130969016, 2130969017, 2130969020, 2130969021,
            2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969078, 2130969079, 2130969080, 2130969116,
            2130969118, 2130969126, 2130969127, 2130969128, 2130969129, 2130969138, 2130969139, 2130969140, 2130969141, 2130969159, 2130969160,
            2130969182, 2130969221, 2130969222, 2130969223, 2130969224, 2130969226, 2130969227, 2130969228, 2130969229, 2130969233, 2130969234,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969271, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969280, 2130969281, 2130969282};
    public static final int[] styleable15 = {2130968619};
    /**
     * styleable16 has four entries and styleable17 has nine; each position of both is named.
     */
    public static final int[] styleable16 = {16843015, 2130968673, 2130968680, 2130968681};
    public static final int[] styleable17 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968825, 2130968830, 2130969039, 2130969147};
    /**
     * Four entries, named only at 0 and 3.
     */
    public static final int[] styleable18 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] styleable19 = {16843436, 16843437};
    /**
     * styleable20 has six entries, all named from 0 to 5.
     */
    public static final int[] styleable20 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries, the first 13 from the lower numeric range and the rest from the higher one;
     * positions 0 to 22 are all named.
     */
    public static final int[] styleable21 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
            16843375, 2130968592, 2130968610, 2130968611, 2130968621, 2130968748, 2130968919, 2130968920, 2130969051, 2130969142, 2130969265};
    /**
     * Nine entries, named only at 1, 5, 7 and 8; 8 is the last position.
     */
    public static final int[] styleable22 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969120, 2130969173};
    /**
     * styleable23 has three entries (0 and 2 named), and styleable24 has two, both named.
     */
    public static final int[] styleable23 = {16843126, 16843465, 2130969073};
    public static final int[] styleable24 = {2130969074, 2130969077};
    /**
     * 17 entries, every one named by styleable25Index0 through styleable25Index16.
     */
    public static final int[] styleable25 = {
            16842970, 16843039, 16843296, 16843364, 2130968722, 2130968747, 2130968784, 2130968898, 2130968921, 2130968989, 2130969124,
            2130969125, 2130969136, 2130969137, 2130969174, 2130969179, 2130969272};
    /**
     * styleable26 has five entries, all named from 0 to 4.
     */
    public static final int[] styleable26 = {16842930, 16843126, 16843131, 16843362, 2130969117};
    /**
     * 14 entries, with every position from 0 to 13 named.
     */
    public static final int[] styleable27 = {16843044, 16843045, 16843074, 2130969149, 2130969161, 2130969180, 2130969181, 2130969183, 2130969241, 2130969242,
            2130969243, 2130969266, 2130969267, 2130969268};
    /**
     * 16 entries, with every position from 0 to 15 named.
     */
    public static final int[] styleable28 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
            2130968886, 2130968894, 2130969210, 2130969237};
    /**
     * 29 entries; position 1 is the only one without a constant.
     */
    public static final int[] styleable29 = {
            16842927, 16843072, 2130968674, 2130968730, 2130968731, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754,
            2130969029, 2130969030, 2130969034, 2130969047, 2130969048, 2130969117, 2130969175, 2130969176, 2130969177, 2130969249,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258};
    /**
     * Five entries; only the first and last positions, 0 and 4, have names.
     */
    public static final int[] styleable30 = {16842752, 16842970, 2130969075, 2130969076, 2130969239};
    /**
     * Three entries, each named by styleable31Index0 through styleable31Index2.
     */
    public static final int[] styleable31 = {16842964, 2130968644, 2130968645};
    /**
     * Three entries, each named by styleable32Index0 through styleable32Index2; keeping the
     * ascending order means a new value goes where its size puts it, shifting later positions.
     */
    public static final int[] styleable32 = {16842960, 16842994, 16842995};
}
