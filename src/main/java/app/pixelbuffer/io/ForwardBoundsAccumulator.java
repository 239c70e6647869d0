package app.pixelbuffer.io;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.exceptions.ArithmeticBaseException;

/**
 * Représente le filtre utilisé pour déterminer la composante minimale des limites du modèle graphique.
 */
public class ForwardBoundsAccumulator extends BaseSourceWrapper {
    /**
     * minX holds the smallest row and minY the smallest column found, in surface coordinates. -1
     * means not found yet.
     */
    private int minX = -1, minY = -1;
    
    public ForwardBoundsAccumulator(BaseRasterImage source, int filterColor) {
        super(source, filterColor);
    }
    
    public int getMinX() {
        return minX;
    }
    
    public boolean hasBounds() {
        return minX != -1 && minY != -1;
    }
    
    public int getMinY() {
        return minY;
    }
    
    @Override
    public void accept(IntRectangle selectedBox) {
        // Vérification préalable, évite d'effectuer un calcul de forme inécessaire
        if (hasBounds()) {
            // A box starting at or past both known bounds cannot lower either bound.
            if (selectedBox.getMinX() >= minY && selectedBox.getMinY() >= minX)
                return;
        }

        // Passes a copy, so selectedBox itself is not handed to the source.
        int[] table = source.readIntPixels(selectedBox.copy());
        int width = selectedBox.getWidth(), height = selectedBox.getHeight();
        int currentX = -1, currentY = -1;

        // The row-major scan finds the topmost non-offset pixel. If it is skipped, both positions
        // stay -1 and the bounds are left unchanged.
        if (!hasBounds() || selectedBox.getMinY() < minX || selectedBox.getMinX() < minY) {
            // Réduit la hauteur de recherche si des limites existent déjà.
            if (hasBounds() && selectedBox.getMinX() >= minY && selectedBox.getMaxY() > minX)
                height -= selectedBox.getMaxY() - minX;

            // Stops at the first matching pixel, which gives the topmost row and its leftmost hit.
            innerLoop: for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (table[y * width + x] != offset) {
                        currentX = x; currentY = y;
                        break innerLoop;
                    }
                }
            }
        }

        // Both coordinates are set together or not at all; a half-set result is treated as an
        // internal error.
        if (currentX == -1 || currentY == -1) {
            if (currentX != currentY)
                throw new ArithmeticBaseException("Result is not valid, algorithm must be corrected");
        } else {
            // Recherche une colonne plus à gauche dans les lignes suivantes.
            if (currentY < selectedBox.getHeight() - 1 && (!hasBounds() || selectedBox.getMinX() < minY)) {
                // Limite la largeur de recherche à la borne déjà connue.
                if (hasBounds() && selectedBox.getMinX() + currentX > minY)
                    currentX -= selectedBox.getMinX() + currentX - minY;

                // The column-major scan over columns left of currentX, from currentY down, finds
                // the leftmost used column.
                innerLoop: for (int x = 0; x < currentX; x++) {
                    for (int y = currentY; y < selectedBox.getHeight(); y++) {
                        if (table[y * width + x] != offset) {
                            currentX = x;
                            break innerLoop;
                        }
                    }
                }
            }
        }

        // Met à jour les bornes minimales avec la position trouvée.
        if (currentY >= 0 && currentX >= 0) {
            // Borne non définie ou à remplacer
            int realPointSurfaceY = currentY + selectedBox.getMinY();
            // Only ever decreases once set.
            if (minX == -1 || minX > realPointSurfaceY)
                minX = realPointSurfaceY;
            
            int realPointSurfaceX = currentX + selectedBox.getMinX();
            if (minY == -1 || minY > realPointSurfaceX)
                minY = realPointSurfaceX;
        }
    }
}
