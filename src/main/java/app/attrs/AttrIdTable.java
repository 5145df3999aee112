/*
 * Supplies a fixed catalogue of 234 int arrays, attrIdSet1 through attrIdSet234, plus two plain
 * int counters, all as public static fields with no methods, so other code reads them directly by
 * field name. Every array field is declared null and then gets its array inside the single static
 * initializer, which the JVM runs once when the class is first initialized. After that, and until
 * some caller reassigns a field, none of the arrays is null. Within each array the hex values rise
 * strictly from first to last, so every 0x0101-prefixed value comes before every 0x7f04-prefixed
 * one.
 */
package app.attrs;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance carries nothing of its own because every member is static. The
 * fields are plain, non-final and non-volatile. Class-initialization locking makes the arrays
 * built by the static block visible to every thread. Values stored later carry no such guarantee,
 * so callers that write these fields from several threads must arrange their own synchronization.
 */
public final class AttrIdTable {

    /**
     * Starts at 0 and is public, static and writable. This class never reads or updates it after
     * initialization, so any other value a reader sees was stored by outside code, and one shared
     * copy serves every user of the class.
     */
    public static int scratchCount = 0;
    /**
     * Starts at 1 rather than 0. Like scratchCount it is a single shared, writable slot that
     * nothing in this class consults again, so its meaning comes entirely from the code that reads
     * it.
     */
    public static int defaultState = 1;

    /**
     * Each array field starts as null in its declaration and receives its real array only in the
     * static block below. Java runs static field initializers and static blocks in textual order,
     * so these nulls are stored first and then overwritten. If one of these declarations were
     * moved below the static block, its "= null" would run last and erase the array assigned to
     * it.
     */
    public static int[] attrIdSet1 = null;
    public static int[] attrIdSet2 = null;
    public static int[] attrIdSet3 = null;
    public static int[] attrIdSet4 = null;
    public static int[] attrIdSet5 = null;
    public static int[] attrIdSet6 = null;
    public static int[] attrIdSet7 = null;
    public static int[] attrIdSet8 = null;
    public static int[] attrIdSet9 = null;
    public static int[] attrIdSet10 = null;
    public static int[] attrIdSet11 = null;
    public static int[] attrIdSet12 = null;
    public static int[] attrIdSet13 = null;
    public static int[] attrIdSet14 = null;
    public static int[] attrIdSet15 = null;
    public static int[] attrIdSet16 = null;
    public static int[] attrIdSet17 = null;
    public static int[] attrIdSet18 = null;
    public static int[] attrIdSet19 = null;
    public static int[] attrIdSet20 = null;
    public static int[] attrIdSet21 = null;
    public static int[] attrIdSet22 = null;
    public static int[] attrIdSet23 = null;
    public static int[] attrIdSet24 = null;
    public static int[] attrIdSet25 = null;
    public static int[] attrIdSet26 = null;
    public static int[] attrIdSet27 = null;
    public static int[] attrIdSet28 = null;
    public static int[] attrIdSet29 = null;
    public static int[] attrIdSet30 = null;
    public static int[] attrIdSet31 = null;
    public static int[] attrIdSet32 = null;
    public static int[] attrIdSet33 = null;
    public static int[] attrIdSet34 = null;
    public static int[] attrIdSet35 = null;
    public static int[] attrIdSet36 = null;
    public static int[] attrIdSet37 = null;
    public static int[] attrIdSet38 = null;
    public static int[] attrIdSet39 = null;
    public static int[] attrIdSet40 = null;
    public static int[] attrIdSet41 = null;
    public static int[] attrIdSet42 = null;
    public static int[] attrIdSet43 = null;
    public static int[] attrIdSet44 = null;
    public static int[] attrIdSet45 = null;
    public static int[] attrIdSet46 = null;
    public static int[] attrIdSet47 = null;
    public static int[] attrIdSet48 = null;
    public static int[] attrIdSet49 = null;
    public static int[] attrIdSet50 = null;
    public static int[] attrIdSet51 = null;
    public static int[] attrIdSet52 = null;
    public static int[] attrIdSet53 = null;
    public static int[] attrIdSet54 = null;
    public static int[] attrIdSet55 = null;
    public static int[] attrIdSet56 = null;
    public static int[] attrIdSet57 = null;
    public static int[] attrIdSet58 = null;
    public static int[] attrIdSet59 = null;
    public static int[] attrIdSet60 = null;
    public static int[] attrIdSet61 = null;
    public static int[] attrIdSet62 = null;
    public static int[] attrIdSet63 = null;
    public static int[] attrIdSet64 = null;
    public static int[] attrIdSet65 = null;
    public static int[] attrIdSet66 = null;
    public static int[] attrIdSet67 = null;
    public static int[] attrIdSet68 = null;
    public static int[] attrIdSet69 = null;
    public static int[] attrIdSet70 = null;
    public static int[] attrIdSet71 = null;
    public static int[] attrIdSet72 = null;
    public static int[] attrIdSet73 = null;
    public static int[] attrIdSet74 = null;
    public static int[] attrIdSet75 = null;
    public static int[] attrIdSet76 = null;
    public static int[] attrIdSet77 = null;
    public static int[] attrIdSet78 = null;
    public static int[] attrIdSet79 = null;
    public static int[] attrIdSet80 = null;
    public static int[] attrIdSet81 = null;
    public static int[] attrIdSet82 = null;
    public static int[] attrIdSet83 = null;
    public static int[] attrIdSet84 = null;
    public static int[] attrIdSet85 = null;
    public static int[] attrIdSet86 = null;
    public static int[] attrIdSet87 = null;
    public static int[] attrIdSet88 = null;
    public static int[] attrIdSet89 = null;
    public static int[] attrIdSet90 = null;
    public static int[] attrIdSet91 = null;
    public static int[] attrIdSet92 = null;
    public static int[] attrIdSet93 = null;
    public static int[] attrIdSet94 = null;
    public static int[] attrIdSet95 = null;
    public static int[] attrIdSet96 = null;
    public static int[] attrIdSet97 = null;
    public static int[] attrIdSet98 = null;
    public static int[] attrIdSet99 = null;
    public static int[] attrIdSet100 = null;
    public static int[] attrIdSet101 = null;
    public static int[] attrIdSet102 = null;
    public static int[] attrIdSet103 = null;
    public static int[] attrIdSet104 = null;
    public static int[] attrIdSet105 = null;
    public static int[] attrIdSet106 = null;
    public static int[] attrIdSet107 = null;
    public static int[] attrIdSet108 = null;
    public static int[] attrIdSet109 = null;
    public static int[] attrIdSet110 = null;
    public static int[] attrIdSet111 = null;
    public static int[] attrIdSet112 = null;
    public static int[] attrIdSet113 = null;
    public static int[] attrIdSet114 = null;
    public static int[] attrIdSet115 = null;
    public static int[] attrIdSet116 = null;
    public static int[] attrIdSet117 = null;
    public static int[] attrIdSet118 = null;
    public static int[] attrIdSet119 = null;
    public static int[] attrIdSet120 = null;
    public static int[] attrIdSet121 = null;
    public static int[] attrIdSet122 = null;
    public static int[] attrIdSet123 = null;
    public static int[] attrIdSet124 = null;
    public static int[] attrIdSet125 = null;
    public static int[] attrIdSet126 = null;
    public static int[] attrIdSet127 = null;
    public static int[] attrIdSet128 = null;
    public static int[] attrIdSet129 = null;
    public static int[] attrIdSet130 = null;
    public static int[] attrIdSet131 = null;
    public static int[] attrIdSet132 = null;
    public static int[] attrIdSet133 = null;
    public static int[] attrIdSet134 = null;
    public static int[] attrIdSet135 = null;
    public static int[] attrIdSet136 = null;
    public static int[] attrIdSet137 = null;
    public static int[] attrIdSet138 = null;
    public static int[] attrIdSet139 = null;
    public static int[] attrIdSet140 = null;
    public static int[] attrIdSet141 = null;
    public static int[] attrIdSet142 = null;
    public static int[] attrIdSet143 = null;
    public static int[] attrIdSet144 = null;
    public static int[] attrIdSet145 = null;
    public static int[] attrIdSet146 = null;
    public static int[] attrIdSet147 = null;
    public static int[] attrIdSet148 = null;
    public static int[] attrIdSet149 = null;
    public static int[] attrIdSet150 = null;
    public static int[] attrIdSet151 = null;
    public static int[] attrIdSet152 = null;
    public static int[] attrIdSet153 = null;
    public static int[] attrIdSet154 = null;
    public static int[] attrIdSet155 = null;
    public static int[] attrIdSet156 = null;
    public static int[] attrIdSet157 = null;
    public static int[] attrIdSet158 = null;
    public static int[] attrIdSet159 = null;
    public static int[] attrIdSet160 = null;
    public static int[] attrIdSet161 = null;
    public static int[] attrIdSet162 = null;
    public static int[] attrIdSet163 = null;
    public static int[] attrIdSet164 = null;
    public static int[] attrIdSet165 = null;
    public static int[] attrIdSet166 = null;
    public static int[] attrIdSet167 = null;
    public static int[] attrIdSet168 = null;
    public static int[] attrIdSet169 = null;
    public static int[] attrIdSet170 = null;
    public static int[] attrIdSet171 = null;
    public static int[] attrIdSet172 = null;
    public static int[] attrIdSet173 = null;
    public static int[] attrIdSet174 = null;
    public static int[] attrIdSet175 = null;
    public static int[] attrIdSet176 = null;
    public static int[] attrIdSet177 = null;
    public static int[] attrIdSet178 = null;
    public static int[] attrIdSet179 = null;
    public static int[] attrIdSet180 = null;
    public static int[] attrIdSet181 = null;
    public static int[] attrIdSet182 = null;
    public static int[] attrIdSet183 = null;
    public static int[] attrIdSet184 = null;
    public static int[] attrIdSet185 = null;
    public static int[] attrIdSet186 = null;
    public static int[] attrIdSet187 = null;
    public static int[] attrIdSet188 = null;
    public static int[] attrIdSet189 = null;
    public static int[] attrIdSet190 = null;
    public static int[] attrIdSet191 = null;
    public static int[] attrIdSet192 = null;
    public static int[] attrIdSet193 = null;
    public static int[] attrIdSet194 = null;
    public static int[] attrIdSet195 = null;
    public static int[] attrIdSet196 = null;
    public static int[] attrIdSet197 = null;
    public static int[] attrIdSet198 = null;
    public static int[] attrIdSet199 = null;
    public static int[] attrIdSet200 = null;
    public static int[] attrIdSet201 = null;
    public static int[] attrIdSet202 = null;
    public static int[] attrIdSet203 = null;
    public static int[] attrIdSet204 = null;
    public static int[] attrIdSet205 = null;
    public static int[] attrIdSet206 = null;
    public static int[] attrIdSet207 = null;
    public static int[] attrIdSet208 = null;
    public static int[] attrIdSet209 = null;
    public static int[] attrIdSet210 = null;
    public static int[] attrIdSet211 = null;
    public static int[] attrIdSet212 = null;
    public static int[] attrIdSet213 = null;
    public static int[] attrIdSet214 = null;
    public static int[] attrIdSet215 = null;
    public static int[] attrIdSet216 = null;
    public static int[] attrIdSet217 = null;
    public static int[] attrIdSet218 = null;
    public static int[] attrIdSet219 = null;
    public static int[] attrIdSet220 = null;
    public static int[] attrIdSet221 = null;
    public static int[] attrIdSet222 = null;
    public static int[] attrIdSet223 = null;
    public static int[] attrIdSet224 = null;
    public static int[] attrIdSet225 = null;
    public static int[] attrIdSet226 = null;
    public static int[] attrIdSet227 = null;
    public static int[] attrIdSet228 = null;
    public static int[] attrIdSet229 = null;
    public static int[] attrIdSet230 = null;
    public static int[] attrIdSet231 = null;
    public static int[] attrIdSet232 = null;
    public static int[] attrIdSet233 = null;
    /**
     * The numbering stops at 234, and the static block assigns every number from 1 to 234 exactly
     * once. Adding a set therefore means declaring the field in this list and also assigning it in
     * the block; a field declared without an assignment would stay null.
     */
    public static int[] attrIdSet234 = null;

