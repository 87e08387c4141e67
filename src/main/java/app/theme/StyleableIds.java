/*
 * Holds attribute tables as public constants: int arrays of resource ids, and int positions meant
 * to index into those arrays, with no methods and no state that changes after class loading. A
 * position only has meaning against the array it was written for, and nothing in the types records
 * that pairing. So each position must stay below its array's length, and it must be renumbered
 * whenever ids are added to, removed from or reordered within that array. The final modifiers fix
 * only the array references, not their elements, so a write through any holder is seen by every
 * reader. The last group takes both arrays and positions from Material's generated R class, so
 * those pairs change together.
 */
package app.theme;

/**
 * Only static fields are declared, so an instance would carry nothing, and final stops a subclass
 * from being declared under this name. Every literal position below is written in hex and is a
 * plain zero-based array index, so 0x0000000a means the eleventh entry of its array.
 */
public final class StyleableIds {
    // 样式属性在对应属性数组中的下标
    public static final int attrIndex01 = 0x00000018;
    /**
     * Position 2 is the third entry, so this constant can only address an array of at least three
     * ids. The one-entry arrays such as resourceIdList02, the two-entry arrays such as
     * resourceIdList06, and the empty resourceIdList04 and resourceIdList14 are all too short for
     * it.
     */
    public static final int attrIndex02 = 0x00000002;
    /**
     * Holds the same value as attrIndex09, attrIndex13 and several later constants, but equal
     * values do not link them, because each is meant for its own array. When one array's order
     * changes, edit only the positions written for that array and leave same-valued constants
     * alone.
     */
    public static final int attrIndex03 = 0x00000001;
    public static final int attrIndex04 = 0x0000000a;
    public static final int attrIndex05 = 0x00000006;
    /**
     * 0x3a is 58, so the paired array needs at least 59 ids. Only resourceIdList19 (127 ids),
     * resourceIdList38 (124), resourceIdList39 (115), resourceIdList41 (122), resourceIdList66
     * (76) and resourceIdList132 (72) are that long, so this position can only belong to one of
     * those six tables.
     */
    public static final int attrIndex06 = 0x0000003a;
    /**
     * Position 0 is in range for every array here except the empty resourceIdList04 and
     * resourceIdList14. Reading index 0 of a zero-length Java array throws
     * ArrayIndexOutOfBoundsException rather than returning a default.
     */
    public static final int attrIndex07 = 0x00000000;
    /**
     * 0x19 is 25, one past attrIndex01's 24. Arrays of exactly 24 ids, such as resourceIdList24
     * and resourceIdList34, end at position 23 and can take neither value.
     */
    public static final int attrIndex08 = 0x00000019;
    public static final int attrIndex09 = 0x00000001;
    public static final int attrIndex10 = 0x00000002;
    public static final int attrIndex11 = 0x00000007;
    /**
     * 0x3b is 59, one past attrIndex06. Like that constant, it fits only the six arrays of 72 or
     * more ids. The shortest of the six, resourceIdList132, has its last slot at 71.
     */
    public static final int attrIndex12 = 0x0000003b;
    public static final int attrIndex13 = 0x00000001;
    /**
     * 0x1a is 26, so the paired array needs at least 27 ids. resourceIdList114 and
     * resourceIdList129 hold exactly 27, which makes 26 their final slot.
     */
    public static final int attrIndex14 = 0x0000001a;
    public static final int attrIndex15 = 0x00000002;
    public static final int attrIndex16 = 0x00000003;
    public static final int attrIndex17 = 0x00000002;
    public static final int attrIndex18 = 0x00000008;
    /**
     * 0x3e is 62. No constant in this class holds 60 or 61, so slots 60 and 61 of the long arrays
     * have no named position here.
     */
    public static final int attrIndex19 = 0x0000003e;
    public static final int attrIndex20 = 0x00000002;
    public static final int attrIndex21 = 0x0000001b;
    public static final int attrIndex22 = 0x00000003;
    public static final int attrIndex23 = 0x00000004;
    public static final int attrIndex24 = 0x00000003;
    public static final int attrIndex25 = 0x00000009;
    /**
     * 0x3f is 63. Together with attrIndex19 and the constants from attrIndex32 through
     * attrIndex70, this run covers every value from 62 to 71 without a gap. All of those values
     * lie within the six arrays that have 72 or more ids.
     */
    public static final int attrIndex26 = 0x0000003f;
    public static final int attrIndex27 = 0x00000003;
    public static final int attrIndex28 = 0x0000001c;
    public static final int attrIndex29 = 0x00000004;
    public static final int attrIndex30 = 0x00000004;
    public static final int attrIndex31 = 0x0000000a;
    public static final int attrIndex32 = 0x00000040;
    public static final int attrIndex33 = 0x00000004;
    public static final int attrIndex34 = 0x0000001d;
    public static final int attrIndex35 = 0x00000006;
    public static final int attrIndex36 = 0x00000005;
    public static final int attrIndex37 = 0x0000000b;
    public static final int attrIndex38 = 0x00000041;
    public static final int attrIndex39 = 0x00000005;
    /**
     * 0x1e is 30, so the paired array needs 31 ids. resourceIdList134 holds 30, so its last slot
     * is 29 and this value would land one past its end. resourceIdList101, with 33 ids, still
     * fits.
     */
    public static final int attrIndex40 = 0x0000001e;
    public static final int attrIndex41 = 0x00000007;
    public static final int attrIndex42 = 0x00000006;
    public static final int attrIndex43 = 0x0000000c;
    public static final int attrIndex44 = 0x00000042;
    public static final int attrIndex45 = 0x00000006;
    public static final int attrIndex46 = 0x0000001f;
    public static final int attrIndex47 = 0x00000008;
    public static final int attrIndex48 = 0x0000000d;
    public static final int attrIndex49 = 0x00000043;
    public static final int attrIndex50 = 0x00000007;
    public static final int attrIndex51 = 0x00000020;
    public static final int attrIndex52 = 0x00000009;
    public static final int attrIndex53 = 0x0000000e;
    public static final int attrIndex54 = 0x00000044;
    public static final int attrIndex55 = 0x00000008;
    /**
     * 0x21 is 33, which needs 34 ids. resourceIdList101 holds 33 and stops at slot 32. That leaves
     * seven arrays long enough: the six longest and resourceIdList29, which has 42.
     */
    public static final int attrIndex56 = 0x00000021;
    public static final int attrIndex57 = 0x0000000f;
    public static final int attrIndex58 = 0x00000045;
    public static final int attrIndex59 = 0x00000009;
    public static final int attrIndex60 = 0x00000022;
    public static final int attrIndex61 = 0x00000000;
    public static final int attrIndex62 = 0x00000000;
    public static final int attrIndex63 = 0x00000010;
    public static final int attrIndex64 = 0x00000046;
    public static final int attrIndex65 = 0x0000000a;
    public static final int attrIndex66 = 0x00000023;
    public static final int attrIndex67 = 0x00000001;
    public static final int attrIndex68 = 0x00000001;
    public static final int attrIndex69 = 0x00000011;
    /**
     * 0x47 is 71, the largest position in the class, so it addresses the 72nd entry. That is
     * exactly the final entry of resourceIdList132, which holds 72 ids. Any array shorter than 72
     * cannot take this value.
     */
    public static final int attrIndex70 = 0x00000047;
    public static final int attrIndex71 = 0x0000000b;
    public static final int attrIndex72 = 0x00000024;
    public static final int attrIndex73 = 0x00000002;
    public static final int attrIndex74 = 0x00000002;
    public static final int attrIndex75 = 0x00000012;
    public static final int attrIndex76 = 0x0000000c;
    public static final int attrIndex77 = 0x00000025;
    public static final int attrIndex78 = 0x00000003;
    public static final int attrIndex79 = 0x00000003;
    public static final int attrIndex80 = 0x00000013;
    public static final int attrIndex81 = 0x00000000;
    public static final int attrIndex82 = 0x0000000d;
    /**
     * The constants from attrIndex56 to attrIndex77 hold 0x21 through 0x25 in steps of one, and
     * this one jumps to 0x27. The value 0x26 is held further down, by attrIndex163.
     */
    public static final int attrIndex83 = 0x00000027;
    public static final int attrIndex84 = 0x00000004;
    public static final int attrIndex85 = 0x00000004;
    public static final int attrIndex86 = 0x00000014;
    public static final int attrIndex87 = 0x00000001;
    public static final int attrIndex88 = 0x0000000e;
    public static final int attrIndex89 = 0x00000028;
    public static final int attrIndex90 = 0x00000005;
    public static final int attrIndex91 = 0x00000005;
    public static final int attrIndex92 = 0x00000015;
    public static final int attrIndex93 = 0x00000002;
    public static final int attrIndex94 = 0x0000000f;
    /**
     * 0x29 is 41, which needs 42 ids. resourceIdList29 has exactly 42, so this reaches its final
     * slot. Every position up to 41 therefore fits seven arrays, while anything from 42 upward
     * fits only the six longest.
     */
    public static final int attrIndex95 = 0x00000029;
    public static final int attrIndex96 = 0x00000006;
    public static final int attrIndex97 = 0x00000006;
    public static final int attrIndex98 = 0x00000016;
    public static final int attrIndex99 = 0x00000010;
    public static final int attrIndex100 = 0x00000007;
    public static final int attrIndex101 = 0x00000007;
    public static final int attrIndex102 = 0x00000017;
    public static final int attrIndex103 = 0x00000011;
    public static final int attrIndex104 = 0x00000008;
    public static final int attrIndex105 = 0x00000008;
    /**
     * Holds 24, the same as attrIndex01. Positions repeat throughout the class because each counts
     * from the start of its own array. From here on, attrIndex110, attrIndex114, attrIndex118 and
     * later constants rise 0x19, 0x1a, 0x1b and so on.
     */
    public static final int attrIndex106 = 0x00000018;
    public static final int attrIndex107 = 0x00000012;
    public static final int attrIndex108 = 0x00000009;
    public static final int attrIndex109 = 0x00000009;
    public static final int attrIndex110 = 0x00000019;
    public static final int attrIndex111 = 0x00000013;
    public static final int attrIndex112 = 0x00000000;
    public static final int attrIndex113 = 0x00000000;
    public static final int attrIndex114 = 0x0000001a;
    public static final int attrIndex115 = 0x00000014;
    public static final int attrIndex116 = 0x00000001;
    public static final int attrIndex117 = 0x00000001;
    public static final int attrIndex118 = 0x0000001b;
    public static final int attrIndex119 = 0x00000015;
    public static final int attrIndex120 = 0x00000002;
    public static final int attrIndex121 = 0x00000000;
    public static final int attrIndex122 = 0x0000001c;
    /**
     * The run of 0x10 at attrIndex99 up to 0x15 at attrIndex119 moves to 0x17 here. The value 0x16
     * is held by attrIndex98 and attrIndex261. 0x17 is 23, the last slot of a 24-id array such as
     * resourceIdList24 or resourceIdList34.
     */
    public static final int attrIndex123 = 0x00000017;
    public static final int attrIndex124 = 0x00000000;
    public static final int attrIndex125 = 0x00000003;
    public static final int attrIndex126 = 0x00000001;
    public static final int attrIndex127 = 0x00000000;
    public static final int attrIndex128 = 0x0000001d;
    public static final int attrIndex129 = 0x00000001;
    public static final int attrIndex130 = 0x00000004;
    public static final int attrIndex131 = 0x00000002;
    public static final int attrIndex132 = 0x0000001e;
    public static final int attrIndex133 = 0x00000002;
    public static final int attrIndex134 = 0x00000005;
    public static final int attrIndex135 = 0x00000003;
    public static final int attrIndex136 = 0x0000001f;
    public static final int attrIndex137 = 0x00000004;
    /**
     * 0x20 is 32, which is exactly the last slot of resourceIdList101, since that array holds 33
     * ids.
     */
    public static final int attrIndex138 = 0x00000020;
    public static final int attrIndex139 = 0x00000000;
    public static final int attrIndex140 = 0x00000006;
    public static final int attrIndex141 = 0x00000021;
    public static final int attrIndex142 = 0x00000001;
    public static final int attrIndex143 = 0x00000007;
    public static final int attrIndex144 = 0x00000022;
    public static final int attrIndex145 = 0x00000000;
    public static final int attrIndex146 = 0x00000002;
    public static final int attrIndex147 = 0x00000008;
    public static final int attrIndex148 = 0x00000000;
    public static final int attrIndex149 = 0x00000023;
    public static final int attrIndex150 = 0x00000001;
    public static final int attrIndex151 = 0x00000003;
    public static final int attrIndex152 = 0x00000009;
    public static final int attrIndex153 = 0x00000000;
    public static final int attrIndex154 = 0x00000024;
    public static final int attrIndex155 = 0x00000003;
    public static final int attrIndex156 = 0x00000004;
    /**
     * 0x0a is 10, which needs 11 ids. resourceIdList44, resourceIdList116 and resourceIdList137
     * hold exactly 11, so 10 is their final slot.
     */
    public static final int attrIndex157 = 0x0000000a;
    public static final int attrIndex158 = 0x00000001;
    public static final int attrIndex159 = 0x00000025;
    public static final int attrIndex160 = 0x00000004;
    public static final int attrIndex161 = 0x00000005;
    public static final int attrIndex162 = 0x00000002;
    /**
     * 0x26 is 38, the value skipped in the run that ends at attrIndex83. Only the seven arrays of
     * 42 or more ids reach slot 38.
     */
    public static final int attrIndex163 = 0x00000026;
    public static final int attrIndex164 = 0x00000005;
    public static final int attrIndex165 = 0x00000006;
    public static final int attrIndex166 = 0x00000000;
    public static final int attrIndex167 = 0x00000003;
    public static final int attrIndex168 = 0x00000027;
    public static final int attrIndex169 = 0x00000006;
    public static final int attrIndex170 = 0x00000007;
    public static final int attrIndex171 = 0x00000001;
    public static final int attrIndex172 = 0x00000004;
    public static final int attrIndex173 = 0x00000028;
    public static final int attrIndex174 = 0x00000007;
    public static final int attrIndex175 = 0x00000008;
    public static final int attrIndex176 = 0x00000000;
    public static final int attrIndex177 = 0x00000002;
    public static final int attrIndex178 = 0x00000005;
    public static final int attrIndex179 = 0x00000029;
    public static final int attrIndex180 = 0x00000008;
    public static final int attrIndex181 = 0x00000009;
    public static final int attrIndex182 = 0x00000001;
    public static final int attrIndex183 = 0x00000003;
    public static final int attrIndex184 = 0x00000006;
    public static final int attrIndex185 = 0x0000002a;
    public static final int attrIndex186 = 0x00000009;
    public static final int attrIndex187 = 0x0000000a;
    public static final int attrIndex188 = 0x00000004;
    public static final int attrIndex189 = 0x00000007;
    public static final int attrIndex190 = 0x0000002b;
    /**
     * 0x2b is 43, which needs 44 ids. resourceIdList29 falls two short, so only the six longest
     * arrays qualify.
     */
    public static final int attrIndex191 = 0x0000000a;
    public static final int attrIndex192 = 0x0000000b;
    public static final int attrIndex193 = 0x00000000;
    public static final int attrIndex194 = 0x00000005;
    public static final int attrIndex195 = 0x00000008;
    public static final int attrIndex196 = 0x0000002c;
    public static final int attrIndex197 = 0x00000000;
    public static final int attrIndex198 = 0x0000000b;
    public static final int attrIndex199 = 0x0000000c;
    public static final int attrIndex200 = 0x00000001;
    public static final int attrIndex201 = 0x00000006;
    public static final int attrIndex202 = 0x00000009;
    public static final int attrIndex203 = 0x0000002d;
    public static final int attrIndex204 = 0x00000001;
    public static final int attrIndex205 = 0x0000000c;
    public static final int attrIndex206 = 0x0000000d;
    public static final int attrIndex207 = 0x00000007;
    public static final int attrIndex208 = 0x0000000a;
    public static final int attrIndex209 = 0x0000002e;
    public static final int attrIndex210 = 0x00000002;
    public static final int attrIndex211 = 0x0000000d;
    public static final int attrIndex212 = 0x00000000;
    public static final int attrIndex213 = 0x0000000e;
    public static final int attrIndex214 = 0x00000008;
    public static final int attrIndex215 = 0x0000000c;
    public static final int attrIndex216 = 0x0000002f;
    public static final int attrIndex217 = 0x0000000e;
    public static final int attrIndex218 = 0x00000001;
    public static final int attrIndex219 = 0x0000000f;
    public static final int attrIndex220 = 0x00000000;
    public static final int attrIndex221 = 0x00000009;
    public static final int attrIndex222 = 0x0000000e;
    /**
     * 0x30 is 48. Like every value above 41, it fits only the six arrays holding 72 to 127 ids.
     */
    public static final int attrIndex223 = 0x00000030;
    public static final int attrIndex224 = 0x0000000f;
    public static final int attrIndex225 = 0x00000010;
    public static final int attrIndex226 = 0x00000001;
    public static final int attrIndex227 = 0x00000031;
    public static final int attrIndex228 = 0x00000010;
    /**
     * 0x13 is 19, which needs 20 ids. resourceIdList61 has 19 and ends at slot 18, while
     * resourceIdList62 and resourceIdList64, with 21 each, take it.
     */
    public static final int attrIndex229 = 0x00000013;
    public static final int attrIndex230 = 0x00000002;
    public static final int attrIndex231 = 0x00000000;
    public static final int attrIndex232 = 0x00000000;
    public static final int attrIndex233 = 0x00000032;
    public static final int attrIndex234 = 0x00000011;
    public static final int attrIndex235 = 0x00000000;
    /**
     * 0x14 is 20, the final slot of resourceIdList62 and resourceIdList64, which each hold 21 ids.
     */
    public static final int attrIndex236 = 0x00000014;
    public static final int attrIndex237 = 0x00000001;
    public static final int attrIndex238 = 0x00000033;
    public static final int attrIndex239 = 0x00000012;
    public static final int attrIndex240 = 0x00000015;
    public static final int attrIndex241 = 0x00000000;
    public static final int attrIndex242 = 0x00000002;
    public static final int attrIndex243 = 0x00000000;
    public static final int attrIndex244 = 0x00000034;
    public static final int attrIndex245 = 0x00000013;
    public static final int attrIndex246 = 0x00000001;
    public static final int attrIndex247 = 0x00000003;
    public static final int attrIndex248 = 0x00000001;
    public static final int attrIndex249 = 0x00000035;
    public static final int attrIndex250 = 0x00000014;
    public static final int attrIndex251 = 0x00000000;
    public static final int attrIndex252 = 0x00000002;
    public static final int attrIndex253 = 0x00000004;
    public static final int attrIndex254 = 0x00000002;
    public static final int attrIndex255 = 0x00000036;
    public static final int attrIndex256 = 0x00000015;
    public static final int attrIndex257 = 0x00000001;
    public static final int attrIndex258 = 0x00000005;
    public static final int attrIndex259 = 0x00000003;
    public static final int attrIndex260 = 0x00000037;
    public static final int attrIndex261 = 0x00000016;
    public static final int attrIndex262 = 0x00000000;
    public static final int attrIndex263 = 0x00000002;
    public static final int attrIndex264 = 0x00000006;
    public static final int attrIndex265 = 0x00000004;
    public static final int attrIndex266 = 0x00000038;
    public static final int attrIndex267 = 0x00000017;
    public static final int attrIndex268 = 0x00000001;
    public static final int attrIndex269 = 0x00000003;
    public static final int attrIndex270 = 0x00000000;
    /**
     * Position 9 needs 10 ids. resourceIdList53, resourceIdList76 and resourceIdList77 hold
     * exactly 10, so 9 is their final slot.
     */
    public static final int attrIndex271 = 0x00000009;
    public static final int attrIndex272 = 0x00000005;
    /**
     * 0x39 is 57, the last constant. From 0x2a at attrIndex185 up to here the values rise by one
     * without a gap. With attrIndex06 and attrIndex12 adding 58 and 59, every position from 42 to
     * 71 except 60 and 61 has a constant.
     */
    public static final int attrIndex273 = 0x00000039;

