package app.fcm;

/**
 * The name of the route extra (FM) that notifications and campaigns hand to MapperActivity, and
 * the route values it matches.
 */
public class NotificationKeys {

    public static final String FM = "mapper_key";

    public static final String FV = "FV";
    public static final String FN = "FN";
    public static final String FU = "FU";
    public static final String FO = "FO";
    public static final String FS = "FS";
    public static final String FP = "FP";
    public static final String FR = "FR";
    public static final String FQ = "FQ";
}
