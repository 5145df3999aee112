/*
 * Holds static tables of integer attribute ids as int arrays, plus three small int counters.
 * Nothing here computes: each array is filled once by its initializer when the class loads, and
 * callers read a slot by its position, so position i in an array lines up with index i of the
 * values a styled-attribute lookup hands back. Within each non-empty array the values rise, and
 * any entries from the lower numeric range come ahead of the larger ones. Every field is public,
 * static and not final, so all readers share the same arrays, and any reassignment or element
 * write is seen by every later reader.
 */
package app.resources3;

// Attribute id arrays read when obtaining styled attributes.
public final class StyleableIds {
    /**
     * Not final, so this is no compile-time constant: other classes read its current value at run
     * time, and an assignment anywhere changes it for every reader.
     */
    public static int modeOne = 1;
    /**
     * Holds 2, one above modeOne; like it, it is a mutable static shared by all readers rather
     * than a value copied into callers when they compile.
     */
    public static int modeTwo = 2;
    /**
     * Starts at zero when the class loads and keeps whatever value callers last stored, since
     * nothing in this class resets or changes it.
     */
    public static int pendingCount = 0;

    /** The sign-up option view's icon, message and title, at indexes 0, 1 and 2. */
    public static int[] signUpStepsMainOptionView = R.styleable.SignUpStepsMainOptionView;

    /**
     * Twenty-nine ids in rising order, so valid indexes run 0 to 28; for example 2130969109 sits
     * at index 12 and 2130970033 at the last index, 28. Inserting a value shifts the index of
     * every entry after it, and any caller reading by a fixed index would have to move with it.
     */
    public static int[] styleableIdsA = {
            2130968672,
            2130968679,
            2130968680,
            2130968945,
            2130968946,
            2130968947,
            2130968948,
            2130968949,
            2130968950,
            2130969028,
            2130969065,
            2130969066,
            2130969109,
            2130969248,
            2130969256,
            2130969265,
            2130969266,
            2130969270,
            2130969292,
            2130969320,
            2130969456,
            2130969594,
            2130969680,
            2130969700,
            2130969701,
            2130969871,
            2130969875,
            2130970020,
            2130970033
    };

    /**
     * Single-entry table, so the only valid index is 0. Its one value also opens styleableIdsJ1,
     * styleableIdsC0 and styleableIdsC2, where it again sits at index 0.
     */
    public static int[] styleableIdsB = {
            16842931
    };

    /**
     * One entry at index 0; the same value is index 0 of styleableIdsUpperF, index 11 of
     * styleableIdsUpperV and index 4 of styleableIdsI3, so the slot number for it depends on which
     * table is passed.
     */
    public static int[] styleableIdsC = {
            16843071
    };

    /**
     * Built with new int[0], so it has length zero and no valid index; a lookup with it asks for
     * no attributes, and any read of this array at index 0 throws ArrayIndexOutOfBoundsException.
     */
    public static int[] styleableIdsD = new int[0];

    /**
     * Six rising ids; five of them, all but 2130968858 at index 2, also appear in styleableIdsA
     * but at other indexes, e.g. 2130970033 is index 5 here and index 28 there, so an index worked
     * out for one table cannot be reused for the other.
     */
    public static int[] styleableIdsE = {
            2130968672,
            2130968679,
            2130968858,
            2130969248,
            2130969875,
            2130970033
    };

    /**
     * Two ids at indexes 0 and 1. A new id falling between 2130969146 and 2130969299 would go at
     * index 1 and push 2130969299 to index 2.
     */
    public static int[] styleableIdsF = {
            2130969146,
            2130969299
    };

    /**
     * Five ids: one lower-range value at index 0, then four larger ones at 1 to 4. The first
     * value, 16842755, is also the sole entry of styleableIdsG0 and styleableIdsUpperD0.
     */
    public static int[] styleableIdsG = {
            16842755,
            2130968587,
            2130969035,
            2130969036,
            2130969927
    };

    /**
     * Three consecutive ids, 2130968629 to 2130968631, so the entry at index i equals 2130968629 +
     * i.
     */
    public static int[] styleableIdsH = {
            2130968629,
            2130968630,
            2130968631
    };

    /**
     * Eight ids: one lower-range value at index 0, then seven larger ones in rising order up to
     * 2130969820 at index 7, with the pair 2130969443 and 2130969444 side by side at indexes 3 and
     * 4.
     */
    public static int[] styleableIdsI = {
            16842994,
            2130968754,
            2130968756,
            2130969443,
            2130969444,
            2130969588,
            2130969806,
            2130969820
    };

    /**
     * Six lower-range ids; the same six values in the same order make up styleableIdsUpperN2, but
     * each initializer creates its own array, so writing an element of one leaves the other
     * unchanged.
     */
    public static int[] styleableIdsJ = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Two lower-range ids; the second, 16843161, is also index 0 of styleableIdsL and the only
     * entry of styleableIdsUpperO2.
     */
    public static int[] styleableIdsK = {
            16842960,
            16843161
    };

    /**
     * Four ids: 16843161 at index 0, then the run 16843849 to 16843851 at indexes 1 to 3, so for i
     * from 1 to 3 the entry equals 16843848 + i.
     */
    public static int[] styleableIdsL = {
            16843161,
            16843849,
            16843850,
            16843851
    };

    /**
     * Eight ids, three from the lower range at indexes 0 to 2 and five larger ones at 3 to 7;
     * 2130969109 at index 3 recurs in many other tables here, each time at its own index.
     */
    public static int[] styleableIdsM = {
            16842964,
            16843919,
            16844096,
            2130969109,
            2130969147,
            2130969432,
            2130969433,
            2130969860
    };

    /**
     * Four ids from 2130969854 to 2130969858 with 2130969856 absent, so index 2 holds 2130969857
     * rather than the next number in the run, and index 3 holds 2130969858.
     */
    public static int[] styleableIdsN = {
            2130969854,
            2130969855,
            2130969857,
            2130969858
    };

    /**
     * Three consecutive ids, 2130969427 to 2130969429, at indexes 0 to 2.
     */
    public static int[] styleableIdsO = {
            2130969427,
            2130969428,
            2130969429
    };

    /**
     * Empty literal, length zero like styleableIdsD, styleableIdsA1, styleableIdsB1 and
     * styleableIdsC1; each is its own array object, so comparing any two of them with == gives
     * false even though their contents match.
     */
    public static int[] styleableIdsP = {};

    /**
     * Four ids: one lower-range value at index 0 and three larger ones; 16843033 at index 0 also
     * starts styleableIdsV, styleableIdsZ and styleableIdsUpperK0.
     */
    public static int[] styleableIdsQ = {
            16843033,
            2130969844,
            2130970017,
            2130970019
    };

    /**
     * Four ids: 16843074 at index 0, then the consecutive run 2130970012 to 2130970014 at indexes
     * 1 to 3. The value 16843074 also appears in styleableIdsUpperW2, at index 2 there.
     */
    public static int[] styleableIdsUpperR = {
            16843074,
            2130970012,
            2130970013,
            2130970014
    };

    /**
     * Seven lower-range ids: 16842804 at index 0, the run 16843117 to 16843120 at indexes 1 to 4,
     * and 16843666 and 16843667 at 5 and 6. It is a separate table from styleableIdsUpperR, which
     * has four entries.
     */
    public static int[] styleableIdsR = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    /**
     * Twenty-two ids, valid indexes 0 to 21. Index 0 holds the only lower-range value, then the
     * run 2130968665 to 2130968669 fills indexes 1 to 5. The four larger values of styleableIdsC3
     * all appear here too, at indexes 16, 17, 20 and 21, but at 12 to 15 in that table.
     */
    public static int[] styleableIdsS = {
            16842804,
            2130968665,
            2130968666,
            2130968667,
            2130968668,
            2130968669,
            2130969084,
            2130969085,
            2130969087,
            2130969089,
            2130969091,
            2130969092,
            2130969093,
            2130969094,
            2130969113,
            2130969187,
            2130969219,
            2130969228,
            2130969351,
            2130969435,
            2130969931,
            2130969987
    };

    /**
     * The longest table in this class: 127 ids, valid indexes 0 to 126. Two lower-range values
     * fill indexes 0 and 1; the rest rise from 2130968588 to 2130970136, ending in the unbroken
     * run 2130970127 to 2130970136 at indexes 117 to 126. The run from 2130968588 skips
     * 2130968601, going from 2130968600 at index 14 to 2130968602 at index 15. Since each index
     * depends on every earlier entry, adding or removing one value here renumbers every slot after
     * it.
     */
    public static int[] styleableIdsT = {
            16842839,
            16842926,
            2130968588,
            2130968589,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968612,
            2130968613,
            2130968614,
            2130968615,
            2130968616,
            2130968617,
            2130968618,
            2130968619,
            2130968620,
            2130968627,
            2130968635,
            2130968636,
            2130968637,
            2130968638,
            2130968663,
            2130968727,
            2130968747,
            2130968748,
            2130968749,
            2130968750,
            2130968751,
            2130968758,
            2130968759,
            2130968801,
            2130968814,
            2130968871,
            2130968872,
            2130968873,
            2130968875,
            2130968876,
            2130968877,
            2130968878,
            2130968902,
            2130968904,
            2130968915,
            2130968961,
            2130969056,
            2130969061,
            2130969062,
            2130969068,
            2130969073,
            2130969099,
            2130969100,
            2130969104,
            2130969105,
            2130969107,
            2130969265,
            2130969286,
            2130969439,
            2130969440,
            2130969441,
            2130969442,
            2130969445,
            2130969446,
            2130969447,
            2130969448,
            2130969449,
            2130969450,
            2130969451,
            2130969452,
            2130969453,
            2130969625,
            2130969626,
            2130969627,
            2130969679,
            2130969681,
            2130969709,
            2130969712,
            2130969713,
            2130969714,
            2130969765,
            2130969776,
            2130969778,
            2130969779,
            2130969832,
            2130969833,
            2130969894,
            2130969954,
            2130969956,
            2130969957,
            2130969958,
            2130969960,
            2130969961,
            2130969962,
            2130969963,
            2130969975,
            2130969976,
            2130970036,
            2130970037,
            2130970040,
            2130970041,
            2130970112,
            2130970127,
            2130970128,
            2130970129,
            2130970130,
            2130970131,
            2130970132,
            2130970133,
            2130970134,
            2130970135,
            2130970136
    };

