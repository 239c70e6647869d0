package app.forms.widget;

/**
 * The visitor whose handlers are named by slot: each visit overload of ViewerPreferences hands the
 * operation to the visitPart method of the same slot, so an implementation writes the visitPart
 * methods alone.
 */
public interface PdfaVisitor extends ViewerPreferences {
    void visitPart01(AppearanceOps.Part01 block);

    @Override
    default void visit(AppearanceOps.Part01 operation) {
        visitPart01(operation);
    }

    void visitPart02(AppearanceOps.Part02 block);

    @Override
    default void visit(AppearanceOps.Part02 operation) {
        visitPart02(operation);
    }

    void visitPart03(AppearanceOps.Part03 block);

    @Override
    default void visit(AppearanceOps.Part03 operation) {
        visitPart03(operation);
    }

    void visitPart04(AppearanceOps.Part04 block);

    @Override
    default void visit(AppearanceOps.ConcatMatrix operation) {
        visitPart04(operation);
    }

    void visitPart05(AppearanceOps.Part05 block);

    @Override
    default void visit(AppearanceOps.Part05 operation) {
        visitPart05(operation);
    }

    void visitPart06(AppearanceOps.Part06 block);

    @Override
    default void visit(AppearanceOps.Part06 operation) {
        visitPart06(operation);
    }

    void visitPart07(AppearanceOps.Part07 block);

    @Override
    default void visit(AppearanceOps.Part07 operation) {
        visitPart07(operation);
    }

    void visitPart08(AppearanceOps.Part08 block);

    @Override
    default void visit(AppearanceOps.Part08 operation) {
        visitPart08(operation);
    }

    void visitPart09(AppearanceOps.Part09 block);

    @Override
    default void visit(AppearanceOps.Part09 operation) {
        visitPart09(operation);
    }

    void visitPart10(AppearanceOps.Part10 block);

    @Override
    default void visit(AppearanceOps.Part10 operation) {
        visitPart10(operation);
    }

    void visitPart11(AppearanceOps.Part11 block);

    @Override
    default void visit(AppearanceOps.Part11 operation) {
        visitPart11(operation);
    }

    void visitPart12(AppearanceOps.Part12 block);

    @Override
    default void visit(AppearanceOps.Part12 operation) {
        visitPart12(operation);
    }

    void visitPart13(AppearanceOps.Part13 block);

    @Override
    default void visit(AppearanceOps.Part13 operation) {
        visitPart13(operation);
    }

    void visitPart14(AppearanceOps.Part14 block);

    @Override
    default void visit(AppearanceOps.Part14 operation) {
        visitPart14(operation);
    }

    void visitPart15(AppearanceOps.Part15 block);

    @Override
    default void visit(AppearanceOps.RestoreState operation) {
        visitPart15(operation);
    }

    void visitPart16(AppearanceOps.Part16 block);

    @Override
    default void visit(AppearanceOps.Part16 operation) {
        visitPart16(operation);
    }

    void visitPart17(AppearanceOps.Part17 block);

    @Override
    default void visit(AppearanceOps.Part17 operation) {
        visitPart17(operation);
    }

    void visitPart18(AppearanceOps.Part18 block);

    @Override
    default void visit(AppearanceOps.Part18 operation) {
        visitPart18(operation);
    }

    void visitPart19(AppearanceOps.Part19 block);

    @Override
    default void visit(AppearanceOps.DrawXObject operation) {
        visitPart19(operation);
    }

    void visitPart20(AppearanceOps.Part20 block);

    @Override
    default void visit(AppearanceOps.Part20 operation) {
        visitPart20(operation);
    }

    void visitPart21(AppearanceOps.Part21 block);

    @Override
    default void visit(AppearanceOps.Part21 operation) {
        visitPart21(operation);
    }

    void visitPart22(AppearanceOps.Part22 block);

    @Override
    default void visit(AppearanceOps.Part22 operation) {
        visitPart22(operation);
    }

    void visitPart23(AppearanceOps.Part23 block);

    @Override
    default void visit(AppearanceOps.Part23 operation) {
        visitPart23(operation);
    }

    void visitPart24(AppearanceOps.Part24 block);

