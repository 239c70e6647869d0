package app.lib.core.imaging.color.icc.diagnostics;

import java.util.HashMap;

/**
 * The texts of the Windows system error codes that file and stream operations report, keyed by
 * code.
 */
final class ErrorMessageTable extends HashMap<Integer, String> {

    ErrorMessageTable() {
        put(0, "The operation completed successfully.");
        put(1, "Incorrect function.");
        put(2, "The system cannot find the file specified.");
        put(3, "The system cannot find the path specified.");
        put(4, "The system cannot open the file.");
        put(5, "Access is denied.");
        put(6, "The handle is invalid.");
        put(8, "Not enough memory resources are available to process this command.");
        put(14, "Not enough memory resources are available to complete this operation.");
        put(15, "The system cannot find the drive specified.");
        put(19, "The media is write protected.");
        put(21, "The device is not ready.");
        put(32, "The process cannot access the file because it is being used by another process.");
        put(33, "The process cannot access the file because another process has locked a portion of the file.");
        put(38, "Reached the end of the file.");
        put(39, "The disk is full.");
        put(80, "The file exists.");
        put(87, "The parameter is incorrect.");
        put(112, "There is not enough space on the disk.");
        put(123, "The filename, directory name, or volume label syntax is incorrect.");
        put(183, "Cannot create a file when that file already exists.");
        put(206, "The filename or extension is too long.");
    }
}