    static {
        // Each assignment builds a fresh array from an array initializer, so an array's length is
        // just the number of values listed. This first array holds 29 values, all with the 0x7f04
        // prefix, at indices 0 through 28; reading index 29 throws ArrayIndexOutOfBoundsException.
        attrIdSet1 = new int[]
        {
                0x7f040060, 0x7f040067, 0x7f040068, 0x7f040171, 0x7f040172, 0x7f040173, 0x7f040174,
                0x7f040175,
                0x7f040176, 0x7f0401c4, 0x7f0401e9, 0x7f0401ea, 0x7f040215, 0x7f0402a0,
                0x7f0402a8, 0x7f0402b1, 0x7f0402b2, 0x7f0402b6, 0x7f0402cc, 0x7f0402e8, 0x7f040370, 0x7f0403fa, 0x7f040450, 0x7f040464, 0x7f040465, 0x7f04050f, 0x7f040513, 0x7f0405a4,
                0x7f0405b1
        };

        // A one-value array whose only valid index is 0. The same value also opens attrIdSet56,
        // attrIdSet117 and attrIdSet163, but each of those is its own array object, so changing an
        // element here leaves them untouched.
        attrIdSet2 = new int[]
                {
                        0x010100b3
        };

        // Another single-value array. The same value sits at index 0 of attrIdSet34 but further in
        // elsewhere, for example at index 11 of attrIdSet49 and index 4 of attrIdSet221. Code that
        // locates it by position must therefore use the index within the array it actually reads.
        attrIdSet3 = new int[]
                {
                        0x0101013f
        };

        // An empty array, with length 0 and not null. A loop over it runs zero times, and any
        // indexed read throws ArrayIndexOutOfBoundsException. attrIdSet16, attrIdSet108,
        // attrIdSet109 and attrIdSet110 are also empty, yet each is a separate object, so
        // comparing two of them with == gives false even though their contents match.
        attrIdSet4 = new int[]
                {
                };

        // Six values, five of which (all but 0x7f04011a) also occur in attrIdSet1. Because both
        // arrays ascend, the shared values keep the same relative order, but their indices differ:
        // 0x7f0402a0 is at index 3 here and at index 13 in attrIdSet1.
        attrIdSet5 = new int[]
                {
                        0x7f040060, 0x7f040067, 0x7f04011a, 0x7f0402a0, 0x7f040513, 0x7f0405b1
        };

        attrIdSet6 = new int[]
                {
                        0x7f04023a,
                        0x7f0402d3
                };

        // Mixes both prefixes. The one 0x0101 value sits at index 0 and the four 0x7f04 values
        // follow it, which is the order the ascending rule forces. 0x7f04000b also appears at
        // index 1 of attrIdSet155.
        attrIdSet7 = new int[]
                {
                        0x01010003, 0x7f04000b, 0x7f0401cb,
                        0x7f0401cc, 0x7f040547
        };

        // Three consecutive values, so a value's index equals its distance from the first one. For
        // example, 0x7f040037 minus 0x7f040035 gives index 2.
        attrIdSet8 = new int[]
                {
                        0x7f040035, 0x7f040036,
                        0x7f040037
        };

        attrIdSet9 = new int[]
                {
                        0x010100f2, 0x7f0400b2, 0x7f0400b4, 0x7f040363, 0x7f040364, 0x7f0403f4, 0x7f0404ce, 0x7f0404dc
        };

        // Six values, all 0x0101-prefixed. attrIdSet200 lists exactly the same six in the same
        // order, but the two fields refer to distinct arrays. Equal contents must be tested with
        // java.util.Arrays.equals rather than ==, and editing an element of one does not change
        // the other.
        attrIdSet10 = new int[]
                {
                        0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d
        };

        // Two values. The second, 0x01010199, is also the first value of attrIdSet12 and the only
        // value of attrIdSet201.
        attrIdSet11 = new int[]
                {
                        0x010100d0, 0x01010199
        };

        attrIdSet12 = new int[]
                {
                        0x01010199, 0x01010449, 0x0101044a, 0x0101044b
        };

        attrIdSet13 = new int[]
                {
                        0x010100d4, 0x0101048f, 0x01010540, 0x7f040215, 0x7f04023b, 0x7f040358,
                        0x7f040359, 0x7f040504
        };

        // Four values with a gap, because 0x7f040500 is absent. Working out an index from the
        // first value therefore fails past that point: 0x7f040501 sits at index 2, not at 0x501
        // minus 0x4fe, which would be 3.
        attrIdSet14 = new int[]
                {
                        0x7f0404fe, 0x7f0404ff, 0x7f040501, 0x7f040502
        };

        // Three consecutive values, so the index is the value minus 0x7f040353; 0x7f040355 lands
        // at index 2.
        attrIdSet15 = new int[]
                {
                        0x7f040353, 0x7f040354, 0x7f040355
        };

        // Empty, like attrIdSet4: length 0, so it can be iterated but never indexed.
        attrIdSet16 = new int[]
                {
                };

        attrIdSet17 = new int[]
                {
                        0x01010119, 0x7f0404f4, 0x7f0405a1, 0x7f0405a3
        };

        attrIdSet18 = new int[]
                {
                        0x01010142, 0x7f04059c, 0x7f04059d, 0x7f04059e
        };

        // Seven values, every one of them 0x0101-prefixed, so this array has no 0x7f04 part at
        // all. attrIdSet100 and attrIdSet231 are other arrays made only of that prefix.
        attrIdSet19 = new int[]
                {
                        0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
                        0x01010170, 0x01010392, 0x01010393
        };

        // Twenty-two values: one 0x0101 value at index 0, followed by twenty-one with the 0x7f04
        // prefix. The last four values here, 0x7f040283, 0x7f04028c, 0x7f04054b and 0x7f040583,
        // are also the last four values of attrIdSet215.
        attrIdSet20 = new int[]
                {
                        0x01010034, 0x7f040059, 0x7f04005a, 0x7f04005b, 0x7f04005c,
                        0x7f04005d, 0x7f0401fc, 0x7f0401fd, 0x7f0401ff, 0x7f040201, 0x7f040203,
                        0x7f040204, 0x7f040205, 0x7f040206, 0x7f040219, 0x7f040263, 0x7f040283,
                        0x7f04028c, 0x7f040307, 0x7f04035b, 0x7f04054b, 0x7f040583
        };

        // The largest array in the class, with 127 values: two 0x0101 values at indices 0 and 1,
        // then 125 with the 0x7f04 prefix. The run 0x7f04000c to 0x7f040018 has no gap, so inside
        // it the index is the value minus 0x7f04000c plus 2; for example, 0x7f040010 lands at 6.
        // 0x7f040019 is skipped here (it appears in attrIdSet142), so the formula stops there, and
        // 0x7f04001a sits at index 15.
        attrIdSet21 = new int[]
                {
                        0x01010057, 0x010100ae, 0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f04000f,
                        0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015,
                        0x7f040016, 0x7f040017, 0x7f040018, 0x7f04001a, 0x7f04001b, 0x7f04001c,
                        0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020, 0x7f040021, 0x7f040022,
                        0x7f040023, 0x7f040024, 0x7f040025, 0x7f040026, 0x7f040027, 0x7f040028,
                        0x7f040029, 0x7f04002a, 0x7f04002b, 0x7f04002c, 0x7f040033, 0x7f04003b,
                        0x7f04003c, 0x7f04003d, 0x7f04003e, 0x7f040057, 0x7f040097, 0x7f0400ab,
                        0x7f0400ac, 0x7f0400ad, 0x7f0400ae, 0x7f0400af, 0x7f0400b6, 0x7f0400b7,
                        0x7f0400e1, 0x7f0400ee, 0x7f040127, 0x7f040128, 0x7f040129, 0x7f04012b,
                        0x7f04012c, 0x7f04012d, 0x7f04012e, 0x7f040146, 0x7f040148, 0x7f040153,
                        0x7f040181, 0x7f0401e0, 0x7f0401e5, 0x7f0401e6, 0x7f0401ec, 0x7f0401f1,
                        0x7f04020b, 0x7f04020c, 0x7f040210, 0x7f040211, 0x7f040213, 0x7f0402b1,
                        0x7f0402c6, 0x7f04035f, 0x7f040360, 0x7f040361, 0x7f040362, 0x7f040365,
                        0x7f040366, 0x7f040367, 0x7f040368, 0x7f040369, 0x7f04036a, 0x7f04036b,
                        0x7f04036c, 0x7f04036d, 0x7f040419, 0x7f04041a, 0x7f04041b, 0x7f04044f,
                        0x7f040451, 0x7f04046d, 0x7f040470, 0x7f040471, 0x7f040472, 0x7f0404a5,
                        0x7f0404b0, 0x7f0404b2, 0x7f0404b3, 0x7f0404e8, 0x7f0404e9, 0x7f040526,
                        0x7f040562, 0x7f040564, 0x7f040565, 0x7f040566, 0x7f040568, 0x7f040569,
                        0x7f04056a, 0x7f04056b, 0x7f040577, 0x7f040578, 0x7f0405b4, 0x7f0405b5,
                        0x7f0405b8, 0x7f0405b9, 0x7f040600, 0x7f04060f, 0x7f040610, 0x7f040611,
                        0x7f040612, 0x7f040613, 0x7f040614, 0x7f040615, 0x7f040616, 0x7f040617,
                        0x7f040618
        };

        // A single value that is also found in attrIdSet168 and attrIdSet207.
        attrIdSet22 = new int[]
                {
                        0x7f04047e
        };

        attrIdSet23 = new int[]
                {
                        0x01010119, 0x0101014f, 0x0101046b, 0x7f0402bc
        };

        attrIdSet24 = new int[]
                {
                        0x0101030e, 0x7f0404b2
        };

        attrIdSet25 = new int[]
                {
                        0x7f040061, 0x7f04006b, 0x7f04006c, 0x7f04006e, 0x7f04006f,
                        0x7f040070, 0x7f0402b3, 0x7f0402b4, 0x7f0403ab, 0x7f040404, 0x7f0405fe,
                        0x7f0405ff
                };

        attrIdSet26 = new int[]
                {
                        0x0101014f, 0x01010150, 0x01010220, 0x7f040214, 0x7f0405a4
        };

        attrIdSet27 = new int[]
                {
                        0x01010139, 0x7f0402a6, 0x7f0402ce, 0x7f0403cd, 0x7f0404c5, 0x7f0404c8,
                        0x7f0405c3, 0x7f0405c6, 0x7f0405c8
        };

        attrIdSet28 = new int[]
                {
                        0x01010119, 0x7f0400ba, 0x7f04050f, 0x7f0405a4
        };

        attrIdSet29 = new int[]
                {
                        0x7f040069, 0x7f040215, 0x7f04024d, 0x7f04024e,
                        0x7f04024f, 0x7f040250, 0x7f040251, 0x7f0402a9, 0x7f0403f9, 0x7f040412,
                        0x7f040414, 0x7f040415
                };

        attrIdSet30 = new int[]
                {
                        0x01010140, 0x7f0402e2
        };

        // Twenty-two values: three 0x0101 values first, then nineteen 0x7f04 values. The seven
        // values from 0x7f040378 through 0x7f040418 sit next to each other here and match
        // attrIdSet105 exactly, in the same order.
        attrIdSet31 = new int[]
                {
                        0x0101011f, 0x01010120, 0x01010440, 0x7f040069, 0x7f040089,
                        0x7f04008a, 0x7f04008b, 0x7f04008c, 0x7f04008d, 0x7f04008f, 0x7f040090,
                        0x7f040091, 0x7f040296, 0x7f040378, 0x7f040379, 0x7f04037a, 0x7f040412,
                        0x7f040414, 0x7f040415, 0x7f040418, 0x7f0404ba, 0x7f0404bd
                };

        attrIdSet32 = new int[]
                {
                        0x7f040044
        };

        attrIdSet33 = new int[]
                {
                        0x7f04046c, 0x7f0404bf
        };

        // Thirteen values: two 0x0101 values, then eleven 0x7f04 values. It shares 0x7f040177,
        // 0x7f040178, 0x7f04017a, 0x7f04017b and 0x7f04017d with attrIdSet191, which also fills in
        // 0x7f040179 and 0x7f04017c. The shared values therefore sit at different indices in the
        // two arrays.
        attrIdSet34 = new int[]
                {
                        0x0101013f, 0x01010140, 0x7f0400c6, 0x7f0400c7,
                        0x7f0400c8, 0x7f0400cb, 0x7f0400cc, 0x7f0400cf, 0x7f040177, 0x7f040178,
                        0x7f04017a, 0x7f04017b, 0x7f04017d
                };

        // Ten consecutive values, so the index is the value minus 0x7f0400d1; 0x7f0400d8 is at
        // index 7.
        attrIdSet35 = new int[]
                {
                        0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5, 0x7f0400d6,
                        0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 0x7f0400da
                };

        // Six values, all of which also occur in attrIdSet211 and attrIdSet212. Those arrays add
        // 0x0101036b and 0x0101036c in the middle and 0x7f040528 and 0x7f040529 at the end. The
        // inserted middle values shift positions, so 0x7f0401e8 is at index 3 here but at index 5
        // in attrIdSet211.
        attrIdSet36 = new int[]
                {
                        0x010101ef, 0x010101f0, 0x010101f1, 0x7f0401e8, 0x7f040519, 0x7f04051a
                };

        // The same three values as attrIdSet208, held in a separate array. Removing the first
        // value would give the contents of the two-value attrIdSet70.
        attrIdSet37 = new int[]
                {
                        0x7f0400e2, 0x7f04050f, 0x7f0405a4
        };

        attrIdSet38 = new int[]
                {
                        0x7f0400e5, 0x7f0400ed, 0x7f0400ef, 0x7f0405eb, 0x7f0405ec, 0x7f0405ed
        };

        attrIdSet39 = new int[]
                {
                        0x01010108, 0x7f0400de, 0x7f0400df, 0x7f0400e0
        };

        // Forty-two values: seven 0x0101 values at indices 0 to 6, then thirty-five 0x7f04 values
        // from index 7 onward.
        attrIdSet40 = new int[]
                {
                        0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f,
                        0x010101e5, 0x7f0400e6, 0x7f0400e7, 0x7f0400eb, 0x7f0400ec, 0x7f0400f0,
                        0x7f0400f1, 0x7f0400f2, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6, 0x7f0400f7,
                        0x7f0400f8, 0x7f0400f9, 0x7f0400fa, 0x7f0400ff, 0x7f040100, 0x7f040101,
                        0x7f040103, 0x7f040113, 0x7f040114, 0x7f040115, 0x7f040116, 0x7f040117,
                        0x7f040118, 0x7f040119, 0x7f04022c, 0x7f0402a7, 0x7f0402b7, 0x7f0402bd,
                        0x7f040483, 0x7f0404ba, 0x7f0404bd, 0x7f0404ca, 0x7f040579, 0x7f040588
                };

        attrIdSet41 = new int[]
                {
                        0x7f0400e4, 0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0404b5, 0x7f0404dd, 0x7f0404df
                };

        attrIdSet42 = new int[]
                {
                        0x7f0402cf, 0x7f0402d1, 0x7f0402d2
        };

        attrIdSet43 = new int[]
                {
                        0x7f04010f, 0x7f040112
        };

        attrIdSet44 = new int[]
                {
                        0x7f040110, 0x7f04039e, 0x7f0404b6
        };

        attrIdSet45 = new int[]
                {
                        0x7f04011e, 0x7f04011f, 0x7f040120, 0x7f04017f, 0x7f04023d, 0x7f04023e,
                        0x7f04023f, 0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244,
                        0x7f04024c, 0x7f04028e, 0x7f0403af, 0x7f040499, 0x7f04049b, 0x7f040505, 0x7f0405a4, 0x7f0405a6, 0x7f0405a7, 0x7f0405ae, 0x7f0405b3
                };
        // Written on one line, unlike its neighbours. Layout has no effect on the result: this is
        // still a two-value array with indices 0 and 1.
        attrIdSet46 = new int[]{0x7f040315, 0x7f040316};
        attrIdSet47 = new int[]
                {
                        0x010101a5, 0x0101031f, 0x01010647, 0x7f040045, 0x7f040303
                };

        attrIdSet48 = new int[]
                {
                        0x01010107, 0x7f0400b0, 0x7f0400b8, 0x7f0400b9
                };

        // One hundred twenty-four values: 27 with the 0x0101 prefix at indices 0 to 26, and 97
        // with the 0x7f04 prefix from index 27 on. From 0x7f040317 to 0x7f040344 it holds all 46
        // values with no gap, then skips 0x7f040345, which appears instead in attrIdSet56.
        attrIdSet49 = new int[]
                {
                        0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7,
                        0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
                        0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
                        0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5,
                        0x010103b6, 0x010103fa, 0x01010440, 0x7f04004a, 0x7f04004b,
                        0x7f040075, 0x7f040076, 0x7f040077, 0x7f0400dc, 0x7f04016c, 0x7f04016d,
                        0x7f0401fa, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273,
                        0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f040279,
                        0x7f04027a, 0x7f04027b, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280,
                        0x7f040281, 0x7f04029a, 0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a,
                        0x7f04031b, 0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320,
                        0x7f040321, 0x7f040322, 0x7f040323, 0x7f040324, 0x7f040325, 0x7f040326,
                        0x7f040327, 0x7f040328, 0x7f040329, 0x7f04032a, 0x7f04032b, 0x7f04032c,
                        0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330, 0x7f040331, 0x7f040332,
                        0x7f040333, 0x7f040334, 0x7f040335, 0x7f040336, 0x7f040337, 0x7f040338,
                        0x7f040339, 0x7f04033a, 0x7f04033b, 0x7f04033c, 0x7f04033d, 0x7f04033e,
                        0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342, 0x7f040343, 0x7f040344,
                        0x7f040346, 0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a, 0x7f04034b,
                        0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f040351, 0x7f040356, 0x7f0403ee,
                        0x7f0403ef, 0x7f040423, 0x7f04043c, 0x7f040446, 0x7f040467, 0x7f040468,
                        0x7f040469, 0x7f0405cb, 0x7f0405cd, 0x7f0405cf, 0x7f040605
                };

        // One hundred fifteen values, 25 with the 0x0101 prefix and 90 with 0x7f04. It shares the
        // unbroken 46-value run from 0x7f040317 to 0x7f040344 with attrIdSet49 but differs
        // elsewhere. For example, only this one of the two holds 0x7f040352 and the values
        // 0x7f040107 to 0x7f04010b, so the two arrays cannot stand in for each other.
        attrIdSet50 = new int[]
                {
                        0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9,
                        0x010100dc, 0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8,
                        0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
                        0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x01010440, 0x0101053b,
                        0x0101053c, 0x7f040075, 0x7f040076, 0x7f040077, 0x7f0400dc, 0x7f040107,
                        0x7f040108, 0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f040169, 0x7f04016c,
                        0x7f04016d, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273,
                        0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f040279,
                        0x7f04027a, 0x7f04027b, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280,
                        0x7f040281, 0x7f04029a, 0x7f04030f, 0x7f040317, 0x7f040318, 0x7f040319,
                        0x7f04031a, 0x7f04031b, 0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f04031f,
                        0x7f040320, 0x7f040321, 0x7f040322, 0x7f040323, 0x7f040324, 0x7f040325,
                        0x7f040326, 0x7f040327, 0x7f040328, 0x7f040329, 0x7f04032a, 0x7f04032b,
                        0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330, 0x7f040331,
                        0x7f040332, 0x7f040333, 0x7f040334, 0x7f040335, 0x7f040336, 0x7f040337,
                        0x7f040338, 0x7f040339, 0x7f04033a, 0x7f04033b, 0x7f04033c, 0x7f04033d,
                        0x7f04033e, 0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342, 0x7f040343,
                        0x7f040344, 0x7f040346, 0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a,
                        0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f040351, 0x7f040352,
                        0x7f040356
                };

        attrIdSet51 = new int[]
                {
                        0x7f040474, 0x7f040475, 0x7f040476, 0x7f040477
                };

        attrIdSet52 = new int[]
                {
                        0x7f04016f, 0x7f040442
        };

        // One hundred eight values, close to attrIdSet49 but with holes: 0x7f04031a to 0x7f04031c
        // are missing, among others. It also lacks 0x7f04016d, so 0x7f040317 sits at index 54 here
        // but at index 55 in attrIdSet49; any index carried over between the two would be off by
        // one.
        attrIdSet53 = new int[]
                {
                        0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7,
                        0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
                        0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
                        0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5,
                        0x010103b6, 0x010103fa, 0x01010440, 0x7f04004a, 0x7f04004b, 0x7f040075,
                        0x7f040076, 0x7f040077, 0x7f0400dc, 0x7f04016c, 0x7f0401fa, 0x7f04026f,
                        0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275,
                        0x7f040276, 0x7f040277, 0x7f040278, 0x7f040279, 0x7f04027a, 0x7f04027b,
                        0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f04029a,
                        0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031d, 0x7f040321, 0x7f040322,
                        0x7f040323, 0x7f040326, 0x7f040327, 0x7f040328, 0x7f040329, 0x7f04032a,
                        0x7f04032b, 0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330,
                        0x7f040331, 0x7f040334, 0x7f040339, 0x7f04033a, 0x7f04033d, 0x7f04033e,
                        0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342, 0x7f040343, 0x7f040344,
                        0x7f040346, 0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a, 0x7f04034b,
                        0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f040351, 0x7f040356, 0x7f0403ee,
                        0x7f0403ef, 0x7f0403f0, 0x7f040423, 0x7f04043c, 0x7f040446, 0x7f040467,
                        0x7f040468, 0x7f040469, 0x7f0405cb, 0x7f0405cd, 0x7f0405cf, 0x7f040605
                };

        // One hundred twenty-two values. Unlike attrIdSet49 and attrIdSet53 it includes 0x010101b5
        // and 0x010101b6. Inside the run from 0x7f040317 it lacks 0x7f040329 and 0x7f040340, so
        // the run is not gap-free here.
        attrIdSet54 = new int[]
                {
                        0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7,
                        0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
                        0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321,
                        0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
                        0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f04004a,
                        0x7f04004b, 0x7f040075, 0x7f040076, 0x7f040077, 0x7f0400dc, 0x7f040168,
                        0x7f04016c, 0x7f04016d, 0x7f0401de, 0x7f0401fa, 0x7f04026f, 0x7f040270,
                        0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040276,
                        0x7f040277, 0x7f040278, 0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027d,
                        0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f04029a, 0x7f040317,
                        0x7f040318, 0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c, 0x7f04031d,
                        0x7f04031e, 0x7f04031f, 0x7f040320, 0x7f040321, 0x7f040322, 0x7f040323,
                        0x7f040324, 0x7f040325, 0x7f040326, 0x7f040327, 0x7f040328, 0x7f04032a,
                        0x7f04032b, 0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330,
                        0x7f040331, 0x7f040332, 0x7f040333, 0x7f040334, 0x7f040335, 0x7f040336,
                        0x7f040337, 0x7f040338, 0x7f040339, 0x7f04033a, 0x7f04033b, 0x7f04033c,
                        0x7f04033d, 0x7f04033e, 0x7f04033f, 0x7f040341, 0x7f040342, 0x7f040343,
                        0x7f040344, 0x7f040346, 0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a,
                        0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f040351, 0x7f040356,
                        0x7f0403ee, 0x7f0403ef, 0x7f040423, 0x7f04043c, 0x7f040446, 0x7f040469,
                        0x7f0405cd, 0x7f0405cf
                };

        attrIdSet55 = new int[]
                {
                        0x7f040302, 0x7f040503
        };

        // Holds 0x7f040345, the value that the long runs in attrIdSet49 and attrIdSet50 skip.
        attrIdSet56 = new int[]
                {
                        0x010100b3, 0x7f040312, 0x7f040313, 0x7f040314, 0x7f040345, 0x7f04034f,
                        0x7f040350
                };

        // Thirty-two consecutive values from 0x7f04019a to 0x7f0401b9, so the index is the value
        // minus 0x7f04019a. For example, 0x7f0401a5 is at index 11, and the last value is at index
        // 31.
        attrIdSet57 = new int[]
                {
                        0x7f04019a, 0x7f04019b, 0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f04019f,
                        0x7f0401a0, 0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f0401a4, 0x7f0401a5,
                        0x7f0401a6, 0x7f0401a7, 0x7f0401a8, 0x7f0401a9, 0x7f0401aa, 0x7f0401ab,
                        0x7f0401ac, 0x7f0401ad, 0x7f0401ae, 0x7f0401af, 0x7f0401b0, 0x7f0401b1,
                        0x7f0401b2, 0x7f0401b3, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7,
                        0x7f0401b8, 0x7f0401b9
                };

        attrIdSet58 = new int[]
                {
                        0x7f040055, 0x7f0401be, 0x7f0401bf, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2,
                        0x7f0401c3, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0403c9
                };

        // Fourteen values, every one of which also appears, in the same order, in attrIdSet167;
        // that array adds nine more.
        attrIdSet59 = new int[]
                {
                        0x7f040038, 0x7f040039, 0x7f040073, 0x7f040074, 0x7f0400aa, 0x7f040443,
                        0x7f040444, 0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f04049f, 0x7f0404a0,
                        0x7f0405c1, 0x7f0405ee
                };

        // The same single value as attrIdSet83. That array's contents are the first value of
        // attrIdSet82, which in turn are the first and last values of attrIdSet81.
        attrIdSet60 = new int[]
                {
                        0x01010003
        };

        attrIdSet61 = new int[]
                {
                        0x010101f2, 0x010101f3, 0x010101f4, 0x010101f5, 0x010101f6, 0x010101f7,
                        0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e7, 0x7f0403fd, 0x7f040452
                };

        attrIdSet62 = new int[]
                {
                        0x7f040053, 0x7f040054, 0x7f040072, 0x7f040126, 0x7f040202, 0x7f040295,
                        0x7f0404e7, 0x7f040590
                };

        // A single value that also appears in attrIdSet1, attrIdSet13, attrIdSet29, attrIdSet67,
        // attrIdSet72, attrIdSet126, attrIdSet161, attrIdSet163 and attrIdSet197, at a different
        // index in most of them.
        attrIdSet63 = new int[]
                {
                        0x7f040215
        };

        // Its single value is also the last value of attrIdSet120.
        attrIdSet64 = new int[]
                {
                        0x7f0405f5
        };

        attrIdSet65 = new int[]
                {
                        0x7f0403ac
        };

        attrIdSet66 = new int[]
                {
                        0x7f04021a
        };

        attrIdSet67 = new int[]
                {
                        0x7f04011d, 0x7f040215, 0x7f040245, 0x7f0402a7, 0x7f0404ca, 0x7f0404d8
        };

        // Two consecutive values. attrIdSet73 holds just the first of them.
        attrIdSet68 = new int[]
                {
                        0x7f040087, 0x7f040088
        };

        // Seven consecutive values from 0x7f040259 to 0x7f04025f; the index is the value minus
        // 0x7f040259.
        attrIdSet69 = new int[]
                {
                        0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e,
                        0x7f04025f
                };

        attrIdSet70 = new int[]
                {
                        0x7f04050f, 0x7f0405a4
        };

        attrIdSet71 = new int[]
                {
                        0x7f040130, 0x7f040131, 0x7f040132, 0x7f040133, 0x7f040143, 0x7f040144,
                        0x7f040145, 0x7f040447, 0x7f040448, 0x7f040507
                };

        attrIdSet72 = new int[]
                {
                        0x0101000e, 0x7f040069, 0x7f04006a, 0x7f040096, 0x7f040215, 0x7f04022c,
                        0x7f040252, 0x7f040253, 0x7f0402a7, 0x7f0402b5, 0x7f0403ae, 0x7f040462,
                        0x7f040483, 0x7f0404ba, 0x7f0404bd, 0x7f0404ca, 0x7f0405f3
                };

        attrIdSet73 = new int[]
                {
                        0x7f040087
        };

        attrIdSet74 = new int[]
                {
                        0x7f0402f3, 0x7f04035c
        };

        attrIdSet75 = new int[]
                {
                        0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289,
                        0x7f04028a
                };

        attrIdSet76 = new int[]
                {
                        0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040282,
                        0x7f04028b, 0x7f04028c, 0x7f04028d, 0x7f0405d5
                };

        attrIdSet77 = new int[]
                {
                        0x01010109, 0x01010200, 0x7f04028f
        };

        attrIdSet78 = new int[]
                {
                        0x010100e4, 0x0101014f, 0x01010160, 0x01010220, 0x01010264, 0x0101033c,
                        0x01010556, 0x7f04009a, 0x7f04021b, 0x7f04021e, 0x7f04021f, 0x7f040222,
                        0x7f040231, 0x7f040420, 0x7f04043d, 0x7f040481, 0x7f0405bd
                };

        attrIdSet79 = new int[]
                {
                        0x0101014f, 0x7f04021f, 0x7f04043d
        };

        attrIdSet80 = new int[]
                {
                        0x0101014f, 0x7f0400e2, 0x7f04021f
        };

        // Three values that form a chain with the next two arrays: attrIdSet83 has only
        // 0x01010003, and attrIdSet82 adds 0x01010d1. Because attrIdSet82 lacks 0x010100d0,
        // 0x010100d1 is at index 2 here and at index 1 there.
        attrIdSet81 = new int[]
                {
                        0x01010003, 0x010100d0, 0x010100d1
        };

        attrIdSet82 = new int[]
                {
                        0x01010003, 0x010100d1
        };

        attrIdSet83 = new int[]
                {
                        0x01010003
        };

        attrIdSet84 = new int[]
                {
                        0x7f040030, 0x7f04003f, 0x7f040071, 0x7f0402b6, 0x7f0403c7, 0x7f0403c8,
                        0x7f0404a6, 0x7f0404c4, 0x7f0404c7, 0x7f0405a4, 0x7f0405f2
                };

        attrIdSet85 = new int[]
                {
                        0x0101000e, 0x0101014f, 0x7f0400b3, 0x7f040167, 0x7f040192, 0x7f04024b,
                        0x7f040357, 0x7f040481
                };
        // attrIdSet85 through attrIdSet88 all begin with 0x0101000e. The later values differ, so
        // the arrays share only their index-0 value.
        attrIdSet86 = new int[]{0x0101000e, 0x01010106, 0x01010273, 0x7f040167, 0x7f0402d7, 0x7f0402d8, 0x7f0405d6};
        attrIdSet87 = new int[]{0x0101000e, 0x0101014f, 0x7f04009a, 0x7f0402aa, 0x7f0402f6, 0x7f04043d, 0x7f040481, 0x7f040482, 0x7f0405bd};
        attrIdSet88 = new int[]{0x0101000e, 0x0101014f, 0x01010153, 0x01010160, 0x01010220, 0x01010264, 0x0101033c, 0x01010556, 0x7f04009a, 0x7f040264, 0x7f0402a1, 0x7f0403f5, 0x7f040420, 0x7f04043d, 0x7f04045d, 0x7f040481, 0x7f040482, 0x7f0405bd};
        // The same two values as attrIdSet225, each held in its own array.
        attrIdSet89 = new int[]{0x01010106, 0x0101014f};
        attrIdSet90 = new int[]{0x01010119, 0x7f04035e};

        attrIdSet91 = new int[]{0x7f04036f};

        attrIdSet92 = new int[]{0x7f040058, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0402fc, 0x7f0402fd, 0x7f040374, 0x7f040375};

        attrIdSet93 = new int[]{0x7f040466};

        attrIdSet94 = new int[]{0x7f0401d8, 0x7f040403};

        attrIdSet95 = new int[]{0x7f0401c9, 0x7f0401ca};

        attrIdSet96 = new int[]{0x7f0404b4};

        attrIdSet97 = new int[]{0x0101014f, 0x7f0402c1};

        attrIdSet98 = new int[]{0x7f040297, 0x7f0402dc};

        attrIdSet99 = new int[]{0x7f040294};

        // Twelve values, all with the 0x0101 prefix, so no value from the 0x7f04 range appears
        // here.
        attrIdSet100 = new int[]{0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};

        attrIdSet101 = new int[]{0x010101a5, 0x01010514};

        attrIdSet102 = new int[]{0x7f0401fb};

        attrIdSet103 = new int[]{0x0101014f};

        attrIdSet104 = new int[]{0x7f040047, 0x7f040092, 0x7f0400a9, 0x7f040180, 0x7f0401ba, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f040410, 0x7f040491, 0x7f040492, 0x7f040494, 0x7f040607};
        // Seven values that appear together and in the same order inside attrIdSet31. attrIdSet162
        // also holds 0x7f040412 and 0x7f040418.
        attrIdSet105 = new int[]{0x7f040378, 0x7f040379, 0x7f04037a, 0x7f040412, 0x7f040414, 0x7f040415, 0x7f040418};
        attrIdSet106 = new int[]{0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0401bd, 0x7f040293, 0x7f0403ee, 0x7f0403f0, 0x7f0405cb, 0x7f0405cd, 0x7f0405cf};
        // Twenty-one values whose first sixteen match the first sixteen of attrIdSet112. This
        // array ends with 0x7f040609 to 0x7f04060d, while attrIdSet112 ends with 0x7f040608 to
        // 0x7f04060c. As a result, 0x7f040609 is at index 16 here and at index 17 there.
        attrIdSet107 = new int[]{0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0401bd, 0x7f040293, 0x7f0403ee, 0x7f0403f0, 0x7f0405cd, 0x7f0405cf, 0x7f040609, 0x7f04060a, 0x7f04060b, 0x7f04060c, 0x7f04060d};
        // Three more empty arrays, each a distinct zero-length object, behaving like attrIdSet4.
        attrIdSet108 = new int[]{};
        attrIdSet109 = new int[]{};
        attrIdSet110 = new int[]{};
        attrIdSet111 = new int[]{0x7f0401bd, 0x7f0401fa, 0x7f040293, 0x7f040300, 0x7f0403f0, 0x7f040423, 0x7f040426, 0x7f040427, 0x7f040428, 0x7f040429, 0x7f0404e0, 0x7f0405cd};
        // Twenty-one values, matching attrIdSet107 up to index 15 and differing only in their
        // final five values.
        attrIdSet112 = new int[]{0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0401bd, 0x7f040293, 0x7f0403ee, 0x7f0403f0, 0x7f0405cd, 0x7f0405cf, 0x7f040608, 0x7f040609, 0x7f04060a, 0x7f04060b, 0x7f04060c};
        attrIdSet113 = new int[]{0x7f040293, 0x7f0403f0, 0x7f0403f1, 0x7f0403f2, 0x7f040406, 0x7f040408, 0x7f040409, 0x7f0405d1, 0x7f0405d2, 0x7f0405d3, 0x7f040602, 0x7f040603, 0x7f040604};
        attrIdSet114 = new int[]{0x7f04029d, 0x7f0402ff, 0x7f0405fc};
        // Seventy-six values. It holds the unbroken run from 0x7f040317 to 0x7f040338, skips
        // 0x7f040339, and then continues from 0x7f04033a. Index arithmetic across that gap is
        // therefore off by one.
        attrIdSet115 = new int[]{0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6, 0x7f040075, 0x7f040076, 0x7f040077, 0x7f0400dc, 0x7f04016c, 0x7f04016d, 0x7f04029a, 0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320, 0x7f040321, 0x7f040322, 0x7f040323, 0x7f040324, 0x7f040325, 0x7f040326, 0x7f040327, 0x7f040328, 0x7f040329, 0x7f04032a, 0x7f04032b, 0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330, 0x7f040331, 0x7f040332, 0x7f040333, 0x7f040334, 0x7f040335, 0x7f040336, 0x7f040337, 0x7f040338, 0x7f04033a, 0x7f04033b, 0x7f04033c, 0x7f04033d, 0x7f04033e, 0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342, 0x7f040343, 0x7f040344, 0x7f040346, 0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a, 0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f040351, 0x7f040356, 0x7f0403ad, 0x7f0403b1, 0x7f0403cc, 0x7f0403d0};
        attrIdSet116 = new int[]{0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f0401ea, 0x7f0401ef, 0x7f0403c4, 0x7f0404c9};
        attrIdSet117 = new int[]{0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};
        attrIdSet118 = new int[]{0x7f0402cb, 0x7f0402d0};
        attrIdSet119 = new int[]{0x010102ac, 0x010102ad};
        attrIdSet120 = new int[]{0x010100b2, 0x010101f8, 0x7f04022e, 0x7f04022f, 0x7f0405f5};
        // Nine consecutive values starting at 0x7f040000, so the index is the value minus
        // 0x7f040000; 0x7f040005 is at index 5.
        attrIdSet121 = new int[]{0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008};
        attrIdSet122 = new int[]{0x7f040104, 0x7f0402c4, 0x7f0402c5};
        attrIdSet123 = new int[]{0x7f040062, 0x7f040063, 0x7f040064, 0x7f040065};
        attrIdSet124 = new int[]{0x7f040382, 0x7f040383, 0x7f040384, 0x7f040385, 0x7f040386, 0x7f040387};
        attrIdSet125 = new int[]{0x01010220, 0x7f0404da, 0x7f0404db};
        attrIdSet126 = new int[]{0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f040069, 0x7f04006a, 0x7f040189, 0x7f040215, 0x7f0402b6, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402be, 0x7f0402bf, 0x7f040483, 0x7f0404ba, 0x7f0404bd, 0x7f040506, 0x7f040507};
        attrIdSet127 = new int[]{0x7f0400e3, 0x7f0404b5, 0x7f0404df};
        attrIdSet128 = new int[]{0x0101020d, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0, 0x7f040400, 0x7f04046e, 0x7f04061a, 0x7f04061b, 0x7f04061c};
        attrIdSet129 = new int[]{0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f0402e0, 0x7f0402ec, 0x7f0402ed, 0x7f0402f4, 0x7f0402f5, 0x7f0402fa};
        // Eighteen consecutive values from 0x7f0403b2 to 0x7f0403c3; 0x7f0403c0 is at index 14.
        attrIdSet130 = new int[]{0x7f0403b2, 0x7f0403b3, 0x7f0403b4, 0x7f0403b5, 0x7f0403b6, 0x7f0403b7, 0x7f0403b8, 0x7f0403b9, 0x7f0403ba, 0x7f0403bb, 0x7f0403bc, 0x7f0403bd, 0x7f0403be, 0x7f0403bf, 0x7f0403c0, 0x7f0403c1, 0x7f0403c2, 0x7f0403c3};
        attrIdSet131 = new int[]{0x010101e5, 0x7f0400c9, 0x7f0400e6, 0x7f0400e8, 0x7f0400e9, 0x7f0400ea, 0x7f0400eb, 0x7f040483, 0x7f0404ba, 0x7f0404bd, 0x7f040500, 0x7f040506, 0x7f040507};
        // Three values. attrIdSet134 keeps the first and last of them, and attrIdSet210 keeps only
        // the last, so each array's contents are contained in the one before it.
        attrIdSet132 = new int[]{0x7f0400b8, 0x7f0400db, 0x7f0405f4};
        attrIdSet133 = new int[]{0x7f0401eb, 0x7f0401ed, 0x7f0401ee, 0x7f0401f0, 0x7f040308};
        attrIdSet134 = new int[]{0x7f0400b8, 0x7f0405f4};

        // This pair also appears side by side in attrIdSet31, attrIdSet40, attrIdSet72,
        // attrIdSet126, attrIdSet131, attrIdSet163, attrIdSet191 and attrIdSet218. attrIdSet160
        // holds only the first of the two.
        attrIdSet135 = new int[]{0x7f0404ba, 0x7f0404bd};

        attrIdSet136 = new int[]{0x7f040154};

        // attrIdSet137 and attrIdSet138 differ only at index 0 and agree at indices 1 and 2.
        attrIdSet137 = new int[]{0x010104b6, 0x0101057f, 0x7f04035b};
        attrIdSet138 = new int[]{0x01010034, 0x0101057f, 0x7f04035b};

        attrIdSet139 = new int[]{0x7f040111, 0x7f040301};

        attrIdSet140 = new int[]{0x7f040371, 0x7f040373, 0x7f0403f9, 0x7f040510, 0x7f0405a5};

        attrIdSet141 = new int[]{0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};

        attrIdSet142 = new int[]{0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f040019, 0x7f04002d, 0x7f040031, 0x7f040046, 0x7f040170, 0x7f0402be, 0x7f0402bf, 0x7f040405, 0x7f0404c6, 0x7f0405bb};
        attrIdSet143 = new int[]{0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f040461, 0x7f040508};
        attrIdSet144 = new int[]{0x7f0403d1, 0x7f0403d2, 0x7f0403d3, 0x7f0403d4, 0x7f0403d5, 0x7f0403d6};

        attrIdSet145 = new int[]{0x7f04004a, 0x7f04004b, 0x7f0401fa, 0x7f0403ed, 0x7f0403ef, 0x7f040423, 0x7f040467, 0x7f040468, 0x7f040469, 0x7f0405cd};
        attrIdSet146 = new int[]{0x7f0403e3, 0x7f0403e4, 0x7f0403e5, 0x7f0403e6, 0x7f0403e7, 0x7f0403e8, 0x7f0403e9, 0x7f0403ea};
        attrIdSet147 = new int[]{0x7f040407, 0x7f04040a};

        attrIdSet148 = new int[]{0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x010100af, 0x0101014f, 0x01010164, 0x010103ac, 0x01010535, 0x7f040094, 0x7f040095, 0x7f040495, 0x7f040571, 0x7f040573, 0x7f040574, 0x7f040575, 0x7f040576, 0x7f040584, 0x7f040585, 0x7f040586, 0x7f040587, 0x7f04058a, 0x7f04058b, 0x7f04058c, 0x7f04058d};
        attrIdSet149 = new int[]{0x7f040050, 0x7f0401bc, 0x7f04030f, 0x7f0403d7, 0x7f0403ee, 0x7f0404cb};
        attrIdSet150 = new int[]{0x7f0401d1, 0x7f040310};
        attrIdSet151 = new int[]{0x7f040548, 0x7f040549, 0x7f04054a};
        // Its four values are exactly the first four of attrIdSet120, which adds 0x7f0405f5 at
        // index 4.
        attrIdSet152 = new int[]{0x010100b2, 0x010101f8, 0x7f04022e, 0x7f04022f};
        attrIdSet153 = new int[]{0x010100d0, 0x7f0401df, 0x7f04022d, 0x7f040239, 0x7f04030d, 0x7f040449, 0x7f04044a, 0x7f04044b, 0x7f04044c, 0x7f04044d, 0x7f04047f};
        attrIdSet154 = new int[]{0x01010003, 0x010101ed, 0x7f040052, 0x7f040402};
        attrIdSet155 = new int[]{0x010104ee, 0x7f04000b, 0x7f0403ca, 0x7f0405f1};
        attrIdSet156 = new int[]{0x7f0404f7};
        attrIdSet157 = new int[]{0x7f0403f6};
        attrIdSet158 = new int[]{0x7f0401d5};
        attrIdSet159 = new int[]{0x7f040299};
        attrIdSet160 = new int[]{0x01010155, 0x01010159, 0x010101a5, 0x7f040377, 0x7f0404ba};
        attrIdSet161 = new int[]{0x7f040069, 0x7f040215, 0x7f0402de, 0x7f0402df, 0x7f0402e4, 0x7f0402e5, 0x7f0402e9, 0x7f0402ea, 0x7f0402eb, 0x7f0402f8, 0x7f0402f9, 0x7f0402fa, 0x7f040306, 0x7f0403c5};
        attrIdSet162 = new int[]{0x7f04029f, 0x7f0402e7, 0x7f0403c6, 0x7f040412, 0x7f040418};
        attrIdSet163 = new int[]{0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f040099, 0x7f0401ed, 0x7f0401ee, 0x7f040209, 0x7f040215, 0x7f04029f, 0x7f0402df, 0x7f0402e1, 0x7f0402e3, 0x7f0402e4, 0x7f0402e5, 0x7f0402e6, 0x7f0402eb, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef, 0x7f0402f0, 0x7f0402f1, 0x7f0402f2, 0x7f0402f7, 0x7f0402fa, 0x7f0402fb, 0x7f0403c5, 0x7f0404ba, 0x7f0404bd, 0x7f040509, 0x7f04050a, 0x7f04050b, 0x7f04050c, 0x7f0405bc};
        attrIdSet164 = new int[]{0x01010001, 0x010100d0, 0x7f040493};
        attrIdSet165 = new int[]{0x7f04010e, 0x7f040546};
        attrIdSet166 = new int[]{0x7f040056, 0x7f0401f7, 0x7f0401f8, 0x7f0401f9, 0x7f04035a, 0x7f0403a8, 0x7f0403b0, 0x7f0403f3, 0x7f0403fe, 0x7f04040c, 0x7f040490, 0x7f0404ef, 0x7f0404f0, 0x7f0404f1, 0x7f0404f2, 0x7f0404f3, 0x7f0405be, 0x7f0405bf, 0x7f0405c0};
        attrIdSet167 = new int[]{0x7f040038, 0x7f040039, 0x7f040073, 0x7f040074, 0x7f0400aa, 0x7f040182, 0x7f040443, 0x7f040444, 0x7f04047d, 0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f04049f, 0x7f0404a0, 0x7f0404d0, 0x7f0404d1, 0x7f0404d2, 0x7f0404d3, 0x7f0404d4, 0x7f0404d6, 0x7f0405a0, 0x7f0405c1, 0x7f0405ee};

        attrIdSet168 = new int[]{0x7f040038, 0x7f040039, 0x7f04005f, 0x7f040074, 0x7f0400aa, 0x7f040182, 0x7f0401da, 0x7f0402ab, 0x7f0402ac, 0x7f0402fe, 0x7f040443, 0x7f040444, 0x7f040445, 0x7f04047d, 0x7f04047e, 0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f04049f, 0x7f0404a0, 0x7f0404cf, 0x7f0404d4, 0x7f0404d6, 0x7f0404d9, 0x7f04051b, 0x7f0405a0, 0x7f0405c1, 0x7f0405ee, 0x7f0405f7, 0x7f0405f8};
        attrIdSet169 = new int[]{0x01010176, 0x010102c9, 0x7f04040f};
        attrIdSet170 = new int[]{0x7f0404fd};
        // Thirty-six values: sixteen with the 0x0101 prefix at indices 0 to 15, then twenty with
        // the 0x7f04 prefix.
        attrIdSet171 = new int[]{0x01010002, 0x0101000d, 0x0101000e, 0x010100f2, 0x010101e1, 0x010101e6, 0x010101e8, 0x010101e9, 0x010101ea, 0x010101eb, 0x010101ec, 0x010101ed, 0x010101ee, 0x010102e3, 0x0101055c, 0x01010561, 0x7f040040, 0x7f040042, 0x7f0401d9, 0x7f0401dd, 0x7f04021c, 0x7f040223, 0x7f040290, 0x7f0402b6, 0x7f0402bb, 0x7f0402dd, 0x7f0402ff, 0x7f04030e, 0x7f04040d, 0x7f04042b, 0x7f0404b1, 0x7f0404c0, 0x7f0404de, 0x7f040518, 0x7f0405a4, 0x7f04060e};
        attrIdSet172 = new int[]{0x010100f2, 0x01010129, 0x0101012a, 0x7f040041};
        // The same four values as attrIdSet172, held in a separate array.
        attrIdSet173 = new int[]{0x010100f2, 0x01010129, 0x0101012a, 0x7f040041};
        attrIdSet174 = new int[]{0x010101e7, 0x7f0402d4, 0x7f04040e};
        attrIdSet175 = new int[]{0x0101011f, 0x01010120, 0x7f0403ad, 0x7f0403b1};
        attrIdSet176 = new int[]{0x7f0400dd, 0x7f0401e4, 0x7f04020d, 0x7f040212, 0x7f040453, 0x7f040454, 0x7f040455, 0x7f040456, 0x7f040457, 0x7f040458, 0x7f040459, 0x7f04045a, 0x7f04045b, 0x7f04045c, 0x7f0404af, 0x7f040524, 0x7f040525};
        attrIdSet177 = new int[]{0x7f0405a4, 0x7f0405fc};
        attrIdSet178 = new int[]{0x010100dc, 0x0101031f, 0x7f040339, 0x7f0403ee, 0x7f040605};
        attrIdSet179 = new int[]{0x7f04039e};
        attrIdSet180 = new int[]{0x7f0403ce, 0x7f0405fd};
        attrIdSet181 = new int[]{0x7f040411, 0x7f040417};
        attrIdSet182 = new int[]{0x010100c4, 0x010100eb, 0x010100f1, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040311, 0x7f040480, 0x7f0404e6, 0x7f0404f5};
        attrIdSet183 = new int[]{0x7f040191, 0x7f04046f, 0x7f040473, 0x7f04050f, 0x7f0405a4};
        // The 0x0101011d value comes first, followed by twelve consecutive values from 0x7f040484
        // to 0x7f04048f. The index is the value minus 0x7f040484 plus 1, so 0x7f04048f is at index
        // 12.
        attrIdSet184 = new int[]{0x0101011d, 0x7f040484, 0x7f040485, 0x7f040486, 0x7f040487, 0x7f040488, 0x7f040489, 0x7f04048a, 0x7f04048b, 0x7f04048c, 0x7f04048d, 0x7f04048e, 0x7f04048f};

        attrIdSet185 = new int[]{0x7f0401bb, 0x7f040521};
        attrIdSet186 = new int[]{0x7f0402d6};

        attrIdSet187 = new int[]{0x7f04008e};
        attrIdSet188 = new int[]{0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f040113, 0x7f040165, 0x7f0401d6, 0x7f040298, 0x7f0402c0, 0x7f04030e, 0x7f04046a, 0x7f04046b, 0x7f0404a2, 0x7f0404a3, 0x7f04050d, 0x7f040517, 0x7f040606};
        attrIdSet189 = new int[]{0x010100f2, 0x01010136, 0x7f04003a, 0x7f0403cb, 0x7f0404ae, 0x7f0404cc, 0x7f0405f0};
        // Ten values that skip 0x7f040189 (present in attrIdSet126). As a result, 0x7f04018a is at
        // index 5 rather than 6.
        attrIdSet190 = new int[]{0x7f040184, 0x7f040185, 0x7f040186, 0x7f040187, 0x7f040188, 0x7f04018a, 0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f04018e};
        attrIdSet191 = new int[]{0x7f040177, 0x7f040178, 0x7f040179, 0x7f04017a, 0x7f04017b, 0x7f04017c, 0x7f04017d, 0x7f0404ba, 0x7f0404bd, 0x7f040506, 0x7f040507};
        attrIdSet192 = new int[]{0x7f0400b5, 0x7f04014c, 0x7f040498};
        attrIdSet193 = new int[]{0x01010095, 0x01010098, 0x01010119, 0x0101014f, 0x0101038c, 0x010104b6, 0x7f04002e, 0x7f0401fe, 0x7f040200, 0x7f040207, 0x7f040572, 0x7f0405a2};
        attrIdSet194 = new int[]{0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f04029b, 0x7f04029c, 0x7f040304, 0x7f040305, 0x7f040591, 0x7f040592, 0x7f040593, 0x7f040594, 0x7f040595, 0x7f040599, 0x7f04059a, 0x7f04059b, 0x7f04059f, 0x7f0405c3, 0x7f0405c4, 0x7f0405c5, 0x7f0405c7};
        // Its three values also occur in attrIdSet193, at indices 1, 2 and 3 there instead of 0, 1
        // and 2 here.
        attrIdSet195 = new int[]{0x01010098, 0x01010119, 0x0101014f};
        attrIdSet196 = new int[]{0x7f0404e2, 0x7f0404e3, 0x7f0404e4};
        attrIdSet197 = new int[]{0x0101011f, 0x7f04002f, 0x7f04004c, 0x7f040066, 0x7f040069, 0x7f04006a, 0x7f040215, 0x7f0403a9};
        attrIdSet198 = new int[]{0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040450};
        attrIdSet199 = new int[]{0x010100d0, 0x7f04016e};
        attrIdSet200 = new int[]{0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
        attrIdSet201 = new int[]{0x01010199};
        attrIdSet202 = new int[]{0x7f0401d7};
        attrIdSet203 = new int[]{0x7f040191, 0x7f040195, 0x7f040221, 0x7f0403a7, 0x7f0403cb, 0x7f0405a4};
        attrIdSet204 = new int[]{0x7f040221, 0x7f040231, 0x7f0405a4};
        attrIdSet205 = new int[]{0x0101014f, 0x01010150, 0x01010153, 0x01010220, 0x7f040231, 0x7f0405a4};
        // Twenty-six values: all twenty-three of attrIdSet167 plus 0x7f04004d, 0x7f0404d5 and
        // 0x7f0404d7, placed where the ascending order puts them.
        attrIdSet206 = new int[]{0x7f040038, 0x7f040039, 0x7f04004d, 0x7f040073, 0x7f040074, 0x7f0400aa, 0x7f040182, 0x7f040443, 0x7f040444, 0x7f04047d, 0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f04049f, 0x7f0404a0, 0x7f0404d0, 0x7f0404d1, 0x7f0404d2, 0x7f0404d3, 0x7f0404d4, 0x7f0404d5, 0x7f0404d6, 0x7f0404d7, 0x7f0405a0, 0x7f0405c1, 0x7f0405ee};
        // Thirty-four values: all thirty of attrIdSet168 plus 0x7f04004d, 0x7f040073, 0x7f0404d5
        // and 0x7f0404d7.
        attrIdSet207 = new int[]{0x7f040038, 0x7f040039, 0x7f04004d, 0x7f04005f, 0x7f040073, 0x7f040074, 0x7f0400aa, 0x7f040182, 0x7f0401da, 0x7f0402ab, 0x7f0402ac, 0x7f0402fe, 0x7f040443, 0x7f040444, 0x7f040445, 0x7f04047d, 0x7f04047e, 0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f04049f, 0x7f0404a0, 0x7f0404cf, 0x7f0404d4, 0x7f0404d5, 0x7f0404d6, 0x7f0404d7, 0x7f0404d9, 0x7f04051b, 0x7f0405a0, 0x7f0405c1, 0x7f0405ee, 0x7f0405f7, 0x7f0405f8};
        attrIdSet208 = new int[]{0x7f0400e2, 0x7f04050f, 0x7f0405a4};
        attrIdSet209 = new int[]{0x01010124, 0x01010125, 0x01010142, 0x7f0404cd, 0x7f0404ee, 0x7f040522, 0x7f040523, 0x7f040527, 0x7f040596, 0x7f040597, 0x7f040598, 0x7f0405c2, 0x7f0405c9, 0x7f0405ca};
        attrIdSet210 = new int[]{0x7f0405f4};
        attrIdSet211 = new int[]{0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b, 0x0101036c, 0x7f0401e8, 0x7f040519, 0x7f04051a, 0x7f040528, 0x7f040529};
        // The same ten values as attrIdSet211, held in a separate array.
        attrIdSet212 = new int[]{0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b, 0x0101036c, 0x7f0401e8, 0x7f040519, 0x7f04051a, 0x7f040528, 0x7f040529};
        attrIdSet213 = new int[]{0x01010002, 0x010100f2, 0x0101014f};
        // Twenty-six values. The first twenty-two run without a gap from 0x7f04052a to 0x7f04053f.
        // Because 0x7f040540 and 0x7f040542 are absent, 0x7f040541 is at index 22 and 0x7f040543
        // at index 23.
        attrIdSet214 = new int[]{0x7f04052a, 0x7f04052b, 0x7f04052c, 0x7f04052d, 0x7f04052e, 0x7f04052f, 0x7f040530, 0x7f040531, 0x7f040532, 0x7f040533, 0x7f040534, 0x7f040535, 0x7f040536, 0x7f040537, 0x7f040538, 0x7f040539, 0x7f04053a, 0x7f04053b, 0x7f04053c, 0x7f04053d, 0x7f04053e, 0x7f04053f, 0x7f040541, 0x7f040543, 0x7f040544, 0x7f040545};
        attrIdSet215 = new int[]{0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f040283, 0x7f04028c, 0x7f04054b, 0x7f040583};
        attrIdSet216 = new int[]{0x01010095, 0x01010096, 0x01010097, 0x0101014f, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x7f040094, 0x7f040095, 0x7f04057a, 0x7f040584, 0x7f040585};
        attrIdSet217 = new int[]{0x7f04057e};
        // Sixty-seven values, seven with the 0x0101 prefix. The run from 0x7f040193 to 0x7f040199
        // lacks 0x7f040195, which appears in attrIdSet203, so the index arithmetic changes at that
        // point.
        attrIdSet218 = new int[]{0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157, 0x0101015a, 0x7f04009e, 0x7f04009f, 0x7f0400a0, 0x7f0400a1, 0x7f0400a2, 0x7f0400a3, 0x7f0400a4, 0x7f0400a5, 0x7f0400a6, 0x7f0400a7, 0x7f0400a8, 0x7f040193, 0x7f040194, 0x7f040196, 0x7f040197, 0x7f040198, 0x7f040199, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227, 0x7f040228, 0x7f040229, 0x7f040232, 0x7f040233, 0x7f040234, 0x7f040235, 0x7f040236, 0x7f040237, 0x7f040238, 0x7f04023c, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f04041e, 0x7f04041f, 0x7f040420, 0x7f040421, 0x7f040422, 0x7f04043f, 0x7f040440, 0x7f040441, 0x7f04045e, 0x7f04045f, 0x7f040460, 0x7f0404ba, 0x7f0404bd, 0x7f0404f8, 0x7f0404f9, 0x7f0404fa, 0x7f0404fb, 0x7f0404fc, 0x7f040514, 0x7f040515, 0x7f040516};
        attrIdSet219 = new int[]{0x01010034, 0x7f04022a, 0x7f04022b};
        // Thirty values, including the six consecutive values from 0x7f040171 to 0x7f040176 that
        // attrIdSet1 also holds.
        attrIdSet220 = new int[]{0x010100af, 0x01010140, 0x7f0400b1, 0x7f04011b, 0x7f04011c, 0x7f040171, 0x7f040172, 0x7f040173, 0x7f040174, 0x7f040175, 0x7f040176, 0x7f040370, 0x7f040372, 0x7f0403aa, 0x7f0403c5, 0x7f0403f7, 0x7f0403f8, 0x7f040450, 0x7f04050f, 0x7f040511, 0x7f040512, 0x7f0405a4, 0x7f0405a8, 0x7f0405a9, 0x7f0405aa, 0x7f0405ab, 0x7f0405ac, 0x7f0405ad, 0x7f0405af, 0x7f0405b0};
        attrIdSet221 = new int[]{0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f040069};

        attrIdSet222 = new int[]{0x7f04061e};
        // Twelve values: nine consecutive 0x0101 values from 0x01010320 to 0x01010328, then
        // 0x010103fa, 0x01010440 and one 0x7f04 value. The 0x0101 part equals that of attrIdSet106
        // with its first value, 0x0101031f, left out.
        attrIdSet223 = new int[]{0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0405cb};
        attrIdSet224 = new int[]{0x010100d0, 0x7f04005e, 0x7f04016a, 0x7f04016b, 0x7f04020e, 0x7f040310, 0x7f0403eb, 0x7f040423, 0x7f0404f6, 0x7f0405cc, 0x7f0405ce};
        attrIdSet225 = new int[]{0x01010106, 0x0101014f};
        attrIdSet226 = new int[]{0x7f04016e, 0x7f040479, 0x7f04047a, 0x7f04047b, 0x7f04047c};
        attrIdSet227 = new int[]{0x7f040220, 0x7f04029e};
        attrIdSet228 = new int[]{0x01010000, 0x010100da, 0x7f040413, 0x7f040416, 0x7f04058e};
        attrIdSet229 = new int[]{0x010100d4, 0x7f040069, 0x7f04006a};
        // Its single value is also at index 0 of attrIdSet49, attrIdSet50, attrIdSet53,
        // attrIdSet54, attrIdSet115 and attrIdSet182.
        attrIdSet230 = new int[]{0x010100c4};
        attrIdSet231 = new int[]{0x010100d0, 0x010100f2, 0x010100f3};
        attrIdSet232 = new int[]{0x010100d0, 0x7f040009, 0x7f04000a, 0x7f04010d, 0x7f04020e, 0x7f0402c2, 0x7f0402c3, 0x7f0403eb, 0x7f0403f0, 0x7f04040b, 0x7f040423, 0x7f0404b8, 0x7f0405cc, 0x7f0405ef, 0x7f040601};
        attrIdSet233 = new int[]{0x7f040093, 0x7f0405a4};
        // The last assignment in the block. Its single value also sits at index 34 of attrIdSet50.
        attrIdSet234 = new int[]{0x7f040169};
    }
}
