package api.model;

/**
 * DTO product list object
 */
final class ProductList extends java.util.ArrayList<ProductInfo>
{
}
