package com.seldelix.new_file_transfer_20.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import lgj.csmini.gjxjsgo.R;

/**
 * The binding that the data binder mapper builds for layout activity_password: finds its views by id.
 */
public class ActivityPasswordBindingImpl extends ActivityPasswordBinding {
    public ActivityPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.indicator1),
                root.findViewById(R.id.indicator2),
                root.findViewById(R.id.indicator3),
                root.findViewById(R.id.indicator4),
                (Button) root.findViewById(R.id.button1),
                (Button) root.findViewById(R.id.button2),
                (Button) root.findViewById(R.id.button3),
                (Button) root.findViewById(R.id.button4),
                (Button) root.findViewById(R.id.button5),
                (Button) root.findViewById(R.id.button6),
                (Button) root.findViewById(R.id.button7),
                (Button) root.findViewById(R.id.button8),
                (Button) root.findViewById(R.id.button9),
                (Button) root.findViewById(R.id.button_forgot),
                (Button) root.findViewById(R.id.button0),
                (Button) root.findViewById(R.id.button_delete));
    }
}
