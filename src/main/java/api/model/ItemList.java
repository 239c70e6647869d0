package api.model;

/**
 * DTO item list object
 */
final class ItemList extends java.util.ArrayList<Item>
{
}