    // 样式的属性资源 id 数组
    public static final int [] resourceIdList01 = new int[]{
        0x7f04004d, 0x7f040054, 0x7f040055, 0x7f04013c,
        0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140,
        0x7f040141, 0x7f040168, 0x7f04017f, 0x7f040180,
        0x7f0401a0, 0x7f04021b, 0x7f040223, 0x7f040229,
        0x7f04022a, 0x7f04022e, 0x7f040241, 0x7f040257,
        0x7f0402d3, 0x7f040355, 0x7f04038d, 0x7f040395,
        0x7f040396, 0x7f040417, 0x7f04041b, 0x7f04049e,
        0x7f0404ac,
    };
    /**
     * A single id, so only position 0 is in range. The same id also opens resourceIdList43,
     * resourceIdList68 and resourceIdList101, where it is likewise at position 0.
     */
    public static final int [] resourceIdList02 = new int[]{
        0x010100b3,
    };
    /**
     * A single id. The same id is position 0 of resourceIdList27 but position 11 of
     * resourceIdList38, which shows that a position belongs to an array and not to an id.
     */
    public static final int [] resourceIdList03 = new int[]{
        0x0101013f,
    };
    /**
     * Zero entries, so no position constant is in range for it, and any direct index read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int [] resourceIdList04 = new int[]{
    };
    /**
     * Six ids, five of which also appear in resourceIdList01 at other positions. For example,
     * 0x7f04041b is slot 4 here but slot 26 there, so a position taken from one list cannot be
     * reused for the other.
     */
    public static final int [] resourceIdList05 = new int[]{
        0x7f04004d, 0x7f040054, 0x7f0400ec, 0x7f04021b,
        0x7f04041b, 0x7f0404ac,
    };
    /**
     * Two ids, so only positions 0 and 1 are in range.
     */
    public static final int [] resourceIdList06 = new int[]{
        0x7f0401bd, 0x7f040247,
    };
    /**
     * Eight ids in ascending order, so the valid positions run from 0 to 7. If an array like this
     * is handed to Android's obtainStyledAttributes, the platform expects the ids to be ascending,
     * so keep that order when editing.
     */
    public static final int [] resourceIdList07 = new int[]{
        0x010100f2, 0x7f040096, 0x7f040099, 0x7f0402c8,
        0x7f0402c9, 0x7f040350, 0x7f0403da, 0x7f0403e2,
    };
    /**
     * Holds the same six ids in the same order as resourceIdList123, but the two are separate
     * array objects. A write into one element leaves the other unchanged, so if the two must agree
     * they have to be edited together by hand.
     */
    public static final int [] resourceIdList08 = new int[]{
        0x0101011c, 0x01010194, 0x01010195, 0x01010196,
        0x0101030c, 0x0101030d,
    };
    /**
     * 0x01010199 sits at position 1 here, but at position 0 in resourceIdList10 and
     * resourceIdList124. A position written for this array reads a different slot if it is applied
     * to either of those.
     */
    public static final int [] resourceIdList09 = new int[]{
        0x010100d0, 0x01010199,
    };
    /**
     * Four ids, beginning with the single id of resourceIdList124, so that id is at position 0 in
     * both arrays.
     */
    public static final int [] resourceIdList10 = new int[]{
        0x01010199, 0x01010449, 0x0101044a, 0x0101044b,
    };
    /**
     * Nine ids in ascending order, running from the lower-valued ids into the 0x7f04 range, with
     * valid positions 0 to 8.
     */
    public static final int [] resourceIdList11 = new int[]{
        0x010100d4, 0x0101048f, 0x01010540, 0x7f0401a0,
        0x7f0401be, 0x7f0402bd, 0x7f0402be, 0x7f0402bf,
        0x7f04040d,
    };
    public static final int [] resourceIdList12 = new int[]{
        0x7f040404, 0x7f040405, 0x7f040409, 0x7f04040a,
    };
    /**
     * Three consecutive ids, so valid positions are 0 to 2.
     */
    public static final int [] resourceIdList13 = new int[]{
        0x7f0402b9, 0x7f0402ba, 0x7f0402bb,
    };
    /**
     * Empty like resourceIdList04, so no position is in range for it.
     */
    public static final int [] resourceIdList14 = new int[]{
    };
    public static final int [] resourceIdList15 = new int[]{
        0x01010119, 0x7f0403f8, 0x7f04049b, 0x7f04049c,
    };
    public static final int [] resourceIdList16 = new int[]{
        0x01010142, 0x7f040497, 0x7f040498, 0x7f040499,
    };
    /**
     * Seven ids in ascending order, so the valid positions are 0 to 6.
     */
    public static final int [] resourceIdList17 = new int[]{
        0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
        0x01010170, 0x01010392, 0x01010393,
    };
    /**
     * 22 ids, so the last valid position is 21. Its first id, 0x01010034, also opens
     * resourceIdList17, resourceIdList29, resourceIdList86, resourceIdList113, resourceIdList114,
     * resourceIdList133 and resourceIdList135.
     */
    public static final int [] resourceIdList18 = new int[]{
        0x01010034, 0x7f040047, 0x7f040048, 0x7f040049,
        0x7f04004a, 0x7f04004b, 0x7f04018d, 0x7f04018e,
        0x7f04018f, 0x7f040190, 0x7f040192, 0x7f040193,
        0x7f040194, 0x7f040195, 0x7f0401a4, 0x7f0401e0,
        0x7f040204, 0x7f04020d, 0x7f040271, 0x7f0402c1,
        0x7f040446, 0x7f04047d,
    };
    /**
     * The longest array here, with 127 ids and a last slot of 126. Every position constant in the
     * class, up to 0x47, falls inside it.
     */
    public static final int [] resourceIdList19 = new int[]{
        0x01010057, 0x010100ae, 0x7f040003, 0x7f040004,
        0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008,
        0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c,
        0x7f04000d, 0x7f04000e, 0x7f04000f, 0x7f040011,
        0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015,
        0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019,
        0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d,
        0x7f04001e, 0x7f04001f, 0x7f040020, 0x7f040021,
        0x7f040022, 0x7f040023, 0x7f040028, 0x7f04002e,
        0x7f04002f, 0x7f040030, 0x7f040031, 0x7f040045,
        0x7f04007b, 0x7f04008e, 0x7f04008f, 0x7f040090,
        0x7f040091, 0x7f040092, 0x7f04009b, 0x7f04009c,
        0x7f0400b6, 0x7f0400c1, 0x7f0400f9, 0x7f0400fa,
        0x7f0400fb, 0x7f0400fd, 0x7f0400fe, 0x7f0400ff,
        0x7f040100, 0x7f040113, 0x7f040115, 0x7f040120,
        0x7f04014b, 0x7f04017c, 0x7f04017d, 0x7f04017e,
        0x7f040182, 0x7f040187, 0x7f040199, 0x7f04019a,
        0x7f04019d, 0x7f04019e, 0x7f04019f, 0x7f040229,
        0x7f04023b, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6,
        0x7f0402c7, 0x7f0402ca, 0x7f0402cb, 0x7f0402cc,
        0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f0402d0,
        0x7f0402d1, 0x7f0402d2, 0x7f040370, 0x7f040371,
        0x7f040372, 0x7f04038c, 0x7f04038e, 0x7f04039d,
        0x7f04039f, 0x7f0403a0, 0x7f0403a1, 0x7f0403bc,
        0x7f0403bf, 0x7f0403c0, 0x7f0403c1, 0x7f0403ec,
        0x7f0403ed, 0x7f040422, 0x7f04045d, 0x7f04045f,
        0x7f040460, 0x7f040461, 0x7f040463, 0x7f040464,
        0x7f040465, 0x7f040466, 0x7f040471, 0x7f040472,
        0x7f0404af, 0x7f0404b0, 0x7f0404b2, 0x7f0404b3,
        0x7f0404da, 0x7f0404e8, 0x7f0404e9, 0x7f0404ea,
        0x7f0404eb, 0x7f0404ec, 0x7f0404ed, 0x7f0404ee,
        0x7f0404ef, 0x7f0404f0, 0x7f0404f1,
    };
    /**
     * Twelve ids, so the valid positions run from 0 to 11.
     */
    public static final int [] resourceIdList20 = new int[]{
        0x7f04004e, 0x7f040058, 0x7f040059, 0x7f04005b,
        0x7f04005c, 0x7f04005d, 0x7f04022b, 0x7f04022c,
        0x7f04030b, 0x7f04035c, 0x7f0404d8, 0x7f0404d9,
    };
    public static final int [] resourceIdList21 = new int[]{
        0x01010139, 0x7f040220, 0x7f040242, 0x7f040318,
        0x7f0403d3, 0x7f0403d5, 0x7f0404bb, 0x7f0404be,
        0x7f0404c3,
    };
    /**
     * 17 ids. 0x7f0401a0 is slot 2 here, slot 12 in resourceIdList01 and the only entry of
     * resourceIdList46, which is one more case of the same id at different positions.
     */
    public static final int [] resourceIdList22 = new int[]{
        0x7f04002d, 0x7f040056, 0x7f0401a0, 0x7f0401d0,
        0x7f0401d1, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4,
        0x7f0401d5, 0x7f0401d6, 0x7f040224, 0x7f040313,
        0x7f040354, 0x7f040369, 0x7f04036b, 0x7f04036c,
        0x7f0403ab,
    };
    public static final int [] resourceIdList23 = new int[]{
        0x01010140, 0x7f040132, 0x7f040251,
    };
    /**
     * 24 ids, ending at slot 23, so constants holding 0x18 or more overrun it.
     */
    public static final int [] resourceIdList24 = new int[]{
        0x0101011f, 0x01010120, 0x01010440, 0x7f040056,
        0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070,
        0x7f040071, 0x7f040073, 0x7f040074, 0x7f040075,
        0x7f040076, 0x7f040214, 0x7f0402d8, 0x7f0402d9,
        0x7f0402da, 0x7f040369, 0x7f04036b, 0x7f04036c,
        0x7f04036f, 0x7f0403c6, 0x7f0403ce, 0x7f0403d2,
    };
    public static final int [] resourceIdList25 = new int[]{
        0x7f040032,
    };
    public static final int [] resourceIdList26 = new int[]{
        0x7f04039c, 0x7f0403d1,
    };
    /**
     * Thirteen ids, beginning with the single id of resourceIdList03, so that id is at position 0
     * in both.
     */
    public static final int [] resourceIdList27 = new int[]{
        0x0101013f, 0x01010140, 0x7f04009f, 0x7f0400a0,
        0x7f0400a1, 0x7f0400a3, 0x7f0400a4, 0x7f0400a5,
        0x7f040142, 0x7f040143, 0x7f040145, 0x7f040146,
        0x7f040148,
    };
    public static final int [] resourceIdList28 = new int[]{
        0x01010108, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5,
    };
    /**
     * 42 ids, ending at slot 41. That makes it the only array outside the six longest that reaches
     * positions 33 to 41.
     */
    public static final int [] resourceIdList29 = new int[]{
        0x01010034, 0x01010095, 0x01010098, 0x010100ab,
        0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400b9,
        0x7f0400ba, 0x7f0400be, 0x7f0400bf, 0x7f0400c2,
        0x7f0400c3, 0x7f0400c4, 0x7f0400c6, 0x7f0400c7,
        0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb,
        0x7f0400cc, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3,
        0x7f0400d5, 0x7f0400e5, 0x7f0400e6, 0x7f0400e7,
        0x7f0400e8, 0x7f0400e9, 0x7f0400ea, 0x7f0400eb,
        0x7f0401b0, 0x7f040221, 0x7f04022f, 0x7f040233,
        0x7f0403ae, 0x7f0403c6, 0x7f0403ce, 0x7f0403d7,
        0x7f040473, 0x7f040482,
    };
    public static final int [] resourceIdList30 = new int[]{
        0x7f0400b8, 0x7f0400cd, 0x7f0400ce, 0x7f0400cf,
        0x7f0403c2, 0x7f0403e3, 0x7f0403e4,
    };
    public static final int [] resourceIdList31 = new int[]{
        0x7f040243, 0x7f040245, 0x7f040246,
    };
    public static final int [] resourceIdList32 = new int[]{
        0x7f0400e1, 0x7f0400e4,
    };
    public static final int [] resourceIdList33 = new int[]{
        0x7f0400e2, 0x7f0402f7, 0x7f0403c3,
    };
    /**
     * 24 ids, so like resourceIdList24 it ends at slot 23.
     */
    public static final int [] resourceIdList34 = new int[]{
        0x7f0400f0, 0x7f0400f1, 0x7f0400f2, 0x7f040149,
        0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3,
        0x7f0401c4, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7,
        0x7f0401cf, 0x7f04020f, 0x7f04030e, 0x7f0403b6,
        0x7f0403b8, 0x7f04040e, 0x7f04049e, 0x7f0404a0,
        0x7f0404a1, 0x7f0404a8, 0x7f0404ab, 0x7f0404ae,
    };
    public static final int [] resourceIdList35 = new int[]{
        0x7f04027b, 0x7f04027c,
    };
    public static final int [] resourceIdList36 = new int[]{
        0x010101a5, 0x0101031f, 0x01010647, 0x7f040033,
        0x7f04026d,
    };
    public static final int [] resourceIdList37 = new int[]{
        0x01010107, 0x7f040093, 0x7f04009d, 0x7f04009e,
    };
    /**
     * 124 ids. Positions 0 to 12 hold the same ids as resourceIdList41, but at position 13 this
     * array has 0x0101031f while resourceIdList41 inserts two other ids first and reaches
     * 0x0101031f at 15. So positions from 13 onward are not shared between the two.
     */
    public static final int [] resourceIdList38 = new int[]{
        0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
        0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
        0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
        0x01010140, 0x0101031f, 0x01010320, 0x01010321,
        0x01010322, 0x01010323, 0x01010324, 0x01010325,
        0x01010326, 0x01010327, 0x01010328, 0x010103b5,
        0x010103b6, 0x010103fa, 0x01010440, 0x7f040037,
        0x7f04003a, 0x7f040068, 0x7f040069, 0x7f04006a,
        0x7f0400b2, 0x7f040137, 0x7f040138, 0x7f04018c,
        0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3,
        0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7,
        0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb,
        0x7f0401fc, 0x7f0401fe, 0x7f0401ff, 0x7f040200,
        0x7f040201, 0x7f040202, 0x7f040217, 0x7f04027d,
        0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281,
        0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285,
        0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289,
        0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d,
        0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291,
        0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295,
        0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299,
        0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d,
        0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1,
        0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5,
        0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9,
        0x7f0402aa, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae,
        0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2,
        0x7f0402b3, 0x7f0402b4, 0x7f0402b7, 0x7f0402bc,
        0x7f04034a, 0x7f04034b, 0x7f040378, 0x7f04037f,
        0x7f040385, 0x7f040397, 0x7f040398, 0x7f040399,
        0x7f0404c6, 0x7f0404c8, 0x7f0404ca, 0x7f0404df,
    };
    /**
     * 115 ids, ending at slot 114. It shares many ids with resourceIdList38 and resourceIdList41
     * but lays them out at different positions.
     */
    public static final int [] resourceIdList39 = new int[]{
        0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7,
        0x010100d8, 0x010100d9, 0x010100dc, 0x010100f4,
        0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8,
        0x010100f9, 0x010100fa, 0x0101011f, 0x01010120,
        0x0101013f, 0x01010140, 0x010103b3, 0x010103b4,
        0x010103b5, 0x010103b6, 0x01010440, 0x0101053b,
        0x0101053c, 0x7f040068, 0x7f040069, 0x7f04006a,
        0x7f0400b2, 0x7f0400d9, 0x7f0400da, 0x7f0400db,
        0x7f0400dc, 0x7f0400dd, 0x7f040134, 0x7f040137,
        0x7f040138, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2,
        0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6,
        0x7f0401f7, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa,
        0x7f0401fb, 0x7f0401fc, 0x7f0401fe, 0x7f0401ff,
        0x7f040200, 0x7f040201, 0x7f040202, 0x7f040217,
        0x7f040275, 0x7f04027d, 0x7f04027e, 0x7f04027f,
        0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283,
        0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287,
        0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b,
        0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f,
        0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293,
        0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297,
        0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b,
        0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f,
        0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3,
        0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7,
        0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ac,
        0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0,
        0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4,
        0x7f0402b7, 0x7f0402b8, 0x7f0402bc,
    };
    public static final int [] resourceIdList40 = new int[]{
        0x7f04013a, 0x7f040384,
    };
    /**
     * 122 ids. Compared with resourceIdList38, it gains 0x010101b5 and 0x010101b6 early and lacks
     * 0x7f04028f and 0x7f0402a6 later, so most of its positions are offset from that array's.
     */
    public static final int [] resourceIdList41 = new int[]{
        0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
        0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
        0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
        0x01010140, 0x010101b5, 0x010101b6, 0x0101031f,
        0x01010320, 0x01010321, 0x01010322, 0x01010323,
        0x01010324, 0x01010325, 0x01010326, 0x01010327,
        0x01010328, 0x010103b5, 0x010103b6, 0x010103fa,
        0x01010440, 0x7f040037, 0x7f04003a, 0x7f040068,
        0x7f040069, 0x7f04006a, 0x7f0400b2, 0x7f040133,
        0x7f040137, 0x7f040138, 0x7f04017a, 0x7f04018c,
        0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3,
        0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7,
        0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb,
        0x7f0401fc, 0x7f0401fe, 0x7f0401ff, 0x7f040200,
        0x7f040201, 0x7f040202, 0x7f040217, 0x7f04027d,
        0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281,
        0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285,
        0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289,
        0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d,
        0x7f04028e, 0x7f040290, 0x7f040291, 0x7f040292,
        0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296,
        0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a,
        0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e,
        0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2,
        0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a7,
        0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ac,
        0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0,
        0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4,
        0x7f0402b7, 0x7f0402bc, 0x7f04034a, 0x7f04034b,
        0x7f040378, 0x7f04037f, 0x7f040385, 0x7f040399,
        0x7f0404c8, 0x7f0404ca,
    };
    public static final int [] resourceIdList42 = new int[]{
        0x7f04026c, 0x7f04040c,
    };
    public static final int [] resourceIdList43 = new int[]{
        0x010100b3, 0x7f040278, 0x7f040279, 0x7f04027a,
        0x7f0402ab, 0x7f0402b5, 0x7f0402b6,
    };
    public static final int [] resourceIdList44 = new int[]{
        0x7f040043, 0x7f040162, 0x7f040163, 0x7f040164,
        0x7f040165, 0x7f040166, 0x7f040167, 0x7f040169,
        0x7f04016a, 0x7f04016b, 0x7f040315,
    };
    /**
     * Eight ids, so the valid positions are 0 to 7.
     */
    public static final int [] resourceIdList45 = new int[]{
        0x7f040040, 0x7f040041, 0x7f040067, 0x7f0400f8,
        0x7f040191, 0x7f040213, 0x7f0403eb, 0x7f040488,
    };
    public static final int [] resourceIdList46 = new int[]{
        0x7f0401a0,
    };
    public static final int [] resourceIdList47 = new int[]{
        0x7f0400ef, 0x7f0401a0, 0x7f0401c8, 0x7f0401c9,
        0x7f040221, 0x7f0403d7, 0x7f0403db,
    };
    public static final int [] resourceIdList48 = new int[]{
        0x7f04006b, 0x7f04006c,
    };
    public static final int [] resourceIdList49 = new int[]{
        0x0101000e, 0x7f040056, 0x7f040057, 0x7f04007a,
        0x7f0401a0, 0x7f0401b0, 0x7f0401d7, 0x7f0401d8,
        0x7f040221, 0x7f04022d, 0x7f04030d, 0x7f040393,
        0x7f0403ae, 0x7f0403c6, 0x7f0403ce, 0x7f0403d7,
        0x7f0404d2,
    };
    /**
     * A single id, which is also position 0 of the two-entry resourceIdList48.
     */
    public static final int [] resourceIdList50 = new int[]{
        0x7f04006b,
    };
    public static final int [] resourceIdList51 = new int[]{
        0x7f040262, 0x7f0402c2,
    };
    public static final int [] resourceIdList52 = new int[]{
        0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208,
        0x7f040209, 0x7f04020a, 0x7f04020b,
    };
    public static final int [] resourceIdList53 = new int[]{
        0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
        0x01010570, 0x7f040203, 0x7f04020c, 0x7f04020d,
        0x7f04020e, 0x7f0404cf,
    };
    public static final int [] resourceIdList54 = new int[]{
        0x01010109, 0x01010200, 0x7f040211,
    };
    /**
     * Three ids, with 0x010100d1 at position 2.
     */
    public static final int [] resourceIdList55 = new int[]{
        0x01010003, 0x010100d0, 0x010100d1,
    };
    /**
     * The same ids as resourceIdList55 without the middle one, so 0x010100d1 moves from position 2
     * there to position 1 here.
     */
    public static final int [] resourceIdList56 = new int[]{
        0x01010003, 0x010100d1,
    };
    /**
     * Twelve ids in ascending order, ending at slot 11.
     */
    public static final int [] resourceIdList57 = new int[]{
        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
        0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
        0x01010510, 0x01010511, 0x01010512, 0x01010513,
    };
    public static final int [] resourceIdList58 = new int[]{
        0x010101a5, 0x01010514,
    };
    public static final int [] resourceIdList59 = new int[]{
        0x7f040035, 0x7f040077, 0x7f04008d, 0x7f04014a,
        0x7f04015f, 0x7f04023c, 0x7f04023d, 0x7f04023e,
        0x7f04023f, 0x7f040367, 0x7f0403b0, 0x7f0403b1,
        0x7f0403b3, 0x7f0404e1,
    };
    public static final int [] resourceIdList60 = new int[]{
        0x7f0402d8, 0x7f0402d9, 0x7f0402da, 0x7f040369,
        0x7f04036b, 0x7f04036c, 0x7f04036f,
    };
    /**
     * 19 ids, so slot 18 is the last and 0x13 is one past the end.
     */
    public static final int [] resourceIdList61 = new int[]{
        0x0101031f, 0x01010320, 0x01010321, 0x01010322,
        0x01010323, 0x01010324, 0x01010325, 0x01010326,
        0x01010327, 0x01010328, 0x010103fa, 0x01010440,
        0x7f040161, 0x7f040212, 0x7f04034a, 0x7f04034c,
        0x7f0404c6, 0x7f0404c8, 0x7f0404ca,
    };
    /**
     * 21 ids. The first 16 match resourceIdList64 in the same order, but the tail differs:
     * 0x7f0404e3 is slot 16 here and slot 17 there.
     */
    public static final int [] resourceIdList62 = new int[]{
        0x0101031f, 0x01010322, 0x01010323, 0x01010324,
        0x01010325, 0x01010326, 0x01010327, 0x01010328,
        0x010103fa, 0x01010440, 0x7f040161, 0x7f040212,
        0x7f04034a, 0x7f04034c, 0x7f0404c8, 0x7f0404ca,
        0x7f0404e3, 0x7f0404e4, 0x7f0404e5, 0x7f0404e6,
        0x7f0404e7,
    };
    public static final int [] resourceIdList63 = new int[]{
        0x7f040161, 0x7f04018c, 0x7f040212, 0x7f04026a,
        0x7f04034c, 0x7f040378, 0x7f04037a, 0x7f04037b,
        0x7f04037c, 0x7f04037d, 0x7f0403e5, 0x7f0404c8,
    };
    /**
     * 21 ids, sharing the first 16 with resourceIdList62. The extra 0x7f0404e2 at slot 16 shifts
     * the rest of the tail up by one.
     */
    public static final int [] resourceIdList64 = new int[]{
        0x0101031f, 0x01010322, 0x01010323, 0x01010324,
        0x01010325, 0x01010326, 0x01010327, 0x01010328,
        0x010103fa, 0x01010440, 0x7f040161, 0x7f040212,
        0x7f04034a, 0x7f04034c, 0x7f0404c8, 0x7f0404ca,
        0x7f0404e2, 0x7f0404e3, 0x7f0404e4, 0x7f0404e5,
        0x7f0404e6,
    };
    public static final int [] resourceIdList65 = new int[]{
        0x7f040212, 0x7f04034c, 0x7f04034d, 0x7f04034e,
        0x7f04035e, 0x7f040360, 0x7f040361, 0x7f0404cc,
        0x7f0404cd, 0x7f0404ce, 0x7f0404dc, 0x7f0404dd,
        0x7f0404de,
    };
    /**
     * 76 ids, ending at slot 75, so it is one of the six arrays that every position constant fits.
     */
    public static final int [] resourceIdList66 = new int[]{
        0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7,
        0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5,
        0x010103b6, 0x7f040068, 0x7f040069, 0x7f04006a,
        0x7f0400b2, 0x7f040137, 0x7f040138, 0x7f040217,
        0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280,
        0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284,
        0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288,
        0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c,
        0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290,
        0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294,
        0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298,
        0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c,
        0x7f04029d, 0x7f04029e, 0x7f0402a0, 0x7f0402a1,
        0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5,
        0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9,
        0x7f0402aa, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae,
        0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2,
        0x7f0402b3, 0x7f0402b4, 0x7f0402b7, 0x7f0402bc,
        0x7f04030c, 0x7f040310, 0x7f040317, 0x7f04031b,
    };
    /**
     * Nine ids, so the valid positions are 0 to 8.
     */
    public static final int [] resourceIdList67 = new int[]{
        0x010100af, 0x010100c4, 0x01010126, 0x01010127,
        0x01010128, 0x7f040180, 0x7f040185, 0x7f040311,
        0x7f0403d6,
    };
    public static final int [] resourceIdList68 = new int[]{
        0x010100b3, 0x010100f4, 0x010100f5, 0x01010181,
    };
    public static final int [] resourceIdList69 = new int[]{
        0x7f040240, 0x7f040244,
    };
    public static final int [] resourceIdList70 = new int[]{
        0x010102ac, 0x010102ad,
    };
    public static final int [] resourceIdList71 = new int[]{
        0x7f04004f, 0x7f040050, 0x7f040051, 0x7f040052,
    };
    public static final int [] resourceIdList72 = new int[]{
        0x7f0402db, 0x7f0402dc, 0x7f0402dd, 0x7f0402de,
        0x7f0402df, 0x7f0402e0,
    };
    public static final int [] resourceIdList73 = new int[]{
        0x01010220, 0x0101048c, 0x7f0403de, 0x7f0403df,
        0x7f0403e0, 0x7f0403e1,
    };
    public static final int [] resourceIdList74 = new int[]{
        0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9,
        0x010101ba, 0x010101e5, 0x7f040056, 0x7f040057,
        0x7f040153, 0x7f0401a0, 0x7f04022e, 0x7f040230,
        0x7f040231, 0x7f040232, 0x7f040234, 0x7f040235,
        0x7f0403ae, 0x7f0403c6, 0x7f0403ce, 0x7f04040f,
        0x7f040410, 0x7f0404ad,
    };
    public static final int [] resourceIdList75 = new int[]{
        0x0101000e, 0x7f0400b7, 0x7f0403c2, 0x7f0403e4,
    };
    public static final int [] resourceIdList76 = new int[]{
        0x0101020d, 0x7f04016e, 0x7f04016f, 0x7f040170,
        0x7f040171, 0x7f04035a, 0x7f04039e, 0x7f0404f2,
        0x7f0404f3, 0x7f0404f4,
    };
    public static final int [] resourceIdList77 = new int[]{
        0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba,
        0x7f04024f, 0x7f04025b, 0x7f04025c, 0x7f040263,
        0x7f040264, 0x7f040268,
    };
    public static final int [] resourceIdList78 = new int[]{
        0x010101e5, 0x7f0400a2, 0x7f0400b9, 0x7f0400bb,
        0x7f0400bc, 0x7f0400bd, 0x7f0400be, 0x7f0403ae,
        0x7f0403c6, 0x7f0403ce, 0x7f040406, 0x7f04040f,
        0x7f040410,
    };
    public static final int [] resourceIdList79 = new int[]{
        0x01010107, 0x7f040093, 0x7f040095, 0x7f040097,
        0x7f040098, 0x7f04009d, 0x7f0400b1, 0x7f0400c0,
        0x7f0401b2, 0x7f0401b9, 0x7f0404d4,
    };
    public static final int [] resourceIdList80 = new int[]{
        0x7f040407, 0x7f040408,
    };
    public static final int [] resourceIdList81 = new int[]{
        0x7f040181, 0x7f040183, 0x7f040184, 0x7f040186,
        0x7f040272,
    };
    public static final int [] resourceIdList82 = new int[]{
        0x7f04009d, 0x7f0404d4,
    };
    public static final int [] resourceIdList83 = new int[]{
        0x7f0403c6, 0x7f0403ce,
    };
    public static final int [] resourceIdList84 = new int[]{
        0x7f04048b, 0x7f04048c, 0x7f04048d, 0x7f0404bf,
        0x7f0404c0, 0x7f0404c1,
    };
    /**
     * Three ids, differing from resourceIdList86 only in the first. Both hold 0x0101057f at slot 1
     * and 0x7f0402c1 at slot 2.
     */
    public static final int [] resourceIdList85 = new int[]{
        0x010104b6, 0x0101057f, 0x7f0402c1,
    };
    public static final int [] resourceIdList86 = new int[]{
        0x01010034, 0x0101057f, 0x7f0402c1,
    };
    public static final int [] resourceIdList87 = new int[]{
        0x7f0400e3, 0x7f04026b,
    };
    public static final int [] resourceIdList88 = new int[]{
        0x7f0402d4, 0x7f0402d6, 0x7f040354, 0x7f040418,
        0x7f04049f,
    };
    public static final int [] resourceIdList89 = new int[]{
        0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
        0x010101df, 0x010101e0,
    };
    /**
     * 23 ids in ascending order, ending at slot 22.
     */
    public static final int [] resourceIdList90 = new int[]{
        0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
        0x01010194, 0x010101de, 0x010101df, 0x010101e1,
        0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
        0x0101026f, 0x7f040010, 0x7f040024, 0x7f040026,
        0x7f040034, 0x7f04013b, 0x7f040234, 0x7f040235,
        0x7f04035d, 0x7f0403d4, 0x7f0404b5,
    };
    public static final int [] resourceIdList91 = new int[]{
        0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
        0x0101012f, 0x01010130, 0x01010131, 0x7f040392,
        0x7f040411,
    };
    public static final int [] resourceIdList92 = new int[]{
        0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f04031f,
        0x7f040320, 0x7f040321,
    };
    public static final int [] resourceIdList93 = new int[]{
        0x7f040037, 0x7f04003a, 0x7f04018c, 0x7f040349,
        0x7f04034b, 0x7f040378, 0x7f040397, 0x7f040398,
        0x7f040399, 0x7f0404c8,
    };
    public static final int [] resourceIdList94 = new int[]{
        0x7f04035f, 0x7f040362,
    };
    public static final int [] resourceIdList95 = new int[]{
        0x7f04003d, 0x7f040160, 0x7f040275, 0x7f040322,
        0x7f04034a, 0x7f0403d8,
    };
    public static final int [] resourceIdList96 = new int[]{
        0x7f040172, 0x7f040276,
    };
    public static final int [] resourceIdList97 = new int[]{
        0x7f040443, 0x7f040444, 0x7f040445,
    };
    public static final int [] resourceIdList98 = new int[]{
        0x01010155, 0x01010159, 0x010101a5, 0x7f0402d7,
        0x7f0403c6,
    };
    public static final int [] resourceIdList99 = new int[]{
        0x7f040056, 0x7f0401a0, 0x7f04024d, 0x7f04024e,
        0x7f040253, 0x7f040254, 0x7f040258, 0x7f040259,
        0x7f04025a, 0x7f040266, 0x7f040267, 0x7f040268,
        0x7f040270, 0x7f040312,
    };
    public static final int [] resourceIdList100 = new int[]{
        0x7f04021a, 0x7f040256, 0x7f040314, 0x7f040369,
        0x7f04036f,
    };
    /**
     * 33 ids, ending at slot 32. It opens with the same id as resourceIdList02.
     */
    public static final int [] resourceIdList101 = new int[]{
        0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f,
        0x7f04007d, 0x7f040183, 0x7f040184, 0x7f040197,
        0x7f0401a0, 0x7f04021a, 0x7f04024e, 0x7f040250,
        0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255,
        0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d,
        0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261,
        0x7f040265, 0x7f040268, 0x7f040269, 0x7f040312,
        0x7f0403c6, 0x7f0403ce, 0x7f040412, 0x7f040413,
        0x7f040414, 0x7f040415, 0x7f0404b6,
    };
    public static final int [] resourceIdList102 = new int[]{
        0x7f0400e0, 0x7f040441,
    };
    public static final int [] resourceIdList103 = new int[]{
        0x7f040044, 0x7f040189, 0x7f04018a, 0x7f04018b,
        0x7f0402c0, 0x7f040308, 0x7f04030f, 0x7f04034f,
        0x7f040358, 0x7f040364, 0x7f0403af, 0x7f0403f3,
        0x7f0403f4, 0x7f0403f5, 0x7f0403f6, 0x7f0403f7,
        0x7f0404b7, 0x7f0404b8, 0x7f0404b9,
    };
    public static final int [] resourceIdList104 = new int[]{
        0x01010176, 0x010102c9, 0x7f040366,
    };
    public static final int [] resourceIdList105 = new int[]{
        0x7f040403,
    };
    public static final int [] resourceIdList106 = new int[]{
        0x010100dc, 0x0101031f, 0x7f04029f, 0x7f04034a,
        0x7f0404df,
    };
    public static final int [] resourceIdList107 = new int[]{
        0x7f0402f7,
    };
    public static final int [] resourceIdList108 = new int[]{
        0x7f040319, 0x7f0404d6,
    };
    public static final int [] resourceIdList109 = new int[]{
        0x7f040368, 0x7f04036e,
    };
    public static final int [] resourceIdList110 = new int[]{
        0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401d9,
        0x7f0401da, 0x7f0401db, 0x7f0401dc, 0x7f0401dd,
        0x7f040277, 0x7f0403ad, 0x7f0403ea, 0x7f0403f9,
    };
    public static final int [] resourceIdList111 = new int[]{
        0x7f040248,
    };
    public static final int [] resourceIdList112 = new int[]{
        0x7f040072,
    };
    public static final int [] resourceIdList113 = new int[]{
        0x01010034, 0x0101014f, 0x01010150, 0x7f040173,
        0x7f040176, 0x7f0401a0, 0x7f040210, 0x7f040222,
        0x7f040354, 0x7f04040f, 0x7f040410, 0x7f04049d,
    };
    /**
     * 27 ids, so its last slot is 26, the value held by attrIndex14.
     */
    public static final int [] resourceIdList114 = new int[]{
        0x01010034, 0x010100da, 0x0101011f, 0x0101014f,
        0x01010150, 0x01010220, 0x01010264, 0x7f040038,
        0x7f040039, 0x7f040046, 0x7f0400e5, 0x7f040131,
        0x7f040175, 0x7f040215, 0x7f04021a, 0x7f040222,
        0x7f040236, 0x7f040274, 0x7f04039a, 0x7f04039b,
        0x7f0403b9, 0x7f0403ba, 0x7f0403bb, 0x7f040416,
        0x7f04041f, 0x7f0404d3, 0x7f0404e0,
    };
    public static final int [] resourceIdList115 = new int[]{
        0x7f04014e, 0x7f04014f, 0x7f040150, 0x7f040151,
        0x7f040152, 0x7f040154, 0x7f040155, 0x7f040156,
        0x7f040157, 0x7f040158,
    };
    public static final int [] resourceIdList116 = new int[]{
        0x7f040142, 0x7f040143, 0x7f040144, 0x7f040145,
        0x7f040146, 0x7f040147, 0x7f040148, 0x7f0403c6,
        0x7f0403ce, 0x7f04040f, 0x7f040410,
    };
    public static final int [] resourceIdList117 = new int[]{
        0x0101011f, 0x01010120, 0x01010440, 0x7f040056,
        0x7f04006d, 0x7f04014d, 0x7f0403c6, 0x7f0403ce,
    };
    /**
     * 23 ids in ascending order, so the valid positions are 0 to 22.
     */
    public static final int [] resourceIdList118 = new int[]{
        0x0101000e, 0x01010024, 0x01010146, 0x010102de,
        0x010102df, 0x7f040218, 0x7f040219, 0x7f04026e,
        0x7f04026f, 0x7f04031a, 0x7f040489, 0x7f04048a,
        0x7f04048e, 0x7f04048f, 0x7f040490, 0x7f040494,
        0x7f040495, 0x7f040496, 0x7f04049a, 0x7f0404bb,
        0x7f0404bc, 0x7f0404bd, 0x7f0404c2,
    };
    public static final int [] resourceIdList119 = new int[]{
        0x7f0403e7, 0x7f0403e8, 0x7f0403e9,
    };
    public static final int [] resourceIdList120 = new int[]{
        0x0101011f, 0x7f040025, 0x7f04003b, 0x7f040053,
        0x7f040056, 0x7f040057, 0x7f0401a0, 0x7f040309,
        0x7f0403c6, 0x7f0403ce,
    };
    public static final int [] resourceIdList121 = new int[]{
        0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
        0x7f04038d,
    };
    public static final int [] resourceIdList122 = new int[]{
        0x010100d0, 0x7f040139,
    };
    /**
     * Holds the same contents as resourceIdList08, but as its own array object.
     */
    public static final int [] resourceIdList123 = new int[]{
        0x0101011c, 0x01010194, 0x01010195, 0x01010196,
        0x0101030c, 0x0101030d,
    };
    /**
     * A single id, which is slot 1 of resourceIdList09 and slot 0 of resourceIdList10.
     */
    public static final int [] resourceIdList124 = new int[]{
        0x01010199,
    };
    public static final int [] resourceIdList125 = new int[]{
        0x7f040177,
    };
    public static final int [] resourceIdList126 = new int[]{
        0x01010124, 0x01010125, 0x01010142, 0x7f0403d9,
        0x7f0403f2, 0x7f040420, 0x7f040421, 0x7f040423,
        0x7f040491, 0x7f040492, 0x7f040493, 0x7f0404ba,
        0x7f0404c4, 0x7f0404c5,
    };
    public static final int [] resourceIdList127 = new int[]{
        0x7f0404d4,
    };
    public static final int [] resourceIdList128 = new int[]{
        0x01010002, 0x010100f2, 0x0101014f,
    };
    /**
     * 27 ids. The first 22 are consecutive, from 0x7f040424 to 0x7f040439, after which the run
     * skips 0x7f04043a and 0x7f04043d, so 0x7f04043b sits at slot 22.
     */
    public static final int [] resourceIdList129 = new int[]{
        0x7f040424, 0x7f040425, 0x7f040426, 0x7f040427,
        0x7f040428, 0x7f040429, 0x7f04042a, 0x7f04042b,
        0x7f04042c, 0x7f04042d, 0x7f04042e, 0x7f04042f,
        0x7f040430, 0x7f040431, 0x7f040432, 0x7f040433,
        0x7f040434, 0x7f040435, 0x7f040436, 0x7f040437,
        0x7f040438, 0x7f040439, 0x7f04043b, 0x7f04043c,
        0x7f04043e, 0x7f04043f, 0x7f040440,
    };
    public static final int [] resourceIdList130 = new int[]{
        0x01010095, 0x01010096, 0x01010097, 0x01010098,
        0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
        0x01010163, 0x01010164, 0x010103ac, 0x01010585,
        0x7f040204, 0x7f04020d, 0x7f040446, 0x7f04047d,
    };
    public static final int [] resourceIdList131 = new int[]{
        0x7f040478,
    };
    /**
     * Exactly 72 ids, so its last slot is 71, the largest value held by any position constant
     * here.
     */
    public static final int [] resourceIdList132 = new int[]{
        0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f,
        0x01010150, 0x01010157, 0x0101015a, 0x7f040082,
        0x7f040083, 0x7f040084, 0x7f040085, 0x7f040086,
        0x7f040087, 0x7f040088, 0x7f040089, 0x7f04008a,
        0x7f04008b, 0x7f04008c, 0x7f040159, 0x7f04015a,
        0x7f04015b, 0x7f04015c, 0x7f04015d, 0x7f04015e,
        0x7f0401a6, 0x7f0401a7, 0x7f0401a8, 0x7f0401a9,
        0x7f0401aa, 0x7f0401ab, 0x7f0401ac, 0x7f0401ad,
        0x7f0401b3, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6,
        0x7f0401b7, 0x7f0401b8, 0x7f0401ba, 0x7f0401bb,
        0x7f0401bf, 0x7f04021c, 0x7f04021d, 0x7f04021e,
        0x7f04021f, 0x7f040225, 0x7f040226, 0x7f040227,
        0x7f040228, 0x7f040373, 0x7f040374, 0x7f040375,
        0x7f040376, 0x7f040377, 0x7f040381, 0x7f040382,
        0x7f040383, 0x7f04038f, 0x7f040390, 0x7f040391,
        0x7f0403c6, 0x7f0403ce, 0x7f0403fc, 0x7f0403fd,
        0x7f0403fe, 0x7f0403ff, 0x7f040400, 0x7f040401,
        0x7f040402, 0x7f04041c, 0x7f04041d, 0x7f04041e,
    };
    public static final int [] resourceIdList133 = new int[]{
        0x01010034, 0x7f0401ae, 0x7f0401af,
    };
    /**
     * 30 ids, so the last valid position is 29.
     */
    public static final int [] resourceIdList134 = new int[]{
        0x010100af, 0x01010140, 0x7f040094, 0x7f0400ed,
        0x7f0400ee, 0x7f04013c, 0x7f04013d, 0x7f04013e,
        0x7f04013f, 0x7f040140, 0x7f040141, 0x7f0402d3,
        0x7f0402d5, 0x7f04030a, 0x7f040312, 0x7f040352,
        0x7f040353, 0x7f04038d, 0x7f040417, 0x7f040419,
        0x7f04041a, 0x7f04049e, 0x7f0404a2, 0x7f0404a3,
        0x7f0404a4, 0x7f0404a5, 0x7f0404a6, 0x7f0404a7,
        0x7f0404a9, 0x7f0404aa,
    };
    public static final int [] resourceIdList135 = new int[]{
        0x01010034, 0x01010098, 0x010100d5, 0x010100f6,
        0x0101013f, 0x01010140, 0x0101014f, 0x7f040056,
    };
    public static final int [] resourceIdList136 = new int[]{
        0x01010320, 0x01010321, 0x01010322, 0x01010323,
        0x01010324, 0x01010325, 0x01010326, 0x01010327,
        0x01010328, 0x010103fa, 0x01010440, 0x7f0404c6,
    };
    public static final int [] resourceIdList137 = new int[]{
        0x010100d0, 0x7f04004c, 0x7f040135, 0x7f040136,
        0x7f04019b, 0x7f040276, 0x7f040347, 0x7f040378,
        0x7f0403fa, 0x7f0404c7, 0x7f0404c9,
    };
    public static final int [] resourceIdList138 = new int[]{
        0x7f040139, 0x7f0403a7, 0x7f0403a8, 0x7f0403a9,
        0x7f0403aa,
    };
    public static final int [] resourceIdList139 = new int[]{
        0x01010000, 0x010100da, 0x7f04036a, 0x7f04036d,
        0x7f040487,
    };
    public static final int [] resourceIdList140 = new int[]{
        0x010100d4, 0x7f040056, 0x7f040057,
    };
    public static final int [] resourceIdList141 = new int[]{
        0x010100c4,
    };
    /**
     * Three ids in ascending order, with the valid positions 0 to 2.
     */
    public static final int [] resourceIdList142 = new int[]{
        0x010100d0, 0x010100f2, 0x010100f3,
    };

