// Stand-in for the maker's base library (com.viterbi, not served by a registry): the answer of a
// confirm dialog. Callers name the confirming answer confirm() or
// onConfirm(): one callback under two names, so the dialog calls confirm(), which runs onConfirm()
// unless the caller wrote confirm() itself.
package com.viterbi.common.widget.dialog;

public interface DialogListener {
    interface ConfirmListener {
        default void confirm() {
            onConfirm();
        }

        default void onConfirm() {
        }

        void cancel();
    }
}