    /**
     * One id, 2130969726, which also appears in styleableIdsI2 and styleableIdsUpperU2.
     */
    public static int[] styleableIdsU = {
            2130969726
    };

    /**
     * Four ids: three lower-range values at indexes 0 to 2, then 2130969276 at index 3.
     */
    public static int[] styleableIdsV = {
            16843033,
            16843087,
            16843883,
            2130969276
    };

    /**
     * Two ids; 2130969778 at index 1 is also in styleableIdsT, at index 97 there.
     */
    public static int[] styleableIdsW = {
            16843534,
            2130969778
    };

    /**
     * Twelve ids rising from 2130968673 to 2130970111; the first six lie between 2130968673 and
     * 2130968688 but are not consecutive, so an index cannot be found by adding to the first
     * value.
     */
    public static int[] styleableIdsX = {
            2130968673,
            2130968683,
            2130968684,
            2130968686,
            2130968687,
            2130968688,
            2130969267,
            2130969268,
            2130969515,
            2130969604,
            2130970110,
            2130970111
    };

    /**
     * Nine ids: one lower-range value at index 0, then eight larger ones ending with 2130970051,
     * 2130970054 and 2130970056 at indexes 6 to 8.
     */
    public static int[] styleableIdsY = {
            16843065,
            2130969254,
            2130969294,
            2130969549,
            2130969797,
            2130969800,
            2130970051,
            2130970054,
            2130970056
    };

    /**
     * Four ids whose last two, 2130969871 and 2130970020, form all of styleableIdsQ0 and the last
     * two of styleableIdsUpperI and styleableIdsUpperV2; they are indexes 2 and 3 here but 0 and 1
     * in styleableIdsQ0.
     */
    public static int[] styleableIdsZ = {
            16843033,
            2130968762,
            2130969871,
            2130970020
    };

    /**
     * Twelve ids: 2130968681 and 2130969109 at indexes 0 and 1, the run 2130969165 to 2130969169
     * at 2 to 6, then five more up to 2130969621 at index 11.
     */
    public static int[] styleableIdsUpperA = {
            2130968681,
            2130969109,
            2130969165,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969257,
            2130969593,
            2130969618,
            2130969620,
            2130969621
    };

    /**
     * Two ids, one lower-range at index 0 and one larger at index 1; 16843072 also follows
     * 16843071 directly in styleableIdsUpperF.
     */
    public static int[] styleableIdsUpperB = {
            16843072,
            2130969314
    };

    /**
     * Twenty-two ids: three lower-range values at indexes 0 to 2, 2130968681 at 3, and the runs
     * 2130968713 to 2130968717 and 2130968719 to 2130968721 at 4 to 11. Its last two, 2130969786
     * and 2130969789 at 20 and 21, form all of styleableIdsUpperA1.
     */
    public static int[] styleableIdsUpperC = {
            16843039,
            16843040,
            16843840,
            2130968681,
            2130968713,
            2130968714,
            2130968715,
            2130968716,
            2130968717,
            2130968719,
            2130968720,
            2130968721,
            2130969238,
            2130969464,
            2130969465,
            2130969466,
            2130969618,
            2130969620,
            2130969621,
            2130969624,
            2130969786,
            2130969789
    };

    /**
     * Single id, read only at index 0.
     */
    public static int[] styleableIdsUpperD = {
            2130968644
    };

    /**
     * Two ids at indexes 0 and 1, in rising order.
     */
    public static int[] styleableIdsUpperE = {
            2130969708,
            2130969791
    };

    /**
     * Thirteen ids: two lower-range values at 0 and 1, six from 2130968774 to 2130968783 at 2 to
     * 7, then five from 2130968951 to 2130968957 at 8 to 12. Those last five are all in
     * styleableIdsUpperD2, which also holds 2130968953 and 2130968956 between them.
     */
    public static int[] styleableIdsUpperF = {
            16843071,
            16843072,
            2130968774,
            2130968775,
            2130968776,
            2130968779,
            2130968780,
            2130968783,
            2130968951,
            2130968952,
            2130968954,
            2130968955,
            2130968957
    };

    /**
     * Ten consecutive ids, 2130968785 to 2130968794, so index i holds 2130968785 + i and the last
     * index, 9, holds 2130968794.
     */
    public static int[] styleableIdsUpperG = {
            2130968785,
            2130968786,
            2130968787,
            2130968788,
            2130968789,
            2130968790,
            2130968791,
            2130968792,
            2130968793,
            2130968794
    };

    /**
     * Six ids, all of which also appear in the same relative order in styleableIdsUpperY2 and
     * styleableIdsUpperZ2; there two extra lower-range values come before the larger ones, so
     * 2130969064 is index 3 here but index 5 there.
     */
    public static int[] styleableIdsUpperH = {
            16843247,
            16843248,
            16843249,
            2130969064,
            2130969881,
            2130969882
    };

    /**
     * Three ids, the same three in the same order as styleableIdsUpperV2; each field owns a
     * separate array.
     */
    public static int[] styleableIdsUpperI = {
            2130968802,
            2130969871,
            2130970020
    };

    /**
     * Six ids: three between 2130968805 and 2130968815 at indexes 0 to 2, then the consecutive run
     * 2130970091 to 2130970093 at indexes 3 to 5.
     */
    public static int[] styleableIdsUpperJ = {
            2130968805,
            2130968813,
            2130968815,
            2130970091,
            2130970092,
            2130970093
    };

    /**
     * Four ids: one lower-range value at index 0 and the run 2130968798 to 2130968800 at indexes 1
     * to 3.
     */
    public static int[] styleableIdsUpperK = {
            16843016,
            2130968798,
            2130968799,
            2130968800
    };

