package api.model;

import java.util.ArrayList;

/**
 * Represents list of usage information.
 */
final class HeaderInfo
        extends ArrayList<UsageRecord> {
}
