/*
 * Holds integer id arrays and plain int positions meant to be read against them. There are no
 * methods, so how the values are used rests entirely with the code that reads them. A caller picks
 * an array and a position field and reads array[position]. Nothing here records which array a
 * position belongs to, and the same id can sit at different positions in different arrays. Every
 * field is public, static and non-final, so any code can replace an array, change one of its
 * entries or reassign a position, and every later reader sees the change.
 */
package app.resources4;

/**
 * Styleable attribute id arrays and the attribute indices into them.
 */
public final class ResourceIds {
    /**
     * The first access to any static field starts class initialization, which builds every array
     * declared here at once, not only the one asked for. This array has 29 entries, so valid
     * positions run 0 to 28. Its entry 2130969109 is at position 12, while the same number is at
     * position 3 in styleablek, 1 in styleableZ and 0 in styleablev2. A position found for one
     * array therefore cannot be carried over to another.
     */
    public static int[] styleablea = {2130968672, 2130968679, 2130968680, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130969028, 2130969065, 2130969066, 2130969109, 2130969248, 2130969256, 2130969265, 2130969266, 2130969270, 2130969292, 2130969320, 2130969456, 2130969594, 2130969680, 2130969700, 2130969701, 2130969871, 2130969875, 2130970020, 2130970033};
    /**
     * This array has a single entry, so only position 0 is valid. Any position field holding 1 or
     * more throws ArrayIndexOutOfBoundsException when used with it. Its one value also opens
     * styleableS2, styleableo3 and styleableH5, each at position 0.
     */
    public static int[] styleableb = {16842931};
    /**
     * Holds one value that also appears at position 0 of styleableA0 and at position 11 of
     * styleablen2. It shows again that an id's position depends on which array holds it.
     */
    public static int[] styleablec = {16843071};
    /**
     * This array has zero length. Any read such as styleabled[0] throws
     * ArrayIndexOutOfBoundsException, while a loop over it runs zero times, so generic readers
     * need a length check before indexing. Because the field is not final, other code could assign
     * a longer array to it, and readers would then see that one instead.
     */
    public static int[] styleabled = new int[0];
    /**
     * Its first two values match styleablea at the same positions, 0 and 1. After that the layouts
     * differ: 2130969875 and 2130970033, at positions 26 and 28 of styleablea, sit at positions 4
     * and 5 here.
     */
    public static int[] styleablee = {2130968672, 2130968679, 2130968858, 2130969248, 2130969875, 2130970033};
    /**
     * Has two entries, so position 0 or 1 is valid and anything larger throws on access.
     */
    public static int[] styleablef = {2130969146, 2130969299};
    public static int[] styleableg = {16842994, 2130968754, 2130968756, 2130969443, 2130969444, 2130969588, 2130969806, 2130969820};
    /**
     * Holds the same six values, in the same order, as styleableE6, yet the two are separate array
     * objects. Comparing them with == gives false, while java.util.Arrays.equals gives true.
     * Writing an element of one leaves the other unchanged.
     */
    public static int[] styleableh = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The value 16843161 at position 1 here is also the first entry of styleablej and the only
     * entry of styleableF6. A single position field cannot reach it in all three arrays.
     */
    public static int[] styleablei = {16842960, 16843161};
    public static int[] styleablej = {16843161, 16843849, 16843850, 16843851};
    /**
     * Here 2130969109 is at position 3, behind three smaller values. In styleablea the same value
     * is at position 12.
     */
    public static int[] styleablek = {16842964, 16843919, 16844096, 2130969109, 2130969147, 2130969432, 2130969433, 2130969860};
    public static int[] styleablet = {2130969854, 2130969855, 2130969857, 2130969858};
    public static int[] styleableu = {2130969427, 2130969428, 2130969429};
    public static int[] styleabley = {16843033, 2130969844, 2130970017, 2130970019};
    public static int[] styleablez = {16843074, 2130970012, 2130970013, 2130970014};
    public static int[] styleableA = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Has 22 entries, at positions 0 to 21. Its first value, 16842804, also leads styleableA,
     * styleableC0, styleableS8, styleableX8 and styleableR4, so position 0 reaches it in each of
     * those arrays.
     */
    public static int[] styleableB = {16842804, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130969084, 2130969085, 2130969087, 2130969089, 2130969091, 2130969092, 2130969093, 2130969094, 2130969113, 2130969187, 2130969219, 2130969228, 2130969351, 2130969435, 2130969931, 2130969987};
    /**
     * This array is long enough that even attrR8 = 66, the highest position stored in this class,
     * lands inside it. Positions 0 and 1 hold 16842839 and 16842926. Positions 2 to 14 run from
     * 2130968588 to 2130968600, position 15 jumps to 2130968602, and position 47 holds 2130968759.
     */
    public static int[] styleableC = {16842839, 16842926, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968627, 2130968635, 2130968636, 2130968637, 2130968638, 2130968663, 2130968727, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968758, 2130968759, 2130968801, 2130968814, 2130968871, 2130968872, 2130968873, 2130968875, 2130968876, 2130968877, 2130968878, 2130968902, 2130968904, 2130968915, 2130968961, 2130969056, 2130969061, 2130969062, 2130969068, 2130969073, 2130969099, 2130969100, 2130969104, 2130969105, 2130969107, 2130969265, 2130969286, 2130969439, 2130969440, 2130969441, 2130969442, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969625, 2130969626, 2130969627, 2130969679, 2130969681, 2130969709, 2130969712, 2130969713, 2130969714, 2130969765, 2130969776, 2130969778, 2130969779, 2130969832, 2130969833, 2130969894, 2130969954, 2130969956, 2130969957, 2130969958, 2130969960, 2130969961, 2130969962, 2130969963, 2130969975, 2130969976, 2130970036, 2130970037, 2130970040, 2130970041, 2130970112, 2130970127, 2130970128, 2130970129, 2130970130, 2130970131, 2130970132, 2130970133, 2130970134, 2130970135, 2130970136};
    public static int[] styleableD = {2130968673, 2130968683, 2130968684, 2130968686, 2130968687, 2130968688, 2130969267, 2130969268, 2130969515, 2130969604, 2130970110, 2130970111};
    public static int[] styleableQ = {16843065, 2130969254, 2130969294, 2130969549, 2130969797, 2130969800, 2130970051, 2130970054, 2130970056};
    /**
     * Its last three values, 2130969618, 2130969620 and 2130969621, are at positions 9, 10 and 11
     * here. In styleabled0 the same three values are at positions 16, 17 and 18.
     */
    public static int[] styleableZ = {2130968681, 2130969109, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969257, 2130969593, 2130969618, 2130969620, 2130969621};
    public static int[] styleablea0 = {16843072, 2130969314};
    /**
     * Has 22 entries. Positions 13 to 19 hold exactly the seven values of styleableg3, in the same
     * order. Three of them also appear near the end of styleableZ.
     */
    public static int[] styleabled0 = {16843039, 16843040, 16843840, 2130968681, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968719, 2130968720, 2130968721, 2130969238, 2130969464, 2130969465, 2130969466, 2130969618, 2130969620, 2130969621, 2130969624, 2130969786, 2130969789};
    public static int[] styleablez0 = {2130968644};
    public static int[] styleableA0 = {16843071, 16843072, 2130968774, 2130968775, 2130968776, 2130968779, 2130968780, 2130968783, 2130968951, 2130968952, 2130968954, 2130968955, 2130968957};
    public static int[] styleableC0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968806, 2130968807, 2130968811, 2130968812, 2130968816, 2130968817, 2130968818, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968831, 2130968832, 2130968833, 2130968835, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130969132, 2130969255, 2130969271, 2130969277, 2130969731, 2130969786, 2130969789, 2130969802, 2130969977, 2130969992};
    public static int[] styleabler1 = {2130968804, 2130968827, 2130968828, 2130968829, 2130969781, 2130969821, 2130969823};
    public static int[] styleablez1 = {2130969295, 2130969297, 2130969298};
    public static int[] styleableD1 = {2130968847, 2130968850};
    public static int[] styleableG1 = {2130968848, 2130969502, 2130969782};
    public static int[] styleableK1 = {2130968862, 2130968863, 2130968864, 2130968959, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969164, 2130969230, 2130969519, 2130969753, 2130969755, 2130969861, 2130970020, 2130970022, 2130970023, 2130970030, 2130970035};
    public static int[] styleablei2 = {2130969365, 2130969366};
    /**
     * Has five entries, at positions 0 to 4. The first value, 16843173, also opens styleablee3.
     */
    public static int[] styleablel2 = {16843173, 16843551, 16844359, 2130968645, 2130969347};
    public static int[] styleablem2 = {16843015, 2130968752, 2130968760, 2130968761};
    /**
     * Positions 0 to 12 hold the same values as the first 13 entries of styleableq2. Past that
     * point the two arrays drift apart, so a position read from one is only good for the first 13
     * slots of the other.
     */
    public static int[] styleablen2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968650, 2130968651, 2130968693, 2130968694, 2130968695, 2130968796, 2130968940, 2130968941, 2130969082, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969242, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969425, 2130969430, 2130969582, 2130969583, 2130969635, 2130969660, 2130969670, 2130969703, 2130969704, 2130969705, 2130970059, 2130970061, 2130970063, 2130970117};
    /**
     * Shares only position 0 with styleablen2 and styleableq2. Its position 1 holds 16842965 where
     * those two hold 16842960, so their layouts differ from position 1 on.
     */
    public static int[] styleableo2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968693, 2130968694, 2130968695, 2130968796, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968937, 2130968940, 2130968941, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969242, 2130969359, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969425, 2130969426, 2130969430};
    public static int[] styleablep2 = {2130968943, 2130969666};
    /**
     * Two values, 16843189 and 16843190, sit at positions 13 and 14. As a result, 16843551, which
     * is at position 13 in styleablen2, is at position 15 here. Further on, this array lacks
     * 2130969385 and 2130969408, which styleablen2 contains, so the offset between the two arrays
     * changes again after each of those points.
     */
    public static int[] styleableq2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968650, 2130968651, 2130968693, 2130968694, 2130968695, 2130968796, 2130968936, 2130968940, 2130968941, 2130969054, 2130969082, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969242, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969409, 2130969410, 2130969411, 2130969412, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969425, 2130969430, 2130969582, 2130969583, 2130969635, 2130969660, 2130969670, 2130969705, 2130970061, 2130970063};
    public static int[] styleabler2 = {2130969346, 2130969859};
    public static int[] styleableS2 = {16842931, 2130969362, 2130969363, 2130969364, 2130969413, 2130969423, 2130969424};
    public static int[] styleablet2 = {2130968661, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969029, 2130969030, 2130969031, 2130969545};
    public static int[] styleableu2 = {2130968659, 2130968660, 2130968690, 2130968870, 2130969090, 2130969237, 2130969831, 2130970000};
    /**
     * This single-entry array holds the value that recurs across many arrays above and below, at a
     * different position in almost every one.
     */
    public static int[] styleablev2 = {2130969109};
    public static int[] styleablew2 = {2130968861, 2130969109, 2130969157, 2130969255, 2130969802, 2130969816};
    public static int[] styleablex2 = {2130968711, 2130968712};
    public static int[] styleableA2 = {16842766, 2130968681, 2130968682, 2130968726, 2130969109, 2130969132, 2130969170, 2130969171, 2130969255, 2130969269, 2130969518, 2130969698, 2130969731, 2130969786, 2130969789, 2130969802, 2130970099};
    /**
     * Its only value is the value at position 0 of styleablex2, so position 0 reads the same
     * number from both arrays.
     */
    public static int[] styleableQ2 = {2130968711};
    public static int[] styleableS2b = {2130969331, 2130969436};
    public static int[] styleableV2 = {2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226};
    /**
     * Has ten entries, at positions 0 to 9. The five smaller values come first and the five larger
     * ones follow, so position 5 is the first of the larger group.
     */
    public static int[] styleableW2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969218, 2130969227, 2130969228, 2130969229, 2130970069};
    public static int[] styleableX2 = {16843017, 16843264, 2130969231};
    /**
     * Holds three values. styleablec3 is this array without its middle entry, so 16842961 is at
     * position 2 here and at position 1 there.
     */
    public static int[] styleableb3 = {16842755, 16842960, 16842961};
    public static int[] styleablec3 = {16842755, 16842961};
    public static int[] styleabled3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] styleablee3 = {16843173, 16844052};
    /**
     * Has 14 entries, at positions 0 to 13. Any position field above 13 would throw when used with
     * this array.
     */
    public static int[] styleablef3 = {2130968647, 2130968722, 2130968745, 2130968960, 2130969018, 2130969287, 2130969288, 2130969289, 2130969290, 2130969616, 2130969745, 2130969746, 2130969748, 2130970119};
    /**
     * Its seven values are the same run that fills positions 13 to 19 of styleabled0, so position
     * p here holds the value at position p + 13 there. For example, 2130969618 is at position 3
     * here and at position 16 there.
     */
    public static int[] styleableg3 = {2130969464, 2130969465, 2130969466, 2130969618, 2130969620, 2130969621, 2130969624};
    /**
     * Has 19 entries, and its first ten values are 16843551 through 16843560 in order. styleablei3
     * and styleablek3 skip 16843552 and 16843553, so they match this array at position 0 but
     * diverge from position 1 on.
     */
    public static int[] styleableh3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969021, 2130969235, 2130969582, 2130969584, 2130970059, 2130970061, 2130970063};
    /**
     * Has 21 entries and matches styleablek3 at positions 0 to 15. From position 16 on, this array
     * starts at 2130970121 while styleablek3 starts at 2130970120, so 2130970121 is at position 16
     * here and at position 17 there.
     */
    public static int[] styleablei3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969021, 2130969235, 2130969582, 2130969584, 2130970061, 2130970063, 2130970121, 2130970122, 2130970123, 2130970124, 2130970125};
    public static int[] styleablej3 = {2130969021, 2130969082, 2130969235, 2130969344, 2130969584, 2130969635, 2130969638, 2130969639, 2130969640, 2130969641, 2130969824, 2130970061};
    public static int[] styleablek3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969021, 2130969235, 2130969582, 2130969584, 2130970061, 2130970063, 2130970120, 2130970121, 2130970122, 2130970123, 2130970124};
    public static int[] styleablel3 = {2130969235, 2130969584, 2130969585, 2130969586, 2130969606, 2130969608, 2130969609, 2130970065, 2130970066, 2130970067, 2130970114, 2130970115, 2130970116};
    /**
     * Starts with the same value as styleablen2, styleableo2 and styleableq2, but its second entry
     * is 16842996. Only position 0 coincides with those three arrays.
     */
    public static int[] styleablem3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968693, 2130968694, 2130968695, 2130968796, 2130968940, 2130968941, 2130969242, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969425, 2130969430, 2130969517, 2130969521, 2130969548, 2130969552};
    public static int[] styleablen3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969066, 2130969071, 2130969540, 2130969801};
    public static int[] styleableo3 = {16842931, 16842996, 16842997, 16843137};
    public static int[] styleablep3 = {2130969291, 2130969296};
    public static int[] styleables3 = {16843436, 16843437};
    public static int[] styleablet3 = {2130968674, 2130968675, 2130968676, 2130968677};
    public static int[] styleableu3 = {2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479};
    public static int[] styleablev3 = {16843296, 2130969818, 2130969819};
    public static int[] styleablez3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968681, 2130968682, 2130968969, 2130969109, 2130969270, 2130969272, 2130969273, 2130969274, 2130969278, 2130969279, 2130969731, 2130969786, 2130969789, 2130969862, 2130969863};
    public static int[] styleableT3 = {2130968803, 2130969781, 2130969823};
    public static int[] styleableX3 = {16843277, 2130969037, 2130969038, 2130969039, 2130969040, 2130969600, 2130969710, 2130970138, 2130970139, 2130970140};
    public static int[] styleableg4 = {16843191, 16843192, 16843193, 16843194, 2130969312, 2130969324, 2130969325, 2130969332, 2130969333, 2130969338};
    /**
     * Has 13 entries, at positions 0 to 12. Its last five values also appear in styleablez3, but
     * at different positions there.
     */
    public static int[] styler4 = {16843237, 2130968777, 2130968806, 2130968808, 2130968809, 2130968810, 2130968811, 2130969731, 2130969786, 2130969789, 2130969856, 2130969862, 2130969863};
    /**
     * Holds three values, and styleableH4 repeats this array without the middle one. So 2130970100
     * is at position 2 here and at position 1 there.
     */
    public static int[] styleableC4 = {2130968760, 2130968795, 2130970100};
    public static int[] styleableG4 = {2130969067, 2130969069, 2130969070, 2130969072, 2130969352};
    public static int[] styleableH4 = {2130968760, 2130970100};
    /**
     * This pair of values appears next to each other in several larger arrays, such as
     * styleableA2, styleablez3, styleabled0 and styleableE7. Each of those arrays places the pair
     * at its own positions.
     */
    public static int[] styleableK4 = {2130969786, 2130969789};
    /**
     * Differs from styleableR4 only at position 0. Positions 1 and 2 hold the same two values in
     * both arrays, so a position of 1 or 2 reads equal numbers from either.
     */
    public static int[] styleableN4 = {16843958, 16844159, 2130969435};
    public static int[] styleableR4 = {16842804, 16844159, 2130969435};
    public static int[] styleableV4 = {2130968849, 2130969345};
    public static int[] styleableW4 = {2130969457, 2130969459, 2130969593, 2130969872, 2130970021};
    public static int[] styleablec5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Has 23 entries, at positions 0 to 22. It shares several small values with styleablec5, such
     * as 16842766, 16842960 and 16843156, but at different positions.
     */
    public static int[] styleabled5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968601, 2130968621, 2130968625, 2130968646, 2130968944, 2130969278, 2130969279, 2130969605, 2130969798, 2130970043};
    public static int[] styleablee5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969697, 2130969864};
    public static int[] styleablef5 = {2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558};
    public static int[] styleableg5 = {2130968650, 2130968651, 2130969082, 2130969581, 2130969583, 2130969635, 2130969703, 2130969704, 2130969705, 2130970061};
    public static int[] styleableh5 = {2130969607, 2130969610};
    public static int[] styleablei5 = {2130968656, 2130969020, 2130969359, 2130969559, 2130969582, 2130969803};
    public static int[] styleablej5 = {2130969041, 2130969360};
    public static int[] styleablek5 = {2130969928, 2130969929, 2130969930};
    public static int[] styleablel5 = {16843093, 16843097, 16843173, 2130969463, 2130969786};
    /**
     * Has 14 entries, at positions 0 to 13. Its first two values match the first two of
     * styleablet6's larger values, not its positions.
     */
    public static int[] styler5 = {2130968681, 2130969109, 2130969310, 2130969311, 2130969316, 2130969317, 2130969321, 2130969322, 2130969323, 2130969336, 2130969337, 2130969338, 2130969350, 2130969541};
    public static int[] styleableG5 = {2130969247, 2130969319, 2130969542, 2130969618, 2130969624};
    /**
     * Has 35 entries, at positions 0 to 34. Many of its values also appear in styleableg4 and
     * styler5, at different positions in each.
     */
    public static int[] styleableH5 = {16842931, 16842964, 16842973, 16843039, 2130968729, 2130969069, 2130969070, 2130969097, 2130969109, 2130969247, 2130969311, 2130969313, 2130969315, 2130969316, 2130969317, 2130969318, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969335, 2130969338, 2130969339, 2130969541, 2130969786, 2130969789, 2130969865, 2130969866, 2130969867, 2130969868, 2130970044};
    public static int[] styleableI5 = {2130968846, 2130969926};
    public static int[] styleableJ5 = {2130968662, 2130969079, 2130969080, 2130969081, 2130969434, 2130969512, 2130969520, 2130969587, 2130969598, 2130969612, 2130969744, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130970046, 2130970047, 2130970048};
    public static int[] styleableK5 = {16843126, 16843465, 2130969615};
    public static int[] styleableL5 = {2130969853};
    public static int[] styleableM5 = {16842972, 16843551, 2130969401, 2130969582, 2130970117};
    public static int[] styleableN5 = {2130969502};
    public static int[] styleableP5 = {2130969550, 2130970109};
    public static int[] styleableQ5 = {2130969617, 2130969623};
    /**
     * Has twelve entries, at positions 0 to 11. The three smaller values are at positions 0 to 2,
     * and the larger ones follow from position 3.
     */
    public static int[] styleableR5 = {16842948, 16842987, 16842993, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969361, 2130969728, 2130969830, 2130969845};
    public static int[] styleableS5 = {2130969302};
    public static int[] styleableT5 = {2130968718};
    public static int[] styleableV5 = {16842970, 16843039, 16843296, 16843364, 2130968851, 2130968933, 2130969046, 2130969240, 2130969280, 2130969358, 2130969706, 2130969707, 2130969762, 2130969763, 2130969869, 2130969879, 2130970118};
    public static int[] styleableW5 = {2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974};
    /**
     * Positions 0 to 6 hold the consecutive values 2130968951 to 2130968957. styleableA0 holds
     * only five of those seven values, at its positions 8 to 12, so 2130968954 is at position 3
     * here but at position 10 there.
     */
    public static int[] styleableh6 = {2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130969786, 2130969789, 2130969862, 2130969863};
    /**
     * Has 22 entries, at positions 0 to 21. Its values 2130970051 and 2130970053 also appear in
     * styleableQ and styleableH6, at different positions.
     */
    public static int[] styler6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969243, 2130969244, 2130969348, 2130969349, 2130970001, 2130970002, 2130970003, 2130970004, 2130970005, 2130970009, 2130970010, 2130970011, 2130970015, 2130970051, 2130970052, 2130970053, 2130970055};
    public static int[] styleables6 = {2130969826, 2130969827, 2130969828};
    public static int[] styleablet6 = {16843039, 2130968623, 2130968652, 2130968678, 2130968681, 2130968682, 2130969109, 2130969513};
    public static int[] styleableC6 = {16842930, 16843126, 16843131, 16843362, 2130969680};
    public static int[] styleableD6 = {16842960, 2130968942};
    public static int[] styleableE6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleableF6 = {16843161};
    public static int[] styleableG6 = {2130969047};
    /**
     * Has 14 entries. The three smaller values fill positions 0 to 2, and the larger ones occupy
     * positions 3 to 13.
     */
    public static int[] styleableH6 = {16843044, 16843045, 16843074, 2130969805, 2130969838, 2130969890, 2130969891, 2130969895, 2130970006, 2130970007, 2130970008, 2130970050, 2130970057, 2130970058};
    public static int[] styleableI6 = {2130970100};
    public static int[] styleableJ6 = {16842754, 16842994, 16843087};
    /**
     * For positions 0 to 21, each position p holds 2130969898 + p. That rule stops there: position
     * 22 holds 2130969921 rather than 2130969920, and the remaining positions hold 2130969923 to
     * 2130969925.
     */
    public static int[] styleableN6 = {2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969921, 2130969923, 2130969924, 2130969925};
    /**
     * Has 16 entries, and its last four values also end styleableB. In styleableB they sit at
     * positions 16, 17, 20 and 21, while here they are at 12 to 15.
     */
    public static int[] styleableo7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969219, 2130969228, 2130969931, 2130969987};
    public static int[] styleableC7 = {2130969982};
    /**
     * Long enough for any position up to 66, like styleableC. Its values from 2130968734 to
     * 2130968744 fill positions 7 to 17 in consecutive order.
     */
    public static int[] styleableE7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968979, 2130968980, 2130968982, 2130968983, 2130968984, 2130968985, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969148, 2130969250, 2130969251, 2130969252, 2130969253, 2130969261, 2130969262, 2130969263, 2130969264, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969663, 2130969664, 2130969665, 2130969694, 2130969695, 2130969696, 2130969786, 2130969789, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969876, 2130969877, 2130969878};
    public static int[] styleableS8 = {16842804, 2130969130, 2130969131};
    /**
     * Has 30 entries, at positions 0 to 29. Values 2130968945 to 2130968950 sit at positions 5 to
     * 10 here, while in styleablea they sit at positions 3 to 8.
     */
    public static int[] styleableW8 = {16842927, 16843072, 2130968753, 2130968859, 2130968860, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130969456, 2130969458, 2130969514, 2130969541, 2130969591, 2130969592, 2130969680, 2130969871, 2130969873, 2130969874, 2130970020, 2130970024, 2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970031, 2130970032};
    public static int[] styleableX8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968681};
    public static int[] styleableY8 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970059};
    public static int[] styleableZ8 = {16842960, 2130968670, 2130968938, 2130968939, 2130969102, 2130969360, 2130969579, 2130969635, 2130969846, 2130970060, 2130970062};
    public static int[] styleablea9 = {2130968942, 2130969721, 2130969722, 2130969723, 2130969724};
    public static int[] styleableb9 = {16842752, 16842970, 2130969619, 2130969622, 2130969998};
    public static int[] styleablec9 = {16842964, 2130968681, 2130968682};
    /**
     * Holds one value, which is also the first entry of styleablen2, styleableo2, styleableq2,
     * styleablem3 and styleableR5. Only position 0 is valid here.
     */
    public static int[] styleabled9 = {16842948};
    /**
     * Has three entries, so valid positions are 0 to 2. Its first value, 16842960, is at position
     * 0 here and in styleableD6 and styleableZ8, but at position 1 in styleablen2 and styleableq2.
     */
    public static int[] styleablee9 = {16842960, 16842994, 16842995};
    /**
     * Each field from here on is a position, not an id, and must lie between 0 and the length of
     * the array it is read against minus one. The fields are not final, so they are not
     * compile-time constants: they cannot be used as switch case labels, and a reassignment at run
     * time changes what every later reader looks up.
     */
    public static int attrA1 = 0;
    /**
     * Holds the same number as attrA1. Equal values among these fields therefore say nothing about
     * which array each one belongs to.
     */
    public static int attrA3 = 0;
    public static int attrA4 = 11;
    public static int attrA5 = 8;
    public static int attrA6 = 6;
    public static int attrA7 = 12;
    /**
     * A position of 47 needs an array of at least 48 entries. styleableC qualifies, while
     * styleablea, with 29 entries, would throw ArrayIndexOutOfBoundsException.
     */
    public static int attrA8 = 47;
    /**
     * Holds 3 while attrB1 holds 1 and attrB2 holds 0, so the order of field names does not follow
     * the order of their values.
     */
    public static int attrB0 = 3;
    public static int attrB1 = 1;
    public static int attrB2 = 0;
    public static int attrB3 = 1;
    public static int attrB4 = 12;
    public static int attrB5 = 9;
    public static int attrB6 = 7;
    public static int attrB7 = 14;
    public static int attrB8 = 48;
    public static int attrC1 = 2;
    public static int attrC2 = 1;
    public static int attrC3 = 2;
    public static int attrC5 = 10;
    public static int attrC8 = 49;
    public static int attrD0 = 0;
    public static int attrD2 = 2;
    public static int attrD3 = 3;
    public static int attrD4 = 0;
    public static int attrD5 = 11;
    public static int attrD7 = 0;
    public static int attrD8 = 50;
    public static int attrE = 0;
    public static int attrE0 = 1;
    public static int attrE1 = 0;
    public static int attrE2 = 3;
    public static int attrE3 = 4;
    public static int attrE4 = 1;
    public static int attrE5 = 12;
    public static int attrE8 = 51;
    public static int attrF = 1;
    /**
     * Jumps from 1 at attrE0 to 3 here, skipping 2. From here attrG0 through attrZ0 each rise by
     * one, reaching 23 at attrZ0.
     */
    public static int attrF0 = 3;
    public static int attrF1 = 1;
    public static int attrF2 = 4;
    public static int attrF3 = 5;
    public static int attrF4 = 2;
    public static int attrF5 = 13;
    public static int attrF7 = 0;
    public static int attrF8 = 52;
    public static int attrG = 2;
    public static int attrG0 = 4;
    public static int attrG2 = 5;
    public static int attrG3 = 6;
    public static int attrG7 = 1;
    public static int attrG8 = 53;
    public static int attrH = 3;
    public static int attrH0 = 5;
    public static int attrH1 = 0;
    public static int attrH2 = 6;
    public static int attrH3 = 7;
    public static int attrH7 = 2;
    public static int attrH8 = 54;
    public static int attrI = 4;
    public static int attrI0 = 6;
    public static int attrI1 = 1;
    public static int attrI2 = 7;
    public static int attrI3 = 8;
    public static int attrI4 = 0;
    public static int attrI7 = 3;
    public static int attrI8 = 55;
    public static int attrJ = 5;
    public static int attrJ0 = 7;
    public static int attrJ1 = 2;
    public static int attrJ2 = 8;
    public static int attrJ3 = 9;
    public static int attrJ4 = 1;
    public static int attrJ7 = 4;
    public static int attrJ8 = 56;
    public static int attrK = 6;
    public static int attrK0 = 8;
    public static int attrK2 = 9;
    public static int attrK3 = 10;
    public static int attrK6 = 0;
    public static int attrK7 = 5;
    /**
     * Follows attrJ8 = 56 with 59, so no field in this group holds 57 or 58. Consecutive letters
     * are not always consecutive positions.
     */
    public static int attrK8 = 59;
    public static int attrL = 7;
    public static int attrL0 = 9;
    public static int attrL1 = 0;
    public static int attrL2 = 10;
    public static int attrL3 = 11;
    public static int attrL4 = 0;
    public static int attrL6 = 1;
    public static int attrL7 = 6;
    public static int attrL8 = 60;
    public static int attrM = 8;
    public static int attrM0 = 10;
    public static int attrM1 = 1;
    public static int attrM2 = 11;
    public static int attrM3 = 12;
    public static int attrM4 = 1;
    public static int attrM6 = 2;
    public static int attrM7 = 7;
    public static int attrM8 = 61;
    public static int attrN = 9;
    public static int attrN0 = 11;
    public static int attrN1 = 2;
    public static int attrN2 = 12;
    public static int attrN3 = 13;
    public static int attrN7 = 8;
    public static int attrN8 = 62;
    public static int attrO = 10;
    public static int attrO0 = 12;
    public static int attrO1 = 3;
    /**
     * Jumps from 12 at attrN2 to 15 here. It also equals valuea2, showing that fields from
     * different groups can share a position.
     */
    public static int attrO2 = 15;
    public static int attrO3 = 14;
    public static int attrO4 = 0;
    public static int attrO5 = 0;
    public static int attrO6 = 0;
    public static int attrO7 = 9;
    public static int attrO8 = 63;
    public static int attrP = 11;
    public static int attrP0 = 13;
    public static int attrP1 = 4;
    public static int attrP2 = 16;
    public static int attrP3 = 15;
    public static int attrP4 = 1;
    public static int attrP6 = 1;
    public static int attrP7 = 10;
    public static int attrP8 = 64;
    public static int attrQ0 = 14;
    public static int attrQ1 = 5;
    public static int attrQ3 = 16;
    public static int attrQ4 = 2;
    public static int attrQ6 = 2;
    public static int attrQ7 = 11;
    public static int attrQ8 = 65;
    public static int attrR = 1;
    public static int attrR0 = 15;
    public static int attrR1 = 6;
    public static int attrR2 = 0;
    /**
     * Jumps from 16 at attrQ3 to 19 here. attrS3 then continues at 20, while attrU3, attrV3 and
     * attrW3 start over at 0, 1 and 2.
     */
    public static int attrR3 = 19;
    public static int attrR6 = 3;
    public static int attrR7 = 12;
    public static int attrR8 = 66;
    public static int attrS = 2;
    public static int attrS0 = 16;
    public static int attrS1 = 7;
    public static int attrS3 = 20;
    public static int attrS4 = 0;
    public static int attrS6 = 4;
    public static int attrS7 = 13;
    public static int attrT = 3;
    public static int attrT0 = 17;
    public static int attrT1 = 8;
    public static int attrT2 = 0;
    public static int attrT4 = 1;
    public static int attrT6 = 5;
    public static int attrT7 = 14;
    /**
     * Drops back to 0 after attrR8 = 66. The fields ending in 8 form more than one run, and their
     * values restart here.
     */
    public static int attrT8 = 0;
    public static int attrU = 4;
    public static int attrU0 = 18;
    public static int attrU1 = 9;
    public static int attrU2 = 1;
    public static int attrU3 = 0;
    public static int attrU4 = 2;
    public static int attrU5 = 0;
    public static int attrU6 = 6;
    public static int attrU7 = 15;
    public static int attrU8 = 1;
    public static int attrV = 5;
    public static int attrV0 = 19;
    public static int attrV1 = 10;
    public static int attrV3 = 1;
    public static int attrV6 = 7;
    public static int attrV7 = 16;
    public static int attrV8 = 2;
    public static int attrW = 6;
    public static int attrW0 = 20;
    public static int attrW1 = 11;
    public static int attrW3 = 2;
    public static int attrW6 = 8;
    public static int attrW7 = 17;
    public static int attrX = 7;
    public static int attrX0 = 21;
    public static int attrX1 = 12;
    public static int attrX4 = 0;
    public static int attrX5 = 0;
    public static int attrX6 = 9;
    public static int attrX7 = 18;
    public static int attrY = 8;
    public static int attrY0 = 22;
    public static int attrY1 = 13;
    public static int attrY2 = 0;
    public static int attrY3 = 1;
    public static int attrY4 = 1;
    public static int attrY5 = 1;
    public static int attrY6 = 10;
    public static int attrY7 = 19;
    /**
     * The highest value in the run of fields ending in 0. valuea1, at 24, continues upward from
     * it, and the fields ending in 1 reach 41 at valueq1.
     */
    public static int attrZ0 = 23;
    public static int attrZ1 = 14;
    public static int attrZ2 = 1;
    public static int attrZ3 = 2;
    public static int attrZ4 = 2;
    public static int attrZ5 = 2;
    public static int attrZ6 = 11;
    public static int attrZ7 = 20;
    /**
     * The value-prefixed fields are positions in the same way as the attr fields above. This one,
     * 24, fits styleablea's 29 entries, since its last valid position is 28.
     */
    public static int valuea1 = 24;
    public static int valuea2 = 15;
    public static int valuea3 = 2;
    public static int valuea4 = 3;
    public static int valuea5 = 3;
    public static int valuea6 = 3;
    public static int valuea7 = 12;
    public static int valuea8 = 21;
    /**
     * Starts a run where valueb0 to valuey0 rise by one each, from 0 to 20. No field in this run
     * takes the first letter of the alphabet.
     */
    public static int valueb0 = 0;
    public static int valueb1 = 25;
    public static int valueb2 = 16;
    public static int valueb4 = 4;
    public static int valueb5 = 4;
    public static int valueb6 = 4;
    public static int valueb7 = 13;
    public static int valueb8 = 22;
    public static int valuec0 = 1;
    public static int valuec1 = 26;
    public static int valuec2 = 17;
    public static int valuec4 = 6;
    public static int valuec6 = 5;
    public static int valuec7 = 14;
    public static int valuec8 = 23;
    public static int valued1 = 27;
    public static int valued2 = 18;
    public static int valued4 = 7;
    public static int valued6 = 6;
    public static int valued7 = 15;
    public static int valued8 = 24;
    public static int valuee0 = 0;
    public static int valuee1 = 28;
    public static int valuee2 = 19;
    public static int valuee4 = 8;
    public static int valuee6 = 7;
    public static int valuee7 = 16;
    public static int valuee8 = 25;
    public static int valuef0 = 1;
    public static int valuef1 = 29;
    public static int valuef2 = 20;
    public static int valuef4 = 9;
    public static int valuef6 = 8;
    public static int valuef7 = 17;
    public static int valuef8 = 26;
    public static int valueg0 = 2;
    public static int valueg1 = 30;
    public static int valueg2 = 21;
    public static int valueg6 = 9;
    public static int valueg7 = 18;
    public static int valueg8 = 27;
    public static int valueh0 = 3;
    public static int valueh1 = 31;
    public static int valueh2 = 22;
    public static int valueh4 = 0;
    public static int valueh7 = 19;
    public static int valueh8 = 28;
    public static int valuei0 = 4;
    public static int valuei1 = 32;
    public static int valuei4 = 1;
    public static int valuei6 = 0;
    public static int valuei7 = 20;
    public static int valuei8 = 29;
    public static int valuej0 = 5;
    public static int valuej1 = 33;
    public static int valuej2 = 0;
    public static int valuej4 = 2;
    public static int valuej6 = 1;
    public static int valuej7 = 21;
    public static int valuej8 = 30;
    public static int valuek0 = 6;
    public static int valuek1 = 34;
    public static int valuek2 = 1;
    public static int valuek4 = 3;
    public static int valuek6 = 2;
    public static int valuek7 = 22;
    public static int valuek8 = 31;
    /**
     * Starts another run, in which valuel to values rise from 0 to 7. valuev, valuew and valuex
     * then restart at 0.
     */
    public static int valuel = 0;
    public static int valuel0 = 7;
    public static int valuel1 = 35;
    public static int valuel4 = 4;
    public static int valuel6 = 3;
    public static int valuel7 = 23;
    public static int valuel8 = 32;
    public static int valuem = 1;
    public static int valuem0 = 8;
    public static int valuem1 = 36;
    public static int valuem4 = 5;
    public static int valuem5 = 0;
    public static int valuem6 = 4;
    public static int valuem7 = 24;
    public static int valuem8 = 33;
    public static int valuen = 2;
    public static int valuen0 = 9;
    public static int valuen1 = 37;
    public static int valuen4 = 6;
    public static int valuen5 = 1;
    public static int valuen6 = 5;
    public static int valuen7 = 25;
    public static int valuen8 = 34;
    public static int valueo = 3;
    public static int valueo0 = 10;
    /**
     * Follows valuen1 = 37 with 39, so no field in this run holds 38.
     */
    public static int valueo1 = 39;
    public static int valueo4 = 7;
    public static int valueo5 = 2;
    public static int valueo6 = 6;
    public static int valueo8 = 35;
    public static int valuep = 4;
    public static int valuep0 = 11;
    public static int valuep1 = 40;
    public static int valuep4 = 8;
    public static int valuep5 = 3;
    /**
     * Jumps from 6 at valueo6 to 9 here. valueq6, at 10, continues from this value.
     */
    public static int valuep6 = 9;
    public static int valuep7 = 0;
    public static int valuep8 = 36;
    public static int valueq = 5;
    public static int valueq0 = 12;
    public static int valueq1 = 41;
    public static int valueq3 = 0;
    public static int valueq4 = 9;
    public static int valueq5 = 4;
    public static int valueq6 = 10;
    public static int valueq7 = 1;
    public static int valueq8 = 37;
    public static int valuer = 6;
    public static int valuer0 = 13;
    public static int valuer3 = 1;
    public static int valuer7 = 2;
    public static int valuer8 = 38;
    public static int values = 7;
    public static int values0 = 14;
    public static int values1 = 0;
    public static int values4 = 0;
    public static int values5 = 0;
    public static int values7 = 3;
    public static int values8 = 39;
    public static int valuet0 = 15;
    public static int valuet1 = 1;
    public static int valuet4 = 1;
    public static int valuet5 = 1;
    public static int valuet7 = 4;
    public static int valuet8 = 40;
    public static int valueu0 = 16;
    public static int valueu1 = 2;
    public static int valueu4 = 2;
    public static int valueu5 = 2;
    public static int valueu6 = 0;
    public static int valueu7 = 5;
    public static int valueu8 = 41;
    /**
     * Restarts at 0 even though values, just before it, holds 7. A field's position in this list
     * says nothing about the array it indexes.
     */
    public static int valuev = 0;
    public static int valuev0 = 17;
    public static int valuev1 = 3;
    public static int valuev4 = 3;
    public static int valuev5 = 3;
    public static int valuev6 = 1;
    public static int valuev7 = 6;
    public static int valuev8 = 42;
    public static int valuew = 1;
    public static int valuew0 = 18;
    public static int valuew1 = 4;
    public static int valuew3 = 0;
    public static int valuew4 = 4;
    public static int valuew5 = 4;
    public static int valuew6 = 2;
    public static int valuew7 = 7;
    public static int valuew8 = 43;
    public static int valuex = 2;
    public static int valuex0 = 19;
    public static int valuex1 = 5;
    public static int valuex3 = 1;
    public static int valuex4 = 5;
    public static int valuex5 = 5;
    public static int valuex6 = 3;
    public static int valuex7 = 8;
    public static int valuex8 = 44;
    public static int valuey0 = 20;
    public static int valuey1 = 6;
    public static int valuey2 = 0;
    public static int valuey3 = 2;
    public static int valuey4 = 6;
    public static int valuey5 = 6;
    public static int valuey6 = 4;
    public static int valuey7 = 9;
    public static int valuey8 = 45;
    public static int valuez2 = 1;
    public static int valuez4 = 7;
    public static int valuez5 = 7;
    public static int valuez6 = 5;
    public static int valuez7 = 10;
    /**
     * The largest value-prefixed position, 46. It requires an array of at least 47 entries, which
     * rules out styleablea and styleableB.
     */
    public static int valuez8 = 46;
}
