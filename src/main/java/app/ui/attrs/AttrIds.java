/*
 * Holds fixed tables of integer ids grouped into arrays, along with int constants that give
 * zero-based positions within those arrays. A caller reads one entry by pairing an array with one
 * of the position constants. The class has no methods and no state beyond these static finals.
 * Every array lists its ids in ascending numeric order, with the smaller ids (around sixteen
 * million) ahead of the larger ones (above two billion). The position constants are compile-time
 * constants that javac copies into any code that reads them, so a changed value takes effect there
 * only after that code is recompiled.
 */
package app.ui.attrs;

/**
 * Styleable attribute id arrays and the indices of their entries.
 */
public final class AttrIds {

    /**
     * Each int constant from here on is a position within one of the arrays declared further down,
     * not an id. Many constants share a value, for example attrA2 and attrA5 are both 16, because
     * a position means something only against its own array. A position must be below that array's
     * length. For example, 16 is in range for an array of 17 or more entries but throws
     * ArrayIndexOutOfBoundsException against the 11-entry attrSetU.
     */
    public static final int attrA = 5;
    /**
     * The constants ending in 0 that start here rise from 27 to 41. They continue into the
     * constants ending in 6, which run from 42 up to 64.
     */
    public static final int attrA0 = 27;
    public static final int attrA1 = 1;
    public static final int attrA2 = 16;
    public static final int attrA3 = 3;
    public static final int attrA4 = 7;
    public static final int attrA5 = 16;
    public static final int attrB = 6;
    public static final int attrB0 = 28;
    public static final int attrB2 = 19;
    public static final int attrB3 = 4;
    public static final int attrB4 = 8;
    public static final int attrB5 = 17;
    public static final int attrC = 7;
    public static final int attrC0 = 29;
    public static final int attrC1 = 0;
    public static final int attrC2 = 20;
    public static final int attrC3 = 5;
    public static final int attrC4 = 9;
    public static final int attrC5 = 18;
    public static final int attrD = 8;
    public static final int attrD0 = 30;
    public static final int attrD1 = 1;
    public static final int attrD3 = 6;
    public static final int attrD4 = 10;
    public static final int attrD5 = 19;
    public static final int attrE = 9;
    public static final int attrE0 = 31;
    public static final int attrE2 = 0;
    public static final int attrE3 = 7;
    public static final int attrE4 = 11;
    public static final int attrE5 = 20;
    public static final int attrF = 10;
    public static final int attrF0 = 32;
    public static final int attrF1 = 0;
    public static final int attrF2 = 1;
    public static final int attrF3 = 8;
    public static final int attrF4 = 12;
    public static final int attrF5 = 21;
    public static final int attrG0 = 33;
    public static final int attrG1 = 1;
    public static final int attrG2 = 2;
    public static final int attrG3 = 9;
    public static final int attrG4 = 13;
    public static final int attrG5 = 22;
    /**
     * Zero names the first entry of an array, so it is in range for every array here, since each
     * one declares at least one id.
     */
    public static final int attrH = 0;
    public static final int attrH0 = 34;
    public static final int attrH1 = 2;
    public static final int attrH3 = 10;
    public static final int attrH4 = 14;
    public static final int attrH5 = 23;
    public static final int attrI = 1;
    public static final int attrI0 = 35;
    public static final int attrI1 = 3;
    public static final int attrI2 = 1;
    public static final int attrI3 = 11;
    public static final int attrI4 = 15;
    public static final int attrI5 = 24;
    public static final int attrJ = 2;
    public static final int attrJ0 = 36;
    public static final int attrJ1 = 4;
    public static final int attrJ2 = 2;
    public static final int attrJ3 = 12;
    public static final int attrJ4 = 16;
    public static final int attrJ5 = 25;
    public static final int attrK = 3;
    public static final int attrK0 = 37;
    public static final int attrK1 = 5;
    public static final int attrK2 = 3;
    public static final int attrK3 = 13;
    public static final int attrK4 = 17;
    public static final int attrK5 = 26;
    public static final int attrL = 4;
    public static final int attrL0 = 39;
    public static final int attrL1 = 6;
    public static final int attrL2 = 4;
    public static final int attrL3 = 14;
    public static final int attrL4 = 18;
    public static final int attrL5 = 27;
    public static final int attrM = 5;
    public static final int attrM0 = 40;
    public static final int attrM1 = 7;
    public static final int attrM2 = 6;
    public static final int attrM3 = 15;
    public static final int attrM4 = 19;
    public static final int attrM5 = 28;
    public static final int attrN = 6;
    public static final int attrN0 = 41;
    public static final int attrN1 = 14;
    public static final int attrN2 = 7;
    public static final int attrN3 = 16;
    public static final int attrN4 = 20;
    public static final int attrN5 = 29;
    public static final int attrO = 7;
    public static final int attrO1 = 15;
    public static final int attrO2 = 8;
    public static final int attrO3 = 17;
    public static final int attrO4 = 21;
    public static final int attrO5 = 30;
    public static final int attrP = 8;
    /**
     * The constants ending in 0 restart at 0 here after reaching 41, so the same suffix can point
     * into more than one array.
     */
    public static final int attrP0 = 0;
    public static final int attrP1 = 16;
    public static final int attrP2 = 9;
    public static final int attrP3 = 18;
    public static final int attrP4 = 22;
    public static final int attrP5 = 31;
    public static final int attrQ = 9;
    public static final int attrQ0 = 1;
    public static final int attrQ1 = 17;
    public static final int attrQ3 = 19;
    public static final int attrQ4 = 23;
    public static final int attrQ5 = 32;
    public static final int attrR = 10;
    public static final int attrR0 = 2;
    public static final int attrR1 = 18;
    public static final int attrR2 = 0;
    public static final int attrR3 = 20;
    public static final int attrR4 = 24;
    public static final int attrR5 = 33;
    public static final int attrS = 11;
    public static final int attrS0 = 3;
    public static final int attrS1 = 21;
    public static final int attrS2 = 1;
    public static final int attrS4 = 25;
    public static final int attrS5 = 34;
    public static final int attrT = 12;
    public static final int attrT0 = 4;
    public static final int attrT1 = 22;
    public static final int attrT2 = 2;
    public static final int attrT3 = 0;
    public static final int attrT5 = 35;
    public static final int attrU = 13;
    public static final int attrU0 = 5;
    public static final int attrU2 = 3;
    public static final int attrU4 = 0;
    public static final int attrU5 = 36;
    public static final int attrV = 14;
    public static final int attrV0 = 6;
    public static final int attrV1 = 0;
    public static final int attrV2 = 4;
    public static final int attrV3 = 0;
    public static final int attrV4 = 1;
    public static final int attrV5 = 37;
    public static final int attrW = 15;
    public static final int attrW2 = 5;
    public static final int attrW4 = 2;
    public static final int attrW5 = 38;
    public static final int attrX = 16;
    public static final int attrX0 = 0;
    public static final int attrX1 = 0;
    public static final int attrX2 = 6;
    public static final int attrX3 = 0;
    public static final int attrX4 = 3;
    public static final int attrX5 = 39;
    public static final int attrY0 = 1;
    public static final int attrY1 = 1;
    public static final int attrY2 = 7;
    public static final int attrY4 = 4;
    public static final int attrY5 = 40;
    /**
     * attrZ, attrZ3 and several others are 0 as well. Each reads the first id of whichever array
     * it is used with, and that first id differs from array to array.
     */
    public static final int attrZ = 0;
    public static final int attrZ2 = 8;
    public static final int attrZ3 = 0;
    public static final int attrZ4 = 5;
    public static final int attrZ5 = 41;
    public static final int attrLowA0 = 1;
    public static final int attrLowA1 = 0;
    public static final int attrLowA2 = 0;
    public static final int attrLowA3 = 9;
    public static final int attrLowA4 = 1;
    public static final int attrLowA5 = 6;
    /**
     * Values of 42 and above fit only attrSetJ5. No other array here has more than 42 entries, and
     * attrSetY, the next largest, ends at position 41.
     */
    public static final int attrLowA6 = 42;
    public static final int attrLowB = 0;
    public static final int attrLowB0 = 2;
    public static final int attrLowB1 = 1;
    public static final int attrLowB2 = 1;
    public static final int attrLowB4 = 2;
    public static final int attrLowB5 = 7;
    public static final int attrLowB6 = 43;
    public static final int attrLowC = 1;
    public static final int attrLowC0 = 3;
    public static final int attrLowC1 = 2;
    public static final int attrLowC2 = 2;
    public static final int attrLowC3 = 0;
    public static final int attrLowC4 = 3;
    public static final int attrLowC5 = 8;
    public static final int attrLowC6 = 44;
    public static final int attrLowD = 2;
    public static final int attrLowD0 = 4;
    public static final int attrLowD3 = 1;
    public static final int attrLowD4 = 4;
    public static final int attrLowD5 = 9;
    public static final int attrLowD6 = 45;
    public static final int attrLowE = 3;
    public static final int attrLowE0 = 5;
    public static final int attrLowE1 = 0;
    public static final int attrLowE2 = 0;
    public static final int attrLowE4 = 5;
    public static final int attrLowE5 = 10;
    public static final int attrLowE6 = 46;
    public static final int attrLowF = 4;
    public static final int attrLowF0 = 6;
    public static final int attrLowF1 = 1;
    public static final int attrLowF2 = 1;
    public static final int attrLowF3 = 0;
    public static final int attrLowF4 = 6;
    public static final int attrLowF5 = 12;
    public static final int attrLowF6 = 47;
    public static final int attrLowG = 5;
    public static final int attrLowG0 = 7;
    public static final int attrLowG1 = 2;
    public static final int attrLowG2 = 2;
    public static final int attrLowG3 = 1;
    public static final int attrLowG4 = 7;
    public static final int attrLowG5 = 14;
    public static final int attrLowG6 = 48;
    public static final int attrLowH = 6;
    public static final int attrLowH0 = 8;
    public static final int attrLowH1 = 3;
    public static final int attrLowH4 = 8;
    public static final int attrLowH6 = 49;
    public static final int attrLowI = 7;
    public static final int attrLowI0 = 9;
    public static final int attrLowI1 = 4;
    public static final int attrLowI2 = 0;
    public static final int attrLowI3 = 0;
    public static final int attrLowI4 = 9;
    public static final int attrLowI5 = 0;
    public static final int attrLowI6 = 50;
    public static final int attrLowJ0 = 10;
    public static final int attrLowJ1 = 5;
    public static final int attrLowJ3 = 1;
    public static final int attrLowJ6 = 51;
    public static final int attrLowK = 0;
    public static final int attrLowK0 = 11;
    public static final int attrLowK1 = 6;
    public static final int attrLowK2 = 0;
    public static final int attrLowK4 = 0;
    public static final int attrLowK5 = 0;
    public static final int attrLowK6 = 52;
    public static final int attrLowL = 1;
    public static final int attrLowL0 = 12;
    public static final int attrLowL1 = 7;
    public static final int attrLowL2 = 1;
    public static final int attrLowL3 = 0;
    public static final int attrLowL4 = 1;
    public static final int attrLowL5 = 1;
    public static final int attrLowL6 = 53;
    public static final int attrLowM0 = 13;
    public static final int attrLowM1 = 8;
    public static final int attrLowM2 = 2;
    public static final int attrLowM3 = 1;
    public static final int attrLowM4 = 2;
    public static final int attrLowM5 = 2;
    public static final int attrLowM6 = 54;
    public static final int attrLowN = 0;
    public static final int attrLowN0 = 14;
    public static final int attrLowN1 = 9;
    public static final int attrLowN2 = 3;
    public static final int attrLowN3 = 2;
    public static final int attrLowN4 = 3;
    public static final int attrLowN5 = 3;
    public static final int attrLowN6 = 57;
    public static final int attrLowO = 1;
    public static final int attrLowO0 = 15;
    public static final int attrLowO1 = 10;
    public static final int attrLowO2 = 4;
    public static final int attrLowO4 = 4;
    public static final int attrLowO5 = 4;
    public static final int attrLowO6 = 58;
    public static final int attrLowP = 2;
    public static final int attrLowP0 = 16;
    public static final int attrLowP1 = 11;
    public static final int attrLowP2 = 5;
    public static final int attrLowP3 = 0;
    public static final int attrLowP4 = 5;
    public static final int attrLowP5 = 5;
    public static final int attrLowP6 = 59;
    public static final int attrLowQ = 3;
    public static final int attrLowQ0 = 17;
    public static final int attrLowQ1 = 12;
    public static final int attrLowQ2 = 6;
    public static final int attrLowQ3 = 1;
    public static final int attrLowQ4 = 6;
    public static final int attrLowQ5 = 6;
    public static final int attrLowQ6 = 60;
    public static final int attrLowR = 4;
    public static final int attrLowR0 = 18;
    public static final int attrLowR1 = 13;
    public static final int attrLowR2 = 7;
    public static final int attrLowR3 = 2;
    public static final int attrLowR4 = 7;
    public static final int attrLowR5 = 7;
    public static final int attrLowR6 = 61;
    public static final int attrLowS = 5;
    public static final int attrLowS0 = 19;
    public static final int attrLowS1 = 14;
    public static final int attrLowS2 = 8;
    public static final int attrLowS5 = 8;
    public static final int attrLowS6 = 62;
    public static final int attrLowT = 6;
    public static final int attrLowT0 = 20;
    public static final int attrLowT1 = 15;
    public static final int attrLowT2 = 9;
    public static final int attrLowT3 = 0;
    public static final int attrLowT4 = 0;
    public static final int attrLowT5 = 9;
    public static final int attrLowT6 = 63;
    public static final int attrLowU0 = 21;
    public static final int attrLowU1 = 16;
    public static final int attrLowU2 = 10;
    public static final int attrLowU3 = 1;
    public static final int attrLowU4 = 1;
    public static final int attrLowU5 = 10;
    /**
     * At 64, this is the highest position in the class. It is exactly the last slot of attrSetJ5,
     * whose 65 entries run from 0 to 64.
     */
    public static final int attrLowU6 = 64;
    public static final int attrLowV = 0;
    public static final int attrLowV0 = 22;
    public static final int attrLowV1 = 17;
    public static final int attrLowV2 = 11;
    public static final int attrLowV3 = 2;
    public static final int attrLowV4 = 2;
    public static final int attrLowV5 = 11;
    public static final int attrLowW = 1;
    public static final int attrLowW0 = 23;
    public static final int attrLowW1 = 18;
    public static final int attrLowW2 = 12;
    public static final int attrLowW4 = 3;
    public static final int attrLowW5 = 12;
    /**
     * The run of constants ending in 6 wraps back to 0 here after 64, so a constant's suffix alone
     * does not tell which array it belongs to.
     */
    public static final int attrLowW6 = 0;
    public static final int attrLowX = 2;
    public static final int attrLowX0 = 24;
    public static final int attrLowX1 = 19;
    public static final int attrLowX2 = 13;
    public static final int attrLowX3 = 0;
    public static final int attrLowX4 = 4;
    public static final int attrLowX5 = 13;
    public static final int attrLowX6 = 1;
    public static final int attrLowY = 3;
    public static final int attrLowY0 = 25;
    public static final int attrLowY2 = 14;
    public static final int attrLowY3 = 1;
    public static final int attrLowY4 = 5;
    public static final int attrLowY5 = 14;
    public static final int attrLowY6 = 2;
    public static final int attrLowZ = 4;
    public static final int attrLowZ0 = 26;
    public static final int attrLowZ1 = 0;
    public static final int attrLowZ2 = 15;
    public static final int attrLowZ3 = 2;
    public static final int attrLowZ4 = 6;
    public static final int attrLowZ5 = 15;
    /**
     * Eight ids, three small ones ahead of five large ones. Positions count from this order.
     * Inserting an id shifts every later entry up by one, so every position constant that points
     * at or past the insertion point for this array must also grow by one.
     */
    public static final int[] attrSetA = new int[] { 16842964, 16843919, 16844096, 2130969028, 2130969054, 2130969290,
            2130969291, 2130969707, };
    /**
     * Two consecutive ids, so only positions 0 and 1 are in range.
     */
    public static final int[] attrSetJ = new int[] { 2130969287, 2130969288, };
    /**
     * Seven large ids at positions 0 to 6.
     */
    public static final int[] attrSetM = new int[] { 2130968656, 2130968667, 2130968669, 2130969148, 2130969345,
            2130969488, 2130969898, };
    /**
     * Eleven ids. 2130969028 sits at position 1 here but at position 3 in attrSetA, which shows
     * that the same id can have a different position in each array.
     */
    public static final int[] attrSetU = new int[] { 2130968665, 2130969028, 2130969066, 2130969067, 2130969068,
            2130969069, 2130969070, 2130969139, 2130969502, 2130969504, 2130969505, };
    /**
     * Eighteen ids. The two small ones come first, so the first large id, 2130968665, is at
     * position 2 and the last id is at position 17.
     */
    public static final int[] attrSetG = new int[] { 16843039, 16843840, 2130968665, 2130968681, 2130968682,
            2130968683, 2130968684, 2130968685, 2130968687, 2130968688, 2130968689, 2130969124, 2130969502,
            2130969504, 2130969505, 2130969508, 2130969645, 2130969648, };
    /**
     * Forty-two ids at positions 0 to 41: seven small ids, then 35 large ones. Counting through
     * gives 2130969645 at position 37 and 2130969648 at position 38.
     */
    public static final int[] attrSetY = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968817, 2130968818, 2130968821, 2130968822, 2130968824, 2130968825, 2130968826, 2130968828,
            2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968839, 2130968840,
            2130968841, 2130968843, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866,
            2130968867, 2130969043, 2130969137, 2130969151, 2130969156, 2130969607, 2130969645, 2130969648,
            2130969656, 2130969799, 2130969808, };
    /**
     * Seven large ids at positions 0 to 6.
     */
    public static final int[] attrSetO0 = new int[] { 2130968816, 2130968835, 2130968836, 2130968837, 2130969641,
            2130969673, 2130969675, };
    /**
     * Two ids, positions 0 and 1.
     */
    public static final int[] attrSetW0 = new int[] { 2130968857, 2130968860, };
    /**
     * Three ids, positions 0 to 2. The middle id, 2130969337, is also the sole entry of
     * attrSetSS3, where it is at position 0.
     */
    public static final int[] attrSetZ0 = new int[] { 2130968858, 2130969337, 2130969642, };
    /**
     * Twenty ids, all large, so positions 0 to 19 run straight through in ascending value.
     */
    public static final int[] attrSetD1 = new int[] { 2130968872, 2130968873, 2130968941, 2130969056, 2130969057,
            2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969065, 2130969118, 2130969348,
            2130969615, 2130969617, 2130969708, 2130969835, 2130969837, 2130969838, 2130969849, };
    /**
     * Two consecutive ids, positions 0 and 1.
     */
    public static final int[] attrSetY1 = new int[] { 2130969225, 2130969226, };
    /**
     * Two consecutive ids. The first, 2130968679, is also the single entry of attrSetU1.
     */
    public static final int[] attrSetB1 = new int[] { 2130968679, 2130968680, };
    /**
     * Twenty-three ids at positions 0 to 22. One small id is at position 0, so 2130968665 follows
     * at position 1.
     */
    public static final int[] attrSetE1 = new int[] { 16842766, 2130968665, 2130968666, 2130968758, 2130969028,
            2130969043, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077,
            2130969107, 2130969137, 2130969149, 2130969347, 2130969560, 2130969607, 2130969645, 2130969648,
            2130969656, 2130969891, };
    /**
     * A single id, so only position 0 is valid.
     */
    public static final int[] attrSetU1 = new int[] { 2130968679, };
    /**
     * Two ids, positions 0 and 1.
     */
    public static final int[] attrSetW1 = new int[] { 2130969201, 2130969294, };
    /**
     * Three ids: two small ones at positions 0 and 1, then one large one at position 2.
     */
    public static final int[] attrSetZ1 = new int[] { 16843017, 16843264, 2130969119, };
    /**
     * Four ids that also appear, in the same order, at positions 12 to 15 of attrSetG. Their
     * positions here are 0 to 3, so a constant written for one array cannot be reused for the
     * other.
     */
    public static final int[] attrSetD2 = new int[] { 2130969502, 2130969504, 2130969505, 2130969508, };
    /**
     * A single small id at position 0.
     */
    public static final int[] attrSetH2 = new int[] { 16843296, };
    /**
     * Twenty-one ids at positions 0 to 20, with six small ones at positions 0 to 5 ahead of
     * fifteen large ones.
     */
    public static final int[] attrSetJ2 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968665, 2130968666, 2130968951, 2130969028, 2130969150, 2130969152, 2130969153, 2130969154,
            2130969157, 2130969158, 2130969607, 2130969645, 2130969648, 2130969709, 2130969710, };
    /**
     * Three large ids at positions 0 to 2.
     */
    public static final int[] attrSetDD2 = new int[] { 2130968815, 2130969641, 2130969675, };
    /**
     * Ten ids: one small id at position 0, then nine large ones at positions 1 to 9.
     */
    public static final int[] attrSetHH2 = new int[] { 16843277, 2130968976, 2130968977, 2130968978, 2130968979,
            2130969487, 2130969589, 2130969925, 2130969926, 2130969927, };
    /**
     * Ten ids. The four small ones at positions 0 to 3 are the same ids found at positions 1 to 4
     * of attrSetJ2.
     */
    public static final int[] attrSetQ2 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969185, 2130969194,
            2130969195, 2130969202, 2130969203, 2130969207, };
    /**
     * Holds the same two ids in the same order as attrSetE3, but it is a separate array object. A
     * change to the contents of one leaves the other as it is.
     */
    public static final int[] attrSetB3 = new int[] { 2130968789, 2130969892, };
    /**
     * Same two values as attrSetB3, at the same positions 0 and 1.
     */
    public static final int[] attrSetE3 = new int[] { 2130968789, 2130969892, };
    /**
     * The same two ids that sit at positions 37 and 38 in attrSetY are at positions 0 and 1 here.
     */
    public static final int[] attrSetH3 = new int[] { 2130969645, 2130969648, };
    /**
     * Three ids. The last two, at positions 1 and 2, match attrSetO3; only the id at position 0
     * differs.
     */
    public static final int[] attrSetK3 = new int[] { 16843958, 16844159, 2130969293, };
    /**
     * Three ids: two small ones, then 2130969293 at position 2, matching the last position in
     * attrSetK3.
     */
    public static final int[] attrSetO3 = new int[] { 16842804, 16844159, 2130969293, };
    /**
     * Three large ids at positions 0 to 2.
     */
    public static final int[] attrSetS3 = new int[] { 2130969480, 2130969714, 2130969836, };
    /**
     * Twenty-three ids at positions 0 to 22. Three small ids come first, so 2130969028 is at
     * position 3, compared with position 1 in attrSetU and position 3 in attrSetA.
     */
    public static final int[] attrSetW3 = new int[] { 16842964, 16842973, 16843039, 2130969028, 2130969128,
            2130969184, 2130969186, 2130969188, 2130969189, 2130969190, 2130969191, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969204, 2130969207, 2130969399,
            2130969645, 2130969648, };
    /**
     * A single id, valid only at position 0.
     */
    public static final int[] attrSetSS3 = new int[] { 2130969337, };
    /**
     * A single id, valid only at position 0.
     */
    public static final int[] attrSetU3 = new int[] { 2130969180, };
    /**
     * A single id, valid only at position 0.
     */
    public static final int[] attrSetWW3 = new int[] { 2130968686, };
    /**
     * Ten large ids in ascending order at positions 0 to 9.
     */
    public static final int[] attrSetY3 = new int[] { 2130968946, 2130968947, 2130968948, 2130968949, 2130968950,
            2130968952, 2130968953, 2130968954, 2130968955, 2130968956, };
    /**
     * Eight ids: one small id at position 0, then seven large ones at positions 1 to 7.
     */
    public static final int[] attrSetJ4 = new int[] { 16843039, 2130968614, 2130968634, 2130968661, 2130968665,
            2130968666, 2130969028, 2130969343, };
    /**
     * Twenty-six large ids at positions 0 to 25. The first 23 are consecutive values, so up to
     * there an entry's position equals its value minus 2130969738.
     */
    public static final int[] attrSetS4 = new int[] { 2130969738, 2130969739, 2130969740, 2130969741, 2130969742,
            2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750,
            2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758,
            2130969759, 2130969760, 2130969762, 2130969763, 2130969764, };
    /**
     * Sixteen ids: twelve small ones at positions 0 to 11, then four large ones at positions 12 to
     * 15.
     */
    public static final int[] attrSetT4 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969106, 2130969116, 2130969769,
            2130969803, };
    /**
     * A single id, valid only at position 0.
     */
    public static final int[] attrSetH5 = new int[] { 2130969801, };
    /**
     * The largest array, with 65 ids at positions 0 to 64. Five small ids come first, so
     * 2130968764 is at position 5, and 2130969720 closes the array at position 64.
     */
    public static final int[] attrSetJ5 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 2130968764,
            2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772,
            2130968773, 2130968774, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962,
            2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969046, 2130969047,
            2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969055, 2130969130, 2130969131,
            2130969132, 2130969133, 2130969142, 2130969143, 2130969144, 2130969145, 2130969518, 2130969519,
            2130969520, 2130969521, 2130969522, 2130969534, 2130969535, 2130969536, 2130969556, 2130969557,
            2130969558, 2130969645, 2130969648, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699,
            2130969718, 2130969719, 2130969720, };
    /**
     * Three ids: one small id at position 0, then two consecutive large ones at positions 1 and 2.
     */
    public static final int[] attrSetV6 = new int[] { 16842804, 2130969041, 2130969042, };
}
