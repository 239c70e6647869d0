/*
 * Builds a centered dialog sized to its content from album_dialog. Its edit field and its close,
 * clear and confirm views reach the caller through getters, and all behaviour comes from the
 * listeners the caller attaches. The views are looked up in onCreate, which the framework runs on
 * first show or create, so every getter returns null before then.
 */
package com.seldelix.new_file_transfer_20.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lgj.csmini.gjxjsgo.R;

public class RenameDialog extends Dialog {
    private EditText nameEdit;
    private ImageView closeImage;
    private ImageView clearImage;
    private TextView sureText;

    /**
     * theme is a style resource id that is passed straight to Dialog.
     */
    public RenameDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    private void findViews() {
        nameEdit = findViewById(R.id.editname);
        closeImage = findViewById(R.id.over);
        sureText = findViewById(R.id.sure);
        clearImage = findViewById(R.id.clear_text);
    }

    public ImageView getCloseImage() {
        return closeImage;
    }

    public ImageView getClearImage() {
        return clearImage;
    }

    public EditText getNameEdit() {
        return nameEdit;
    }

    public TextView getSureText() {
        return sureText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_dialog);
        findViews();
        // Both window dimensions are set to wrap the content, which replaces the size the theme
        // gives the window.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
    }
}
