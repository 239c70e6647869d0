/*
 * Renders a LeveledGroup subtree only when its level matches the filter value or no filter is
 * given. Other entities and mismatched groups are skipped together with all their children.
 */
package app.geometry.actions;

import app.dex.util.access.TypeUtil;
import app.pdf.page.PageState;
import path.segment.MutableInt;
import sim.entity.node.Entity2;
import sim.entity.node.LeveledGroup;

public class FilterRenderer extends Renderer {

    @Override
    public void onEnter(PageState pageState, Entity2 entity) {

    }

    @Override
    public void renderNode(PageState state, Entity2 entity, MutableInt filterRef) {
        var levelEntity = TypeUtil.cast(entity, LeveledGroup.class);
        // Returning here skips applyBounds, both hooks and every child.
        if (levelEntity == null) return;

        // only groups on the requested level are rendered
        if (filterRef != null && filterRef.getValue() != levelEntity.getLevel()) return;

        super.renderNode(state, entity, filterRef);
    }

    @Override
    public void onExit(PageState pageState, Entity2 entity) {

    }


}
