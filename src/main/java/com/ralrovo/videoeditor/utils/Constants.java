/*
 * Holds shared constants: string keys and media-type tags, a zero-padded number format, two sets
 * of integer indexes over the same twelve operation names, and a table of speed preset names.
 * These types only hold values, and any lookup against them happens in the code that reads them.
 */
package com.ralrovo.videoeditor.utils;

public class Constants {
    /**
     * Formats an integer as at least three digits with leading zeros, so 7 becomes "007" and 1234
     * stays "1234".
     */
    public static final String KEY_OUTPUT_FORMAT = "%03d";
    public static final int KEY_OUTPUT_SUCCESS = 201;

    public static final String KEY_COMMAND = "key_command";
    public static final String KEY_FILE_PATH = "key_file_path";
    public static final String KEY_OUTPUT_PATH = "key_output_path";
    public static final String KEY_DELETED_FILES = "key_deleted_list";
    public static final String KEY_MEDIA_TYPE = "key_media_type";
    public static final String KEY_SUB_DIRECTORY = "key_sub_directory";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FEATURE_TYPE = "key_feature_type";
    public static final String KEY_MEDIA_LIST = "key_media_list";
    public static final String KEY_FOLDER_LIST = "key_folder_list";
    public static final String KEY_IS_MEDIA_TYPE_VIDEO = "key_is_media_type_video";
    public static final String KEY_SELECT_HISTORY = "key_select_history";

    public static final String KEY_START_MS = "key_start_ms";
    public static final String KEY_END_MS = "key_end_ms";

    public static final String MEDIA_VIDEO = "media_video";
    public static final String MEDIA_AUDIO = "media_audio";

    /**
     * Zero-based, 0 to 11; the same names carry different numbers in FeatureIndex, so a value from
     * one must not be used as the other.
     */
    public interface HistoryIndex {
        int CUTTER = 0;
        int AUDIOS = 1;
        int COMPRESSED = 2;
        int IMAGES = 3;
        int FADED = 4;
        int SLOW = 5;
        int FAST = 6;
        int SPLIT = 7;
        int REVERSE = 8;
        int GIF = 9;
        int CONVERTED = 10;
        int ROTATED = 11;
    }

    /**
     * One-based, 1 to 12, and ordered differently from HistoryIndex: CUTTER is 2 here but 0 there,
     * and FAST and SLOW swap places.
     */
    public interface FeatureIndex {
        int COMPRESSED = 1;
        int CUTTER = 2;
        int IMAGES = 3;
        int AUDIOS = 4;
        int FADED = 5;
        int FAST = 6;
        int SLOW = 7;
        int SPLIT = 8;
        int REVERSE = 9;
        int GIF = 10;
        int CONVERTED = 11;
        int ROTATED = 12;
    }

    /**
     * Named speed presets; the constants are not in fastest-to-slowest order, since FT and SL are
     * listed after S.
     */
    public interface PRESET_OPTIONS {
        String UF = "ultrafast";
        String SF = "superfast";
        String VF = "veryfast";
        String F = "fast";
        String M = "medium";
        String S = "slow";
        String FT = "faster";
        String SL = "slower";
        String VS = "veryslow";
    }

}
