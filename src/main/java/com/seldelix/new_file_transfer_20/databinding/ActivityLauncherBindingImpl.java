package com.seldelix.new_file_transfer_20.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import lgj.csmini.gjxjsgo.R;

/**
 * The binding that the data binder mapper builds for layout activity_launcher: finds its views by id.
 */
public class ActivityLauncherBindingImpl extends ActivityLauncherBinding {
    public ActivityLauncherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root,
                (FrameLayout) root.findViewById(R.id.container),
                root.findViewById(R.id.masker));
    }
}
