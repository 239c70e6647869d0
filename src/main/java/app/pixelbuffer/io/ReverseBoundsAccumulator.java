package app.pixelbuffer.io;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.exceptions.ArithmeticBaseException;

/**
 * Représente le filtre utilisé pour déterminer la composante maximale des limites du modèle graphique.
 */
final class ReverseBoundsAccumulator extends BaseSourceWrapper {
    /**
     * maxX holds the largest row and maxY the largest column found, in surface coordinates. -1
     * means not found yet.
     */
    private int maxX = -1, maxY = -1;
    
    ReverseBoundsAccumulator(BaseRasterImage source, int filterColor) {
        super(source, filterColor);
    }
    
    final int getMaxX() {
        return maxX;
    }
    
    final boolean hasBounds() {
        return maxX != -1 && maxY != -1;
    }
    
    final int getMaxY() {
        return maxY;
    }

    @Override
    public final void accept(IntRectangle selectedBox) {
        // Vérification préalable, évite d'effectuer un calcul de forme inécessaire
        if (hasBounds()) {
            // A box ending at or before both known bounds cannot raise either bound.
            if (selectedBox.getMaxX() <= maxY && selectedBox.getMaxY() <= maxX)
                return;
        }

        // Unlike the forward filter, the box is passed directly.
        int[] table = source.readIntPixels(selectedBox);
        
        // La taille est exprimée en lecture inversée.
        int currentX = -1, currentY = -1;
        int xJump = 0, height = 0;
        int width = selectedBox.getWidth() - 1;
        int yJump = 0;

        // Scans bottom-up and right-to-left; the first hit gives the lowest used row.
        if (!hasBounds() || selectedBox.getMaxY() > maxX) {
            // Rows above the known maximum row are skipped by stopping the downward scan at yJump.
            if (hasBounds() && selectedBox.getY() < maxX)
                yJump = maxX - selectedBox.getY();

            innerLoop: for (height = selectedBox.getHeight() - 1; height >= yJump; height--) {
                for (int width2 = width; width2 >= xJump; width2--) {
                    if (table[height * selectedBox.getWidth() + width2] != offset) {
                        currentX = width2; currentY = height;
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
            // Recherche une colonne plus à droite dans les lignes précédentes.
            if (currentY > 0 && (!hasBounds() || maxY < selectedBox.getMaxX())) {
                // Commence la recherche à partir de la borne déjà connue.
                if (hasBounds() && selectedBox.getMinX() + currentX < maxY)
                    currentX += (maxY - (selectedBox.getMinX() + currentX));

                // Scans columns right of currentX, from currentY upward, for the rightmost used
                // column.
                innerLoop: for (xJump = width; xJump > currentX; xJump--) {
                    for (int y = currentY; y >= 0; y--) {
                        if (table[y * selectedBox.getWidth() + xJump] != offset) {
                            currentX = xJump;
                            break innerLoop;
                        }
                    }
                }
            }
        }

        // Met à jour les bornes maximales avec la position trouvée.
        if (currentY >= 0 && currentX >= 0) {
            // Borne non définie ou à remplacer
            int realPointSurfaceY = currentY + selectedBox.getMinY();
            // Only ever increases once set.
            if (maxX == -1 || maxX < realPointSurfaceY)
                maxX = realPointSurfaceY;
            
            int realPointSurfaceX = currentX + selectedBox.getMinX();
            if (maxY == -1 || maxY < realPointSurfaceX)
                maxY = realPointSurfaceX;
        }
    }
}