    /**
     * Forty-two ids, indexes 0 to 41: seven lower-range values at 0 to 6, then thirty-five larger
     * ones. The run 2130968851 to 2130968857 fills indexes 25 to 31, and the last two values,
     * 2130969977 and 2130969992, are at 40 and 41.
     */
    public static int[] styleableIdsUpperL = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968806,
            2130968807,
            2130968811,
            2130968812,
            2130968816,
            2130968817,
            2130968818,
            2130968820,
            2130968821,
            2130968822,
            2130968823,
            2130968824,
            2130968825,
            2130968826,
            2130968831,
            2130968832,
            2130968833,
            2130968835,
            2130968851,
            2130968852,
            2130968853,
            2130968854,
            2130968855,
            2130968856,
            2130968857,
            2130969132,
            2130969255,
            2130969271,
            2130969277,
            2130969731,
            2130969786,
            2130969789,
            2130969802,
            2130969977,
            2130969992
    };

    /**
     * Seven ids; 2130969781 at index 4 and 2130969823 at index 6 are also the last two entries of
     * styleableIdsT1.
     */
    public static int[] styleableIdsUpperM = {
            2130968804,
            2130968827,
            2130968828,
            2130968829,
            2130969781,
            2130969821,
            2130969823
    };

    /**
     * Three ids, 2130969295, 2130969297 and 2130969298 at indexes 0 to 2, with 2130969296 absent.
     */
    public static int[] styleableIdsUpperN = {
            2130969295,
            2130969297,
            2130969298
    };

    /**
     * Two ids, 2130968847 and 2130968850, at indexes 0 and 1.
     */
    public static int[] styleableIdsUpperO = {
            2130968847,
            2130968850
    };

    /**
     * Three ids; the middle one, 2130969502 at index 1, is also the only entry of styleableIdsS2.
     */
    public static int[] styleableIdsUpperP = {
            2130968848,
            2130969502,
            2130969782
    };

    /**
     * Twenty-three ids, indexes 0 to 22; the consecutive run 2130969149 to 2130969156 fills
     * indexes 4 to 11, so within it index i holds 2130969145 + i.
     */
    public static int[] styleableIdsUpperQ = {
            2130968862,
            2130968863,
            2130968864,
            2130968959,
            2130969149,
            2130969150,
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969164,
            2130969230,
            2130969519,
            2130969753,
            2130969755,
            2130969861,
            2130970020,
            2130970022,
            2130970023,
            2130970030,
            2130970035
    };

    /**
     * Two consecutive ids at indexes 0 and 1.
     */
    public static int[] styleableIdsUpperS = {
            2130969365,
            2130969366
    };

    /**
     * Five ids: three lower-range values at indexes 0 to 2, then two larger ones at 3 and 4;
     * 16843173 at index 0 also opens styleableIdsUpperU0.
     */
    public static int[] styleableIdsUpperT = {
            16843173,
            16843551,
            16844359,
            2130968645,
            2130969347
    };

    /**
     * Four ids; 2130968760 at index 2 also starts styleableIdsX1 and styleableIdsZ1.
     */
    public static int[] styleableIdsUpperU = {
            16843015,
            2130968752,
            2130968760,
            2130968761
    };

    /**
     * 124 ids, indexes 0 to 123: twenty-seven lower-range values at 0 to 26, then ninety-seven
     * larger ones. The long run 2130969367 to 2130969412 takes indexes 55 to 100, so within it
     * index i holds 2130969312 + i; 2130969413 is absent and the list resumes with 2130969414 at
     * index 101. styleableIdsUpperZ starts with the same twenty-seven lower-range values in the
     * same order.
     */
    public static int[] styleableIdsUpperV = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968650,
            2130968651,
            2130968693,
            2130968694,
            2130968695,
            2130968796,
            2130968940,
            2130968941,
            2130969082,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969242,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969399,
            2130969400,
            2130969401,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969406,
            2130969407,
            2130969408,
            2130969409,
            2130969410,
            2130969411,
            2130969412,
            2130969414,
            2130969415,
            2130969416,
            2130969417,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969422,
            2130969425,
            2130969430,
            2130969582,
            2130969583,
            2130969635,
            2130969660,
            2130969670,
            2130969703,
            2130969704,
            2130969705,
            2130970059,
            2130970061,
            2130970063,
            2130970117
    };

    /**
     * 115 ids, indexes 0 to 114: twenty-five lower-range values, then ninety larger ones. The run
     * 2130969367 to 2130969412 found in styleableIdsUpperV appears here at indexes 57 to 102, two
     * places later, so an index copied from that table would read a different slot.
     */
    public static int[] styleableIdsUpperW = {
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843701,
            16843702,
            16843840,
            16844091,
            16844092,
            2130968693,
            2130968694,
            2130968695,
            2130968796,
            2130968839,
            2130968840,
            2130968841,
            2130968842,
            2130968843,
            2130968937,
            2130968940,
            2130968941,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969242,
            2130969359,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969399,
            2130969400,
            2130969401,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969406,
            2130969407,
            2130969408,
            2130969409,
            2130969410,
            2130969411,
            2130969412,
            2130969414,
            2130969415,
            2130969416,
            2130969417,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969422,
            2130969425,
            2130969426,
            2130969430
    };

    /**
     * Four consecutive ids, 2130969716 to 2130969719; index i holds 2130969716 + i.
     */
    public static int[] styleableIdsUpperX = {
            2130969716,
            2130969717,
            2130969718,
            2130969719
    };

    /**
     * Two ids, 2130968943 at index 0 and 2130969666 at index 1.
     */
    public static int[] styleableIdsUpperY = {
            2130968943,
            2130969666
    };

    /**
     * 108 ids, indexes 0 to 107, with the same twenty-seven lower-range values as
     * styleableIdsUpperV at 0 to 26. Its larger values follow that table's list but leave several
     * out, such as 2130968941 and 2130969370 to 2130969372, so from index 34 onward the two
     * tables' indexes no longer line up.
     */
    public static int[] styleableIdsUpperZ = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968650,
            2130968651,
            2130968693,
            2130968694,
            2130968695,
            2130968796,
            2130968940,
            2130969082,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969242,
            2130969367,
            2130969368,
            2130969369,
            2130969373,
            2130969377,
            2130969378,
            2130969379,
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969396,
            2130969401,
            2130969402,
            2130969405,
            2130969406,
            2130969407,
            2130969408,
            2130969409,
            2130969410,
            2130969411,
            2130969412,
            2130969414,
            2130969415,
            2130969416,
            2130969417,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969422,
            2130969425,
            2130969430,
            2130969582,
            2130969583,
            2130969584,
            2130969635,
            2130969660,
            2130969670,
            2130969703,
            2130969704,
            2130969705,
            2130970059,
            2130970061,
            2130970063,
            2130970117
    };

    /**
     * 122 ids, indexes 0 to 121: twenty-nine lower-range values, two more than styleableIdsUpperV
     * because 16843189 and 16843190 sit at indexes 13 and 14. It lacks 2130969385 and 2130969408,
     * both present in styleableIdsUpperV, and ends at 2130970063 on index 121.
     */
    public static int[] styleableIdsA0 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968650,
            2130968651,
            2130968693,
            2130968694,
            2130968695,
            2130968796,
            2130968936,
            2130968940,
            2130968941,
            2130969054,
            2130969082,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969242,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969399,
            2130969400,
            2130969401,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969406,
            2130969407,
            2130969409,
            2130969410,
            2130969411,
            2130969412,
            2130969414,
            2130969415,
            2130969416,
            2130969417,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969422,
            2130969425,
            2130969430,
            2130969582,
            2130969583,
            2130969635,
            2130969660,
            2130969670,
            2130969705,
            2130970061,
            2130970063
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsB0 = {
            2130969346,
            2130969859
    };

    /**
     * Seven ids; 2130969413, 2130969423 and 2130969424 at indexes 4 to 6 are values that
     * styleableIdsUpperV does not contain, since it skips 2130969413 and jumps from 2130969422 to
     * 2130969425.
     */
    public static int[] styleableIdsC0 = {
            16842931,
            2130969362,
            2130969363,
            2130969364,
            2130969413,
            2130969423,
            2130969424
    };

    /**
     * Thirty-two consecutive ids, 2130968986 to 2130969017, so index i holds 2130968986 + i and
     * the last index, 31, holds 2130969017.
     */
    public static int[] styleableIdsD0 = {
            2130968986,
            2130968987,
            2130968988,
            2130968989,
            2130968990,
            2130968991,
            2130968992,
            2130968993,
            2130968994,
            2130968995,
            2130968996,
            2130968997,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969012,
            2130969013,
            2130969014,
            2130969015,
            2130969016,
            2130969017
    };

    /**
     * Eleven ids: 2130968661 at index 0, the run 2130969022 to 2130969027 at 1 to 6, then
     * 2130969029 to 2130969031 at 7 to 9 with 2130969028 absent, and 2130969545 last at index 10.
     */
    public static int[] styleableIdsE0 = {
            2130968661,
            2130969022,
            2130969023,
            2130969024,
            2130969025,
            2130969026,
            2130969027,
            2130969029,
            2130969030,
            2130969031,
            2130969545
    };

    /**
     * Fourteen ids, each of which also appears in styleableIdsH2 and styleableIdsUpperT2; those
     * tables hold further values between them, so 2130969667, index 5 here, is index 6 in
     * styleableIdsH2 and index 7 in styleableIdsUpperT2.
     */
    public static int[] styleableIdsF0 = {
            2130968632,
            2130968633,
            2130968691,
            2130968692,
            2130968746,
            2130969667,
            2130969668,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130970049,
            2130970094
    };

    /**
     * One lower-range id, the same value as the single entry of styleableIdsUpperD0 and index 0 of
     * styleableIdsG, styleableIdsUpperB0, styleableIdsUpperC0 and styleableIdsUpperT1.
     */
    public static int[] styleableIdsG0 = {
            16842755
    };

    /**
     * Twelve ids: the consecutive lower-range run 16843250 to 16843255 at indexes 0 to 5, then six
     * larger values at 6 to 11.
     */
    public static int[] styleableIdsH0 = {
            16843250,
            16843251,
            16843252,
            16843253,
            16843254,
            16843255,
            2130969057,
            2130969058,
            2130969059,
            2130969063,
            2130969597,
            2130969682
    };

    /**
     * Eight ids rising from 2130968659 to 2130970000; only 2130968659 and 2130968660 at indexes 0
     * and 1 are consecutive.
     */
    public static int[] styleableIdsI0 = {
            2130968659,
            2130968660,
            2130968690,
            2130968870,
            2130969090,
            2130969237,
            2130969831,
            2130970000
    };

    /**
     * Single id 2130969109, a value that also appears in styleableIdsA, styleableIdsM,
     * styleableIdsUpperA, styleableIdsN0 and other tables at varying indexes; here it is index 0.
     */
    public static int[] styleableIdsJ0 = {
            2130969109
    };

    /**
     * Single id 2130970101, also the last entry of styleableIdsM1, at index 4 there.
     */
    public static int[] styleableIdsK0 = {
            2130970101
    };

    /**
     * One id, read only at index 0.
     */
    public static int[] styleableIdsL0 = {
            2130969516
    };

    /**
     * One id; the separate field styleableIdsM0Upper further down is a nine-entry table, and
     * styleableIdsUpperM0 another single-entry one.
     */
    public static int[] styleableIdsM0 = {
            2130969114
    };

    /**
     * Six ids; 2130969255 at index 3 and 2130969802 at index 4 also appear in styleableIdsS0 and
     * styleableIdsUpperL, at other indexes there.
     */
    public static int[] styleableIdsN0 = {
            2130968861,
            2130969109,
            2130969157,
            2130969255,
            2130969802,
            2130969816
    };

    /**
     * Two consecutive ids; the first, 2130968711, is also the whole of styleableIdsT0.
     */
    public static int[] styleableIdsO0 = {
            2130968711,
            2130968712
    };

    /**
     * Seven consecutive ids, 2130969177 to 2130969183; index i holds 2130969177 + i.
     */
    public static int[] styleableIdsP0 = {
            2130969177,
            2130969178,
            2130969179,
            2130969180,
            2130969181,
            2130969182,
            2130969183
    };

    /**
     * Two ids, 2130969871 then 2130970020; several larger tables hold the same pair side by side,
     * such as styleableIdsZ, styleableIdsUpperI and styleableIdsW2.
     */
    public static int[] styleableIdsQ0 = {
            2130969871,
            2130970020
    };

    /**
     * Ten ids in three groups: 2130968880 to 2130968883 at indexes 0 to 3, 2130968899 to
     * 2130968901 at 4 to 6, then 2130969671, 2130969672 and 2130969863 at 7 to 9.
     */
    public static int[] styleableIdsR0 = {
            2130968880,
            2130968881,
            2130968882,
            2130968883,
            2130968899,
            2130968900,
            2130968901,
            2130969671,
            2130969672,
            2130969863
    };

    /**
     * Seventeen ids: one lower-range value at index 0, then sixteen larger ones up to 2130970099
     * at index 16; 2130969786 and 2130969789, the pair that forms styleableIdsUpperA1, sit at 13
     * and 14.
     */
    public static int[] styleableIdsS0 = {
            16842766,
            2130968681,
            2130968682,
            2130968726,
            2130969109,
            2130969132,
            2130969170,
            2130969171,
            2130969255,
            2130969269,
            2130969518,
            2130969698,
            2130969731,
            2130969786,
            2130969789,
            2130969802,
            2130970099
    };

    /**
     * One id, the same value as index 0 of styleableIdsO0.
     */
    public static int[] styleableIdsT0 = {
            2130968711
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsU0 = {
            2130969331,
            2130969436
    };

    /**
     * Seven consecutive ids, 2130969220 to 2130969226, so index i holds 2130969220 + i.
     */
    public static int[] styleableIdsV0 = {
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226
    };

    /**
     * Ten ids: five lower-range values at indexes 0 to 4, then 2130969218, the run 2130969227 to
     * 2130969229 and 2130970069 at 5 to 9.
     */
    public static int[] styleableIdsW0 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969218,
            2130969227,
            2130969228,
            2130969229,
            2130970069
    };

    /**
     * Three ids: two lower-range values at indexes 0 and 1, one larger value at index 2.
     */
    public static int[] styleableIdsX0 = {
            16843017,
            16843264,
            2130969231
    };

    /**
     * Seventeen ids: seven lower-range values at indexes 0 to 6, then ten larger ones. The three
     * values of styleableIdsZ0, 16843087, 2130969119 and 2130969661, sit at indexes 1, 10 and 14
     * here.
     */
    public static int[] styleableIdsY0 = {
            16842980,
            16843087,
            16843104,
            16843296,
            16843364,
            16843580,
            16844118,
            2130968730,
            2130969115,
            2130969118,
            2130969119,
            2130969122,
            2130969137,
            2130969632,
            2130969661,
            2130969729,
            2130970045
    };

    /**
     * Three ids, all also in styleableIdsY0, here at indexes 0, 1 and 2.
     */
    public static int[] styleableIdsZ0 = {
            16843087,
            2130969119,
            2130969661
    };

    /**
     * Three ids; it shares 16843087 and 2130969119 with styleableIdsZ0 but has 2130968802 at index
     * 1 and no 2130969661.
     */
    public static int[] styleableIdsUpperA0 = {
            16843087,
            2130968802,
            2130969119
    };

    /**
     * Three lower-range ids; styleableIdsUpperC0 holds these without 16842960, so 16842961 is
     * index 2 here and index 1 there.
     */
    public static int[] styleableIdsUpperB0 = {
            16842755,
            16842960,
            16842961
    };

    /**
     * Two lower-range ids, both also in styleableIdsUpperB0.
     */
    public static int[] styleableIdsUpperC0 = {
            16842755,
            16842961
    };

    /**
     * Single lower-range id, equal in content to styleableIdsG0 but a distinct array object.
     */
    public static int[] styleableIdsUpperD0 = {
            16842755
    };

    /**
     * Eleven ids; 2130969270, 2130969543 and 2130970020 at indexes 3, 4 and 9 are the three values
     * of styleableIdsUpperF2.
     */
    public static int[] styleableIdsUpperE0 = {
            2130968624,
            2130968639,
            2130968689,
            2130969270,
            2130969543,
            2130969544,
            2130969766,
            2130969796,
            2130969799,
            2130970020,
            2130970098
    };

    /**
     * Eight ids: two lower-range values at indexes 0 and 1, then six larger ones up to 2130969729
     * at index 7.
     */
    public static int[] styleableIdsUpperF0 = {
            16842766,
            16843087,
            2130968755,
            2130968935,
            2130968978,
            2130969163,
            2130969431,
            2130969729
    };

    /**
     * Seven ids: three lower-range values at 0 to 2, then 2130968935, the pair 2130969303 and
     * 2130969304, and 2130970070 at 3 to 6.
     */
    public static int[] styleableIdsUpperG0 = {
            16842766,
            16843014,
            16843379,
            2130968935,
            2130969303,
            2130969304,
            2130970070
    };

    /**
     * Nine ids; all but 2130969258 and 2130969334 also appear in styleableIdsUpperI0. Apart from
     * 16842766 at index 0 and 16843087 at index 1, the shared values sit at different indexes
     * there, e.g. 2130968730 is index 2 here and 8 there.
     */
    public static int[] styleableIdsUpperH0 = {
            16842766,
            16843087,
            2130968730,
            2130969258,
            2130969334,
            2130969661,
            2130969729,
            2130969730,
            2130970045
    };

    /**
     * Eighteen ids: eight lower-range values at indexes 0 to 7, then ten larger ones ending with
     * 2130969729, 2130969730 and 2130970045 at 15 to 17.
     */
    public static int[] styleableIdsUpperI0 = {
            16842766,
            16843087,
            16843091,
            16843104,
            16843296,
            16843364,
            16843580,
            16844118,
            2130968730,
            2130969188,
            2130969249,
            2130969589,
            2130969632,
            2130969661,
            2130969693,
            2130969729,
            2130969730,
            2130970045
    };

    /**
     * Two lower-range ids at indexes 0 and 1; 16843014 also appears in styleableIdsUpperG0 and
     * styleableIdsUpperH1.
     */
    public static int[] styleableIdsUpperJ0 = {
            16843014,
            16843087
    };

    /**
     * Two ids: 16843033 at index 0 and 2130969438 at index 1.
     */
    public static int[] styleableIdsUpperK0 = {
            16843033,
            2130969438
    };

    /**
     * One id, read only at index 0.
     */
    public static int[] styleableIdsUpperL0 = {
            2130969455
    };

    /**
     * Nine ids: 2130968664, the run 2130969075 to 2130969078 at indexes 1 to 4, then the pairs
     * 2130969340 and 2130969341 and 2130969460 and 2130969461. It is a separate field from
     * styleableIdsM0 and styleableIdsUpperM0, each of which holds one entry.
     */
    public static int[] styleableIdsM0Upper = {
            2130968664,
            2130969075,
            2130969076,
            2130969077,
            2130969078,
            2130969340,
            2130969341,
            2130969460,
            2130969461
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperM0 = {
            2130969702
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsUpperN0 = {
            2130969048,
            2130969603
    };

    /**
     * Two consecutive ids, 2130969033 and 2130969034.
     */
    public static int[] styleableIdsUpperO0 = {
            2130969033,
            2130969034
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperP0 = {
            2130969780
    };

    /**
     * Two ids: lower-range 16843087 at index 0 and 2130969281 at index 1.
     */
    public static int[] styleableIdsUpperQ0 = {
            16843087,
            2130969281
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsUpperR0 = {
            2130969239,
            2130969308
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperS0 = {
            2130969236
    };

    /**
     * Twelve ids, all in the lower range: 16843165 and 16843166, the run 16843169 to 16843172, two
     * singles, then the run 16844048 to 16844051 at indexes 8 to 11.
     */
    public static int[] styleableIdsUpperT0 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    /**
     * Two lower-range ids; 16844052 is one above 16844051, the last value of styleableIdsUpperT0.
     */
    public static int[] styleableIdsUpperU0 = {
            16843173,
            16844052
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperV0 = {
            2130969083
    };

    /**
     * Fourteen ids; the run 2130969287 to 2130969290 fills indexes 5 to 8, and 2130969745,
     * 2130969746 and 2130969748 sit at 10 to 12.
     */
    public static int[] styleableIdsUpperW0 = {
            2130968647,
            2130968722,
            2130968745,
            2130968960,
            2130969018,
            2130969287,
            2130969288,
            2130969289,
            2130969290,
            2130969616,
            2130969745,
            2130969746,
            2130969748,
            2130970119
    };

    /**
     * Seven ids that recur in the same order at indexes 13 to 19 of styleableIdsUpperC, so index k
     * here matches index k + 13 there; for example 2130969624 is index 6 here and 19 there.
     */
    public static int[] styleableIdsUpperX0 = {
            2130969464,
            2130969465,
            2130969466,
            2130969618,
            2130969620,
            2130969621,
            2130969624
    };

    /**
     * Nineteen ids: the run 16843551 to 16843560 at indexes 0 to 9, two more lower-range values at
     * 10 and 11, and seven larger ones ending at 2130970063, index 18.
     */
    public static int[] styleableIdsUpperY0 = {
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130969021,
            2130969235,
            2130969582,
            2130969584,
            2130970059,
            2130970061,
            2130970063
    };

    /**
     * Twenty-one ids that match styleableIdsE1 value for value at indexes 0 to 15; they part at
     * index 16, which holds 2130970121 here and 2130970120 there, and the five-id runs that follow
     * are offset by one.
     */
    public static int[] styleableIdsUpperZ0 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130969021,
            2130969235,
            2130969582,
            2130969584,
            2130970061,
            2130970063,
            2130970121,
            2130970122,
            2130970123,
            2130970124,
            2130970125
    };

    /**
     * Empty, length zero; a separate object from styleableIdsB1 and styleableIdsC1 even though the
     * contents match.
     */
    public static int[] styleableIdsA1 = {};

    /**
     * Also empty, so no index is valid and a caller can pass it along but never read a slot from
     * it.
     */
    public static int[] styleableIdsB1 = {};

    /**
     * Empty like the two before it; with length zero, a loop over it runs no iterations.
     */
    public static int[] styleableIdsC1 = {};

    /**
     * Twelve ids, all from the larger range; the run 2130969638 to 2130969641 fills indexes 6 to
     * 9.
     */
    public static int[] styleableIdsD1 = {
            2130969021,
            2130969082,
            2130969235,
            2130969344,
            2130969584,
            2130969635,
            2130969638,
            2130969639,
            2130969640,
            2130969641,
            2130969824,
            2130970061
    };

    /**
     * Twenty-one ids ending with the run 2130970120 to 2130970124 at indexes 16 to 20, so there
     * index i holds 2130970104 + i.
     */
    public static int[] styleableIdsE1 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130969021,
            2130969235,
            2130969582,
            2130969584,
            2130970061,
            2130970063,
            2130970120,
            2130970121,
            2130970122,
            2130970123,
            2130970124
    };

    /**
     * Thirteen ids: 2130969235, then 2130969584 to 2130969586 at 1 to 3, 2130969606, 2130969608
     * and 2130969609 at 4 to 6, and the runs 2130970065 to 2130970067 and 2130970114 to 2130970116
     * at 7 to 12.
     */
    public static int[] styleableIdsF1 = {
            2130969235,
            2130969584,
            2130969585,
            2130969586,
            2130969606,
            2130969608,
            2130969609,
            2130970065,
            2130970066,
            2130970067,
            2130970114,
            2130970115,
            2130970116
    };

    /**
     * Three ids at indexes 0 to 2.
     */
    public static int[] styleableIdsG1 = {
            2130969245,
            2130969343,
            2130970108
    };

    /**
     * Seventy-six ids, indexes 0 to 75: nine lower-range values, then sixty-seven larger ones. Its
     * long run goes from 2130969367 to 2130969400 at indexes 16 to 49, skips 2130969401, and
     * resumes with 2130969402 at index 50; that one gap shifts every later index by one against a
     * plain count from 2130969367.
     */
    public static int[] styleableIdsH1 = {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968693,
            2130968694,
            2130968695,
            2130968796,
            2130968940,
            2130968941,
            2130969242,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969399,
            2130969400,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969406,
            2130969407,
            2130969408,
            2130969409,
            2130969410,
            2130969411,
            2130969412,
            2130969414,
            2130969415,
            2130969416,
            2130969417,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969422,
            2130969425,
            2130969430,
            2130969517,
            2130969521,
            2130969548,
            2130969552
    };

    /**
     * Nine ids: five lower-range values at indexes 0 to 4, then four larger ones up to 2130969801
     * at index 8.
     */
    public static int[] styleableIdsI1 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130969066,
            2130969071,
            2130969540,
            2130969801
    };

    /**
     * Four lower-range ids at indexes 0 to 3.
     */
    public static int[] styleableIdsJ1 = {
            16842931,
            16842996,
            16842997,
            16843137
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsK1 = {
            2130969291,
            2130969296
    };

    /**
     * Two consecutive lower-range ids, 16843436 and 16843437.
     */
    public static int[] styleableIdsL1 = {
            16843436,
            16843437
    };

    /**
     * Five ids: the four values of styleableIdsUpperR1 in the same order at indexes 0 to 3, plus
     * 2130970101 at index 4, so indexes 0 to 3 name the same value in both tables.
     */
    public static int[] styleableIdsM1 = {
            16842930,
            16843256,
            2130969134,
            2130969135,
            2130970101
    };

    /**
     * Nine consecutive ids, 2130968576 to 2130968584, the smallest of the larger-range values in
     * this class; index i holds 2130968576 + i.
     */
    public static int[] styleableIdsN1 = {
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584
    };

    /**
     * Three ids: 2130968836 at index 0 and the pair 2130969284 and 2130969285 at 1 and 2.
     */
    public static int[] styleableIdsO1 = {
            2130968836,
            2130969284,
            2130969285
    };

    /**
     * Four consecutive ids, 2130968674 to 2130968677, at indexes 0 to 3.
     */
    public static int[] styleableIdsP1 = {
            2130968674,
            2130968675,
            2130968676,
            2130968677
    };

    /**
     * Six consecutive ids, 2130969474 to 2130969479, at indexes 0 to 5.
     */
    public static int[] styleableIdsQ1 = {
            2130969474,
            2130969475,
            2130969476,
            2130969477,
            2130969478,
            2130969479
    };

    /**
     * Three ids: one lower-range value at index 0 and the pair 2130969818 and 2130969819.
     */
    public static int[] styleableIdsR1 = {
            16843296,
            2130969818,
            2130969819
    };

    /**
     * Twenty-one ids: six lower-range values at indexes 0 to 5, then fifteen larger ones ending
     * with 2130969862 and 2130969863 at 19 and 20, a pair that also closes styleableIdsW1 and
     * styleableIdsUpperD2.
     */
    public static int[] styleableIdsS1 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968681,
            2130968682,
            2130968969,
            2130969109,
            2130969270,
            2130969272,
            2130969273,
            2130969274,
            2130969278,
            2130969279,
            2130969731,
            2130969786,
            2130969789,
            2130969862,
            2130969863
    };

    /**
     * Three ids at indexes 0 to 2.
     */
    public static int[] styleableIdsT1 = {
            2130968803,
            2130969781,
            2130969823
    };

    /**
     * Ten ids: one lower-range value at index 0, the run 2130969037 to 2130969040 at 1 to 4, two
     * singles, and the run 2130970138 to 2130970140 at 7 to 9.
     */
    public static int[] styleableIdsU1 = {
            16843277,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969600,
            2130969710,
            2130970138,
            2130970139,
            2130970140
    };

    /**
     * Ten ids: the lower-range run 16843191 to 16843194 at indexes 0 to 3, which also sits at 1 to
     * 4 of styleableIdsS1, then six larger values.
     */
    public static int[] styleableIdsV1 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969312,
            2130969324,
            2130969325,
            2130969332,
            2130969333,
            2130969338
    };

    /**
     * Thirteen ids: one lower-range value, then twelve larger ones including the run 2130968808 to
     * 2130968811 at indexes 3 to 6.
     */
    public static int[] styleableIdsW1 = {
            16843237,
            2130968777,
            2130968806,
            2130968808,
            2130968809,
            2130968810,
            2130968811,
            2130969731,
            2130969786,
            2130969789,
            2130969856,
            2130969862,
            2130969863
    };

    /**
     * Three ids; without 2130968795 at index 1 it would equal styleableIdsZ1, so 2130970100 is
     * index 2 here and index 1 there.
     */
    public static int[] styleableIdsX1 = {
            2130968760,
            2130968795,
            2130970100
    };

    /**
     * Five ids at indexes 0 to 4; 2130969069 and 2130969070 at 1 and 2 also appear in
     * styleableIdsC2.
     */
    public static int[] styleableIdsY1 = {
            2130969067,
            2130969069,
            2130969070,
            2130969072,
            2130969352
    };

    /**
     * Two ids; 2130970100 at index 1 is also the sole entry of styleableIdsUpperX2.
     */
    public static int[] styleableIdsZ1 = {
            2130968760,
            2130970100
    };

    /**
     * Two ids, 2130969786 and 2130969789, a pair that recurs side by side in many tables here,
     * among them styleableIdsUpperL, styleableIdsS1 and styleableIdsF3.
     */
    public static int[] styleableIdsUpperA1 = {
            2130969786,
            2130969789
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperB1 = {
            2130968916
    };

    /**
     * Three ids; it differs from styleableIdsUpperD1 only at index 0, holding 16843958 where that
     * table holds 16842804.
     */
    public static int[] styleableIdsUpperC1 = {
            16843958,
            16844159,
            2130969435
    };

    /**
     * Three ids; 16844159 and 2130969435 at indexes 1 and 2 match the same slots of
     * styleableIdsUpperC1.
     */
    public static int[] styleableIdsUpperD1 = {
            16842804,
            16844159,
            2130969435
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsUpperE1 = {
            2130968849,
            2130969345
    };

    /**
     * Five ids rising from 2130969457 to 2130970021 at indexes 0 to 4.
     */
    public static int[] styleableIdsUpperF1 = {
            2130969457,
            2130969459,
            2130969593,
            2130969872,
            2130970021
    };

    /**
     * Six lower-range ids; all but 16843232 at index 5 also appear in styleableIdsUpperH1, at
     * indexes 1, 2, 4, 5 and 6 there.
     */
    public static int[] styleableIdsUpperG1 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    /**
     * Twenty-three ids: thirteen lower-range values at indexes 0 to 12, including the run 16843233
     * to 16843237 at 7 to 11, then ten larger ones.
     */
    public static int[] styleableIdsUpperH1 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968601,
            2130968621,
            2130968625,
            2130968646,
            2130968944,
            2130969278,
            2130969279,
            2130969605,
            2130969798,
            2130970043
    };

    /**
     * Nine ids: 16842926, the run 16843052 to 16843057 at indexes 1 to 6, then two larger values
     * at 7 and 8.
     */
    public static int[] styleableIdsUpperI1 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969697,
            2130969864
    };

    /**
     * Six consecutive ids, 2130969553 to 2130969558; index i holds 2130969553 + i.
     */
    public static int[] styleableIdsUpperJ1 = {
            2130969553,
            2130969554,
            2130969555,
            2130969556,
            2130969557,
            2130969558
    };

    /**
     * Ten ids, all from the larger range, with the run 2130969703 to 2130969705 at indexes 6 to 8.
     */
    public static int[] styleableIdsUpperK1 = {
            2130968650,
            2130968651,
            2130969082,
            2130969581,
            2130969583,
            2130969635,
            2130969703,
            2130969704,
            2130969705,
            2130970061
    };

    /**
     * Eight consecutive ids, 2130969571 to 2130969578, at indexes 0 to 7.
     */
    public static int[] styleableIdsUpperL1 = {
            2130969571,
            2130969572,
            2130969573,
            2130969574,
            2130969575,
            2130969576,
            2130969577,
            2130969578
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsUpperM1 = {
            2130969607,
            2130969610
    };

    /**
     * Twenty-five ids: nine lower-range values at indexes 0 to 8, then 2130968724 and 2130968725,
     * 2130969749 at 11, 2130969969 at 12, the run 2130969971 to 2130969974 at 13 to 16, and eight
     * more from 2130969988 on at 17 to 24, with 2130969992 and 2130969993 absent.
     */
    public static int[] styleableIdsUpperN1 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842927,
            16843087,
            16843108,
            16843692,
            16844085,
            2130968724,
            2130968725,
            2130969749,
            2130969969,
            2130969971,
            2130969972,
            2130969973,
            2130969974,
            2130969988,
            2130969989,
            2130969990,
            2130969991,
            2130969994,
            2130969995,
            2130969996,
            2130969997
    };

    /**
     * Six ids, all from the larger range, at indexes 0 to 5.
     */
    public static int[] styleableIdsUpperO1 = {
            2130968656,
            2130969020,
            2130969359,
            2130969559,
            2130969582,
            2130969803
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsUpperP1 = {
            2130969041,
            2130969360
    };

    /**
     * Three consecutive ids, 2130969928 to 2130969930.
     */
    public static int[] styleableIdsUpperQ1 = {
            2130969928,
            2130969929,
            2130969930
    };

    /**
     * Four ids, equal to the first four of styleableIdsM1; the two fields still hold separate
     * arrays.
     */
    public static int[] styleableIdsUpperR1 = {
            16842930,
            16843256,
            2130969134,
            2130969135
    };

    /**
     * Eleven ids: one lower-range value at index 0, four singles, the run 2130969673 to 2130969677
     * at 5 to 9, and 2130969727 at 10.
     */
    public static int[] styleableIdsUpperS1 = {
            16842960,
            2130969055,
            2130969133,
            2130969145,
            2130969357,
            2130969673,
            2130969674,
            2130969675,
            2130969676,
            2130969677,
            2130969727
    };

    /**
     * Four ids: two lower-range values at indexes 0 and 1, two larger ones at 2 and 3.
     */
    public static int[] styleableIdsUpperT1 = {
            16842755,
            16843245,
            2130968658,
            2130969602
    };

    /**
     * Four ids; 2130968587 at index 1 is also index 1 of styleableIdsG.
     */
    public static int[] styleableIdsUpperU1 = {
            16844014,
            2130968587,
            2130969546,
            2130970097
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperV1 = {
            2130969847
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperW1 = {
            2130969590
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperX1 = {
            2130969045
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperY1 = {
            2130969241
    };

    /**
     * Five ids: three lower-range values at indexes 0 to 2, then 2130969463 and 2130969786 at 3
     * and 4.
     */
    public static int[] styleableIdsUpperZ1 = {
            16843093,
            16843097,
            16843173,
            2130969463,
            2130969786
    };

    /**
     * Fourteen ids; several recur in styleableIdsC2, for example 2130969323 at index 8 here and
     * index 16 there.
     */
    public static int[] styleableIdsA2 = {
            2130968681,
            2130969109,
            2130969310,
            2130969311,
            2130969316,
            2130969317,
            2130969321,
            2130969322,
            2130969323,
            2130969336,
            2130969337,
            2130969338,
            2130969350,
            2130969541
    };

    /**
     * Five ids at indexes 0 to 4; 2130969618 and 2130969624 also appear in styleableIdsUpperX0.
     */
    public static int[] styleableIdsB2 = {
            2130969247,
            2130969319,
            2130969542,
            2130969618,
            2130969624
    };

    /**
     * Thirty-five ids, indexes 0 to 34: four lower-range values, then thirty-one larger ones. The
     * run 2130969323 to 2130969330 takes indexes 16 to 23, and 2130969865 to 2130969868 takes 30
     * to 33, before 2130970044 at 34.
     */
    public static int[] styleableIdsC2 = {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968729,
            2130969069,
            2130969070,
            2130969097,
            2130969109,
            2130969247,
            2130969311,
            2130969313,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969328,
            2130969329,
            2130969330,
            2130969335,
            2130969338,
            2130969339,
            2130969541,
            2130969786,
            2130969789,
            2130969865,
            2130969866,
            2130969867,
            2130969868,
            2130970044
    };

    /**
     * Three ids: two lower-range values at indexes 0 and 1, one larger value at 2.
     */
    public static int[] styleableIdsD2 = {
            16842753,
            16842960,
            2130969747
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsE2 = {
            2130968846,
            2130969926
    };

    /**
     * Nineteen ids; the run 2130969839 to 2130969843 fills indexes 11 to 15, and 2130970046 to
     * 2130970048 fills 16 to 18.
     */
    public static int[] styleableIdsF2 = {
            2130968662,
            2130969079,
            2130969080,
            2130969081,
            2130969434,
            2130969512,
            2130969520,
            2130969587,
            2130969598,
            2130969612,
            2130969744,
            2130969839,
            2130969840,
            2130969841,
            2130969842,
            2130969843,
            2130970046,
            2130970047,
            2130970048
    };

    /**
     * Sixteen consecutive ids, 2130969644 to 2130969659; index i holds 2130969644 + i, so the last
     * index, 15, holds 2130969659.
     */
    public static int[] styleableIdsG2 = {
            2130969644,
            2130969645,
            2130969646,
            2130969647,
            2130969648,
            2130969649,
            2130969650,
            2130969651,
            2130969652,
            2130969653,
            2130969654,
            2130969655,
            2130969656,
            2130969657,
            2130969658,
            2130969659
    };

    /**
     * Twenty-three ids; styleableIdsUpperT2 holds all of them plus 2130968653, 2130969813 and
     * 2130969815, which moves every shared entry from 2130968691 onward to a higher index there.
     */
    public static int[] styleableIdsH2 = {
            2130968632,
            2130968633,
            2130968691,
            2130968692,
            2130968746,
            2130968962,
            2130969667,
            2130969668,
            2130969725,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969808,
            2130969809,
            2130969810,
            2130969811,
            2130969812,
            2130969814,
            2130970016,
            2130970049,
            2130970094
    };

    /**
     * Thirty ids; styleableIdsUpperU2 holds all of them plus 2130968653, 2130968691, 2130969813
     * and 2130969815. With no 2130968691 here, 2130968692 is index 3, as it is in styleableIdsH2.
     */
    public static int[] styleableIdsI2 = {
            2130968632,
            2130968633,
            2130968671,
            2130968692,
            2130968746,
            2130968962,
            2130969050,
            2130969259,
            2130969260,
            2130969342,
            2130969667,
            2130969668,
            2130969669,
            2130969725,
            2130969726,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969807,
            2130969812,
            2130969814,
            2130969817,
            2130969883,
            2130970016,
            2130970049,
            2130970094,
            2130970103,
            2130970104
    };

    /**
     * Three ids: two lower-range values at indexes 0 and 1, one larger value at 2.
     */
    public static int[] styleableIdsJ2 = {
            16843126,
            16843465,
            2130969615
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsK2 = {
            2130969853
    };

    /**
     * Thirty-six ids, indexes 0 to 35: sixteen lower-range values, including the run 16843240 to
     * 16843246 at 6 to 12, then twenty larger ones ending with 2130970020 and 2130970126.
     */
    public static int[] styleableIdsL2 = {
            16842754,
            16842765,
            16842766,
            16842994,
            16843233,
            16843238,
            16843240,
            16843241,
            16843242,
            16843243,
            16843244,
            16843245,
            16843246,
            16843491,
            16844124,
            16844129,
            2130968640,
            2130968642,
            2130969049,
            2130969053,
            2130969116,
            2130969123,
            2130969232,
            2130969270,
            2130969275,
            2130969309,
            2130969343,
            2130969358,
            2130969613,
            2130969643,
            2130969777,
            2130969792,
            2130969822,
            2130969880,
            2130970020,
            2130970126
    };

    /**
     * Four ids; styleableIdsN2 holds the same four in the same order as a separate array, so an
     * index valid here names the same value there.
     */
    public static int[] styleableIdsM2 = {
            16842994,
            16843049,
            16843050,
            2130968641
    };

    /**
     * Same contents as styleableIdsM2; a reassignment of one field or a write to its elements does
     * not reach the other.
     */
    public static int[] styleableIdsN2 = {
            16842994,
            16843049,
            16843050,
            2130968641
    };

    /**
     * Three ids: one lower-range value at index 0, two larger ones at 1 and 2.
     */
    public static int[] styleableIdsO2 = {
            16843239,
            2130969300,
            2130969614
    };

    /**
     * Four ids: the lower-range pair 16843039 and 16843040 at 0 and 1, then 2130969517 and
     * 2130969521, which also appear among the last entries of styleableIdsH1.
     */
    public static int[] styleableIdsP2 = {
            16843039,
            16843040,
            2130969517,
            2130969521
    };

    /**
     * Seventeen ids; the run 2130969683 to 2130969692 fills indexes 4 to 13, so within it index i
     * holds 2130969679 + i.
     */
    public static int[] styleableIdsQ2 = {
            2130968797,
            2130969060,
            2130969101,
            2130969106,
            2130969683,
            2130969684,
            2130969685,
            2130969686,
            2130969687,
            2130969688,
            2130969689,
            2130969690,
            2130969691,
            2130969692,
            2130969775,
            2130969892,
            2130969893
    };

    /**
     * Five ids: two lower-range values at indexes 0 and 1, then three larger ones up to 2130970117
     * at index 4.
     */
    public static int[] styleableIdsR2 = {
            16842972,
            16843551,
            2130969401,
            2130969582,
            2130970117
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsS2 = {
            2130969502
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsT2 = {
            2130969550,
            2130970109
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsU2 = {
            2130969617,
            2130969623
    };

    /**
     * Twelve ids: three lower-range values at indexes 0 to 2, the run 2130969172 to 2130969176 at
     * 3 to 7, then four singles at 8 to 11.
     */
    public static int[] styleableIdsV2 = {
            16842948,
            16842987,
            16842993,
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969361,
            2130969728,
            2130969830,
            2130969845
    };

    /**
     * Five ids; the last two, 2130969871 and 2130970020, repeat the whole of styleableIdsQ0 at
     * indexes 3 and 4.
     */
    public static int[] styleableIdsW2 = {
            2130968977,
            2130969711,
            2130969715,
            2130969871,
            2130970020
    };

    /**
     * Two ids at indexes 0 and 1.
     */
    public static int[] styleableIdsX2 = {
            2130969019,
            2130969889
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsY2 = {
            2130969302
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsZ2 = {
            2130968718
    };

    /**
     * Seventeen ids: four lower-range values at indexes 0 to 3, then thirteen larger ones up to
     * 2130970118 at index 16.
     */
    public static int[] styleableIdsUpperA2 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968851,
            2130968933,
            2130969046,
            2130969240,
            2130969280,
            2130969358,
            2130969706,
            2130969707,
            2130969762,
            2130969763,
            2130969869,
            2130969879,
            2130970118
    };

    /**
     * Seven ids: two lower-range values at indexes 0 and 1, then five larger ones.
     */
    public static int[] styleableIdsUpperB2 = {
            16842994,
            16843062,
            2130968634,
            2130969547,
            2130969774,
            2130969804,
            2130970096
    };

    /**
     * Ten ids in two five-id runs, 2130968964 to 2130968968 at indexes 0 to 4 and 2130968970 to
     * 2130968974 at 5 to 9; 2130968969 is not in this table.
     */
    public static int[] styleableIdsUpperC2 = {
            2130968964,
            2130968965,
            2130968966,
            2130968967,
            2130968968,
            2130968970,
            2130968971,
            2130968972,
            2130968973,
            2130968974
    };

    /**
     * Eleven ids: the run 2130968951 to 2130968957 at indexes 0 to 6, then 2130969786, 2130969789,
     * 2130969862 and 2130969863 at 7 to 10.
     */
    public static int[] styleableIdsUpperD2 = {
            2130968951,
            2130968952,
            2130968953,
            2130968954,
            2130968955,
            2130968956,
            2130968957,
            2130969786,
            2130969789,
            2130969862,
            2130969863
    };

    /**
     * Three ids at indexes 0 to 2.
     */
    public static int[] styleableIdsUpperE2 = {
            2130968757,
            2130968908,
            2130969752
    };

    /**
     * Three ids at indexes 0 to 2, ending with 2130970020, a value that appears in many tables
     * here.
     */
    public static int[] styleableIdsUpperF2 = {
            2130969270,
            2130969543,
            2130970020
    };

    /**
     * Twelve ids: six lower-range values at indexes 0 to 5, then six larger ones ending with
     * 2130970018 at 11.
     */
    public static int[] styleableIdsUpperG2 = {
            16842901,
            16842904,
            16843033,
            16843087,
            16843660,
            16843958,
            2130968622,
            2130969086,
            2130969088,
            2130969095,
            2130969970,
            2130970018
    };

    /**
     * Twenty-two ids: five lower-range values, then seventeen larger ones; the run 2130970001 to
     * 2130970005 sits at indexes 9 to 13.
     */
    public static int[] styleableIdsUpperH2 = {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969243,
            2130969244,
            2130969348,
            2130969349,
            2130970001,
            2130970002,
            2130970003,
            2130970004,
            2130970005,
            2130970009,
            2130970010,
            2130970011,
            2130970015,
            2130970051,
            2130970052,
            2130970053,
            2130970055
    };

    /**
     * Three lower-range ids at indexes 0 to 2.
     */
    public static int[] styleableIdsUpperI2 = {
            16842904,
            16843033,
            16843087
    };

    /**
     * Three consecutive ids, 2130969826 to 2130969828.
     */
    public static int[] styleableIdsUpperJ2 = {
            2130969826,
            2130969827,
            2130969828
    };

    /**
     * Eight ids: one lower-range value, then seven larger ones; 2130968681 and 2130968682 sit at
     * indexes 4 and 5.
     */
    public static int[] styleableIdsUpperK2 = {
            16843039,
            2130968623,
            2130968652,
            2130968678,
            2130968681,
            2130968682,
            2130969109,
            2130969513
    };

    /**
     * Five ids: four lower-range values at indexes 0 to 3, then 2130969680 at 4.
     */
    public static int[] styleableIdsUpperL2 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969680
    };

    /**
     * Two ids; 2130968942 at index 1 is also index 0 of styleableIdsM3.
     */
    public static int[] styleableIdsUpperM2 = {
            16842960,
            2130968942
    };

    /**
     * Six lower-range ids: 16843036, the run 16843156 to 16843158 at 1 to 3, then 16843532 and
     * 16843533.
     */
    public static int[] styleableIdsUpperN2 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * One lower-range id at index 0.
     */
    public static int[] styleableIdsUpperO2 = {
            16843161
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperP2 = {
            2130969047
    };

    /**
     * Six ids; 2130969121 at index 2 and 2130970020 at index 5 also appear in styleableIdsUpperR2,
     * at indexes 0 and 2.
     */
    public static int[] styleableIdsUpperQ2 = {
            2130968977,
            2130968981,
            2130969121,
            2130969511,
            2130969547,
            2130970020
    };

    /**
     * Three ids; 2130969137 at index 1 also appears at index 4 of styleableIdsUpperS2.
     */
    public static int[] styleableIdsUpperR2 = {
            2130969121,
            2130969137,
            2130970020
    };

    /**
     * Six ids: four lower-range values at indexes 0 to 3, then 2130969137 and 2130970020.
     */
    public static int[] styleableIdsUpperS2 = {
            16843087,
            16843088,
            16843091,
            16843296,
            2130969137,
            2130970020
    };

    /**
     * Twenty-six ids; the run 2130969808 to 2130969815 fills indexes 15 to 22, so within it index
     * i holds 2130969793 + i.
     */
    public static int[] styleableIdsUpperT2 = {
            2130968632,
            2130968633,
            2130968653,
            2130968691,
            2130968692,
            2130968746,
            2130968962,
            2130969667,
            2130969668,
            2130969725,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969808,
            2130969809,
            2130969810,
            2130969811,
            2130969812,
            2130969813,
            2130969814,
            2130969815,
            2130970016,
            2130970049,
            2130970094
    };

    /**
     * Thirty-four ids, indexes 0 to 33; 2130969813 and 2130969815, absent from styleableIdsI2, sit
     * at indexes 24 and 26 between 2130969812 and 2130969817.
     */
    public static int[] styleableIdsUpperU2 = {
            2130968632,
            2130968633,
            2130968653,
            2130968671,
            2130968691,
            2130968692,
            2130968746,
            2130968962,
            2130969050,
            2130969259,
            2130969260,
            2130969342,
            2130969667,
            2130969668,
            2130969669,
            2130969725,
            2130969726,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969807,
            2130969812,
            2130969813,
            2130969814,
            2130969815,
            2130969817,
            2130969883,
            2130970016,
            2130970049,
            2130970094,
            2130970103,
            2130970104
    };

    /**
     * Three ids: 2130968802, 2130969871 and 2130970020 at indexes 0 to 2.
     */
    public static int[] styleableIdsUpperV2 = {
            2130968802,
            2130969871,
            2130970020
    };

    /**
     * Fourteen ids: three lower-range values at indexes 0 to 2, then eleven larger ones, including
     * the run 2130970006 to 2130970008 at 8 to 10.
     */
    public static int[] styleableIdsUpperW2 = {
            16843044,
            16843045,
            16843074,
            2130969805,
            2130969838,
            2130969890,
            2130969891,
            2130969895,
            2130970006,
            2130970007,
            2130970008,
            2130970050,
            2130970057,
            2130970058
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsUpperX2 = {
            2130970100
    };

    /**
     * Ten ids: five lower-range values at indexes 0 to 4, then five larger ones;
     * styleableIdsUpperZ2 has identical contents in a separate array.
     */
    public static int[] styleableIdsUpperY2 = {
            16843247,
            16843248,
            16843249,
            16843627,
            16843628,
            2130969064,
            2130969881,
            2130969882,
            2130969896,
            2130969897
    };

    /**
     * Same ten values as styleableIdsUpperY2, index for index, e.g. 2130969896 at index 8 in both.
     */
    public static int[] styleableIdsUpperZ2 = {
            16843247,
            16843248,
            16843249,
            16843627,
            16843628,
            2130969064,
            2130969881,
            2130969882,
            2130969896,
            2130969897
    };

    /**
     * Three lower-range ids at indexes 0 to 2.
     */
    public static int[] styleableIdsA3 = {
            16842754,
            16842994,
            16843087
    };

    /**
     * Twenty-six ids: the run 2130969898 to 2130969919 at indexes 0 to 21, where index i holds
     * 2130969898 + i, then 2130969921 and 2130969923 to 2130969925 at 22 to 25, with 2130969920
     * and 2130969922 absent.
     */
    public static int[] styleableIdsB3 = {
            2130969898,
            2130969899,
            2130969900,
            2130969901,
            2130969902,
            2130969903,
            2130969904,
            2130969905,
            2130969906,
            2130969907,
            2130969908,
            2130969909,
            2130969910,
            2130969911,
            2130969912,
            2130969913,
            2130969914,
            2130969915,
            2130969916,
            2130969917,
            2130969918,
            2130969919,
            2130969921,
            2130969923,
            2130969924,
            2130969925
    };

    /**
     * Sixteen ids: twelve lower-range values at indexes 0 to 11, then four larger ones at 12 to
     * 15.
     */
    public static int[] styleableIdsC3 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969219,
            2130969228,
            2130969931,
            2130969987
    };

    /**
     * Fourteen ids: nine lower-range values at indexes 0 to 8, then five larger ones; it shares
     * the run 16843105 to 16843108 with styleableIdsC3, at indexes 4 to 7 here and 6 to 9 there.
     */
    public static int[] styleableIdsD3 = {
            16842901,
            16842902,
            16842903,
            16843087,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            2130968724,
            2130968725,
            2130969978,
            2130969988,
            2130969989
    };

    /**
     * One id at index 0.
     */
    public static int[] styleableIdsE3 = {
            2130969982
    };

    /**
     * Sixty-seven ids, indexes 0 to 66: seven lower-range values, then sixty larger ones in short
     * runs. The run 2130968734 to 2130968744 fills indexes 7 to 17, so within it index i holds
     * 2130968727 + i, and the table ends with 2130969876 to 2130969878 at 64 to 66.
     */
    public static int[] styleableIdsF3 = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968734,
            2130968735,
            2130968736,
            2130968737,
            2130968738,
            2130968739,
            2130968740,
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968979,
            2130968980,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130969124,
            2130969125,
            2130969126,
            2130969127,
            2130969128,
            2130969129,
            2130969138,
            2130969139,
            2130969140,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969148,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969630,
            2130969631,
            2130969632,
            2130969633,
            2130969634,
            2130969663,
            2130969664,
            2130969665,
            2130969694,
            2130969695,
            2130969696,
            2130969786,
            2130969789,
            2130969848,
            2130969849,
            2130969850,
            2130969851,
            2130969852,
            2130969876,
            2130969877,
            2130969878
    };

    /**
     * Three ids: 16842804 at index 0, the same first value as styleableIdsR and styleableIdsS,
     * then 2130969130 and 2130969131.
     */
    public static int[] styleableIdsG3 = {
            16842804,
            2130969130,
            2130969131
    };

    /**
     * Thirty ids, indexes 0 to 29; the run 2130968945 to 2130968950 at indexes 5 to 10 also
     * appears in styleableIdsA at 3 to 8, and the run 2130970024 to 2130970029 fills 22 to 27
     * here.
     */
    public static int[] styleableIdsH3 = {
            16842927,
            16843072,
            2130968753,
            2130968859,
            2130968860,
            2130968945,
            2130968946,
            2130968947,
            2130968948,
            2130968949,
            2130968950,
            2130969456,
            2130969458,
            2130969514,
            2130969541,
            2130969591,
            2130969592,
            2130969680,
            2130969871,
            2130969873,
            2130969874,
            2130970020,
            2130970024,
            2130970025,
            2130970026,
            2130970027,
            2130970028,
            2130970029,
            2130970031,
            2130970032
    };

    /**
     * Eight ids: seven lower-range values at indexes 0 to 6, then 2130968681 at index 7.
     */
    public static int[] styleableIdsI3 = {
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968681
    };

    /**
     * One id, 2130970142, the largest value in this class; it and all other entries stay below
     * Integer.MAX_VALUE, 2147483647, so each literal fits in an int.
     */
    public static int[] styleableIdsJ3 = {
            2130970142
    };

    /**
     * Twelve ids: the run 16843552 to 16843560 at indexes 0 to 8, two more lower-range values, and
     * 2130970059 at 11.
     */
    public static int[] styleableIdsK3 = {
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130970059
    };

    /**
     * Eleven ids: 16842960 at index 0, then ten larger values ending with 2130970060 and
     * 2130970062 at 9 and 10; 16842960, 2130969102, 2130969579, 2130969635 and 2130970060 also
     * appear in styleableIdsR3.
     */
    public static int[] styleableIdsL3 = {
            16842960,
            2130968670,
            2130968938,
            2130968939,
            2130969102,
            2130969360,
            2130969579,
            2130969635,
            2130969846,
            2130970060,
            2130970062
    };

    /**
     * Five ids: 2130968942 at index 0, then the run 2130969721 to 2130969724 at 1 to 4.
     */
    public static int[] styleableIdsM3 = {
            2130968942,
            2130969721,
            2130969722,
            2130969723,
            2130969724
    };

    /**
     * Five ids: two lower-range values at indexes 0 and 1, then three larger ones.
     */
    public static int[] styleableIdsN3 = {
            16842752,
            16842970,
            2130969619,
            2130969622,
            2130969998
    };

    /**
     * Three ids: 16842964, then the pair 2130968681 and 2130968682, which are also adjacent in
     * styleableIdsS0 and styleableIdsS1.
     */
    public static int[] styleableIdsO3 = {
            16842964,
            2130968681,
            2130968682
    };

    /**
     * One lower-range id at index 0.
     */
    public static int[] styleableIdsP3 = {
            16842948
    };

    /**
     * Three lower-range ids; 16842994 and 16842995 at indexes 1 and 2 are consecutive.
     */
    public static int[] styleableIdsQ3 = {
            16842960,
            16842994,
            16842995
    };

    /**
     * Fifteen ids: one lower-range value, then fourteen larger ones starting with the pair
     * 2130968585 and 2130968586 at indexes 1 and 2.
     */
    public static int[] styleableIdsR3 = {
            16842960,
            2130968585,
            2130968586,
            2130968845,
            2130969102,
            2130969282,
            2130969283,
            2130969579,
            2130969584,
            2130969611,
            2130969635,
            2130969784,
            2130970060,
            2130970095,
            2130970113
    };

    /**
     * Two ids: 2130968723 at index 0 and 2130970020 at index 1.
     */
    public static int[] styleableIdsS3 = {
            2130968723,
            2130970020
    };

    /**
     * Six ids between 2130968919 and 2130968931. Together with styleableIdsU3 and styleableIdsV3
     * it covers each value from 2130968919 to 2130968932 exactly once, with no value shared
     * between the three tables.
     */
    public static int[] styleableIdsT3 = {
            2130968919,
            2130968921,
            2130968922,
            2130968928,
            2130968929,
            2130968931
    };

    /**
     * Six ids from 2130968920 to 2130968932 at indexes 0 to 5, interleaved in value with
     * styleableIdsT3.
     */
    public static int[] styleableIdsU3 = {
            2130968920,
            2130968924,
            2130968925,
            2130968926,
            2130968927,
            2130968932
    };

    /**
     * Two ids, 2130968923 and 2130968930, at indexes 0 and 1.
     */
    public static int[] styleableIdsV3 = {
            2130968923,
            2130968930
    };

    /**
     * One id, 2130968937, also present in styleableIdsUpperW at index 34.
     */
    public static int[] styleableIdsW3 = {
            2130968937
    };
}
