package svg.css;

import app.chart.model.Node2;
import app.dex.util.access.StringIndex;
import app.arrays.dynamic.SystemStrings;
import eldelio.Element2;

/**

 Provides parsing functionality for element's display property.
 */
public final class DisplayPropertyParser {
    private static final StringIndex displayKeywords =
            new StringIndex("inline", "block", "list-item", "run-in", "compact", "table", "inline-table", "table-row-group",
                    "table-header-group", "table-footer-group", "table-row", "table-column-group", "table-column", "table-cell",
                    "table-caption", "inherit", "none");

    /**
     Reads the element's display attribute and sets the node's visibility from it.
     @param root The node whose visibility is set.
     @param targetElement The element whose display attribute is read.*/
    public static void applyDisplay(Node2 root, Element2 targetElement) {
        if (targetElement.attributes.containsKey("display")) {
            String value = targetElement.attributes.get("display").toString();
            String s = SystemStrings.trim(value);
            int[] flag = new int[1];
            if (parseDisplay(s, flag)) {
                int result2 = flag[0];
                // 15 is "none"
                root.setVisible(result2 != 15);
            }
        }
    }

    /**

     Parses display property value for given one.
     @param s The display keyword.
     @param flag The parsed result.
     @return true if the keyword is known; otherwise false.*/
    public static boolean parseDisplay(String s, int[] flag) {
        switch (displayKeywords.indexOf(SystemStrings.toLowerCurrent(s))) {
            case 0:
                flag[0] = 0;
                return true;
            case 1:
                flag[0] = 1;
                return true;
            case 2:
                flag[0] = 2;
                return true;
            case 3:
                flag[0] = 3;
                return true;
            case 4:
                flag[0] = 4;
                return true;
            case 5:
                flag[0] = 5;
                return true;
            case 6:
                flag[0] = 6;
                return true;
            case 7:
                flag[0] = 7;
                return true;
            case 8:
                flag[0] = 8;
                return true;
            case 9:
                flag[0] = 9;
                return true;
            case 10:
                flag[0] = 10;
                return true;
            case 11:
                flag[0] = 11;
                return true;
            case 12:
                flag[0] = 12;
                return true;
            case 13:
                flag[0] = 13;
                return true;
            case 14:
                flag[0] = 14;
                return true;
            // "inherit" and "none" swap their values
            case 15:
                flag[0] = 16;
                return true;
            case 16:
                flag[0] = 15;
                return true;
            default:
                return false;
        }
    }
}