    @Override
    default void visit(AppearanceOps.Part24 operation) {
        visitPart24(operation);
    }

    void visitPart25(AppearanceOps.Part25 block);

    @Override
    default void visit(AppearanceOps.Part25 operation) {
        visitPart25(operation);
    }

    void visitPart26(AppearanceOps.Part26 block);

    @Override
    default void visit(AppearanceOps.Part26 operation) {
        visitPart26(operation);
    }

    void visitPart27(AppearanceOps.Part27 block);

    @Override
    default void visit(AppearanceOps.Part27 operation) {
        visitPart27(operation);
    }

    void visitPart28(AppearanceOps.Part28 block);

    @Override
    default void visit(AppearanceOps.Part28 operation) {
        visitPart28(operation);
    }

    void visitPart29(AppearanceOps.Part29 block);

    @Override
    default void visit(AppearanceOps.Part29 operation) {
        visitPart29(operation);
    }

    void visitPart30(AppearanceOps.Part30 block);

    @Override
    default void visit(AppearanceOps.Part30 operation) {
        visitPart30(operation);
    }

    void visitPart31(AppearanceOps.Part31 block);

    @Override
    default void visit(AppearanceOps.Part31 operation) {
        visitPart31(operation);
    }

    void visitPart32(AppearanceOps.Part32 block);

    @Override
    default void visit(AppearanceOps.Part32 operation) {
        visitPart32(operation);
    }

    void visitPart33(AppearanceOps.Part33 block);

    @Override
    default void visit(AppearanceOps.Part33 operation) {
        visitPart33(operation);
    }

    void visitPart34(AppearanceOps.Part34 block);

    @Override
    default void visit(AppearanceOps.Part34 operation) {
        visitPart34(operation);
    }

    void visitPart35(AppearanceOps.Part35 block);

    @Override
    default void visit(AppearanceOps.Part35 operation) {
        visitPart35(operation);
    }

    void visitPart36(AppearanceOps.Part36 block);

    @Override
    default void visit(AppearanceOps.Part36 operation) {
        visitPart36(operation);
    }

    void visitPart37(AppearanceOps.Part37 block);

    @Override
    default void visit(AppearanceOps.Part37 operation) {
        visitPart37(operation);
    }

    void visitPart38(AppearanceOps.Part38 block);

    @Override
    default void visit(AppearanceOps.Part38 operation) {
        visitPart38(operation);
    }

    void visitPart39(AppearanceOps.Part39 block);

    @Override
    default void visit(AppearanceOps.Part39 operation) {
        visitPart39(operation);
    }

    void visitPart40(AppearanceOps.Part40 block);

    @Override
    default void visit(AppearanceOps.Part40 operation) {
        visitPart40(operation);
    }

    void visitPart41(AppearanceOps.Part41 block);

    @Override
    default void visit(AppearanceOps.Part41 operation) {
        visitPart41(operation);
    }

    void visitPart42(AppearanceOps.Part42 block);

    @Override
    default void visit(AppearanceOps.Part42 operation) {
        visitPart42(operation);
    }

    void visitPart43(AppearanceOps.Part43 block);

    @Override
    default void visit(AppearanceOps.Part43 operation) {
        visitPart43(operation);
    }

    void visitPart44(AppearanceOps.Part44 block);

    @Override
    default void visit(AppearanceOps.Part44 operation) {
        visitPart44(operation);
    }

    void visitPart45(AppearanceOps.Part45 block);

    @Override
    default void visit(AppearanceOps.Part45 operation) {
        visitPart45(operation);
    }

    void visitPart46(AppearanceOps.Part46 block);

    @Override
    default void visit(AppearanceOps.Part46 operation) {
        visitPart46(operation);
    }

    void visitPart47(AppearanceOps.Part47 block);

    @Override
    default void visit(AppearanceOps.Part47 operation) {
        visitPart47(operation);
    }

    void visitPart48(AppearanceOps.Part48 block);

    @Override
    default void visit(AppearanceOps.Part48 operation) {
        visitPart48(operation);
    }

    void visitPart49(AppearanceOps.Part49 block);

    @Override
    default void visit(AppearanceOps.Part49 operation) {
        visitPart49(operation);
    }