    // StyledTextView's lists: resourceIdList86 (text view) and resourceIdList85 (text appearance),
    // taken from Material's R so that they hold this build's attribute ids.
    public static final int[] textView = com.google.android.material.R.styleable.MaterialTextView;
    /**
     * Taken from the same generated R class as textView, so it is the slot that class assigns
     * within that array. If a library update reorders that array, this value follows it without a
     * hand edit, unlike the literal positions above.
     */
    public static final int textViewTextAppearance =
            com.google.android.material.R.styleable.MaterialTextView_android_textAppearance;
    /**
     * One of two positions into textView read from separate R fields. Both come from the same
     * class as the array, so each stays in step with the array's current layout.
     */
    public static final int textViewLineHeight =
            com.google.android.material.R.styleable.MaterialTextView_android_lineHeight;
    /**
     * The second of the two lineHeight positions for textView. It is also read from Material's R,
     * so it needs no renumbering when the library's array changes.
     */
    public static final int textViewLineHeightAlt =
            com.google.android.material.R.styleable.MaterialTextView_lineHeight;
    /**
     * Assigning an array in Java copies the reference, so this field and Material's R field are
     * the same object. A write into its elements would be seen by every holder of that array,
     * including the library itself.
     */
    public static final int[] textAppearance = com.google.android.material.R.styleable.MaterialTextAppearance;
    /**
     * A position into textAppearance rather than textView. It is read from the same R class as
     * that array, so it tracks that array's layout.
     */
    public static final int textAppearanceLineHeight =
            com.google.android.material.R.styleable.MaterialTextAppearance_android_lineHeight;
    /**
     * The second lineHeight position for textAppearance, taken from its own R field, so it moves
     * with the array if the library reorders it.
     */
    public static final int textAppearanceLineHeightAlt =
            com.google.android.material.R.styleable.MaterialTextAppearance_lineHeight;
}
