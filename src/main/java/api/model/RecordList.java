package api.model;

import java.util.ArrayList;

/**
 * An ArrayList of ClientHolder that adds no members.
 */
final class RecordList extends ArrayList<ClientHolder> {
}
