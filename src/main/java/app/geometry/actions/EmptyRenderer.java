/*
 * A renderer whose enter and exit hooks do nothing, so only the base traversal runs.
 */
package app.geometry.actions;

import app.pdf.page.PageState;
import sim.entity.node.Entity2;

public class EmptyRenderer extends Renderer {

    @Override
    public void onEnter(PageState pageState, Entity2 entity) {

    }

    @Override
    public void onExit(PageState pageState, Entity2 entity) {

    }

}