    void visitPart50(AppearanceOps.Part50 block);

    @Override
    default void visit(AppearanceOps.Part50 operation) {
        visitPart50(operation);
    }

    void visitPart51(AppearanceOps.Part51 block);

    @Override
    default void visit(AppearanceOps.Part51 operation) {
        visitPart51(operation);
    }

    void visitPart52(AppearanceOps.Part52 block);

    @Override
    default void visit(AppearanceOps.Part52 operation) {
        visitPart52(operation);
    }

    void visitPart53(AppearanceOps.Part53 block);

    @Override
    default void visit(AppearanceOps.SaveState operation) {
        visitPart53(operation);
    }

    void visitPart54(AppearanceOps.Part54 block);

    @Override
    default void visit(AppearanceOps.Part54 operation) {
        visitPart54(operation);
    }

    void visitPart55(AppearanceOps.Part55 block);

    @Override
    default void visit(AppearanceOps.Part55 operation) {
        visitPart55(operation);
    }

    void visitPart56(AppearanceOps.Part56 block);

    @Override
    default void visit(AppearanceOps.Part56 operation) {
        visitPart56(operation);
    }

    void visitPart57(AppearanceOps.Part57 block);

    @Override
    default void visit(AppearanceOps.Part57 operation) {
        visitPart57(operation);
    }

    void visitPart58(AppearanceOps.Part58 block);

    @Override
    default void visit(AppearanceOps.Part58 operation) {
        visitPart58(operation);
    }

    void visitPart59(AppearanceOps.Part59 block);

    @Override
    default void visit(AppearanceOps.Part59 operation) {
        visitPart59(operation);
    }

    void visitPart60(AppearanceOps.Part60 block);

    @Override
    default void visit(AppearanceOps.Part60 operation) {
        visitPart60(operation);
    }

    void visitPart61(AppearanceOps.Part61 block);

    @Override
    default void visit(AppearanceOps.Part61 operation) {
        visitPart61(operation);
    }

    void visitPart62(AppearanceOps.Part62 block);

    @Override
    default void visit(AppearanceOps.Part62 operation) {
        visitPart62(operation);
    }

    void visitPart63(AppearanceOps.Part63 block);

    @Override
    default void visit(AppearanceOps.Part63 operation) {
        visitPart63(operation);
    }

    void visitPart64(AppearanceOps.Part64 block);

    @Override
    default void visit(AppearanceOps.Part64 operation) {
        visitPart64(operation);
    }

    void visitPart65(AppearanceOps.Part65 block);

    @Override
    default void visit(AppearanceOps.Part65 operation) {
        visitPart65(operation);
    }

    void visitPart66(AppearanceOps.Part66 block);

    @Override
    default void visit(AppearanceOps.Part66 operation) {
        visitPart66(operation);
    }

    void visitPart67(AppearanceOps.Part67 block);

    @Override
    default void visit(AppearanceOps.SetGraphicsState operation) {
        visitPart67(operation);
    }

    void visitPart68(AppearanceOps.Part68 block);

    @Override
    default void visit(AppearanceOps.Part68 operation) {
        visitPart68(operation);
    }

    void visitPart69(AppearanceOps.Part69 block);

    @Override
    default void visit(AppearanceOps.Part69 operation) {
        visitPart69(operation);
    }

    void visitPart70(AppearanceOps.Part70 block);

    @Override
    default void visit(AppearanceOps.Part70 operation) {
        visitPart70(operation);
    }

    void visitPart71(AppearanceOps.Part71 block);

    @Override
    default void visit(AppearanceOps.Part71 operation) {
        visitPart71(operation);
    }

    void visitPart72(AppearanceOps.Part72 block);

    @Override
    default void visit(AppearanceOps.Part72 operation) {
        visitPart72(operation);
    }

    void visitPart73(AppearanceOps.Part73 block);

    @Override
    default void visit(AppearanceOps.Part73 operation) {
        visitPart73(operation);
    }

    void visitPart74(AppearanceOps.Part74 block);

    @Override
    default void visit(AppearanceOps.Part74 operation) {
        visitPart74(operation);
    }
}
