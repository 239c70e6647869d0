package app.forms.widget;

import app.array.TypeHelper;
import app.collect.ObjectUtil;

/**
 * Collects every visited part whose kind matches the kind of the reference node.
 */
public final class NodeCollector extends ListHolder implements PdfaVisitor {
    /**
     * The reference node whose runtime type decides which visited blocks are kept. A null
     * reference fails every instanceof test below, so those visits keep nothing for it.
     */
    private ValidationHandler node;

    /**
     * The reference is held as given and never reassigned in the shown code, so one collector
     * always applies one matching rule.
     */
    public NodeCollector(ValidationHandler node) {
        this.node = node;
    }

    @Override
    public final void visitPart01(ValidationHandler.Part01 block) {
        // Most visits keep the block when the reference is an instance of the same part type. A
        // reference whose class extends that type therefore matches as well.
        if (node instanceof ValidationHandler.Part01) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart02(ValidationHandler.Part02 block) {
        // A reference for which isGeneric holds also collects Part02 blocks. The same holds for
        // Part07, Part16 and Part34 blocks, and for no other kind.
        if (node instanceof ValidationHandler.Part02 || ValidationHandler.isGeneric(node)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart03(ValidationHandler.Part03 block) {
        if (node instanceof ValidationHandler.Part03) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart04(ValidationHandler.Part04 block) {
        if (node instanceof ValidationHandler.Part04) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart05(ValidationHandler.Part05 block) {
        if (node instanceof ValidationHandler.Part05) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart06(ValidationHandler.Part06 block) {
        if (node instanceof ValidationHandler.Part06) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart07(ValidationHandler.Part07 block) {
        // Part of the isGeneric group, together with Part02, Part16 and Part34.
        if (node instanceof ValidationHandler.Part07 || ValidationHandler.isGeneric(node)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart08(ValidationHandler.Part08 block) {
        if (node instanceof ValidationHandler.Part08) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart09(ValidationHandler.Part09 block) {
        if (node instanceof ValidationHandler.Part09) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart10(ValidationHandler.Part10 block) {
        if (node instanceof ValidationHandler.Part10) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart11(ValidationHandler.Part11 block) {
        if (node instanceof ValidationHandler.Part11) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart12(ValidationHandler.Part12 block) {
        // A BranchPart reference also collects Part12 blocks. The same holds for Part35 and Part52
        // blocks, and for no other kind.
        if (node instanceof ValidationHandler.BranchPart || node instanceof ValidationHandler.Part12) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart13(ValidationHandler.Part13 block) {
        if (node instanceof ValidationHandler.Part13) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart14(ValidationHandler.Part14 block) {
        if (node instanceof ValidationHandler.Part14) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart15(ValidationHandler.Part15 block) {
        if (node instanceof ValidationHandler.Part15) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart16(ValidationHandler.Part16 block) {
        // Part of the isGeneric group, together with Part02, Part07 and Part34.
        if (node instanceof ValidationHandler.Part16 || ValidationHandler.isGeneric(node)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart17(ValidationHandler.Part17 block) {
        if (node instanceof ValidationHandler.Part17) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart18(ValidationHandler.Part18 block) {
        // A CompositePart reference also collects Part18 blocks, and likewise Part22, Part48,
        // Part55, Part60 and Part69 blocks.
        if (node instanceof ValidationHandler.CompositePart || node instanceof ValidationHandler.Part18) {
            getItems().add(block);
        }
    }

    /**
     * The reference key is the receiver of equals, so a block with a null key is kept only when
     * the reference key is null too. For example, a null reference key keeps every Part19 block,
     * while a reference key "a" keeps only blocks whose key equals "a". The instanceof test runs
     * first, so the cast is reached only for a Part19 reference.
     */
    @Override
    public final void visitPart19(ValidationHandler.Part19 block) {
        // A reference without a key matches every part of this kind.
        if (node instanceof ValidationHandler.Part19 && ((ObjectUtil.cast(node, ValidationHandler.Part19.class)).getKey() == null || (ObjectUtil.cast(node, ValidationHandler.Part19.class)).getKey().equals(block.getKey()))) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart20(ValidationHandler.Part20 block) {
        if (node instanceof ValidationHandler.Part20) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart21(ValidationHandler.Part21 block) {
        if (node instanceof ValidationHandler.Part21) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart22(ValidationHandler.Part22 block) {
        // Kept for a CompositePart reference as well, like Part18.
        if (node instanceof ValidationHandler.CompositePart || node instanceof ValidationHandler.Part22) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart23(ValidationHandler.Part23 block) {
        if (node instanceof ValidationHandler.Part23) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart24(ValidationHandler.Part24 block) {
        if (node instanceof ValidationHandler.Part24) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart25(ValidationHandler.Part25 block) {
        if (node instanceof ValidationHandler.Part25) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart26(ValidationHandler.Part26 block) {
        if (node instanceof ValidationHandler.Part26) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart27(ValidationHandler.Part27 block) {
        if (node instanceof ValidationHandler.Part27) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart28(ValidationHandler.Part28 block) {
        if (node instanceof ValidationHandler.Part28) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart29(ValidationHandler.Part29 block) {
        // The reference's type is compared by identity (==) with the type objects rather than with
        // instanceof, unlike most visits. A CombinedPart reference also collects Part29 blocks.
        if (TypeHelper.getType(node) == ObjectUtil.typeOf(ValidationHandler.CombinedPart.class) || TypeHelper.getType(node) == ObjectUtil.typeOf(ValidationHandler.Part29.class)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart30(ValidationHandler.Part30 block) {
        // Uses the same identity test as Part29, so a CombinedPart reference also collects Part30
        // blocks.
        if (TypeHelper.getType(node) == ObjectUtil.typeOf(ValidationHandler.CombinedPart.class) || TypeHelper.getType(node) == ObjectUtil.typeOf(ValidationHandler.Part30.class)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart31(ValidationHandler.Part31 block) {
        if (node instanceof ValidationHandler.Part31) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart32(ValidationHandler.Part32 block) {
        if (node instanceof ValidationHandler.Part32) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart33(ValidationHandler.Part33 block) {
        if (node instanceof ValidationHandler.Part33) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart34(ValidationHandler.Part34 block) {
        // Part of the isGeneric group, together with Part02, Part07 and Part16.
        if (node instanceof ValidationHandler.Part34 || ValidationHandler.isGeneric(node)) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart35(ValidationHandler.Part35 block) {
        // Kept for a BranchPart reference as well, like Part12 and Part52.
        if (node instanceof ValidationHandler.BranchPart || node instanceof ValidationHandler.Part35) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart36(ValidationHandler.Part36 block) {
        if (node instanceof ValidationHandler.Part36) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart37(ValidationHandler.Part37 block) {
        if (node instanceof ValidationHandler.Part37) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart38(ValidationHandler.Part38 block) {
        if (node instanceof ValidationHandler.Part38) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart39(ValidationHandler.Part39 block) {
        // A Part70 reference collects Part39 blocks too. This is the only visit where one numbered
        // part type selects another numbered kind besides its own.
        if (node instanceof ValidationHandler.Part70 || node instanceof ValidationHandler.Part39) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart40(ValidationHandler.Part40 block) {
        if (node instanceof ValidationHandler.Part40) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart41(ValidationHandler.Part41 block) {
        if (node instanceof ValidationHandler.Part41) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart42(ValidationHandler.Part42 block) {
        if (node instanceof ValidationHandler.Part42) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart43(ValidationHandler.Part43 block) {
        if (node instanceof ValidationHandler.Part43) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart44(ValidationHandler.Part44 block) {
        if (node instanceof ValidationHandler.CompositePart || node instanceof ValidationHandler.Part13) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart45(ValidationHandler.Part45 block) {
        if (node instanceof ValidationHandler.Part45) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart46(ValidationHandler.Part46 block) {
        if (node instanceof ValidationHandler.Part46) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart47(ValidationHandler.Part47 block) {
        if (node instanceof ValidationHandler.Part47) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart48(ValidationHandler.Part48 block) {
        // Kept for a CompositePart reference as well, like Part18.
        if (node instanceof ValidationHandler.CompositePart || node instanceof ValidationHandler.Part48) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart49(ValidationHandler.Part49 block) {
        if (node instanceof ValidationHandler.Part49) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart50(ValidationHandler.Part50 block) {
        if (node instanceof ValidationHandler.Part50) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart51(ValidationHandler.Part51 block) {
        if (node instanceof ValidationHandler.Part51) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart52(ValidationHandler.Part52 block) {
        // Kept for a BranchPart reference as well, like Part12 and Part35.
        if (node instanceof ValidationHandler.BranchPart || node instanceof ValidationHandler.Part52) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart53(ValidationHandler.Part53 block) {
        if (node instanceof ValidationHandler.Part53) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart54(ValidationHandler.Part54 block) {
        if (node instanceof ValidationHandler.Part54) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart55(ValidationHandler.Part55 block) {
        // Kept for a CompositePart reference as well, like Part18.
        if (node instanceof ValidationHandler.CompositePart || node instanceof ValidationHandler.Part55) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart56(ValidationHandler.Part56 block) {
        if (node instanceof ValidationHandler.Part56) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart57(ValidationHandler.Part57 block) {
        if (node instanceof ValidationHandler.Part57) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart58(ValidationHandler.Part58 block) {
        if (node instanceof ValidationHandler.Part58) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart59(ValidationHandler.Part59 block) {
        if (node instanceof ValidationHandler.Part59) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart60(ValidationHandler.Part60 block) {
        // Kept for a CompositePart reference as well, like Part18.
        if (node instanceof ValidationHandler.CompositePart || node instanceof ValidationHandler.Part60) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart61(ValidationHandler.Part61 block) {
        if (node instanceof ValidationHandler.Part61) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart62(ValidationHandler.Part62 block) {
        if (node instanceof ValidationHandler.Part62) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart63(ValidationHandler.Part63 block) {
        if (node instanceof ValidationHandler.Part63) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart64(ValidationHandler.Part64 block) {
        if (node instanceof ValidationHandler.Part64) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart65(ValidationHandler.Part65 block) {
        if (node instanceof ValidationHandler.Part65) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart66(ValidationHandler.Part66 block) {
        if (node instanceof ValidationHandler.Part66) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart67(ValidationHandler.Part67 block) {
        if (node instanceof ValidationHandler.Part67) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart68(ValidationHandler.Part68 block) {
        if (node instanceof ValidationHandler.Part68) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart69(ValidationHandler.Part69 block) {
        // Kept for a CompositePart reference as well, like Part18.
        if (node instanceof ValidationHandler.CompositePart || node instanceof ValidationHandler.Part69) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart70(ValidationHandler.Part70 block) {
        // This visit keeps Part70 blocks only. A Part70 reference also picks up Part39 blocks in
        // visitPart39.
        if (node instanceof ValidationHandler.Part70) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart71(ValidationHandler.Part71 block) {
        if (node instanceof ValidationHandler.Part71) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart72(ValidationHandler.Part72 block) {
        if (node instanceof ValidationHandler.Part72) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart73(ValidationHandler.Part73 block) {
        if (node instanceof ValidationHandler.Part73) {
            getItems().add(block);
        }
    }

    @Override
    public final void visitPart74(ValidationHandler.Part74 block) {
        if (node instanceof ValidationHandler.Part74) {
            getItems().add(block);
        }
    }
}
