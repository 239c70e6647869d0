package graphics.array.strategy;

/**
 * Représente un service de fournisseur de tableau, peut être utilisé 
 * pour obtenir une référence de tableau partagée.
 */
public interface ArrayProvider<T> {
    /**
     * Obtient une référence de tableau et s'assure que celui-ci peut contenir un certain nombre d'éléments.
     * @param minLength Longueur minimum du tableau.
     * @return Référence de tableau de type RetT.
     */
    <RetT> RetT obtainArray(int minLength);
    
    /**
     * Libère la référence actuelle du tableau.
     */
    void releaseArray();
}
