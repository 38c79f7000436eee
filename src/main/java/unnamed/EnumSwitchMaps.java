/*
 * Builds switch lookup tables once, when the class loads, for BandStatus and AnswerStatus. Each
 * table maps enum ordinals to small case numbers. Every entry is written inside its own try, so a
 * NoSuchFieldError for one constant leaves the other entries in place. Only the BandStatus table
 * is published, through the public field.
 */
package unnamed;

public abstract /* synthetic */ class EnumSwitchMaps {
    public static final /* synthetic */ int[] $SwitchMap$unnamed$BandStatus;

    static {
        // The table is sized by the enum's constant count, so any ordinal not set below stays 0,
        // which matches no case.
        int[] bandMap = new int[BandStatus.values().length];
        try {
            BandStatus status = BandStatus.NO_BANDS;
            bandMap[9] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            BandStatus status = BandStatus.NO_BANDS;
            bandMap[5] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$BandStatus = bandMap;
        int[] answerMap = new int[AnswerStatus.values().length];
        try {
            answerMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AnswerStatus status = AnswerStatus.ANSWERED;
            answerMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AnswerStatus status = AnswerStatus.ANSWERED;
            answerMap[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
