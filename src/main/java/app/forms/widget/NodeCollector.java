/*
 * Filters the parts handed over by a PdfaVisitor traversal against a single reference node
 * supplied at construction, appending each accepted part to the collection inherited from
 * ListHolder. Every visit method decides from the reference alone, except visitPart19, which also
 * compares keys with the visited part. Most methods accept only a reference of the same part type,
 * while some also accept a broader reference: isGeneric results, BranchPart, CompositePart,
 * CombinedPart, or Part70 for Part39. The caller drives the traversal and then reads the
 * accumulated items; nothing in this class resets them between runs.
 */
package app.forms.widget;

import app.array.TypeHelper;
import app.collect.ObjectUtil;

/**
 * Collects every visited part whose kind matches the kind of the reference node.
 */
public final class NodeCollector extends ListHolder implements PdfaVisitor {
    /**
     * Reference whose type decides which visited parts are kept. It is assigned only in the
     * constructor, so one collector matches against the same reference for its whole life. A null
     * reference fails every instanceof test below.
     */
    private AppearanceOps node;

    /**
     * The constructor does not clear or create the items, so a collector reused across several
     * traversals keeps the matches from earlier ones after the new ones.
     */
    public NodeCollector(AppearanceOps node) {
        this.node = node;
    }

    /**
     * This is the plain pattern most visit methods repeat: the part is kept only when the
     * reference is an instance of the part's own type. For example, a Part01 reference collects
     * Part01 blocks and ignores all others.
     */
    @Override
    public final void visitPart01(AppearanceOps.Part01 block) {
        if (node instanceof AppearanceOps.Part01) {
            // Each matching visit appends with no duplicate check in this class, so a part visited
            // twice is offered to the collection twice, in visit order.
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart02(AppearanceOps.Part02 block) {
        // Besides a Part02 reference, any reference for which AppearanceOps.isGeneric returns true
        // also collects Part02 parts. The same widening applies to Part07, Part16 and Part34, so
        // one generic reference gathers all four kinds in a single pass.
        if (node instanceof AppearanceOps.Part02 || AppearanceOps.isGeneric(node)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart03(AppearanceOps.Part03 block) {
        if (node instanceof AppearanceOps.Part03) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart04(AppearanceOps.Part04 block) {
        if (node instanceof AppearanceOps.Part04) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart05(AppearanceOps.Part05 block) {
        if (node instanceof AppearanceOps.Part05) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart06(AppearanceOps.Part06 block) {
        if (node instanceof AppearanceOps.Part06) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart07(AppearanceOps.Part07 block) {
        // Widened by isGeneric in the same way as Part02.
        if (node instanceof AppearanceOps.Part07 || AppearanceOps.isGeneric(node)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart08(AppearanceOps.Part08 block) {
        if (node instanceof AppearanceOps.Part08) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart09(AppearanceOps.Part09 block) {
        if (node instanceof AppearanceOps.Part09) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart10(AppearanceOps.Part10 block) {
        if (node instanceof AppearanceOps.Part10) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart11(AppearanceOps.Part11 block) {
        if (node instanceof AppearanceOps.Part11) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart12(AppearanceOps.Part12 block) {
        // A BranchPart reference collects Part12 parts as well, and the same holds for Part35 and
        // Part52. Changing which kinds BranchPart covers means editing all three methods together.
        if (node instanceof AppearanceOps.BranchPart || node instanceof AppearanceOps.Part12) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart13(AppearanceOps.Part13 block) {
        if (node instanceof AppearanceOps.Part13) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart14(AppearanceOps.Part14 block) {
        if (node instanceof AppearanceOps.Part14) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart15(AppearanceOps.Part15 block) {
        if (node instanceof AppearanceOps.Part15) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart16(AppearanceOps.Part16 block) {
        // Widened by isGeneric, like Part02, Part07 and Part34.
        if (node instanceof AppearanceOps.Part16 || AppearanceOps.isGeneric(node)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart17(AppearanceOps.Part17 block) {
        if (node instanceof AppearanceOps.Part17) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart18(AppearanceOps.Part18 block) {
        // A CompositePart reference widens the match here and also for Part22, Part44, Part48,
        // Part55, Part60 and Part69, seven methods in all, so one composite reference gathers
        // every one of those kinds.
        if (node instanceof AppearanceOps.CompositePart || node instanceof AppearanceOps.Part18) {
            getItems().add(block);
        }
    }

    /**
     * Both casts are reached only after the instanceof test succeeds, because && short-circuits,
     * so neither cast can meet a foreign type. With reference key "a", a part keyed "a" is added
     * and a part keyed "b" is not. equals is called on the reference's key, so a part with a null
     * key is skipped unless the reference key is itself null.
     */
    @Override
    public final void visitPart19(AppearanceOps.Part19 block) {
        // A reference without a key matches every part of this kind.
        if (node instanceof AppearanceOps.Part19 && ((ObjectUtil.cast(node, AppearanceOps.Part19.class)).getKey() == null || (ObjectUtil.cast(node, AppearanceOps.Part19.class)).getKey().equals(block.getKey()))) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart20(AppearanceOps.Part20 block) {
        if (node instanceof AppearanceOps.Part20) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart21(AppearanceOps.Part21 block) {
        if (node instanceof AppearanceOps.Part21) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart22(AppearanceOps.Part22 block) {
        if (node instanceof AppearanceOps.CompositePart || node instanceof AppearanceOps.Part22) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart23(AppearanceOps.Part23 block) {
        if (node instanceof AppearanceOps.Part23) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart24(AppearanceOps.Part24 block) {
        if (node instanceof AppearanceOps.Part24) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart25(AppearanceOps.Part25 block) {
        if (node instanceof AppearanceOps.Part25) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart26(AppearanceOps.Part26 block) {
        if (node instanceof AppearanceOps.Part26) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart27(AppearanceOps.Part27 block) {
        if (node instanceof AppearanceOps.Part27) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart28(AppearanceOps.Part28 block) {
        if (node instanceof AppearanceOps.Part28) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart29(AppearanceOps.Part29 block) {
        // Unlike the instanceof checks, this compares the type object that TypeHelper.getType
        // returns for the reference by identity against those of CombinedPart and Part29. The
        // outcome therefore depends on those helpers rather than on Java subclass relations.
        // getType is called up to twice, once per side of the ||.
        if (TypeHelper.getType(node) == ObjectUtil.typeOf(AppearanceOps.CombinedPart.class) || TypeHelper.getType(node) == ObjectUtil.typeOf(AppearanceOps.Part29.class)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart30(AppearanceOps.Part30 block) {
        // This uses the same type-identity test as Part29, with Part30 in place of Part29, so a
        // CombinedPart reference collects both kinds.
        if (TypeHelper.getType(node) == ObjectUtil.typeOf(AppearanceOps.CombinedPart.class) || TypeHelper.getType(node) == ObjectUtil.typeOf(AppearanceOps.Part30.class)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart31(AppearanceOps.Part31 block) {
        if (node instanceof AppearanceOps.Part31) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart32(AppearanceOps.Part32 block) {
        if (node instanceof AppearanceOps.Part32) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart33(AppearanceOps.Part33 block) {
        if (node instanceof AppearanceOps.Part33) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart34(AppearanceOps.Part34 block) {
        // This is the fourth and last kind widened by isGeneric.
        if (node instanceof AppearanceOps.Part34 || AppearanceOps.isGeneric(node)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart35(AppearanceOps.Part35 block) {
        // This is the second of the three kinds a BranchPart reference also collects.
        if (node instanceof AppearanceOps.BranchPart || node instanceof AppearanceOps.Part35) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart36(AppearanceOps.Part36 block) {
        if (node instanceof AppearanceOps.Part36) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart37(AppearanceOps.Part37 block) {
        if (node instanceof AppearanceOps.Part37) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart38(AppearanceOps.Part38 block) {
        if (node instanceof AppearanceOps.Part38) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart39(AppearanceOps.Part39 block) {
        // A Part70 reference collects Part39 parts in addition to Part70 parts.
        if (node instanceof AppearanceOps.Part70 || node instanceof AppearanceOps.Part39) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart40(AppearanceOps.Part40 block) {
        if (node instanceof AppearanceOps.Part40) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart41(AppearanceOps.Part41 block) {
        if (node instanceof AppearanceOps.Part41) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart42(AppearanceOps.Part42 block) {
        if (node instanceof AppearanceOps.Part42) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart43(AppearanceOps.Part43 block) {
        if (node instanceof AppearanceOps.Part43) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart44(AppearanceOps.Part44 block) {
        // Widened by a CompositePart reference, as in visitPart18.
        if (node instanceof AppearanceOps.CompositePart || node instanceof AppearanceOps.Part44) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart45(AppearanceOps.Part45 block) {
        if (node instanceof AppearanceOps.Part45) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart46(AppearanceOps.Part46 block) {
        if (node instanceof AppearanceOps.Part46) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart47(AppearanceOps.Part47 block) {
        if (node instanceof AppearanceOps.Part47) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart48(AppearanceOps.Part48 block) {
        if (node instanceof AppearanceOps.CompositePart || node instanceof AppearanceOps.Part48) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart49(AppearanceOps.Part49 block) {
        if (node instanceof AppearanceOps.Part49) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart50(AppearanceOps.Part50 block) {
        if (node instanceof AppearanceOps.Part50) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart51(AppearanceOps.Part51 block) {
        if (node instanceof AppearanceOps.Part51) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart52(AppearanceOps.Part52 block) {
        // This is the last of the three BranchPart-widened kinds, after Part12 and Part35.
        if (node instanceof AppearanceOps.BranchPart || node instanceof AppearanceOps.Part52) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart53(AppearanceOps.Part53 block) {
        if (node instanceof AppearanceOps.Part53) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart54(AppearanceOps.Part54 block) {
        if (node instanceof AppearanceOps.Part54) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart55(AppearanceOps.Part55 block) {
        // Widened by a CompositePart reference, as in visitPart18.
        if (node instanceof AppearanceOps.CompositePart || node instanceof AppearanceOps.Part55) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart56(AppearanceOps.Part56 block) {
        if (node instanceof AppearanceOps.Part56) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart57(AppearanceOps.Part57 block) {
        if (node instanceof AppearanceOps.Part57) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart58(AppearanceOps.Part58 block) {
        if (node instanceof AppearanceOps.Part58) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart59(AppearanceOps.Part59 block) {
        if (node instanceof AppearanceOps.Part59) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart60(AppearanceOps.Part60 block) {
        if (node instanceof AppearanceOps.CompositePart || node instanceof AppearanceOps.Part60) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart61(AppearanceOps.Part61 block) {
        if (node instanceof AppearanceOps.Part61) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart62(AppearanceOps.Part62 block) {
        if (node instanceof AppearanceOps.Part62) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart63(AppearanceOps.Part63 block) {
        if (node instanceof AppearanceOps.Part63) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart64(AppearanceOps.Part64 block) {
        if (node instanceof AppearanceOps.Part64) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart65(AppearanceOps.Part65 block) {
        if (node instanceof AppearanceOps.Part65) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart66(AppearanceOps.Part66 block) {
        if (node instanceof AppearanceOps.Part66) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart67(AppearanceOps.Part67 block) {
        if (node instanceof AppearanceOps.Part67) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart68(AppearanceOps.Part68 block) {
        if (node instanceof AppearanceOps.Part68) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart69(AppearanceOps.Part69 block) {
        // This is the last of the seven CompositePart-widened kinds.
        if (node instanceof AppearanceOps.CompositePart || node instanceof AppearanceOps.Part69) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart70(AppearanceOps.Part70 block) {
        // Only a Part70 reference matches here. A Part39 reference does not, so the link set up in
        // visitPart39 works in one direction only.
        if (node instanceof AppearanceOps.Part70) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart71(AppearanceOps.Part71 block) {
        if (node instanceof AppearanceOps.Part71) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart72(AppearanceOps.Part72 block) {
        if (node instanceof AppearanceOps.Part72) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart73(AppearanceOps.Part73 block) {
        if (node instanceof AppearanceOps.Part73) {
            getItems().add(block);
        }
    }

    /**
     * Like every method here except visitPart19, this reads nothing from the visited block itself;
     * only the reference's type decides.
     */
    @Override
    public final void visitPart74(AppearanceOps.Part74 block) {
        if (node instanceof AppearanceOps.Part74) {
            getItems().add(block);
        }
    }
}
